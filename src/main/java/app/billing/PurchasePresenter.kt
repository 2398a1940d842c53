/*
 * Manages the remove_ads in-app product. It connects to the Play billing service on construction,
 * checks owned purchases once setup succeeds, starts a purchase flow on request, and acknowledges
 * verified purchases. The presenter is handed to the client as its listener, so results come back
 * through a, b and c, which the logs name onPurchasesUpdated, onBillingSetupFinished and
 * onBillingServiceDisconnected; these feed queryPurchasesAsync and handlePurchase. Owned purchases
 * are looked up on an AsyncTask, whose result returns on the main thread through
 * QueryPurchaseCallback. The purchased flag lives in AppPreferences, and each use of the view
 * casts it to MainActivity. After an acknowledgement the connection is torn down and the client is
 * marked closed, so startBillingConnection declines to reuse it.
 */
package app.billing

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.AsyncTask
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.ads.dialog.ExitToSplashListener
import app.ads.dialog.SignatureVerifier
import app.markers.Marker
import app.preferences.AppPreferences
import c.b.a.a.a0
import c.b.a.a.c_2
import c.b.a.a.d
import c.b.a.a.e0
import c.b.a.a.e_2
import c.b.a.a.g_2
import c.b.a.a.h_2
import c.b.a.a.k_2
import c.b.a.a.n
import c.b.a.a.t
import c.b.a.a.u
import c.b.a.a.w
import c.b.a.a.x
import c.b.a.a.y
import com.android.billingclient.api.Purchase
import com.allarel.GPS.map.navigation.R
import com.allarel.GPS.map.navigation.activity.MainActivity
import java.io.IOException
import java.util.ArrayList
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * view receives the purchase outcome and is cast to MainActivity wherever it is used; a null view
 * only skips those UI calls.
 */
class PurchasePresenter(val activity: Activity?, private val view: Marker?) : h_2, e_2 {

    /**
     * Created in init and kept for the presenter's lifetime; handlePurchase closes its connection
     * after a successful acknowledgement.
     */
    var billingClient: c_2? = null
    /**
     * Holds the latest background purchase query and is replaced on each queryPurchasesAsync call.
     */
    var queryTask: QueryPurchaseTask? = null
    private var preferences: AppPreferences? = null

    /**
     * elapsedRealtime of the last accepted startPurchase call, used for its debounce; it stays 0
     * until the first accepted call.
     */
    private var lastQueryTime: Long = 0

    /**
     * Order matters: the client and preferences must exist before startBillingConnection, because
     * a setup result can lead to a purchase query whose callback writes preferences.
     */
    init {
        this.billingClient = d(true, activity, this)
        preferences = AppPreferences.getInstance(activity)
        startBillingConnection()
    }

    /**
     * On a zero code, each purchase in state 1 (logged as PURCHASED) whose signature verifies is
     * acknowledged with showPopup true. Pending or other states are skipped, and handlePurchase
     * ignores products other than remove_ads. Code 7 re-reads owned purchases and code 8 clears
     * the flag. Any other code, or success with a null list, does nothing.
     */
    override fun a(billingResult: g_2, purchases: MutableList<Purchase>?) {
        val responseCode = billingResult.a

        if (responseCode == 0 && purchases != null) {
            for (purchase in purchases) {
                if (purchase.a() == 1) {
                    Log.d("InAppPurchasePresenter", "onPurchasesUpdated PURCHASED")
                    if (isSignatureValid(purchase)) {
                        handlePurchase(purchase, true)
                    }
                }
            }
        } else if (responseCode == 7) {
            Log.d("InAppPurchasePresenter", "onPurchasesUpdated ITEM_ALREADY_OWNED")
            // The purchase list is not read in this branch; owned purchases are fetched again and
            // handled through QueryPurchaseCallback, which acknowledges them without the popup.
            queryPurchasesAsync()
        } else if (responseCode == 8) {
            Log.d("InAppPurchasePresenter", "onPurchasesUpdated ITEM_NOT_OWNED")
            preferences?.setAppPurchased(false)
            (view as MainActivity?)?.onAdsNotRemoved()
        }
    }

    /**
     * Only a zero code triggers the owned-purchase check; failures are only logged and no retry
     * happens here. startBillingConnection also calls this directly for its early exits.
     */
    override fun b(billingResult: g_2) {
        if (billingResult.a == 0) {
            Log.d("InAppPurchasePresenter", "onBillingSetupFinished")
            queryPurchasesAsync()
        } else {
            Log.d("InAppPurchasePresenter", "onBillingSetupFinished")
        }
    }

