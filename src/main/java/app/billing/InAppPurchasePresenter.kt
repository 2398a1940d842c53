/*
 * Reacts to a SKU-details query result by finding the "remove_ads" entry and, when the presenter
 * has a billing client and an activity, starting a purchase for that entry. The callback a() hands
 * the result to proceedQueryDetailResponse. That method checks a one-item list, fills an f_2,
 * casts the client to d and tests its boolean fields i, j, l and r. It then asks d(...) for a
 * buy-intent bundle through an i0, h0 or l_2 object and opens ProxyBillingActivity when the
 * bundle's code is zero. Failures go to the client's c or its listener, so nothing reaches the
 * caller. The state's billingClient and activity are read when each result arrives, so they must
 * be set before the query finishes.
 */
package app.billing

import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import c.b.a.a.c_2
import c.b.a.a.d
import c.b.a.a.f_2
import c.b.a.a.g_2
import c.b.a.a.h0
import c.b.a.a.i0
import c.b.a.a.i_2
import c.b.a.a.l_2
import c.b.a.a.t
import c.d.b.b.g.j.a

import com.android.billingclient.api.ProxyBillingActivity
import com.android.billingclient.api.SkuDetails

import java.util.ArrayList
import java.util.Arrays
import java.util.concurrent.CancellationException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

import org.json.JSONException
import org.json.JSONObject

/**
 * state is kept as a property so that every callback passes the same presenter, and so the same
 * client and activity, to proceedQueryDetailResponse.
 */
class InAppPurchasePresenter(clientValue: c_2, val state: PurchasePresenter) : i_2 {

    /**
     * Each query result arrives here and is forwarded at once without a thread switch, so the
     * buy-intent wait below of up to 5000 ms blocks the thread that calls a().
     */
    override fun a(billingResult: g_2, skuDetailsList: MutableList<SkuDetails>?) {
        Log.d("InAppPurchasePresenter", "querySkuDetails")
        proceedQueryDetailResponse(state, billingResult, skuDetailsList)
    }

