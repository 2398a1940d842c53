// Stand-in for a Mobile Ads SDK internal (play-services-ads 19.x) that ads/engine names AdFlags: the keys of the SDK flags the engine code reads.
package ads.engine;

public final class AdFlags {
    public static final String nativeEngineSetting = "gads:native_engine:setting";

    private AdFlags() {
    }
}
