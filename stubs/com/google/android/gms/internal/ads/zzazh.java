// Stand-in for com.google.android.gms.internal.ads.zzazh (play-services-ads 19.x, obfuscated): the ad
// client's version info.
package com.google.android.gms.internal.ads;

public class zzazh {
}
