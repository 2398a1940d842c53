package reactive.streams;

/**
 * Receives items, then at most one terminal signal.
 */
public interface Subscriber<T> {
    void onComplete();

    void onError(Throwable throwable);

    void onNext(T item);

    void onSubscribe(Subscription subscription);
}
