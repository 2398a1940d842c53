// Stand-in for a Play services internal that ads/engine names RemoteHandle: a handle to an object on the
// remote side (IObjectWrapper).
package ads.remote;

public interface RemoteHandle {
}
