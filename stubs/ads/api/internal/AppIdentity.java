// Stand-in for a Mobile Ads SDK internal that ads/engine names AppIdentity: the identity of the app asking for
// ads.
package ads.api.internal;

public class AppIdentity {
    public final String packageName;

    public AppIdentity(String packageName) {
        this.packageName = packageName;
    }
}
