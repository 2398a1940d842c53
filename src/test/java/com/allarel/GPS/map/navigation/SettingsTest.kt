/*
 * Robolectric tests for three parts of the app. The first is how MainActivity handles a
 * voice-recognition result, with Google Maps simulated as missing, disabled or installed through
 * installMaps. The second is how a language chosen in SettingsActivity reaches an already running
 * MainActivity. The third covers the privacy screen and how ExitToSplashListener relaunches the
 * app. Started activities are read from the shadow's queue one at a time, so each
 * nextStartedActivity call consumes the oldest intent and the later asserts see only what is left.
 */
package com.allarel.GPS.map.navigation

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import android.speech.RecognizerIntent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.preference.ListPreference
import androidx.preference.PreferenceFragmentCompat
import app.ads.dialog.ExitToSplashListener
import com.allarel.GPS.map.navigation.TestSupport.installMaps
import com.allarel.GPS.map.navigation.TestSupport.main
import com.allarel.GPS.map.navigation.activity.MainActivity
import com.allarel.GPS.map.navigation.activity.PrivacyPolicyActivity
import com.allarel.GPS.map.navigation.activity.SettingsActivity
import com.allarel.GPS.map.navigation.activity.speedometer.SpeedometerActivity
import com.allarel.GPS.map.navigation.activity.splash.BeforeSplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.security.Permission

