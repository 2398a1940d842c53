// Stand-in for com.google.android.gms.internal.ads.zzava (play-services-ads 19.x, obfuscated): the result
// payload of an ad response.
package com.google.android.gms.internal.ads;

public class zzava {
}
