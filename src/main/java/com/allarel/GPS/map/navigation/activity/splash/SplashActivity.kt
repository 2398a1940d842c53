package com.allarel.GPS.map.navigation.activity.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Window
import android.view.WindowManager
import android.widget.Button

import app.code.gps.map.navigation.preferences.PreferenceAdapter
import app.tracking.data.task.ClockCountTask
import app.splash.AppUpdateDownloadedListener
import app.splash.AppUpdateSuccessListener
import app.splash.LetsGoClickListener
import app.splash.ProgressAnimationRunnable
import app.splash.TimeZoneSeeder

import c.d.b.d.a.a.b
import c.d.b.d.a.a.h_2
import c.d.b.d.a.a.t
import c.d.b.d.a.h.d

import com.allarel.GPS.map.navigation.R
import com.allarel.GPS.map.navigation.Utils
import com.allarel.GPS.map.navigation.activity.IntroScreenActivity
import com.allarel.GPS.map.navigation.room.AppRoomDatabase

import f.b.c.k_2

import kotlin.jvm.internal.Ref

class SplashActivity : k_2()
{
    var appUpdateManager: b? = null
    lateinit var  preferenceAdapter: PreferenceAdapter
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

    /**
     * Wraps the base context with the app locale before any resources are read.
     */
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(if (base != null) Utils.updateBaseContextLocale(base) else null)
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, since window features cannot be requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)

        Utils.setAppLocale(this)
        setContentView(R.layout.activity_splash)

        // The update component is created once and shared
        val updateComponent = synchronized(c.d.b.c.a::class.java) {
            if (c.d.b.c.a.a_4 == null) {
                // Falls back to the activity itself when no application context is available.
                val context = applicationContext ?: this
                val module = h_2(context)
                c.d.b.c.a.g(module, h_2::class.java)
                c.d.b.c.a.a_4 = t(module)
            }
            c.d.b.c.a.a_4
        }
        // Non-null from here on; the later calls rely on it being set before onResume.
        appUpdateManager = updateComponent.f.a()

        // The success listener is registered once at creation; the downloaded listener is
        // registered on every resume.
        appUpdateManager!!.a().c(
                d.a,
                AppUpdateSuccessListener(
                        this
                )
        )
        preferenceAdapter = PreferenceAdapter.getAdapterInstance(this)
        db = AppRoomDatabase.getDatabase(this)
        findViewById<Button>(R.id.btn_letsgo).setOnClickListener(LetsGoClickListener(this))

        // The clock task gets the DAO, so db must be assigned before this line.
        ClockCountTask(db.dao, TimeZoneSeeder(this)).execute()
        val handler = Handler()
        // Shared mutable counter starting at 0; the runnable reposts itself on the same handler
        // using it as progress.
        val i = Ref.IntRef()
        i.element = 0
        handler.post(ProgressAnimationRunnable(this, i, handler))
    }

    override fun onResume() {
        super.onResume()
        appUpdateManager!!.a().c(
            d.a,
            AppUpdateDownloadedListener(
                this
            )
        )
    }

    /**
     * Back is ignored during the splash.
     */
    override fun onBackPressed() {}
}
