/*
 * Robolectric tests for the ad-load screen's timeout and Unity paths, AdManager's interstitial
 * setup on splash, purchase signature checking with freshly generated keys, and ReflectiveEngine's
 * calls and payload encoding. Each test starts from setUp's reset of shared static state.
 */
package com.allarel.GPS.map.navigation

import android.util.Base64
import ads.engine.EngineClock
import ads.engine.EngineConfig
import ads.engine.EngineException
import ads.engine.EventReporter
import ads.engine.ReflectiveEngine
import app.ads.AdManager
import app.ads.dialog.SignatureVerifier
import com.allarel.GPS.map.navigation.activity.AdLoadActivity
import com.allarel.GPS.map.navigation.activity.MainActivity
import com.allarel.GPS.map.navigation.activity.splash.SplashActivity
import com.unity3d.ads.UnityAds
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.security.KeyPairGenerator
import java.security.Signature

/** Ads: the ad-load screen, AdManager, the purchase signature check and the vendored fragments. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * AdManager keeps its interstitial and closed listener in static fields, so they are cleared
     * before each test to stop one test leaking into the next.
     */
    @Before fun setUp() { TestSupport.reset(); AdManager.interstitialAd = null; AdManager.closedListener = null }

    /**
     * Peeks, without consuming, at the next activity the given one started and returns its class
     * name, or null if none.
     */
    private fun opened(a: android.app.Activity) = shadowOf(a).peekNextStartedActivity()?.component?.className

    @Test
    fun adLoadScreenWithNoAdReadyOpensTheMainScreenAfterSevenSeconds() {
        // Taken before setup, since the seven-second wait is measured from the screen's start.
        val start = System.nanoTime()
        val a = Robolectric.buildActivity(AdLoadActivity::class.java).setup().get()
        assertNotNull(a.adsSession.unityListener)
        // Right after setup, idling the main looper must not yet open the main screen.
        TestSupport.idle()
        assertNull(opened(a))
        // AdLoadTimerTask runs on a java.util.Timer (real time), then hands over to the main thread; a slow machine may
        // take a while longer.
        while (opened(a) == null && System.nanoTime() - start < 60_000_000_000L) { Thread.sleep(100); TestSupport.idle() }
        assertEquals(MainActivity::class.java.name, opened(a))
        // At least 6.9 seconds must have passed, leaving a little slack under seven.
        assertTrue(System.nanoTime() - start >= 6_900_000_000L)
        assertTrue(a.isFinishing)
    }

    @Test
    fun aFinishedUnityAdOpensTheMainScreenAndLeavingClearsTheListener() {
        val controller = Robolectric.buildActivity(AdLoadActivity::class.java).setup()
        val a = controller.get()
        // Cancelling the timer leaves the Unity finish callback as the only way to the main
        // screen.
        a.timer.cancel()
        assertNotNull(AdManager.closedListener)
        a.adsSession.unityListener!!.onUnityAdsFinish("video", UnityAds.FinishState.COMPLETED)
        assertEquals(MainActivity::class.java.name, opened(a))
        assertTrue(a.isFinishing)
        // Tearing the activity down must clear AdManager's static closed listener.
        controller.pause().stop().destroy()
        assertNull(AdManager.closedListener)
    }

    @Test
    fun splashCreatesTheAdManagerWhichPreparesOneInterstitialOnlyForUnpaidUsers() {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertNotNull(AdManager.instance)
        val ad = AdManager.interstitialAd!!
        assertEquals(app.getString(R.string.interstitial_second_back), ad.a.c)
        assertFalse(AdManager.isInterstitialLoaded())
        // A second splash keeps the same interstitial object instead of making another.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertSame(ad, AdManager.interstitialAd)

        TestSupport.reset(); AdManager.interstitialAd = null
        // With the purchase flag set, splash still makes the AdManager but no interstitial.
        TestSupport.prefs().setAppPurchased(true)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertNotNull(AdManager.instance)
        assertNull(AdManager.interstitialAd)
    }

    @Test
    fun signatureVerifierAcceptsOnlyTheKeysOwnSignatureOfTheSameData() {
        // Fresh 2048-bit RSA keys per run, so the check is tried against a real matching key and
        // an unrelated one.
        val pair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        val key = Base64.encodeToString(pair.public.encoded, Base64.DEFAULT)
        val data = """{"productId":"remove_ads","purchaseState":0}"""
        fun sign(text: String, k: java.security.PrivateKey) = Base64.encodeToString(
            Signature.getInstance("SHA1withRSA").apply { initSign(k); update(text.toByteArray()) }.sign(), Base64.DEFAULT)
        val other = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()

        assertTrue(SignatureVerifier.verifyPurchase(key, data, sign(data, pair.private)))
        assertFalse(SignatureVerifier.verifyPurchase(key, data, sign(data, other.private)))
        // Changing purchaseState in the data, with the signature of the original text, must fail.
        assertFalse(SignatureVerifier.verifyPurchase(key, data.replace("0}", "1}"), sign(data, pair.private)))
        assertFalse(SignatureVerifier.verifyPurchase(key, data, "%%not base64%%"))
        // An empty signature is caught by the missing-data guard before any decoding.
        assertFalse(SignatureVerifier.verifyPurchase(key, data, ""))
    }

    /**
     * A plain target for ReflectiveEngine; ready sets what init returns and close marks closed.
     */
    class Target(private val ready: Boolean) {
        var closed = false
        fun init(): Boolean = ready
        fun close() { closed = true }
    }

    @Test
    fun reflectiveEngineDrivesItsTargetAndEncodesPayloads() {
        val latencies = ArrayList<Int>(); val errors = ArrayList<Int>()
        // Records only the event codes, so the asserts can check which reports happened and how
        // often.
        val reporter = object : EventReporter() {
            override fun reportLatency(event: Int, millis: Long) { latencies += event }
            override fun reportError(event: Int, millis: Long, error: Exception) { errors += event }
        }
        val target = Target(true)
        val engine = ReflectiveEngine(target, EngineConfig(), EngineClock(), reporter)
        assertTrue(engine.initEngine())
        assertFalse(ReflectiveEngine(Target(false), EngineConfig(), EngineClock(), reporter).initEngine())
        engine.closeEngine()
        assertTrue(target.closed)
        assertEquals(listOf(3001), latencies)
        // The emptied method names find nothing on the target: the error is reported, not thrown.
        assertNull(engine.runSignals(HashMap<String, String>()))
        assertEquals(listOf(2007), errors)
        // A target with no matching methods makes initEngine throw an EngineException carrying
        // code 2001.
        try { ReflectiveEngine(Any(), EngineConfig(), EngineClock(), reporter).initEngine(); fail() } catch (e: EngineException) { assertEquals(2001, e.code) }

        // Field 1 (type DG = 1) then field 2 (length-delimited payload), URL-safe Base64 without padding or wrap.
        val encoded = ReflectiveEngine.encodeBase64Proto(byteArrayOf(0x41, 0x42))
        // Decoded with the URL-safe alphabet to read back the raw bytes.
        assertArrayEquals(byteArrayOf(0x08, 0x01, 0x12, 0x02, 0x41, 0x42), Base64.decode(encoded, Base64.URL_SAFE))
        assertFalse(encoded.contains("=") || encoded.contains("\n"))
        // Null input gives null rather than an empty string.
        assertNull(ReflectiveEngine.encodeBase64Proto(null))
    }

    private val app get() = TestSupport.app
}
