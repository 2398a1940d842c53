// Stand-in for com.google.android.gms.internal.ads.zzvw (play-services-ads 19.x, obfuscated): a safe-parcel
// object holding one int (field 2), which nothing here reads back.
package com.google.android.gms.internal.ads;

public class zzvw {
    public zzvw(int value) {
    }
}
