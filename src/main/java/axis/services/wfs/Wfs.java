/*
 * Remote interface of a web feature service endpoint; all operations but main return their reply
 * as a String, four of them take one request string, and every call may fail with RemoteException.
 */
package axis.services.wfs;

public interface Wfs extends java.rmi.Remote {
    public String transaction() throws java.rmi.RemoteException;
    public String describeFeatureType(java.lang.String request) throws java.rmi.RemoteException;
    public String getFeatureWithLock() throws java.rmi.RemoteException;
    public String lockFeature() throws java.rmi.RemoteException;
    public String getCapabilities(java.lang.String request) throws java.rmi.RemoteException;
    public String getFeature(java.lang.String request) throws java.rmi.RemoteException;
    public void main(java.lang.String[] args) throws java.rmi.RemoteException;
    public String getRequest(java.lang.String request) throws java.rmi.RemoteException;
}
