/*
 * Shows a short animated entry screen, then hands off to SplashActivity. It tries to initialize
 * the messaging service, plays a bottom-to-top animation on the logo image and, one second later
 * on the main thread, starts SplashActivity. Back presses are ignored while it shows.
 */
package com.allarel.GPS.map.navigation.activity.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.animation.AnimationUtils
import android.widget.ImageView

import com.allarel.GPS.map.navigation.R
import com.nined.fcm.services.FcmFireBaseMessagingService

import androidx.appcompat.app.AppCompatActivity

class BeforeSplashActivity : AppCompatActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_before_splash)
        try {
            FcmFireBaseMessagingService.initialize()
        } catch (e: Exception) {
        }
        val animation = AnimationUtils.loadAnimation(applicationContext, R.anim.bottom_top_animation)
        val imageView: ImageView = findViewById(R.id.imageView2)
        imageView.startAnimation(animation)
        Handler().postDelayed(Runnable {
            startActivity(Intent(this@BeforeSplashActivity, SplashActivity::class.java))
            // Finishing here takes this screen off the back stack, so leaving the splash never
            // comes back to it.
            finish()
        }, 1000)
    }

    override fun onBackPressed() {
        //nothing to do
    }
}