    /**
     * Reconnects immediately; once handlePurchase has marked the client closed,
     * startBillingConnection declines and reports through b instead.
     */
    override fun c() {
        Log.d("InAppPurchasePresenter", "onBillingServiceDisconnected")
        startBillingConnection()
    }

    class QueryPurchaseCallback(billingClient: c_2, private val presenter: PurchasePresenter) : PurchaseResultListener {

        /**
         * A found purchase is verified and acknowledged without the popup. Null covers no
         * purchase, a pending or other state, and a failed or skipped query; all of these clear
         * the flag and tell the view ads are not removed.
         */
        override fun onPurchaseResult(purchase: Purchase?) {
            if (purchase != null) {
                Log.d("InAppPurchasePresenter", "QueryPurchaseAsync onPurchaseResult not null")
                if (presenter.isSignatureValid(purchase)) {
                    presenter.handlePurchase(purchase, false)
                }
            } else {
                Log.d("InAppPurchasePresenter", "QueryPurchaseAsync onPurchaseResult null")
                (this.presenter.view as MainActivity?)?.onAdsNotRemoved()
                this.presenter.preferences?.setAppPurchased(false)
            }
        }
    }

    /**
     * Looks up owned in-app purchases off the main thread and returns the remove_ads purchase only
     * when its state is 1; every other outcome yields null. logEnabled only controls debug
     * logging.
     */
    class QueryPurchaseTask(

            private var billingClient: c_2,
            private var logEnabled: Boolean,
            private var listener: PurchasePresenter.PurchaseResultListener
    ) : AsyncTask<Any, Any, Any>() {

        override fun doInBackground(vararg params: Any?): Any? {
            val client = billingClient as d
            val purchasesResult: Purchase.a
            // When client.b() is false the query is skipped and a result with a null list is
            // built, which ends in null below.
            if (!client.b()) {
                purchasesResult = Purchase.a(t.m, null)
            } else if (TextUtils.isEmpty("inapp")) {
                c.d.b.b.g.j.a.f("BillingClient", "Please provide a valid SKU type.")
                purchasesResult = Purchase.a(t.g, null)
            } else {
                // The query is waited on for at most 5000 ms. Timeout and cancellation give one
                // error result, and any other exception gives another; each carries a null list,
                // so the task returns null.
                val future = client.d(k_2(client, "inapp"), 5000L, null)
                purchasesResult = try {
                    future.get(5000L, TimeUnit.MILLISECONDS) as Purchase.a
                } catch (e: TimeoutException) {
                    Purchase.a(t.n, null)
                } catch (e: CancellationException) {
                    Purchase.a(t.n, null)
                } catch (e: Exception) {
                    Purchase.a(t.k, null)
                }
            }

            if (logEnabled) Log.d("InAppPurchasePresenter", "purchases list is " + purchasesResult.a)
            // A null list skips the loop and falls through to return null.
            if (purchasesResult.a != null) {
                if (!purchasesResult.a!!.isEmpty()) {
                    if (logEnabled) Log.d("InAppPurchasePresenter", "purchases list length is " + purchasesResult.a!!.size + " ")
                    for (purchase in purchasesResult.a!!) {
                        // Only the first purchase whose JSON productId is remove_ads decides the
                        // result. Other products are skipped, and a pending or other-state match
                        // returns null at once without looking further.
                        if (purchase.c.optString("productId") == "remove_ads") {
                            if (purchase.a() == 1) {
                                if (logEnabled) Log.d("InAppPurchasePresenter", "queryPurchases purchased ")
                                return purchase
                            } else if (purchase.a() == 2) {
                                if (logEnabled) Log.d("InAppPurchasePresenter", "queryPurchases PENDING ")
                                return null

                            } else {
                                if (logEnabled) Log.d("InAppPurchasePresenter", "queryPurchases ELSE ")
                                if (logEnabled) Log.d("InAppPurchasePresenter", "queryPurchases status is " + purchase.a())
                                return null
                            }
                        }
                    }
                } else {
                    if (logEnabled) {
                        Log.d("InAppPurchasePresenter", "purchase list is empty")
                    }
                }
                if (logEnabled) {
                    Log.d("InAppPurchasePresenter", "Asynctask last statement executed")
                }
            }
            return null
        }

        /**
         * Runs on the main thread after doInBackground; the cast holds because doInBackground
         * returns only a Purchase or null.
         */
        override fun onPostExecute(result: Any?) {
            listener.onPurchaseResult(result as Purchase?)
        }

    }

