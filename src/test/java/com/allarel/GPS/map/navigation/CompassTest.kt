/*
 * Exercises the qibla compass opened from the home grid. openQibla adds shadow accelerometer and
 * magnetometer sensors before tapping the tile, turnDevice feeds them one fixed flat orientation,
 * and endAngle reads where a view's rotation animation finishes. The bearing text and the needle
 * are checked for a London last known location, for a permission answer granting only approximate
 * location, and for a location that arrives after the screen is open. Leaving the screen returns
 * to the home fragment.
 */
package com.allarel.GPS.map.navigation

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Matrix
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.LocationManager
import android.view.View
import android.view.animation.RotateAnimation
import android.view.animation.Transformation
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.allarel.GPS.map.navigation.activity.MainActivity
import com.allarel.GPS.map.navigation.fragments.CompassFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSensor
import kotlin.math.atan2

/** Qibla direction. */
@RunWith(RobolectricTestRunner::class)
class CompassTest {
    @Before fun setUp() { TestSupport.reset(); TestSupport.grantLocation() }

    /**
     * Set by openQibla and read by turnDevice, so turnDevice called before openQibla throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sensors: Map<Int, Sensor>

    /** Opens the home screen's qibla tile on a device with an accelerometer and a magnetometer. */
    private fun openQibla(): Pair<MainActivity, CompassFragment> {
        val a = TestSupport.main()
        val manager = shadowOf(a.getSystemService(SensorManager::class.java))
        sensors = listOf(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD)
            .associateWith { ShadowSensor.newInstance(it).also(manager::addSensor) }
        TestSupport.tile(a, a.getString(R.string.qibla_direction)).itemView.performClick()
        TestSupport.idle()
        return a to a.supportFragmentManager.findFragmentByTag("compass") as CompassFragment
    }

    /** The device lies flat with the magnetic north along its x axis (ten readings: the app smooths them). */
    private fun turnDevice(a: MainActivity) = repeat(10) {
        val manager = shadowOf(a.getSystemService(SensorManager::class.java))
        // Gravity lies wholly on z, which is a device lying flat. The magnetic vector (22, 0, -42)
        // has a horizontal part only along x, which gives the dial angle of 90 expected below.
        manager.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensors[Sensor.TYPE_ACCELEROMETER]!!, floatArrayOf(0f, 0f, 9.81f)).build())
        manager.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensors[Sensor.TYPE_MAGNETIC_FIELD]!!, floatArrayOf(22f, 0f, -42f)).build())
    }

    /** Where a view's rotation animation ends, in degrees 0..360. */
    private fun endAngle(view: View): Float {
        val animation = view.animation as RotateAnimation
        // Width, height, parent width and parent height are all 100, which is enough to resolve
        // the pivot. The transformation is then read 1000 ms after a start time of 0, taken as the
        // end on the assumption that the animation lasts no longer.
        animation.initialize(100, 100, 100, 100)
        animation.startTime = 0
        val t = Transformation()
        animation.getTransformation(1000, t)
        val m = FloatArray(9).also { t.matrix.getValues(it) }
        // For a rotation by θ, MSCALE_X is cos θ and MSKEW_Y is sin θ, so atan2 recovers θ. Adding
        // 360 and taking the remainder maps it into 0..360; for example -90 becomes 270.
        return ((Math.toDegrees(atan2(m[Matrix.MSKEW_Y].toDouble(), m[Matrix.MSCALE_X].toDouble())) + 360) % 360).toFloat()
    }

    @Test
    fun qiblaScreenTurnsTheDialAndPointsTheNeedleToMeccaFromLondon() {
        // The last known location is London, so the expected bearing to Mecca is about 119
        // degrees.
        shadowOf(TestSupport.lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, TestSupport.location(51.5074, -0.1278))
        val (a, compass) = openQibla()
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, a.drawerLayout.getDrawerLockMode(GravityCompat.START))
        assertEquals(a.getString(R.string.qibla_direction), a.supportActionBar!!.title.toString())
        // The screen is expected to log an FA line containing name=QIBLA_DIRECTION.
        assertTrue(ShadowLog.getLogsForTag("FA").any { it.msg.contains("name=QIBLA_DIRECTION") })
        assertEquals(View.VISIBLE, compass.progressBar.visibility)
        assertEquals(View.GONE, compass.mainLayout.visibility)
        // The progress bar shows first; two seconds later the main layout has replaced it.
        TestSupport.idle(2000)
        assertEquals(View.GONE, compass.progressBar.visibility)
        assertEquals(View.VISIBLE, compass.mainLayout.visibility)

        turnDevice(a)
        assertEquals(90f, endAngle(compass.compassImage), 0.5f)
        assertTrue(compass.angleText.text.startsWith("118.98"))
        // The needle, turned with the dial, ends at the bearing from the dial's north.
        assertEquals(118.99f, (endAngle(compass.qiblaCompass) - endAngle(compass.compassImage) + 360) % 360, 0.05f)

        // The up button returns to the home fragment and unlocks the drawer that the compass
        // screen had locked closed.
        shadowOf(a).clickMenuItem(android.R.id.home)
        TestSupport.idle()
        assertEquals("home", a.supportFragmentManager.findFragmentById(R.id.frameLay)!!.tag)
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, a.drawerLayout.getDrawerLockMode(GravityCompat.START))
    }

    @Test
    fun approximateLocationAloneGrantedInTheDialogStillPointsTheNeedle() {
        val perms = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        // Both location permissions are denied before the screen opens.
        shadowOf(TestSupport.app).denyPermissions(*perms)
        shadowOf(TestSupport.lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, TestSupport.location(51.5074, -0.1278))
        val (a, compass) = openQibla()
        // Approximate location is granted in the shadow first, so any permission check after the
        // callback sees it as granted.
        shadowOf(TestSupport.app).grantPermissions(perms[0])
        // Request code 2 carries results for approximate granted and precise denied. The needle
        // must still resolve to the London bearing.
        compass.onRequestPermissionsResult(2, perms, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED))
        TestSupport.idle()
        turnDevice(a)
        assertTrue(compass.angleText.text.startsWith("118.98"))
    }

    @Test
    fun withoutALastLocationTheBearingWaitsForAFixFromNewYork() {
        val (a, compass) = openQibla()
        turnDevice(a)
        // With sensor data but no location, the bearing text stays invisible.
        assertEquals(View.INVISIBLE, compass.angleText.visibility)
        // A New York location arriving afterwards gives a bearing of about 58.48 once the sensors
        // report again.
        shadowOf(TestSupport.lm).simulateLocation(TestSupport.location(40.7128, -74.0060))
        TestSupport.idle()
        turnDevice(a)
        assertTrue(compass.angleText.text.startsWith("58.48"))

        // The back key returns to the home fragment, just as the up button does.
        a.onBackPressed()
        TestSupport.idle()
        assertEquals("home", a.supportFragmentManager.findFragmentById(R.id.frameLay)!!.tag)
    }
}
