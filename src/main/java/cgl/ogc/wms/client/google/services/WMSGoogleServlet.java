/*
 * Hands each GET or POST request to a new WMSGoogleServices whose prjpath is the webapp's
 * directory, ending with a file separator.
 */
package cgl.ogc.wms.client.google.services;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WMSGoogleServlet extends HttpServlet
{
        protected void doGet(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
        {
            String path = getServletContext().getRealPath("/");
            WMSGoogleServices services = new WMSGoogleServices();
            services.setPrjpath(path.endsWith(File.separator) ? path : path + File.separator);
            services.getData(request, response);
        }

        protected void doPost(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
        {
            doGet(request, response);
        }
}
