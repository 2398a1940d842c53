// Stand-in for a Mobile Ads SDK internal (play-services-ads 19.x) that ads/engine names ByteChunk: an immutable run of bytes (protobuf-lite ByteString).
package ads.engine;

public final class ByteChunk {
    private final byte[] bytes;

    private ByteChunk(byte[] bytes) {
        this.bytes = bytes;
    }

    public static ByteChunk copyFrom(byte[] data, int offset, int length) {
        byte[] copy = new byte[length];
        System.arraycopy(data, offset, copy, 0, length);
        return new ByteChunk(copy);
    }

    public int size() {
        return bytes.length;
    }

    public byte[] toByteArray() {
        return bytes.clone();
    }
}
