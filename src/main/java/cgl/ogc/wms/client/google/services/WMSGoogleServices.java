/*
 * Turns HTTP query parameters into a WFS GetFeature request and writes the reply to the servlet
 * response. getData runs first on each request: it stores the parameters in fields through
 * setParameters, then dispatches on the layers value. Each branch loads an XML request template
 * under prjpath, writes the bbox into the DOM (plus the magnitude and date ranges for the seismic
 * layer), serializes it with getRequest, and sends it through a stub at the address read from
 * wfs_google.properties. The fault branch reshapes the reply into a small message XML, while the
 * seismic branch passes it through unchanged.
 */
package cgl.ogc.wms.client.google.services;

import axis.services.wfs.WfsServiceLocator;
import axis.services.wfs.WfsSoapBindingStub;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class WMSGoogleServices
{

	/**
	 * Query parameters copied by setParameters; they stay on the instance between calls, and the
	 * request-building methods read them.
	 */
	private String bbox;
	private String layers;
	private String monthfrom;
	private String dayfrom;
	private String yearfrom;
	private String monthto;
	private String dayto;
	private String yearto;
	private String magnitudefrom;
        /**
         * Prefix for the properties file, the templates and test.txt; it is joined to
         * wfs_google.properties and test.txt with no separator, so it needs a trailing separator
         * to point inside a directory.
         */
        private String prjpath;
        public WMSGoogleServices()
        {
        }

        public String getPrjpath()
        {
            return prjpath;
        }
        public void setPrjpath(String prjpath)
        {
            this.prjpath=prjpath;
        }

        /**
         * Reads the file on every call; a missing file or a missing WFSADDRESS key gives null,
         * which then makes new URL fail inside the callers' catch-all.
         */
        public String getWFSAddress()
        {
            Properties configr = new Properties();
            try(FileInputStream in = new FileInputStream(prjpath + "wfs_google.properties"))
            {
                configr.load(in);
                return configr.getProperty("WFSADDRESS");
            }
            catch(IOException ex)
            {
                return null;
            }
        }

	/**
	 * Replaces the text of the first element whose tag name is literally gml:coordinates; that
	 * element must exist and already hold a text child, otherwise a NullPointerException is
	 * thrown.
	 */
	public Document setBboxInRequest(Document doc,String bbox)
	{
            Node bbox_ = doc.getElementsByTagName("gml:coordinates").item(0);
            bbox_.getFirstChild().setNodeValue(bbox);
            return doc;
	}



	/**
	 * Absent parameters are stored as null; a null layers value makes getData throw
	 * NullPointerException.
	 */
	public void setParameters(HttpServletRequest request)
	{
		bbox=request.getParameter("bbox");
		layers=request.getParameter("layers");
		monthfrom=request.getParameter("monthfrom");
		dayfrom=request.getParameter("dayfrom");
		yearfrom=request.getParameter("yearfrom");
		monthto=request.getParameter("monthto");
		dayto=request.getParameter("dayto");
		yearto=request.getParameter("yearto");
		magnitudefrom=request.getParameter("magnitudefrom");
	}


	/**
	 * Fetches fault features and writes a message XML in which each line's two endpoints are
	 * followed by that line's name and segment; any failure is only printed, and the response may
	 * then be left unwritten.
	 */
	public void getCAFaultData(HttpServletResponse response)
	{
            Document doc=null;
            DataParser dp = new DataParser();

            try
            {
                doc=createRequestInDocument(prjpath + "/request_frames/GetFeatureRequest_Fault.txt");
                WfsSoapBindingStub binding = (WfsSoapBindingStub)
                new WfsServiceLocator().getwfs(
                    new java.net.URL(getWFSAddress()));
                binding.setTimeout(999999999);

                String value = binding.getFeature(getRequest(doc));
                System.out.println("-------------------- VALUE RETURNED ----------------- \n"+value);
                Vector coordinates = dp.getCoordinates(value);

                Vector names = dp.getNamesOfSegment(value,"name");
                Vector segments = dp.getNamesOfSegment(value,"segment");
                // for removing the first element and then n-1

                String pts[] = new String[2*(coordinates.size() -1)];
                // coordinates holds the label plus n-1 coordinate strings, and each string
                // supplies two points, so 3 entries give arrays of length 4; an empty Vector gives
                // a negative length, which throws into the catch-all.
                String pointsX[] = new String[2*(coordinates.size() -1)];
                String pointsY[] = new String[2*(coordinates.size() -1)];
                int j = 0;
                // Starts at 1 to skip the label; each string must hold at least two
                // space-separated x,y tuples, only the first two are kept, and fewer tuples throw
                // NoSuchElementException; for example, "1,2 3,4" fills pts with 1,2 and 3,4.
                for(int i =1;i<coordinates.size();i++)
                {
                    StringTokenizer st = new StringTokenizer((String)coordinates.elementAt(i)," ");
                    pts[j]=st.nextToken();
                    pts[j+1]=st.nextToken();
                    j+=2;
                }
                for(int i=0;i<pts.length;i++)
                {
                    System.out.println("---------- "+pts[i]);
                }
                for(int i=0;i<segments.size();i++)
                {
                    System.out.println("---------- "+segments.elementAt(i));

                }

                // Splits each tuple at the comma into X and Y; for example, 3,4 becomes 3 and 4.
                for(int i=0;i<pts.length;i++)
                {
                    StringTokenizer st = new StringTokenizer(pts[i],",");
                    pointsX[i]=st.nextToken();
                    pointsY[i]=st.nextToken();
                }

                for(int i=0;i<pointsX.length;i++)
                {
                    System.out.println("POINTSX : "+pointsX[i]);
                }

                PrintWriter pw = response.getWriter();
                response.setContentType("text/xml");
                response.setHeader("Cache-Control", "no-cache");
                String ret="<message>";
                int k=0;
                // k is the index of the line a point belongs to: it stays 0 for the first two
                // points and then rises on each even index, so k equals i/2 and points 2k and 2k+1
                // share names[k] and segments[k] (i=5 gives k=2); names and segments need at least
                // pts.length/2 entries.
                for(int i=0;i<pts.length;i++)
                {
                    if(i<2)
                    {
                        k=0;
                    }
                    else
                    {
                        if(i%2==0)
                        {
                            k++;
                        }
                    }
                    ret=ret.concat("<point><X>"+pointsX[i]+"</X>"+
                    "<Y>"+pointsY[i]+"</Y>"+"</point>"+
                    "<names>"+names.elementAt(k)+"</names>"+
                    "<segments>"+segments.elementAt(k)+"</segments>");


                }

                ret=ret.concat("</message>");
                System.out.println("===========### "+ret);
                pw.write(ret);
                pw.flush();
                pw.close();
            }
            catch(Throwable e)
            {
                e.printStackTrace();
            }
        }

        /**
         * Parses the template at filepath and writes the stored bbox into it, so setParameters
         * must run first; parser and setup failures are printed and yield null, which the caller's
         * next step then fails on.
         */
        public Document createRequestInDocument(String filepath)
        {
            Document doc=null;
            try
            {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                doc = db.parse(filepath);
                doc=setBboxInRequest(doc,bbox);


            }
            catch (IOException ex)
            {
                System.out.println("IO EXCEPTION .................");
                ex.printStackTrace();
            }
            catch (SAXException ex)
            {
                System.out.println("SAXException .................");
                ex.printStackTrace();
            }
            catch (ParserConfigurationException ex)
            {
                System.out.println("ParserConfigurationException .................");
                ex.printStackTrace();
            }
            catch (FactoryConfigurationError ex)
            {
                System.out.println("FactoryConfigurationError .................");
                ex.printStackTrace();
            }
            return doc;
        }

	/**
	 * Writes the magnitude and date ranges into the seismic template, fetches the features, and
	 * writes the raw reply both to test.txt under prjpath and to the response as text/xml;
	 * failures are printed and answered with status 500.
	 */
	public void getWorldSData(HttpServletResponse response)
        {
            Document doc=null;
            try
            {

                doc=createRequestInDocument(prjpath + "/request_frames/GetFeatureRequest_Seismic_BAK.txt");

                doc=setMagInRequest(doc,magnitudefrom);
                doc=setTimeInRequest(doc,monthfrom,dayfrom,yearfrom,monthto,dayto,yearto);
                WfsSoapBindingStub binding =
                (WfsSoapBindingStub) new WfsServiceLocator().getwfs( new java.net.URL( getWFSAddress() )  );
                binding.setTimeout(999999999);

                String value = binding.getFeature(getRequest(doc));
                System.out.println("-------------------- VALUE RETURNED ----------------- \n"+value);
                // FileWriter overwrites test.txt on each call, so it keeps only the latest reply.
                FileWriter fw = new FileWriter( new File( prjpath + "test.txt" ) );
                fw.write(value);
                fw.flush();
                fw.close();

                PrintWriter pw = response.getWriter();
                response.setContentType("text/xml");
                response.setHeader("Cache-Control", "no-cache");
                pw.write(value);
                pw.flush();
                pw.close();
            }
            catch(Throwable e)
            {
                e.printStackTrace();
                response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }

	}


	/**
	 * A layers value other than the two listed produces no output, leaving the response empty.
	 */
	public void getData(HttpServletRequest request,HttpServletResponse response)
        throws IOException,ServletException
        {


            setParameters(request);
            if(layers.equals("California:Fault"))
            {
                getCAFaultData(response);
            }
            else if(layers.equals("World:Seismic"))
            {
                getWorldSData(response);
            }
        }




	/**
	 * Each ogc:PropertyIsBetween must be indented so that its children alternate between
	 * whitespace text and elements: child 1 holds the property name, child 3 the lower bound and
	 * child 5 the upper bound, and each bound holds its value in its own child 1. The name selects
	 * which pair goes in; for example, a YEAR filter gets yearfrom as lower and yearto as upper,
	 * and unknown names are left unchanged.
	 */
	public Document setTimeInRequest(Document doc, String monthfrom,String dayfrom,String yearfrom,String monthto,String dayto,String yearto)
        {
            try
            {
                NodeList betweennodes = doc.getDocumentElement().getElementsByTagName("ogc:PropertyIsBetween");
                for(int i=0;i<betweennodes.getLength();i++)
                {

                    if(betweennodes.item(i).getChildNodes().item(1).getFirstChild().getNodeValue().equals("YEAR"))
                    {
                        betweennodes.item(i).getChildNodes().item(3).getChildNodes().item(1).getFirstChild().setNodeValue(yearfrom);
                        betweennodes.item(i).getChildNodes().item(5).getChildNodes().item(1).getFirstChild().setNodeValue(yearto);
                    }
                    else if(betweennodes.item(i).getChildNodes().item(1).getFirstChild().getNodeValue().equals("MONTH"))
                    {
                        betweennodes.item(i).getChildNodes().item(3).getChildNodes().item(1).getFirstChild().setNodeValue(monthfrom);
                        betweennodes.item(i).getChildNodes().item(5).getChildNodes().item(1).getFirstChild().setNodeValue(monthto);
                    }
                    else if(betweennodes.item(i).getChildNodes().item(1).getFirstChild().getNodeValue().equals("DAY"))
                    {
                        betweennodes.item(i).getChildNodes().item(3).getChildNodes().item(1).getFirstChild().setNodeValue(dayfrom);
                        betweennodes.item(i).getChildNodes().item(5).getChildNodes().item(1).getFirstChild().setNodeValue(dayto);
                    }
                }
            }
            catch (FactoryConfigurationError ex)
            {
                ex.printStackTrace();
            }
            return doc;
        }

        /**
         * Uses the same child layout as setTimeInRequest but writes only the lower bound of a
         * MAGNITUDE range, so the upper bound keeps its template value.
         */
        public Document setMagInRequest(Document doc,String minMag)
        {
            try
            {
                NodeList betweennodes = doc.getDocumentElement().getElementsByTagName("ogc:PropertyIsBetween");
                for(int i=0;i<betweennodes.getLength();i++)
                {

                    if(betweennodes.item(i).getChildNodes().item(1).getFirstChild().getNodeValue().equals("MAGNITUDE"))
                        betweennodes.item(i).getChildNodes().item(3).getChildNodes().item(1).getFirstChild().setNodeValue(minMag);
                }
            }
            catch (FactoryConfigurationError ex)
            {
                ex.printStackTrace();
            }
            return doc;
        }


	/**
	 * Serializes the DOM with an identity transform; transformer errors are swallowed and yield
	 * null, which is then passed to getFeature.
	 */
	public String getRequest(Document doc)
        {
            String value = null;
            try
            {
                TransformerFactory tFactory = TransformerFactory.newInstance();
                Transformer transformer = tFactory.newTransformer();
                DOMSource source = new DOMSource(doc);
                StringWriter sw = new StringWriter();
                StreamResult result = new StreamResult(sw);
                transformer.transform(source, result);
                value = sw.toString();
            }
            catch (TransformerException ex)
            {

            }
            catch (TransformerFactoryConfigurationError ex)
            {

            }
            return value;
	}

}
