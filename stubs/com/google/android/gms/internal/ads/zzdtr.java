// Stand-in for com.google.android.gms.internal.ads.zzdtr (play-services-ads 19.x, obfuscated): a signal
// request for a package and client version.
package com.google.android.gms.internal.ads;

public class zzdtr {
    public final String packageName;
    public final String clientVersion;

    public zzdtr(String packageName, String clientVersion) {
        this.packageName = packageName;
        this.clientVersion = clientVersion;
    }
}
