/*
 * Adapts a LoadedAdInfo into a listener call that hands its ad and extra to an AdLoadListener.
 */
package ads.engine;

public final class ConsumerAdapter implements ListenerCall {
    public final LoadedAdInfo target;

    public ConsumerAdapter(LoadedAdInfo target) {
        this.target = target;
    }

    /**
     * Both casts throw ClassCastException if the listener is not an AdLoadListener or target.ad is
     * not a LoadedAd.
     */
    @Override
    public final void apply(Object listener) {
        ((AdLoadListener) listener).onAdLoaded((LoadedAd) target.ad, target.extra);
    }
}