    /**
     * Only entries whose a() equals "remove_ads" are acted on and all others are skipped. Apart
     * from the argument checks, every failure ends in a continue to the next entry of response
     * rather than an exception. A nonzero responseCode.a or a null list reaches only the final log
     * line.
     */
    private fun proceedQueryDetailResponse(state: PurchasePresenter, responseCode: g_2, response: MutableList<SkuDetails>?) {

        Log.d("InAppPurchasePresenter", "proceedQueryDetailResponse")
        if (responseCode.a == 0 && response != null) {
            for (skuDetails in response) {
                val sku = skuDetails.a()
                // TextUtils.equals accepts null on either side, so an entry whose a() is null
                // simply fails the match.
                if (TextUtils.equals(sku, "remove_ads")) {
                    val billingClient = state.billingClient

                    // A missing client or a false b() skips the entry without any report; b() is
                    // tested again on the cast instance further down.
                    if (billingClient != null && billingClient.b()) {
                        // flow params for this single SKU, checked the same way the params builder does
                        val skuDetailsParams = ArrayList<SkuDetails>()
                        skuDetailsParams.add(skuDetails)
                        // The list holds exactly one entry at this point, so the cross-entry
                        // checks below are passed over. With more entries, each would have to
                        // share the first entry's b() and c() or an IllegalArgumentException is
                        // thrown.
                        if (skuDetailsParams.isEmpty()) {
                            throw IllegalArgumentException("SkuDetails must be provided.")
                        }
                        for (details in skuDetailsParams) {
                            if (details == null) {
                                throw IllegalArgumentException("SKU cannot be null.")
                            }
                        }
                        if (skuDetailsParams.size > 1) {
                            val firstParam = skuDetailsParams[0]
                            val paramType = firstParam.b()
                            for (details in skuDetailsParams) {
                                if (paramType != details.b()) {
                                    throw IllegalArgumentException("SKUs should have the same type.")
                                }
                            }
                            val paramPackage = firstParam.c()
                            for (details in skuDetailsParams) {
                                if (paramPackage != details.c()) {
                                    throw IllegalArgumentException("All SKUs must have the same package name.")
                                }
                            }
                        }
                        // Every field is set explicitly, and these values choose the branches
                        // below. a is true only when the first entry's c() is non-empty; b to e
                        // are null, f is 0, g is the list and h is false. Example: c() returning
                        // "pkg" makes a true, so the extra-params test later needs l to be true or
                        // the client receives t.h.
                        val flowParams = f_2(null)
                        flowParams.a = !skuDetailsParams[0].c().isEmpty()
                        flowParams.b = null
                        flowParams.e = null
                        flowParams.c = null
                        flowParams.d = null
                        flowParams.f = 0
                        flowParams.g = skuDetailsParams
                        flowParams.h = false
                        // With no activity nothing is launched or reported for this entry.
                        val activity = state.activity
                        if (activity != null) {
                            Log.d("InAppPurchasePresenter", "proceedQueryDetailResponse launchBillingFlow")
                            // SkuDetails params
                            val replaceSkusProrationMode = flowParams.f
                            // These locals copy f_2's fields once, so the support tests and the
                            // bundle below all read the same values.
                            val accountId = flowParams.b
                            val obfuscatedAccountId = flowParams.e
                            val isVrPurchaseFlow = flowParams.h
                            val oldSku = flowParams.c
                            val replaceSkuPurchaseToken = flowParams.d

                            // the billing flow is launched directly on the client implementation
                            val billingClientInstance = billingClient as d

                            // This is the same b() test as before, now on d; when it is false, t.m
                            // goes to c and the launch is skipped.
                            if (!billingClientInstance.b()) {
                                billingClientInstance.c(t.m)
                            } else {
                                // firstSkuDetails and firstSkuType drive the type test, the bundle
                                // and the request object. get(0) relies on the list being
                                // non-empty, which the checks above ensure.
                                val skuDetailsList = ArrayList<SkuDetails>()
                                skuDetailsList.addAll(flowParams.g)
                                val firstSkuDetails = skuDetailsList.get(0)
                                val firstSkuType = firstSkuDetails.b()
                                // Checking to see if launching other skuType dialogs is available
                                if (firstSkuType == "subs" && !billingClientInstance.i) {
                                    a.f("BillingClient", "Current client doesn't support subscriptions.")
                                    billingClientInstance.c(t.o)
                                } else {
                                    // oldSku stays null from the parameters above, so
                                    // isSubscriptionUpdate is false, the j test is passed over,
                                    // and the request later uses l_2 rather than h0 when l is
                                    // false.
                                    val isSubscriptionUpdate = oldSku != null
                                    if (isSubscriptionUpdate && !billingClientInstance.j) {
                                        a.f("BillingClient", "Current client doesn't support subscriptions update.")
                                        billingClientInstance.c(t.p)
                                    } else if ((isVrPurchaseFlow
                                            || accountId != null
                                            || obfuscatedAccountId != null
                                            || replaceSkusProrationMode != 0
                                            || flowParams.a) && !billingClientInstance.l
                                    ) {
                                        // Reached when any extra parameter is set and l is false.
                                        // With the values set above, the only such parameter is
                                        // flowParams.a, which comes from a non-empty c() on the
                                        // first entry.
                                        a.f("BillingClient", "Current client doesn't support extra params for buy intent.")
                                        billingClientInstance.c(t.h)
                                    } else if (skuDetailsList.size > 1 && !billingClientInstance.r) {
                                        a.f("BillingClient", "Current client doesn't support multi-item purchases.")
                                        billingClientInstance.c(t.q)
                                    } else {
                                        // The string is built only for the log lines, including
                                        // the timeout and exception messages. Example: two entries
                                        // give "X, Y", with the separator added between items but
                                        // not after the last.
                                        var skuIdsString = ""
                                        var i = 0
                                        while (i < skuDetailsList.size) {
                                            val skuDetails = skuDetailsList[i]
                                            skuIdsString += skuDetails.toString()
                                            if (i < skuDetailsList.size - 1) {
                                                skuIdsString += ", "
                                            }
                                            ++i
                                        }
                                        a.c("BillingClient", "Constructing buy intent for " + skuIdsString + ", item type: " + firstSkuType)

                                        // mIsServiceConnected is read from l, the field the
                                        // extra-params test uses. The bundle branch therefore runs
                                        // exactly when extra parameters were allowed.
                                        val mIsServiceConnected = billingClientInstance.l
                                        val mPlayStoreVersion = billingClientInstance.b_3
                                        val mEnablePendingPurchases = billingClientInstance.n
                                        val extraParams = billingClientInstance.s

                                        // Each branch below assigns exactly one Future from
                                        // d(...), always with 5000L and null. The try block reads
                                        // that Future with its own 5000 ms limit.
                                        val buyIntentBundleObj: Future<*>

                                        if (mIsServiceConnected) {
                                            // Only non-default values become keys, so the
                                            // receiving side sees an absent key rather than an
                                            // empty string or a zero. Example: a proration mode of
                                            // 0 writes no "prorationMode" entry.
                                            val extraParamsBundle = Bundle()
                                            extraParamsBundle.putString("playBillingLibraryVersion", mPlayStoreVersion)
                                            if (replaceSkusProrationMode != 0) {
                                                extraParamsBundle.putInt("prorationMode", replaceSkusProrationMode)
                                            }
                                            if (!TextUtils.isEmpty(accountId)) {
                                                extraParamsBundle.putString("accountId", accountId)
                                            }
                                            if (!TextUtils.isEmpty(obfuscatedAccountId)) {
                                                extraParamsBundle.putString("obfuscatedProfileId", obfuscatedAccountId)
                                            }
                                            if (isVrPurchaseFlow) {
                                                extraParamsBundle.putBoolean("vr", true)
                                            }
                                            if (!TextUtils.isEmpty(oldSku)) {
                                                extraParamsBundle.putStringArrayList("skusToReplace", ArrayList<String>(Arrays.asList(oldSku)))
                                            }
                                            if (!TextUtils.isEmpty(replaceSkuPurchaseToken)) {
                                                extraParamsBundle.putString("oldSkuPurchaseToken", replaceSkuPurchaseToken)
                                            }
                                            // "enablePendingPurchases" is written only when both n
                                            // and s are true.
                                            if (mEnablePendingPurchases && extraParams) {
                                                extraParamsBundle.putBoolean("enablePendingPurchases", true)
                                            }
                                            if (!firstSkuDetails.d().isEmpty()) {
                                                extraParamsBundle.putString("skuDetailsToken", firstSkuDetails.d())
                                            }
                                            val skuDetailsTokens = ArrayList<String>()
                                            val oldSkusTokens = ArrayList<String>()
                                            var result: String
                                            var hasOldSkuOffer = false
                                            // Each entry adds its non-empty d() to
                                            // skuDetailsTokens, and always adds one element to
                                            // oldSkusTokens. That element is "" when
                                            // "offer_id_token" is absent or field a is not valid
                                            // JSON, which keeps oldSkusTokens index-aligned with
                                            // skuDetailsList. Example: two entries where only the
                                            // second has a token give ["", "tok"] and set
                                            // hasOldSkuOffer to true.
                                            for (skuDetails in skuDetailsList) {
                                                result = skuDetails.d()
                                                if (!result.isEmpty()) {
                                                    skuDetailsTokens.add(result)
                                                }
                                                result = ""
                                                try {
                                                    result = JSONObject(skuDetails.a).optString("offer_id_token")
                                                } catch (e: JSONException) {
                                                    // the token stays empty
                                                }
                                                oldSkusTokens.add(result)
                                                hasOldSkuOffer = hasOldSkuOffer or !TextUtils.isEmpty(result)
                                            }
                                            if (!skuDetailsTokens.isEmpty()) {
                                                extraParamsBundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens)
                                            }
                                            // Any offer token makes r required. Without r, t.i
                                            // goes to c, and the continue moves on to the next
                                            // element of the outer response loop because the token
                                            // loop has already ended.
                                            if (hasOldSkuOffer) {
                                                if (!billingClientInstance.r) {
                                                    billingClientInstance.c(t.i)
                                                    // continue loop
                                                    continue
                                                }
                                                extraParamsBundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", oldSkusTokens)
                                            }
                                            if (!TextUtils.isEmpty(firstSkuDetails.c())) {
                                                extraParamsBundle.putString("skuPackageName", firstSkuDetails.c())
                                            }
                                            if (!TextUtils.isEmpty(null)) {
                                                extraParamsBundle.putString("accountName", null)
                                            }
                                            // The first entry travels in the request object, so
                                            // only the a() values of the entries after it go under
                                            // "additionalSkus". Example: three entries give a list
                                            // of two ids.
                                            if (skuDetailsList.size > 1) {
                                                val additionalSkusList = ArrayList<String>(skuDetailsList.size - 1)
                                                var i = 1
                                                while (i < skuDetailsList.size) {
                                                    additionalSkusList.add(skuDetailsList[i].a())
                                                    ++i
                                                }
                                                extraParamsBundle.putStringArrayList("additionalSkus", additionalSkusList)
                                            }
                                            // Set proxyPackage from activity intent if it contains extra string "PROXY_PACKAGE"
                                            if (!TextUtils.isEmpty(activity.getIntent().getStringExtra("PROXY_PACKAGE"))) {
                                                val proxyPackage = activity.getIntent().getStringExtra("PROXY_PACKAGE")
                                                extraParamsBundle.putString("proxyPackage", proxyPackage)
                                                // An uninstalled proxy package writes the literal
                                                // "package not found" as its version instead of
                                                // stopping the launch.
                                                try {
                                                    val proxyPackageVersion = billingClientInstance.e!!.getPackageManager().getPackageInfo(proxyPackage, 0).versionName
                                                    extraParamsBundle.putString("proxyPackageVersion", proxyPackageVersion)
                                                } catch (e: PackageManager.NameNotFoundException) {
                                                    extraParamsBundle.putString("proxyPackageVersion", "package not found")
                                                }
                                            }

                                            // n takes precedence over the vr flag. The value is 9
                                            // when n is true, otherwise 7 for a vr flow, and
                                            // otherwise 6; with n false and h false this path
                                            // sends 6.
                                            var apiVersion = 6
                                            if (billingClientInstance.n) {
                                                apiVersion = 9
                                            } else if (isVrPurchaseFlow) {
                                                apiVersion = 7
                                            }

                                            // The i0 receives the client, the chosen version, the
                                            // first entry, its type, the flow parameters and the
                                            // finished bundle. d returns the Future that is waited
                                            // on below.
                                            buyIntentBundleObj = billingClientInstance.d(i0(billingClientInstance, apiVersion, firstSkuDetails, firstSkuType, flowParams, extraParamsBundle), 5000L, null)

                                        } else {

                                            // Without l, no extra bundle is sent.
                                            // isSubscriptionUpdate alone chooses between h0, which
                                            // receives the flow parameters, and l_2, which
                                            // receives only the first entry and its type.
                                            if (isSubscriptionUpdate) {
                                                val suggestedUnsubscribeSkuDetails = firstSkuDetails
                                                buyIntentBundleObj = billingClientInstance.d(h0(billingClientInstance, flowParams, suggestedUnsubscribeSkuDetails), 5000L, null)
                                            } else {
                                                buyIntentBundleObj = billingClientInstance.d(l_2(billingClientInstance, firstSkuDetails, firstSkuType), 5000L, null)
                                            }
                                        }
                                        // TimeoutException and CancellationException both send t.n
                                        // to c, and any other exception sends t.m. Each then
                                        // continues with the next response entry, so this method
                                        // never rethrows here.
                                        try {
                                            // The cast to Bundle? lets a null result through
                                            // unchanged to a.a and a.e.
                                            val buyIntentBundle = buyIntentBundleObj.get(5000L, TimeUnit.MILLISECONDS) as Bundle?
                                            val responseCode = a.a(buyIntentBundle, "BillingClient")
                                            val debugMessage = a.e(buyIntentBundle, "BillingClient")
                                            // For any nonzero code, a g_2 is built through g_2.a()
                                            // with that code and the debug message. It is passed
                                            // with a null list to
                                            // billingClientInstance.d_4.b.a_4.a, and the entry is
                                            // then skipped.
                                            if (responseCode != 0) {
                                                a.f("BillingClient",
                                                    "Unable to buy item, Error response code: $responseCode")
                                                val resultBuilder = g_2.a()
                                                resultBuilder.a = responseCode
                                                resultBuilder.b = debugMessage
                                                billingClientInstance.d_4.b.a_4.a(resultBuilder.a(), null)
                                                // continue loop
                                                continue
                                            } else {
                                                // For a zero code, the bundle's "BUY_INTENT"
                                                // PendingIntent is wrapped in an Intent for
                                                // ProxyBillingActivity, which the presenter's
                                                // activity starts. A null bundle fails the !! and
                                                // falls into the generic catch, which sends t.m.
                                                val intent = Intent(activity, ProxyBillingActivity::class.java)
                                                intent.putExtra("BUY_INTENT", buyIntentBundle!!.getParcelable<PendingIntent>("BUY_INTENT"))
                                                activity.startActivity(intent)
                                            }
                                        } catch (e: TimeoutException) {
                                            a.f(
                                                "BillingClient",
                                                "Time out while launching billing flow: ;"
                                                    + " for sku: " + skuIdsString + "; try to reconnect"
                                            )
                                            billingClientInstance.c(t.n)
                                            // continue loop
                                            continue
                                        } catch (e: CancellationException) {
                                            a.f(
                                                "BillingClient",
                                                "Time out while launching billing flow: ;"
                                                    + " for sku: " + skuIdsString + "; try to reconnect"
                                            )
                                            billingClientInstance.c(t.n)
                                            // continue loop
                                            continue
                                        } catch (e: Exception) {
                                            a.f(
                                                "BillingClient",
                                                "Exception while launching billing flow: ;"
                                                    + " for sku: " + skuIdsString + "; try to reconnect"
                                            )
                                            billingClientInstance.c(t.m)
                                            // continue loop
                                            continue
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }else{
            // Only this log line runs for a nonzero code or a null list; the presenter is not
            // told.
            Log.d("InAppPurchasePresenter", "billing client response")
        }

    }
}
