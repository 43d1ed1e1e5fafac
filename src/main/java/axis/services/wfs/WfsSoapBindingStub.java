/*
 * SOAP client of the wfs port: each Wfs operation is sent as an RPC call through an Axis Call to
 * the stub's endpoint, with String parameters and String returns (main sends its array and gets
 * nothing back), and a fault comes back as RemoteException. The timeout and port name set on the
 * stub go on every call.
 */
package axis.services.wfs;

/**
 * Every Wfs method funnels into invoke, which asks _createCall for a new Call on each request, so
 * the stub's endpoint, timeout, port name, headers and attachments are copied onto every call
 * rather than kept on a shared Call.
 */
public class WfsSoapBindingStub extends org.apache.axis.client.Stub implements axis.services.wfs.Wfs {

    // Namespace of the operations, the same as the service name's in WfsServiceLocator.
    static final java.lang.String NAMESPACE = "http://wfs.example:6060/axis/services/wfs";

    /**
     * The constructor only stores the endpoint and service; a null endpoint is accepted here and
     * only fails on the first operation, with NoEndPointException.
     */
    public WfsSoapBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        super.cachedEndpoint = endpointURL;
        super.service = service;
    }

    /**
     * One IN parameter is declared per argument, named arg0, arg1 and so on, all of paramType; for
     * example, describeFeatureType("x") declares arg0 as xsd:string and sends "x", while an empty
     * array declares no parameters.
     */
    private java.lang.Object invoke(java.lang.String operation, javax.xml.namespace.QName paramType, javax.xml.namespace.QName returnType, java.lang.Object[] args) throws java.rmi.RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        org.apache.axis.client.Call _call;
        try {
            _call = super._createCall();
        }
        catch (javax.xml.rpc.ServiceException e) {
            // Wrapping the ServiceException in an AxisFault, which is a RemoteException, keeps the
            // declared throws clause to RemoteException alone.
            throw org.apache.axis.AxisFault.makeFault(e);
        }
        _call.setTargetEndpointAddress(super.cachedEndpoint);
        // Timeout and port name are applied only when set on the stub; otherwise the Call keeps
        // its own defaults.
        if (super.cachedTimeout != null) {
            _call.setTimeout(super.cachedTimeout);
        }
        if (super.cachedPortName != null) {
            _call.setPortName(super.cachedPortName);
        }
        // The operation is qualified by NAMESPACE, so the server must publish its operations under
        // that same namespace.
        _call.setOperationName(new javax.xml.namespace.QName(NAMESPACE, operation));
        for (int i = 0; i < args.length; i++) {
            _call.addParameter("arg" + i, paramType, javax.xml.rpc.ParameterMode.IN);
        }
        _call.setReturnType(returnType);
        // Headers and attachments must be put on the Call before invoke sends it, and reply
        // attachments are read back only after it returns.
        setRequestHeaders(_call);
        setAttachments(_call);
        // A SOAP fault from the server surfaces here as an AxisFault, thrown to the caller as
        // RemoteException.
        java.lang.Object _resp = _call.invoke(args);
        extractAttachments(_call);
        return _resp;
    }

    private java.lang.String invokeString(java.lang.String operation, java.lang.Object[] args) throws java.rmi.RemoteException {
        // The cast yields null for a null reply, and a reply that is not a String throws
        // ClassCastException.
        return (java.lang.String) invoke(operation, org.apache.axis.Constants.XSD_STRING, org.apache.axis.Constants.XSD_STRING, args);
    }

    public java.lang.String transaction() throws java.rmi.RemoteException {
        return invokeString("transaction", new java.lang.Object[] {});
    }

    public java.lang.String describeFeatureType(java.lang.String request) throws java.rmi.RemoteException {
        return invokeString("describeFeatureType", new java.lang.Object[] {request});
    }

    public java.lang.String getFeatureWithLock() throws java.rmi.RemoteException {
        return invokeString("getFeatureWithLock", new java.lang.Object[] {});
    }

    public java.lang.String lockFeature() throws java.rmi.RemoteException {
        return invokeString("lockFeature", new java.lang.Object[] {});
    }

    public java.lang.String getCapabilities(java.lang.String request) throws java.rmi.RemoteException {
        return invokeString("getCapabilities", new java.lang.Object[] {request});
    }

    public java.lang.String getFeature(java.lang.String request) throws java.rmi.RemoteException {
        return invokeString("getFeature", new java.lang.Object[] {request});
    }

    public void main(java.lang.String[] args) throws java.rmi.RemoteException {
        // The whole String[] goes as the single argument arg0 of SOAP array type, and the return
        // is declared void, so whatever invoke returns is dropped.
        invoke("main", org.apache.axis.Constants.SOAP_ARRAY, org.apache.axis.encoding.XMLType.AXIS_VOID, new java.lang.Object[] {args});
    }

    public java.lang.String getRequest(java.lang.String request) throws java.rmi.RemoteException {
        return invokeString("getRequest", new java.lang.Object[] {request});
    }
}