    /**
     * Acknowledges a purchased remove_ads purchase. On success it notifies the view, closes the
     * billing connection and marks the app purchased. showPopup is true for fresh purchases from
     * a() and false for those restored by the query. The restart dialog also needs the app not yet
     * marked purchased and the toast flag unset.
     */
    fun handlePurchase(purchase: Purchase, showPopup: Boolean) {
        if (purchase.a() == 1 && purchase.c.optString("productId") == "remove_ads") {
            val purchaseJson = purchase.c
            // Reads token and falls back to purchaseToken when token is absent; params.a carries
            // it to the acknowledge request.
            val token = purchaseJson.optString("token", purchaseJson.optString("purchaseToken"))
            if (token == null) {
                throw IllegalArgumentException("Purchase token must be set")
            }
            val params = c.b.a.a.a(null)
            params.a = token

            val billingClient = this.billingClient
            val listener = object : c.b.a.a.b {
                override fun a(billingResult: g_2) {
                    // Zero means acknowledged; any other code leaves the stored flag as it was and
                    // tells the view ads are not removed.
                    if (billingResult.a == 0) {
                        val prefs = preferences
                        // The toast flag is committed before showPopup is checked, so it is
                        // consumed even for a restored purchase. If a restored purchase is handled
                        // first, the dialog never appears; otherwise it appears at most once.
                        if (prefs != null && !prefs.isAppPurchased && !prefs.preferences.getBoolean("IS_APP_PURCHASED_TOAST_SHOWN", false)) {
                            prefs.editor.putBoolean("IS_APP_PURCHASED_TOAST_SHOWN", true)
                            prefs.editor.commit()
                            if (showPopup) {
                                Log.d("InAppPurchasePresenter", "handlePurchase showPopUP")
                                if (view != null) {
                                    val mainActivity = view as MainActivity
                                    val builder = AlertDialog.Builder(mainActivity)
                                    val title = mainActivity.resources.getString(R.string.successful_purchase)
                                    builder.setTitle(title)
                                    val message = mainActivity.resources.getString(R.string.restart_app)
                                    builder.setMessage(message)
                                    // Not cancelable, so the dialog can only be closed with the
                                    // restart button, whose listener is ExitToSplashListener.
                                    builder.setCancelable(false)
                                    builder.setPositiveButton(mainActivity.resources.getText(R.string.restart),
                                            ExitToSplashListener(mainActivity))
                                    builder.setIcon(R.drawable.ic_tick)
                                    builder.create().show()
                                }
                            }
                        }
                        (view as MainActivity?)?.onAdsRemoved()

                        // Close the billing connection once the purchase is acknowledged.
                        val currentClient = this@PurchasePresenter.billingClient
                        if (currentClient != null) {
                            val client = currentClient as d
                            try {
                                client.d_4.a()
                                val connection = client.h
                                if (connection != null) {
                                    // Both connection fields are changed under a lock on
                                    // connection.a_4, so code synchronizing on the same object
                                    // sees them change together.
                                    synchronized(connection.a_4) {
                                        connection.c_4 = null
                                        connection.b_3 = true
                                    }
                                }
                                // Unbinds only when both client.h and client.g are set; client.h
                                // is then cleared so a second close does not unbind again.
                                if (client.h != null && client.g != null) {
                                    c.d.b.b.g.j.a.c("BillingClient", "Unbinding from service.")
                                    client.f.unbindService(client.h)
                                    client.h = null
                                }
                                client.g = null
                                val executor = client.t_2
                                if (executor != null) {
                                    executor.shutdownNow()
                                    client.t_2 = null
                                }
                            } catch (e: Exception) {
                                c.d.b.b.g.j.a.f("BillingClient",
                                        "There was an exception while ending connection: " + e.toString())
                            } finally {
                                // Runs even if teardown threw, so the client ends in state 3,
                                // which startBillingConnection logs as closed and refuses to
                                // reuse.
                                client.a_4 = 3
                            }
                        }


                        // Set only after the popup check above, which needs isAppPurchased still
                        // false for a first-time purchase.
                        preferences?.setAppPurchased(true)

                        Log.d("InAppPurchasePresenter", "acknowledgePurchase OK and boolean is $showPopup")

                    } else {
                        (view as MainActivity?)?.onAdsNotRemoved()
                        Log.d("InAppPurchasePresenter", "acknowledgePurchase bolling response is " + billingResult.a)
                        Log.d("InAppPurchasePresenter", "acknowledgePurchase bolling response is " + billingResult.b)
                    }
                }
            }


            // Each failed precondition reports its result straight to the listener, so the success
            // path runs only for a request the client accepted and answered with 0. With a null
            // billingClient nothing happens and no callback fires.
            if (billingClient != null) {
                val client = billingClient as d
                if (!client.b()) {
                    listener.a(t.m)
                } else if (TextUtils.isEmpty(params.a)) {
                    c.d.b.b.g.j.a.f("BillingClient", "Please provide a valid purchase token.")
                    listener.a(t.j)
                } else if (!client.n) {
                    listener.a(t.b)
                } else if (client.d(a0(client, params, listener), 30000L, e0(listener)) == null) {
                    listener.a(client.g())
                }
            }
        }
    }

