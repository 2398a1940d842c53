// Stand-in for a Mobile Ads SDK internal (play-services-ads 19.x) that ads/engine names EncodedPayload: a proto-lite message with a payload type (field 1, enum) and the payload
// bytes (field 2); toByteArray writes the proto wire format.
package ads.engine;

import java.io.ByteArrayOutputStream;

public final class EncodedPayload {
    PayloadType type;
    ByteChunk payload;

    private EncodedPayload() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static void setType(EncodedPayload message, PayloadType type) {
        message.type = type;
    }

    public byte[] toByteArray() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (type != null && type.number != 0) {
            writeVarint(out, 1 << 3);
            writeVarint(out, type.number);
        }
        if (payload != null && payload.size() > 0) {
            byte[] bytes = payload.toByteArray();
            writeVarint(out, (2 << 3) | 2);
            writeVarint(out, bytes.length);
            out.write(bytes, 0, bytes.length);
        }
        return out.toByteArray();
    }

    static void writeVarint(ByteArrayOutputStream out, long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }

    /** Builds on instance; once built, the next change copies it first (copy on write). */
    public static final class Builder {
        public EncodedPayload instance = new EncodedPayload();
        public boolean built;

        public void copyOnWrite() {
            EncodedPayload copy = new EncodedPayload();
            copy.type = instance.type;
            copy.payload = instance.payload;
            instance = copy;
        }

        public Builder setPayload(ByteChunk value) {
            if (built) {
                copyOnWrite();
                built = false;
            }
            instance.payload = value;
            return this;
        }

        public EncodedPayload build() {
            built = true;
            return instance;
        }
    }
}
