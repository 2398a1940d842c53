package com.allarel.GPS.map.navigation

import android.Manifest
import android.os.Looper
import app.ads.AdManager
import app.preferences.AppPreferences
import com.allarel.GPS.map.navigation.room.AppRoomDatabase
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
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
}