    /**
     * Checks the purchase's a and b fields against the embedded key through SignatureVerifier; an
     * IOException counts as invalid, and other exceptions propagate to the caller.
     */
    fun isSignatureValid(purchase: Purchase): Boolean {
        return try {
            Log.d("InAppPurchasePresenter", "isSignatureValid")

            return SignatureVerifier.verifyPurchase(
                    "BASE64_ENCODED_PUBLIC_KEY_PLACEHOLDER", purchase.a, purchase.b)
        } catch (e: IOException) {
            Log.d("InAppPurchasePresenter", "isSignatureValid ex")
            false
        }
    }

    /**
     * Starts a background check of owned purchases only when client.b() holds and
     * billingClient.a("inAppItemsOnVr") returns code 0. Otherwise it does nothing and leaves the
     * stored flag as it was.
     */
    fun queryPurchasesAsync() {
        val billingClient = billingClient
        if (billingClient != null) {
            if (billingClient.b()) {
                val result = billingClient.a("inAppItemsOnVr")
                if (result.a == 0) {
                    Log.d("InAppPurchasePresenter", "QueryPurchaseAsync execute")
                    // logEnabled is true here, so the task logs each step.
                    queryTask = QueryPurchaseTask(billingClient, true, QueryPurchaseCallback(billingClient, this))
                    queryTask!!.execute()
                }
            }
        }
    }

    /**
     * Reports early through b() when client.b() already holds, or when state a_4 is 1 (logged as
     * connecting) or 3 (logged as closed). Otherwise it sets state 1, registers the
     * purchase-update receiver once, and binds to the Play Store billing service. A successful
     * bind returns without calling b(); every failure after state 1 resets it to 0 and reports
     * through b().
     */
    fun startBillingConnection() {
        Log.d("InAppPurchasePresenter", "startBillingConnection")

        val billingClient = billingClient
        if (billingClient != null) {
            val client = billingClient as d
            if (client.b()) {
                c.d.b.b.g.j.a.c("BillingClient", "Service connection is valid. No need to re-initialize.")
                b(t.l)
                return
            }

            if (client.a_4 == 1) {
                c.d.b.b.g.j.a.f("BillingClient", "Client is already in the process of connecting to billing service.")
                b(t.d)
                return
            }

            if (client.a_4 == 3) {
                c.d.b.b.g.j.a.f("BillingClient", "Client was already closed and can't be reused. Please create another instance.")
                b(t.m)
                return
            }
            client.a_4 = 1
            val broadcastManager: w = client.d_4
            val receiver: x = broadcastManager.b
            val context = broadcastManager.a_4
            val filter = IntentFilter("com.android.vending.billing.PURCHASES_UPDATED")
            // receiver.b keeps the same receiver from being registered twice across repeated
            // connection attempts.
            if (!receiver.b) {
                context.registerReceiver(receiver.c_4.b, filter)
                receiver.b = true
            }
            c.d.b.b.g.j.a.c("BillingClient", "Starting in-app billing setup.")
            client.h = client.a(this, null)
            val intent = Intent("com.android.vending.billing.InAppBillingService.BIND")
            intent.`package` = "com.android.vending"
            // Only the first resolved service is considered. It must belong to com.android.vending
            // and have a class name before it is bound through an explicit component.
            val resolveInfos = client.f.packageManager.queryIntentServices(intent, 0)
            if (resolveInfos != null && !resolveInfos.isEmpty()) {
                val serviceInfo = resolveInfos[0].serviceInfo
                if (serviceInfo != null) {
                    val packageName = serviceInfo.packageName
                    val className = serviceInfo.name
                    if ("com.android.vending" != packageName || className == null) {
                        c.d.b.b.g.j.a.f("BillingClient", "The device doesn't have valid Play Store.")
                    } else {
                        val component = ComponentName(packageName, className)
                        val explicitServiceIntent = Intent(intent)
                        explicitServiceIntent.component = component
                        explicitServiceIntent.putExtra("playBillingLibraryVersion", client.b_3)
                        if (client.f.bindService(explicitServiceIntent, client.h, Context.BIND_AUTO_CREATE)) {
                            c.d.b.b.g.j.a.c("BillingClient", "Service was bonded successfully.")
                            return
                        }
                        c.d.b.b.g.j.a.f("BillingClient", "Connection to Billing service is blocked.")
                    }
                }
            }
            // Reached when no service resolves, the match is not the Play Store package or binding
            // fails; state 0 lets a later call try again.
            client.a_4 = 0
            c.d.b.b.g.j.a.c("BillingClient", "Billing service unavailable on device.")
            b(t.c_4)
        }
    }

