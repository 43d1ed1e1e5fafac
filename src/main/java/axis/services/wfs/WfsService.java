/*
 * Service interface that hands out Wfs proxies, either at a default address or at a given URL.
 */
package axis.services.wfs;

public interface WfsService extends javax.xml.rpc.Service {
    public String getwfsAddress();

    public Wfs getwfs() throws javax.xml.rpc.ServiceException;

    public Wfs getwfs(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
