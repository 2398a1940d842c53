/*
 * Robolectric tests for the launch path: the timed hand-off to the splash, the splash progress and
 * time-zone seeding, the "Let's go" routing and the intro pager. setUp gives the app's AsyncTasks
 * a paused executor, so database work stays queued until drain() or clockCount() runs it. tearDown
 * clears both AppFlags and drains before shutting the executor down. Several tests carry state
 * from step to step: preferences, flags and the shadow network are changed between calls to
 * letsGo() or skip(), so each assertion depends on the steps before it.
 */
package com.allarel.GPS.map.navigation

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import app.database.TrackingDaoImpl
import app.flags.AppFlags
import com.allarel.GPS.map.navigation.activity.AdLoadActivity
import com.allarel.GPS.map.navigation.activity.IntroScreenActivity
import com.allarel.GPS.map.navigation.activity.MainActivity
import com.allarel.GPS.map.navigation.activity.splash.BeforeSplashActivity
import com.allarel.GPS.map.navigation.activity.splash.SplashActivity
import com.allarel.GPS.map.navigation.room.AppRoomDatabase
import com.daimajia.numberprogressbar.NumberProgressBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.util.concurrent.PausedExecutorService
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.util.TimeZone
import java.util.concurrent.Callable

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    /**
     * Nothing submitted here runs until runAll() is called, which is how the tests choose when the
     * app's database writes happen.
     */
    private val background = PausedExecutorService()

    @Before
    fun setUp() {
        TestSupport.reset()
        ShadowPausedAsyncTask.overrideExecutor(background) // the app's AsyncTasks run when drain() says so
    }

    @After
    fun tearDown() {
        // These flags are static and tests set them directly; clearing them here keeps one test's
        // routing from leaking into the next.
        AppFlags.isReady = false
        AppFlags.isActive = false
        // Drained before shutdown so tasks queued by the last screen finish first.
        drain()
        background.shutdown()
    }

    /** Runs the queued database tasks and the main-thread work they post, until nothing is left. */
    private fun drain() {
        // Idling the main looper can queue more tasks, and a finished task can post main-thread
        // work, so the loop repeats until a pass runs zero tasks.
        do TestSupport.idle() while (background.runAll() > 0)
    }

    private fun clockCount(): Int {
        // The query goes on the same paused executor, behind any writes queued before it; runAll()
        // runs them in order, so get() returns at once with the count after those writes.
        val count = background.submit(Callable {
            (AppRoomDatabase.getDatabase(TestSupport.app).dao as TrackingDaoImpl).clockCount
        })
        background.runAll()
        return count.get()
    }

    @Test
    fun launcherOpensTheSplashAfterOneSecondAndFinishes() {
        val activity = Robolectric.buildActivity(BeforeSplashActivity::class.java).create().get()
        // Idling 900 ms and then 200 ms brackets the one-second delay: nothing has started before
        // it, and the splash has started after it.
        TestSupport.idle(900)
        assertNull(shadowOf(activity).nextStartedActivity)
        TestSupport.idle(200)
        assertEquals(SplashActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun splashCountsToHundredShowsLetsGoAndSeedsEveryTimeZone() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(splash.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0)
        val bar = splash.findViewById<NumberProgressBar>(R.id.progressBar)
        val go = splash.findViewById<Button>(R.id.btn_letsgo)
        // The bar reads 33, then 66 after one second, then 100 after two; only at 100 is the
        // button shown and the bar hidden.
        assertEquals(33, bar.progress)
        TestSupport.idle(1000)
        assertEquals(66, bar.progress)
        assertEquals(View.INVISIBLE, go.visibility)
        TestSupport.idle(1000)
        assertEquals(100, bar.progress)
        assertEquals(View.VISIBLE, go.visibility)
        assertEquals(View.INVISIBLE, bar.visibility)

        // Seeding runs as queued tasks, so it is drained before counting; the count must equal the
        // number of IDs TimeZone reports.
        drain()
        assertEquals(TimeZone.getAvailableIDs().size, clockCount())
        // a second start finds the table full and adds nothing
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        drain()
        assertEquals(TimeZone.getAvailableIDs().size, clockCount())
        // no update is found here, so no update flow is started
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    /** Starts the splash, clicks "Let's go" and returns the screen it opened (the splash finishes). */
    private fun letsGo(): String {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Two seconds of idle take the bar to 100, so the button is visible when it is clicked.
        TestSupport.idle(2000)
        splash.findViewById<Button>(R.id.btn_letsgo).performClick()
        assertTrue(splash.isFinishing)
        return shadowOf(splash).nextStartedActivity.component!!.className
    }

    @Test
    fun letsGoSendsFirstStartsAndBuyersToTheIntroAndReturningUsersByAdFlagsAndNetwork() {
        // Each case changes one input from the case before and calls letsGo() again, so the cases
        // must stay in this order.
        val intro = IntroScreenActivity::class.java.name
        AppFlags.isReady = true
        assertEquals("first start", intro, letsGo())

        // With the intro marked seen, a network present and isReady on, the route is the
        // ad-loading screen.
        TestSupport.prefs().editor.putBoolean("IS_INTRO_SHOWN", true).commit()
        assertEquals("seen, online", AdLoadActivity::class.java.name, letsGo())

        val cm = TestSupport.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The current network is kept so the buyer case can restore it and differ from "seen,
        // online" only by the purchase.
        val online = cm.activeNetworkInfo
        shadowOf(cm).setActiveNetworkInfo(null)
        assertEquals("seen, offline", intro, letsGo())

        // The network is still absent here, as set for the offline case.
        AppFlags.isReady = false
        assertEquals("seen, ad flags off", intro, letsGo())

        AppFlags.isReady = true
        // Network restored and isReady on, so only the purchase separates this from the ad-loading
        // case; the route is still the intro.
        TestSupport.prefs().setAppPurchased(true)
        shadowOf(cm).setActiveNetworkInfo(online)
        assertEquals("buyer", intro, letsGo())
    }

    @Test
    fun introPagesWithDotsNextAndSkipThenGetStartedStoresTheFlagAndOpensMain() {
        val intro = Robolectric.buildActivity(IntroScreenActivity::class.java).setup().visible().get()
        val pager = intro.findViewById<ViewPager>(R.id.view_pager)
        val next = intro.findViewById<Button>(R.id.btn_next)
        val skip = intro.findViewById<Button>(R.id.btn_skip)
        // Three pages, with one dot per page.
        assertEquals(3, pager.adapter!!.count)
        assertEquals(3, intro.findViewById<LinearLayout>(R.id.layoutDots).childCount)

        next.performClick()
        // A second of idle after each click before currentItem is read.
        TestSupport.idle(1000)
        assertEquals(1, pager.currentItem)
        assertEquals(View.VISIBLE, skip.visibility)
        next.performClick()
        TestSupport.idle(1000)
        assertEquals(2, pager.currentItem)
        // On the last page Next reads "Get Started" and Skip is gone; the activity stays open
        // until the next click.
        assertEquals(intro.getString(R.string.get_started), next.text.toString())
        assertEquals(View.GONE, skip.visibility)
        assertFalse(intro.isFinishing)

        next.performClick()
        // The final click stores IS_INTRO_SHOWN before opening main.
        assertTrue(TestSupport.prefs().preferences.getBoolean("IS_INTRO_SHOWN", false))
        assertEquals(MainActivity::class.java.name, shadowOf(intro).nextStartedActivity.component!!.className)
        assertTrue(intro.isFinishing)
    }

    @Test
    fun introFinishRoutesByPurchaseAndAdFlagsAndIsSkippedOnceSeen() {
        // Builds a fresh intro, skips it and returns the class of the screen it opened.
        fun skip(): String {
            val intro = Robolectric.buildActivity(IntroScreenActivity::class.java).setup().get()
            intro.findViewById<Button>(R.id.btn_skip).performClick()
            assertTrue(intro.isFinishing)
            return shadowOf(intro).nextStartedActivity.component!!.className
        }
        // isActive on and no purchase: skipping leads to the ad-loading screen.
        AppFlags.isActive = true
        assertEquals(AdLoadActivity::class.java.name, skip())
        // The first skip stored the seen flag, so it is cleared again here, or the next intro
        // would finish at once, as the last case shows.
        TestSupport.prefs().editor.putBoolean("IS_INTRO_SHOWN", false).commit()
        TestSupport.prefs().setAppPurchased(true)
        assertEquals(MainActivity::class.java.name, skip())

        // once seen, the intro goes straight on to the main screen
        val again = Robolectric.buildActivity(IntroScreenActivity::class.java).setup().get()
        assertTrue(again.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }
}
