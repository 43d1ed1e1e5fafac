/*
 * Builds client proxies for the wfs port by creating WfsSoapBindingStub objects tied to this
 * service, either at the fixed wfs_address or at a URL the caller supplies. Each stub takes the
 * current WSDD service name as its port name, so setwfsWSDDServiceName only affects stubs created
 * after it is called. getPort selects a stub by endpoint interface or by port QName, and falls
 * back to the interface lookup for port names it does not recognise.
 */
package axis.services.wfs;

public class WfsServiceLocator extends org.apache.axis.client.Service implements axis.services.wfs.WfsService {

    // Use to get a proxy class for wfs
    private final java.lang.String wfs_address = "http://wfs.example:6060/axis/services/wfs";

    public java.lang.String getwfsAddress() {
        return wfs_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String wfsWSDDServiceName = "wfs";

    public java.lang.String getwfsWSDDServiceName() {
        return wfsWSDDServiceName;
    }

    public void setwfsWSDDServiceName(java.lang.String name) {
        wfsWSDDServiceName = name;
    }

    /**
     * Parses the fixed address, rethrowing a malformed URL as ServiceException, then delegates to
     * getwfs(URL), which can still return null.
     */
    public axis.services.wfs.Wfs getwfs() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(wfs_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getwfs(endpoint);
    }

    public axis.services.wfs.Wfs getwfs(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            axis.services.wfs.WfsSoapBindingStub _stub = new axis.services.wfs.WfsSoapBindingStub(portAddress, this);
            _stub.setPortName(getwfsWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            // Stub construction failure is swallowed here, so callers receive null instead of an
            // exception and must check for it.
            return null;
        }
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            // Matches Wfs or any sub-interface of it; any other class falls through to the
            // ServiceException below, and a null class makes isAssignableFrom throw, which the
            // catch wraps as ServiceException.
            if (axis.services.wfs.Wfs.class.isAssignableFrom(serviceEndpointInterface)) {
                axis.services.wfs.WfsSoapBindingStub _stub = new axis.services.wfs.WfsSoapBindingStub(new java.net.URL(wfs_address), this);
                _stub.setPortName(getwfsWSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
            throw new javax.xml.rpc.ServiceException(t);
        }
        throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        // A null port name falls back to lookup by interface alone.
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        java.lang.String inputPortName = portName.getLocalPart();
        // Only the local part is compared, so a wfs name in any namespace gets the stub at the
        // default address.
        if ("wfs".equals(inputPortName)) {
            return getwfs();
        }
        else  {
            // For any other port name, the stub found by interface is relabelled with the
            // requested QName.
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    /**
     * Builds a new QName on each call, with the endpoint address as its namespace.
     */
    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("http://wfs.example:6060/axis/services/wfs", "wfsService");
    }

    private java.util.HashSet ports = null;

    /**
     * Fills ports on the first call with the single unqualified wfs QName; later calls reuse the
     * same set.
     */
    public java.util.Iterator getPorts() {
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("wfs"));
        }
        return ports.iterator();
    }
}
