// Stand-in for a Mobile Ads SDK internal (play-services-ads 19.x) that ads/engine names StorageSettings: where signals are stored.
package ads.engine;

public final class StorageSettings {
    private StorageSettings() {
    }

    public enum StorageMode { UNSPECIFIED, IN_MEMORY }
}
