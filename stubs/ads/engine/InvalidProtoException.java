// Stand-in for a Mobile Ads SDK internal (play-services-ads 19.x) that ads/engine names InvalidProtoException: bytes that are no valid message (protobuf-lite InvalidProtocolBufferException).
package ads.engine;

public class InvalidProtoException extends Exception {
    public InvalidProtoException(String message) {
        super(message);
    }
}
