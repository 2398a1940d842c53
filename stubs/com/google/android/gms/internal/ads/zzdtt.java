// Stand-in for com.google.android.gms.internal.ads.zzdtt (play-services-ads 19.x, obfuscated): a signal
// response, d = parsed signals, e = their encoded bytes until parsed, F() = check it holds signals.
package com.google.android.gms.internal.ads;

import ads.engine.AdSignals;

public class zzdtt {
    public AdSignals d;
    public byte[] e;

    /** Checks that the response holds its signals once they are parsed. */
    public final void F() {
        if (d == null && e == null) {
            throw new IllegalStateException("Signal response holds no signals");
        }
    }
}