    /**
     * Starts the remove_ads purchase flow by querying its SKU details, and the listener created
     * below takes over from there. If the app is already marked purchased, it only shows a toast
     * and re-applies the ads-removed state. Null preferences do nothing.
     */
    fun startPurchase() {
        if (preferences != null) {
            if (!preferences!!.isAppPurchased) {
                Log.d("InAppPurchasePresenter", "startPurchase querySkuDetails")
                // Ignore repeated requests within 1.5 seconds.
                val now = SystemClock.elapsedRealtime()
                // Example: a call at 10,000 ms after one accepted at 9,000 ms is dropped, since
                // 1,000 < 1,500. The stored time only moves on accepted calls and is set before
                // the client checks, so a call that then finds the client unavailable still starts
                // a new window.
                if (now - lastQueryTime < 1500) {
                    return
                }
                lastQueryTime = SystemClock.elapsedRealtime()

                val billingClient = billingClient
                if (billingClient != null) {
                    if (billingClient.b()) {
                        val result1 = billingClient.a("inAppItemsOnVr")
                        // A non-zero result shows the billing-not-supported toast, while a false
                        // billingClient.b() above ends silently.
                        if (result1.a == 0) {
                            val skuList: MutableList<String> = java.util.ArrayList()
                            skuList.add("remove_ads")
                            // Each name becomes one u entry in skuParams; an empty name throws
                            // rather than reporting through the listener.
                            val skuNames = ArrayList(skuList)
                            val listener = InAppPurchasePresenter(billingClient, this)
                            val client = billingClient as d
                            if (!client.b()) {
                                listener.a(t.m, null)
                                return
                            }
                            val skuType = "inapp"
                            if (TextUtils.isEmpty(skuType)) {
                                c.d.b.b.g.j.a.f("BillingClient", "Please fix the input params. SKU type can't be empty.")
                                listener.a(t.g, null)
                                return
                            }
                            val skuParams = java.util.ArrayList<u>()
                            val nameLength = skuNames.size
                            var i = 0
                            while (i < nameLength) {
                                if (TextUtils.isEmpty(skuNames[i])) {
                                    throw IllegalArgumentException("SKU must be set.")
                                }
                                skuParams.add(u(skuNames[i], null))
                                ++i
                            }

                            // The query outcome reaches InAppPurchasePresenter through its
                            // a(result, list) calls. Every early exit here passes a null list and
                            // shows nothing to the user.
                            if (client.d(n(client, skuType, skuParams, null, listener), 30000L, y(listener)) == null) {
                                listener.a(client.g(), null)
                            }

                        } else {
                            Toast.makeText(activity, activity?.getString(R.string.billing_not_supported), Toast.LENGTH_LONG).show()
                        }

                    }
                }
            } else {
                // Already purchased: confirms this with a toast and re-applies the ads-removed
                // state on the view.
                view?.let {
                    val mainActivity = it as MainActivity
                    Toast.makeText(mainActivity, mainActivity.getString(R.string.already_purchased), Toast.LENGTH_SHORT).show()
                    mainActivity.onAdsRemoved()
                }
                Log.d("InAppPurchasePresenter", "startPurchase already purchased")
            }
        }
    }

    /**
     * Receives a QueryPurchaseTask outcome on the main thread; null means no purchased remove_ads
     * item was found or the query failed.
     */
    interface PurchaseResultListener {
        fun onPurchaseResult(purchase: Purchase?)
    }

}
