package ads.engine;

public final class ConsumerAdapter implements ListenerCall {
    public final LoadedAdInfo target;

    public ConsumerAdapter(LoadedAdInfo target) {
        this.target = target;
    }

    @Override
    public final void apply(Object obj) {
        LoadedAdInfo target = this.target;
        ((AdLoadListener) obj).onAdLoaded((LoadedAd) target.ad, target.extra);
    }
}
