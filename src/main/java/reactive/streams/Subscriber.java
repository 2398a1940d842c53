package reactive.streams;

/**
 * Receives items, then at most one terminal signal.
 */
public interface Subscriber<T> {
    void onComplete();

    void onError(Throwable th);

    void onNext(T t);

    void onSubscribe(Subscription subscription);
}
