/*
 * Rebuilds a zzvw from a parcel by reading a header that gives the end position, then scanning
 * tagged entries up to it. Only field id 2 is kept, as an int; every other field is skipped, and
 * the value stays 0 when field 2 is absent.
 */
package ads.engine;

import android.os.Parcel;
import android.os.Parcelable;

import ads.common.CommonUtils;
import com.google.android.gms.internal.ads.zzvw;

public final class SignalParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = CommonUtils.readHeader(parcel);
        int value = 0;
        while (parcel.dataPosition() < end) {
            int entry = parcel.readInt();
            // The field id is the low 16 bits of the entry int; for example entry 65538 gives
            // 65538 & 65535 = 2.
            int fieldId = 65535 & entry;
            if (fieldId != 2) {
                CommonUtils.skipField(parcel, entry);
            } else {
                // If field 2 appears more than once, the last value read wins.
                value = CommonUtils.readInt(parcel, entry);
            }
        }
        CommonUtils.ensureAtEnd(parcel, end);
        return new zzvw(value);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzvw[size];
    }
}
