// Stand-in for a Mobile Ads SDK internal that ads/engine names AppIdentity: the identity of the app asking for
// ads.
package ads.api.internal;

public class AppIdentity {
}