/** The main screen's activity results, the settings and privacy screens, and the restart after a purchase. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Only the state reset is shared. The voice test grants location itself, and the other tests
     * run without that grant.
     */
    @Before
    fun setUp() = TestSupport.reset()

    @Test
    fun voiceResultOffersRouteAndDrivingInGoogleMapsOrSaysWhatIsMissing() {
        TestSupport.grantLocation() // no permission request in the way
        val a = main()
        val before = ShadowDialog.getLatestDialog()
        // A cancelled result carrying null data must not open a dialog. assertSame compares object
        // identity, so even an equal new dialog would fail.
        shadowOf(a).callOnActivityResult(11, Activity.RESULT_CANCELED, null)
        assertSame("nothing said, no dialog", before, ShadowDialog.getLatestDialog())
        // Two candidate phrases are returned, and the dialog title uses the first one, "Paris",
        // rather than "Pairs".
        shadowOf(a).callOnActivityResult(11, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("Paris", "Pairs")))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("the best match", "Paris", shadowOf(dialog).title)
        // The route buttons live in the dialog's own layout, so their ids are looked up there and
        // not in the activity.
        fun tap(id: Int) = dialog.findViewById<View>(id).performClick()

        tap(R.id.iv_find_route)
        assertEquals("Install Google Maps App", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(a).nextStartedActivity)
        // Both buttons toast the same text, so the toast is cleared in between to prove that the
        // second tap produced its own toast.
        ShadowToast.reset()
        tap(R.id.iv_driving_route)
        assertEquals("Install Google Maps App", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(a).nextStartedActivity)
        // When Maps is installed but disabled, the find-route tap toasts and opens system settings
        // for a result with request code 0. Once that intent is read, the queue is empty, so Maps
        // was not opened as well.
        installMaps(enabled = false)
        tap(R.id.iv_find_route)
        assertEquals("please enable google map app", ShadowToast.getTextOfLatestToast())
        assertEquals(0, shadowOf(a).nextStartedActivityForResult.requestCode)
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(a).nextStartedActivity.action)
        assertNull("Maps not opened", shadowOf(a).nextStartedActivity)

        // With Maps enabled, find-route targets MapsActivity with a daddr URL. Driving-route is
        // tied to the Maps package with a google.navigation URI, and both carry the spoken place.
        installMaps()
        tap(R.id.iv_find_route)
        val route = shadowOf(a).nextStartedActivity
        assertEquals("com.google.android.maps.MapsActivity", route.component!!.className)
        assertEquals("http://maps.google.com/maps?daddr=Paris", route.dataString)
        tap(R.id.iv_driving_route)
        val drive = shadowOf(a).nextStartedActivity
        assertEquals("com.google.android.apps.maps", drive.`package`)
        assertEquals("google.navigation:q=Paris", drive.dataString)
    }

    @Test
    fun choosingALanguageRecreatesSettingsAndRestartsTheMainScreenInIt() {
        // The main screen is built before the settings screen so that it already exists when the
        // language changes and has to react on its next restart.
        val mainScreen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        val first = settings.get()
        assertEquals(first.getString(R.string.settings), first.supportActionBar!!.title.toString())
        val fragment = first.supportFragmentManager.findFragmentById(R.id.settings) as PreferenceFragmentCompat
        val list = fragment.findPreference<ListPreference>(first.getString(R.string.language_key))!!
        assertEquals("en", list.value)

        list.performClick()
        TestSupport.idle()
        val choose = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals(2, choose.listView.adapter.count)
        // Choosing an item makes the settings controller recreate its activity. That is why
        // settings.get() returns a new instance whose configuration locale is German.
        choose.listView.performItemClick(null, 1, 1) // Deutsch
        TestSupport.idle()
        assertNotSame("recreated", first, settings.get())
        assertEquals("de", settings.get().resources.configuration.locales[0].language)

        val main = mainScreen.get()
        // Cycling the old main screen through stop and restart makes it finish itself and queue a
        // new MainActivity intent. That intent is then built into a fresh activity that runs in
        // German and stays open.
        mainScreen.pause().stop().restart().start().resume()
        assertTrue(main.isFinishing)
        val again = shadowOf(main).nextStartedActivity
        assertEquals(MainActivity::class.java.name, again.component!!.className)
        val restarted = Robolectric.buildActivity(MainActivity::class.java, again).setup().get()
        assertEquals("de", restarted.resources.configuration.locales[0].language)
        assertFalse(restarted.isFinishing)
        // The old instance keeps its English tile title, while the restarted one shows the German
        // "Tachometer", which still opens SpeedometerActivity.
        assertTrue(TestSupport.home(main).gridItems.any { it.title == "Speedometer" })
        val tile = TestSupport.tile(restarted, "Tachometer").itemView // the speedometer tile, in German
        assertNotNull(TestSupport.findText(tile) { it == "Tachometer" })
        tile.performClick()
        assertEquals(SpeedometerActivity::class.java.name, shadowOf(restarted).nextStartedActivity.component!!.className)
    }

    @Test
    fun privacyPolicyShowsItsTitleAndTextAndUpGoesBack() {
        val a = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        val toolbar = a.findViewById<Toolbar>(R.id.toolbar)
        assertEquals(a.getString(R.string.privacy_policy), toolbar.title.toString())
        assertEquals(a.getString(R.string.privacy_policy), a.supportActionBar!!.title.toString())
        assertEquals(a.getString(R.string.privacy_policy_text), a.findViewById<TextView>(R.id.tv_privacy_policy).text.toString())
        assertFalse(a.isFinishing)
        // Up, sent as android.R.id.home, finishes the privacy screen.
        shadowOf(a).clickMenuItem(android.R.id.home)
        assertTrue(a.isFinishing)
    }

    @Test
    fun restartAfterPurchaseOpensTheLauncherScreenInANewTaskAndEndsTheProcess() {
        val a = main()
        var exitStatus: Int? = null
        val old = System.getSecurityManager()
        // checkExit records the status and throws, so System.exit inside the listener ends the
        // call instead of the test JVM. The empty checkPermission overrides keep this manager from
        // refusing any other operation.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkPermission(perm: Permission, context: Any?) {}
            override fun checkExit(status: Int) {
                exitStatus = status
                throw SecurityException("System.exit($status) stopped by the test")
            }
        })
        try {
            // The listener is called directly with the positive button and a null dialog. Because
            // the exit throws, the asserted start and finish can only have happened before the
            // listener reached System.exit.
            ExitToSplashListener(a).onClick(null, DialogInterface.BUTTON_POSITIVE)
        } catch (expected: SecurityException) {
        } finally {
            // The previous manager is restored in finally, so later tests can exit normally even
            // if an assertion inside the try failed.
            System.setSecurityManager(old)
        }
        assertEquals(0, exitStatus)
        val started = shadowOf(a).nextStartedActivity
        assertEquals(BeforeSplashActivity::class.java.name, started.component!!.className)
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertTrue(a.isFinishing)
    }
}
