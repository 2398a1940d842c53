// Stand-in for Google Play Billing's SkuDetails, under the obfuscated member names the billing
// presenters use. Nothing in the billing stand-in creates one.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    /** Original JSON. */
    public final String a;
    private final JSONObject parsed;

    public SkuDetails(String originalJson) throws JSONException {
        a = originalJson;
        parsed = new JSONObject(originalJson);
    }

    /** getSku(). */
    public String a() {
        return parsed.optString("productId");
    }

    /** getType(). */
    public String b() {
        return parsed.optString("type");
    }

    /** The SKU's package name. */
    public String c() {
        return parsed.optString("packageName");
    }

    /** The SKU details token. */
    public String d() {
        return parsed.optString("skuDetailsToken");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + a;
    }
}
