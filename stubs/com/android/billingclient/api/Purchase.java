// Stand-in for Google Play Billing's Purchase (with PurchasesResult as Purchase.a), under the
// obfuscated member names the billing presenters use. Nothing in the billing stand-in creates one.
package com.android.billingclient.api;

import c.b.a.a.g_2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {
    /** Original JSON (the signed data). */
    public final String a;
    /** Base64 signature of the original JSON. */
    public final String b;
    /** The parsed JSON. */
    public final JSONObject c;

    public Purchase(String originalJson, String signature) throws JSONException {
        a = originalJson;
        b = signature;
        c = new JSONObject(originalJson);
    }

    /**
     * getPurchaseState(): 1 purchased (JSON purchaseState 0), 2 pending (4), 0 unspecified for a
     * missing or other state.
     */
    public int a() {
        switch (c.optInt("purchaseState", -1)) {
            case 0:
                return 1;
            case 4:
                return 2;
            default:
                return 0;
        }
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + a;
    }

    /** PurchasesResult: the list of a purchases query (null when it failed). */
    public static class a {
        public final List<Purchase> a;

        /** The result is the query's outcome, which the app does not read back. */
        public a(g_2 result, List<Purchase> purchases) {
            this.a = purchases;
        }
    }
}
