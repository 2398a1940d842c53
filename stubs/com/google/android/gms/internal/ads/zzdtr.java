// Stand-in for com.google.android.gms.internal.ads.zzdtr (play-services-ads 19.x, obfuscated): a signal
// request for a package and client version, for the signal service that is absent here.
package com.google.android.gms.internal.ads;

public class zzdtr {
    public zzdtr(String packageName, String clientVersion) {
    }
}
