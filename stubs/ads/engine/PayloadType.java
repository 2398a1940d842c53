// Stand-in for a Mobile Ads SDK internal (play-services-ads 19.x) that ads/engine names PayloadType: the kinds of encoded payload (a proto enum).
package ads.engine;

public enum PayloadType {
    DG(1);

    public final int number;

    PayloadType(int number) {
        this.number = number;
    }
}
