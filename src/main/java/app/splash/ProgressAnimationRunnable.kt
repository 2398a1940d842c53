/*
 * Drives the splash progress bar with a self-reposting runnable on the given handler. An elapsed
 * time in milliseconds is shared through an IntRef. Each run adds 1000 and sets the bar to
 * counter/30. At 3000 it hides the bar, shows the start button, slides the button up and the bar
 * down over 500 ms, and stops reposting.
 */
package app.splash

import android.os.Handler
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.Button
import com.daimajia.numberprogressbar.NumberProgressBar
import com.allarel.GPS.map.navigation.R
import com.allarel.GPS.map.navigation.activity.splash.SplashActivity
import kotlin.jvm.internal.Ref

class ProgressAnimationRunnable constructor(private val activity: SplashActivity, private val counter: Ref.IntRef, private val handler: Handler) : Runnable {
    // Advances the progress every second; after three seconds swaps the progress bar for the button
    override  fun run() {
        // Requires counter.element to start at 0 (or a multiple of 1000 below 3000); otherwise it never
        // equals 3000 and reposting never stops.
        counter.element += 1000
        if (counter.element == 3000) {
            activity.findViewById<NumberProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
            activity.findViewById<Button>(R.id.btn_letsgo).visibility = View.VISIBLE
            // The button starts one button-height below its place and slides up to zero offset;
            // fillAfter keeps it at the end position.
            val animate = TranslateAnimation(0f,0f,activity.findViewById<Button>(R.id.btn_letsgo).height.toFloat(),0f)
            animate.duration = 500
            animate.fillAfter = true
            activity.findViewById<Button>(R.id.btn_letsgo).startAnimation(animate)
            val animateProgressbar = TranslateAnimation(0f,0f,0f,activity.findViewById<NumberProgressBar>(R.id.progressBar).height.toFloat())
            animateProgressbar.duration = 500
            animateProgressbar.fillAfter = true
            activity.findViewById<NumberProgressBar>(R.id.progressBar).startAnimation(animateProgressbar)
            handler.removeCallbacks(this)
        }
        // Integer division gives 1000/30 = 33, 2000/30 = 66 and 3000/30 = 100, so the final tick
        // fills the bar.
        activity.findViewById<NumberProgressBar>(R.id.progressBar).progress = counter.element / 30
        if (counter.element != 3000) handler.postDelayed(this, 1000)
    }
}
