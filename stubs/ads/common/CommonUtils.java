// Stand-in for Play services helpers that ads/engine names CommonUtils: a futures-failure logger and the
// SafeParcelReader calls (readHeader, skipField, readInt, ensureAtEnd) over the safe-parcel layout.
package ads.common;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.util.Log;

import ads.engine.AdFuture;
import ads.engine.FutureUtils;

public final class CommonUtils {
    private static final int OBJECT_HEADER = 20293;

    private CommonUtils() {
    }

    /** Logs the future's failure, if it fails, under the given name. */
    public static void logFailure(final AdFuture<?> future, final String name) {
        future.addListener(new Runnable() {
            @Override
            public void run() {
                try {
                    future.get();
                } catch (Exception e) {
                    Log.e("Ads", name + " failed", e);
                }
            }
        }, FutureUtils.DIRECT);
    }

    private static int readSize(Parcel parcel, int header) {
        return (header & 0xFFFF0000) != 0xFFFF0000 ? (header >> 16) & 0xFFFF : parcel.readInt();
    }

    /** Reads a safe-parcel object header and gives the position where the object ends. */
    public static int readHeader(Parcel parcel) {
        int header = parcel.readInt();
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if ((header & 0xFFFF) != OBJECT_HEADER) {
            throw new BadParcelableException("Expected object header. Got 0x" + Integer.toHexString(header));
        }
        int end = start + size;
        if (end < start || end > parcel.dataSize()) {
            throw new BadParcelableException("Size read is invalid start=" + start + " end=" + end);
        }
        return end;
    }

    public static void skipField(Parcel parcel, int header) {
        parcel.setDataPosition(parcel.dataPosition() + readSize(parcel, header));
    }

    public static int readInt(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        if (size != 4) {
            throw new BadParcelableException("Expected size 4 got " + size);
        }
        return parcel.readInt();
    }

    public static void ensureAtEnd(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new BadParcelableException("Overread allowed size end=" + end);
        }
    }
}
