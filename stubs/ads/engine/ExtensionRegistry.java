// Stand-in for a Mobile Ads SDK internal (play-services-ads 19.x) that ads/engine names ExtensionRegistry: the registry of proto extensions (protobuf-lite ExtensionRegistryLite); none are registered.
package ads.engine;

public final class ExtensionRegistry {
    private static final ExtensionRegistry EMPTY = new ExtensionRegistry();

    private ExtensionRegistry() {
    }

    public static ExtensionRegistry emptyRegistry() {
        return EMPTY;
    }
}
