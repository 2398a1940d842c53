// Stand-in for a Mobile Ads SDK internal (play-services-ads 19.x) that ads/engine names AdSignals: a proto-lite message of signals whose field 1 holds the status bits;
// parseFrom reads the proto wire format and skips other fields.
package ads.engine;

public final class AdSignals {
    public final long statusBits;

    private AdSignals(long statusBits) {
        this.statusBits = statusBits;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * This stub ignores the registry; protobuf-lite would use it to parse registered extensions.
     */
    public static AdSignals parseFrom(byte[] data, ExtensionRegistry registry) throws InvalidProtoException {
        if (data == null) {
            throw new InvalidProtoException("No message bytes");
        }
        long status = 0;
        int[] pos = {0};
        while (pos[0] < data.length) {
            long tag = readVarint(data, pos);
            int field = (int) (tag >>> 3);
            switch ((int) (tag & 7)) {
                case 0:
                    long value = readVarint(data, pos);
                    if (field == 1) {
                        status = value;
                    }
                    break;
                case 1:
                    pos[0] += 8;
                    break;
                case 2:
                    pos[0] += (int) readVarint(data, pos);
                    break;
                case 5:
                    pos[0] += 4;
                    break;
                // Wire types 3 and 4 (groups) are rejected here, whereas protobuf-lite skips
                // unknown group fields.
                default:
                    throw new InvalidProtoException("Bad wire type in tag " + tag);
            }
            if (field == 0 || pos[0] > data.length) {
                throw new InvalidProtoException("Truncated or invalid message");
            }
        }
        return new AdSignals(status);
    }

    private static long readVarint(byte[] data, int[] pos) throws InvalidProtoException {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            if (pos[0] >= data.length) {
                throw new InvalidProtoException("Truncated varint");
            }
            byte b = data[pos[0]++];
            result |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        throw new InvalidProtoException("Malformed varint");
    }

    public static final class Builder {
        private long statusBits;

        public Builder setStatusBits(long statusBits) {
            this.statusBits = statusBits;
            return this;
        }

        public AdSignals build() {
            return new AdSignals(statusBits);
        }
    }
}
