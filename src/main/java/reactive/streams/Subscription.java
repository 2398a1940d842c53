package reactive.streams;

/**
 * Lets a subscriber ask for more items or stop the flow.
 */
public interface Subscription {
    void cancel();

    void request(long n);
}
