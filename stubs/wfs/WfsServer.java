/*
 * Stand-in for the outside WFS server: an Axis SimpleAxisServer on localhost:6060 that deploys
 * this class as the wfs service (stubs/server-config.wsdd). getFeature evaluates the request's
 * gml:coordinates box and ogc:PropertyIsBetween filters against stubs/features.txt and writes the
 * matching features as GML; operations it does not offer get Axis's no-such-operation fault.
 */
package wfs;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.axis.configuration.FileProvider;
import org.apache.axis.transport.http.SimpleAxisServer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class WfsServer
{
    public static void main(String[] args) throws Exception
    {
        start(false);
        System.out.println("WFS stand-in at http://localhost:6060/axis/services/wfs");
    }

    public static SimpleAxisServer start(boolean daemon) throws Exception
    {
        SimpleAxisServer server = new SimpleAxisServer();
        server.setMyConfig(new FileProvider("stubs", "server-config.wsdd"));
        server.setServerSocket(new ServerSocket(6060, 50, InetAddress.getLoopbackAddress()));
        server.start(daemon);
        return server;
    }

    public String getFeature(String request) throws Exception
    {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        Document doc = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(request)));
        String type = ((Element) doc.getElementsByTagNameNS("*", "Query").item(0)).getAttribute("typeName");
        String prefix = type.substring(0, type.indexOf(':'));
        // Only the first coordinates element is taken as the box, and only PropertyIsBetween
        // filters are applied; a real WFS evaluates every filter operator in the query.
        String[] box = doc.getElementsByTagNameNS("*", "coordinates").item(0).getTextContent().trim().split("[ ,]+");
        NodeList betweens = doc.getElementsByTagNameNS("*", "PropertyIsBetween");

        StringBuilder gml = new StringBuilder("<wfs:FeatureCollection xmlns:wfs=\"http://www.opengis.net/wfs\""
            + " xmlns:gml=\"http://www.opengis.net/gml\" xmlns:" + prefix + "=\"urn:" + prefix + "\">\n");
        BufferedReader in = new BufferedReader(new FileReader("stubs/features.txt"));
        for (String line; (line = in.readLine()) != null; )
        {
            String[] fields = line.split(";");
            if (line.startsWith("#") || !fields[0].equals(type) || !inBox(fields[1], box))
            {
                continue;
            }
            Map<String, String> values = new HashMap<String, String>();
            StringBuilder feature = new StringBuilder("<gml:featureMember>\n<" + type + ">\n");
            for (int i = 2; i < fields.length; i++)
            {
                String[] pair = fields[i].split("=");
                values.put(pair[0], pair[1]);
                feature.append("<" + prefix + ":" + pair[0] + ">" + pair[1] + "</" + prefix + ":" + pair[0] + ">\n");
            }
            if (!inRanges(values, betweens))
            {
                continue;
            }
            String[] point = fields[1].split(",");
            feature.append(fields[1].contains(" ")
                ? "<gml:LineString>\n<gml:coordinates>" + fields[1] + "</gml:coordinates>\n</gml:LineString>\n"
                : "<gml:Point>\n<gml:coord>\n<gml:X>" + point[0] + "</gml:X>\n<gml:Y>" + point[1] + "</gml:Y>\n</gml:coord>\n</gml:Point>\n");
            gml.append(feature).append("</" + type + ">\n</gml:featureMember>\n");
        }
        in.close();
        return gml.append("</wfs:FeatureCollection>").toString();
    }

    /** True when any x,y point lies inside the box given as x1,y1 x2,y2 (lower, upper corner). */
    private boolean inBox(String points, String[] box)
    {
        // Only vertices are tested, so a line whose points all lie outside the box is dropped even
        // when it crosses the box, unlike a WFS BBOX filter, which matches any geometry that is
        // not disjoint from the box.
        for (String point : points.split(" "))
        {
            String[] xy = point.split(",");
            double x = Double.parseDouble(xy[0]), y = Double.parseDouble(xy[1]);
            if (x >= Double.parseDouble(box[0]) && y >= Double.parseDouble(box[1])
                && x <= Double.parseDouble(box[2]) && y <= Double.parseDouble(box[3]))
            {
                return true;
            }
        }
        return false;
    }

    /** True when every PropertyIsBetween holds, bounds included; a property the feature lacks fails. */
    private boolean inRanges(Map<String, String> values, NodeList betweens)
    {
        for (int i = 0; i < betweens.getLength(); i++)
        {
            Element between = (Element) betweens.item(i);
            String value = values.get(text(between, "PropertyName"));
            if (value == null || Double.parseDouble(value) < Double.parseDouble(text(between, "LowerBoundary"))
                || Double.parseDouble(value) > Double.parseDouble(text(between, "UpperBoundary")))
            {
                return false;
            }
        }
        return true;
    }

    private String text(Element parent, String localName)
    {
        return parent.getElementsByTagNameNS("*", localName).item(0).getTextContent().trim();
    }
}
