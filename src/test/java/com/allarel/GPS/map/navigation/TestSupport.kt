package com.allarel.GPS.map.navigation

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdManager
import app.preferences.AppPreferences
import com.allarel.GPS.map.navigation.activity.MainActivity
import com.allarel.GPS.map.navigation.fragments.HomeFragment
import com.allarel.GPS.map.navigation.room.AppRoomDatabase
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/** What the tests share: the app's process-wide singletons live across tests, so each test starts from none. */
object TestSupport {
    val app get() = RuntimeEnvironment.getApplication()

    fun reset() {
        AppPreferences.instance = null
        AppRoomDatabase.INSTANCE?.close()
        AppRoomDatabase.INSTANCE = null
        AdManager.instance = null
    }

    fun prefs(): AppPreferences = AppPreferences.getInstance(app)

    fun grantLocation() = shadowOf(app).grantPermissions(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Room and the app's AsyncTasks work on other threads and answer on the main one: idles it until [done] (10 s at most). */
    fun waitUntil(what: String = "the condition", done: () -> Boolean) {
        val end = System.nanoTime() + 10_000_000_000L
        while (!done()) {
            if (System.nanoTime() > end) throw AssertionError("timed out waiting for $what")
            idle(10); Thread.sleep(5)
        }
    }

    /**
     * The app reads the wall clock itself, so a test can't fix it: runs [action], then asserts that [shown] is what
     * [expected] gives for the instant at its start or at its end (an hour or a date may turn meanwhile).
     */
    fun <T> assertAtWallClock(action: () -> Unit, expected: (Long) -> T, shown: () -> T) {
        val start = System.currentTimeMillis()
        action()
        val end = System.currentTimeMillis()
        val actual = shown()
        if (actual != expected(start)) assertEquals(expected(end), actual)
    }

    val lm: LocationManager get() = app.getSystemService(LocationManager::class.java)

    fun location(lat: Double, lng: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = lat; longitude = lng; time = System.currentTimeMillis()
    }

    /** Installs an app whose activity [cls] answers [filter]. */
    fun install(pkg: String, cls: String, filter: IntentFilter, enabled: Boolean = true) {
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply { packageName = pkg; this.enabled = enabled }
        })
        val component = ComponentName(pkg, cls)
        pm.addActivityIfNotPresent(component)
        pm.addIntentFilterForActivity(component, filter.apply { addCategory(Intent.CATEGORY_DEFAULT) })
    }

    /** The Google Maps app, answering the map intents the screens send. */
    fun installMaps(enabled: Boolean = true) = install("com.google.android.apps.maps", "com.google.android.maps.MapsActivity",
        IntentFilter(Intent.ACTION_VIEW).apply {
            listOf("https", "http", "geo", "google.navigation", "google.streetview").forEach { addDataScheme(it) }
        }, enabled)

    /** A TextView under [root] whose text [match]es. */
    fun findText(root: View, match: (String) -> Boolean): TextView? {
        if (root is TextView && match(root.text.toString())) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) findText(root.getChildAt(i), match)?.let { return it }
        return null
    }

    fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get().also { idle(100) }

    fun home(a: MainActivity) = a.supportFragmentManager.findFragmentByTag("home") as HomeFragment

    /** The home grid's tile titled [title], as the grid lays it out. */
    fun tile(a: MainActivity, title: String): RecyclerView.ViewHolder {
        val grid = home(a).recyclerView
        grid.measure(0, 0); grid.layout(0, 0, 1080, 20000)
        return grid.findViewHolderForAdapterPosition(home(a).gridItems.indexOfFirst { it.title == title })!!
    }

    /** How many purchases were started (the billing presenter logs each one it lets through). */
    fun purchasesStarted() =
        ShadowLog.getLogsForTag("InAppPurchasePresenter").count { it.msg == "startPurchase querySkuDetails" }
}
