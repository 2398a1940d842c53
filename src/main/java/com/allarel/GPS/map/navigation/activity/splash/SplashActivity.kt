/*
 * Runs the main splash screen. It applies the saved locale, sets up shared services (preferences,
 * the ad manager and the Room database) and starts a progress animation driven by a Handler.
 * Update checks all go through the one AppUpdateManager made in onCreate. onCreate adds
 * AppUpdateSuccessListener to an appUpdateInfo task, and each onResume adds
 * AppUpdateDownloadedListener to another, both run on the main thread. Helpers call the static
 * openIntroScreen to move on to IntroScreenActivity and close the splash.
 */
package com.allarel.GPS.map.navigation.activity.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Window
import android.view.WindowManager
import android.widget.Button

import app.ads.AdManager
import app.preferences.AppPreferences
import app.tracking.data.task.ClockCountTask
import app.splash.AppUpdateDownloadedListener
import app.splash.AppUpdateSuccessListener
import app.splash.LetsGoClickListener
import app.splash.ProgressAnimationRunnable
import app.splash.TimeZoneSeeder

import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.tasks.TaskExecutors

import com.allarel.GPS.map.navigation.R
import com.allarel.GPS.map.navigation.Utils
import com.allarel.GPS.map.navigation.activity.IntroScreenActivity
import com.allarel.GPS.map.navigation.room.AppRoomDatabase

import androidx.appcompat.app.AppCompatActivity

import kotlin.jvm.internal.Ref

class SplashActivity : AppCompatActivity()
{
    var appUpdateManager: AppUpdateManager? = null
    lateinit var  preferenceAdapter: AppPreferences
    lateinit var db: AppRoomDatabase

    companion object
    {
        @JvmStatic
        fun openIntroScreen(activity: SplashActivity)
        {
            activity.startActivity(Intent(activity, IntroScreenActivity::class.java))
            activity.finish()
        }
    }

    override fun attachBaseContext(base: Context?) {
        // Wrapping the base context before it is attached makes resources load in the chosen
        // locale; a null base is passed on as it is.
        super.attachBaseContext(if (base != null) Utils.updateBaseContextLocale(base) else null)
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to run before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)

        Utils.setAppLocale(this)
        setContentView(R.layout.activity_splash)

        // The update component is created once and shared
        // Non-null from here on; the later calls rely on it being set before onResume.
        appUpdateManager = AppUpdateManagerFactory.create(this)

        appUpdateManager!!.appUpdateInfo.addOnSuccessListener(
                TaskExecutors.MAIN_THREAD,
                AppUpdateSuccessListener(
                        this
                )
        )
        preferenceAdapter = AppPreferences.getInstance(this)
        AdManager.instance = AdManager(applicationContext)
        db = AppRoomDatabase.getDatabase(this)
        findViewById<Button>(R.id.btn_letsgo).setOnClickListener(LetsGoClickListener(this))

        // This runs after db is assigned, because it takes db.dao.
        ClockCountTask(db.dao, TimeZoneSeeder(this)).execute()
        val handler = Handler()
        // The IntRef gives a mutable counter that starts at 0. ProgressAnimationRunnable receives
        // it together with the same handler.
        val progress = Ref.IntRef()
        progress.element = 0
        handler.post(ProgressAnimationRunnable(this, progress, handler))
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including the first one right after onCreate, and each run
        // adds another listener; it depends on appUpdateManager having been set in onCreate.
        appUpdateManager!!.appUpdateInfo.addOnSuccessListener(
            TaskExecutors.MAIN_THREAD,
            AppUpdateDownloadedListener(
                this
            )
        )
    }

    override fun onBackPressed() {}
}
