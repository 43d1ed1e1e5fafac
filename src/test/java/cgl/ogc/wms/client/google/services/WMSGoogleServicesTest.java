/*
 * Drives WMSGoogleServlet end to end against the local WFS server that WfsServer starts on port
 * 6060 once for the class and stops afterwards. Most tests go through get(), which mocks the
 * servlet config, context, request and response, points the context's real path at
 * src/main/webapp, and captures what the servlet writes. The remaining tests call the Axis client
 * or DataParser directly. The servlet's results therefore depend on the webapp files and on the
 * features the server holds.
 */
package cgl.ogc.wms.client.google.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import axis.services.wfs.Wfs;
import axis.services.wfs.WfsServiceLocator;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.axis.transport.http.SimpleAxisServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import wfs.WfsServer;

public class WMSGoogleServicesTest
{
    private static final File WEBAPP = new File("src/main/webapp");
    private static SimpleAxisServer server;

    @BeforeClass
    public static void startWfs() throws Exception
    {
        // Passing true makes the server thread a daemon, so it does not keep the test JVM alive;
        // port 6060 must be free for every test in the class.
        server = WfsServer.start(true);
    }

    @AfterClass
    public static void stopWfs()
    {
        server.stop();
    }

    /** Sends the name/value pairs through the servlet, as the webapp does, and returns the reply. */
    private String get(String... params) throws Exception
    {
        ServletConfig config = mock(ServletConfig.class);
        ServletContext context = mock(ServletContext.class);
        when(config.getServletContext()).thenReturn(context);
        // getAbsolutePath gives no trailing separator, so the servlet's branch that appends
        // File.separator is the one exercised.
        when(context.getRealPath("/")).thenReturn(WEBAPP.getAbsolutePath());
        HttpServletRequest request = mock(HttpServletRequest.class);
        // Arguments alternate name and value; an odd count throws ArrayIndexOutOfBoundsException,
        // and any parameter that is not given returns null from the mock.
        for (int i = 0; i < params.length; i += 2)
        {
            when(request.getParameter(params[i])).thenReturn(params[i + 1]);
        }
        HttpServletResponse response = mock(HttpServletResponse.class);
        StringWriter out = new StringWriter();
        when(response.getWriter()).thenReturn(new PrintWriter(out));
        WMSGoogleServlet servlet = new WMSGoogleServlet();
        // init stores the mocked config, which is how getServletContext inside doGet reaches the
        // mocked context.
        servlet.init(config);
        servlet.doGet(request, response);
        return out.toString();
    }

    @Test
    public void faultsInTheBoxComeBackAsPointsNamesAndSegments() throws Exception
    {
        // The Carrizo point -119.33,34.87 lies below the box's lower y of 35, yet it is listed,
        // because the server keeps a feature when any of its vertices, here -120.29,35.69, lies
        // inside the box.
        assertEquals("<message>"
            + "<point><X>-120.66</X><Y>36.05</Y></point><names>San Andreas</names><segments>Parkfield</segments>"
            + "<point><X>-120.29</X><Y>35.69</Y></point><names>San Andreas</names><segments>Parkfield</segments>"
            + "<point><X>-120.29</X><Y>35.69</Y></point><names>San Andreas</names><segments>Carrizo</segments>"
            + "<point><X>-119.33</X><Y>34.87</Y></point><names>San Andreas</names><segments>Carrizo</segments>"
            + "</message>", get("layers", "California:Fault", "bbox", "-121,35 -119,37"));
        // The address file is read on each request and must be closed again.
        WMSGoogleServices services = new WMSGoogleServices();
        services.setPrjpath(WEBAPP.getAbsolutePath() + File.separator);
        services.getWFSAddress();
        // /proc/self/fd lists this JVM's open descriptors, which is Linux only; each link resolves
        // to the file it holds, so an unclosed properties file would match the endsWith check,
        // which compares the last name element.
        try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd")))
        {
            for (Path fd : fds)
            {
                assertFalse(Files.readSymbolicLink(fd).endsWith("wfs_google.properties"));
            }
        }
    }

    @Test
    public void seismicEventsAreFilteredByBoxMagnitudeAndDateAndSaved() throws Exception
    {
        String reply = get("layers", "World:Seismic", "bbox", "-125,32 -114,42", "magnitudefrom", "6.8",
            "yearfrom", "1980", "monthfrom", "1", "dayfrom", "1", "yearto", "2000", "monthto", "6", "dayto", "31");
        File saved = new File(WEBAPP, "test.txt");
        // The servlet also saves its reply as test.txt in the webapp folder; the file is deleted
        // only after the comparison passes.
        assertEquals(reply, new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
        saved.delete();
        // Landers only: Northridge is under the magnitude, Loma Prieta past the month, Tohoku out of the box.
        assertEquals(1, reply.split("<gml:featureMember>").length - 1);
        // X and Y sit on separate lines because WfsServer writes each point's gml:X and gml:Y
        // followed by a newline.
        assertTrue(reply.contains("<gml:X>-116.43</gml:X>\n<gml:Y>34.20</gml:Y>"));
    }

    @Test
    public void unknownLayerLeavesTheResponseEmpty() throws Exception
    {
        // An unhandled layer produces no output at all, not even an empty message element.
        assertEquals("", get("layers", "World:Unknown", "bbox", "-125,32 -114,42"));
    }

    @Test
    public void axisClientReachesTheWfsAndSurfacesFaults() throws Exception
    {
        Wfs wfs = new WfsServiceLocator().getwfs(new URL("http://localhost:6060/axis/services/wfs"));
        // The box 0,0 1,1 contains no fault vertex and the query has no PropertyIsBetween, so the
        // collection comes back holding only its opening and closing tags.
        String empty = wfs.getFeature("<wfs:GetFeature xmlns:wfs=\"http://www.opengis.net/wfs\" xmlns:gml=\"http://www.opengis.net/gml\">"
            + "<wfs:Query typeName=\"California:Fault\"/><gml:coordinates>0,0 1,1</gml:coordinates></wfs:GetFeature>");
        assertTrue(empty.startsWith("<wfs:FeatureCollection"));
        assertFalse(empty.contains("featureMember"));
        try
        {
            // WfsServer has no transaction method, so Axis answers with a fault that the client
            // throws as RemoteException; fail is reached only if no exception is thrown.
            wfs.transaction();
            fail("the stand-in offers no transaction");
        }
        catch (java.rmi.RemoteException expected)
        {
        }
    }

    @Test
    public void dataParserReadsRingsPointsAndNamedElements() throws Exception
    {
        DataParser dp = new DataParser();
        // For a ring, getCoordinates gives the element name and the coordinates text; for a point,
        // it gives X and Y joined by a comma.
        assertEquals(Arrays.asList("gml:LinearRing", "0,0 1,1"), dp.getCoordinates(
            "<gml:LinearRing xmlns:gml=\"g\">\n<gml:coordinates>0,0 1,1</gml:coordinates>\n</gml:LinearRing>"));
        assertEquals(Arrays.asList("gml:Point", "1.5,2.0"), dp.getCoordinates(
            "<gml:Point xmlns:gml=\"g\"><gml:coord>\n<gml:X>1.5</gml:X>\n<gml:Y>2.0</gml:Y>\n</gml:coord></gml:Point>"));
        // Both the prefixed c:name and the unprefixed name match the local name, and they are
        // returned in document order.
        assertEquals(Arrays.asList("a", "b"), dp.getNamesOfSegment("<f xmlns:c=\"c\"><c:name>a</c:name><name>b</name></f>", "name"));
    }
}
