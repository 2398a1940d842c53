/*
 * Shows a three-slide intro pager and records in preferences that it has been seen, so later
 * launches go straight to MainActivity. slideLayouts drives the page count, the dot row and the
 * last-page check. The page change listener redraws the dots and the button labels on each
 * selection. The two buttons share one listener class, told apart by an int kind: "next" advances
 * the pager, and on the last page it calls finishIntro, which "skip" calls directly. finishIntro
 * sends a user who has not purchased the app to AdLoadActivity when AppFlags allows it, and sends
 * every other user to MainActivity.
 */
package com.allarel.GPS.map.navigation.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.flags.AppFlags
import app.preferences.AppPreferences
import com.allarel.GPS.map.navigation.R
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import java.util.ArrayList

class IntroScreenActivity : AppCompatActivity() {

    companion object {
        /**
         * Page index of the first slide, and also the "next" button kind; INITIAL_PAGE + 1 = 1 is
         * the "skip" kind.
         */
        const val INITIAL_PAGE = 0

        /**
         * Writes the shown flag with a synchronous commit before leaving. With no purchase and
         * either AppFlags.isReady or isActive set, it goes to AdLoadActivity; in every other case
         * openMainActivity runs, which writes the flag again.
         */
        fun finishIntro(screen: IntroScreenActivity) {
            screen.preferenceAdapter.editor.putBoolean("IS_INTRO_SHOWN", true)
            screen.preferenceAdapter.editor.commit()

            if (!screen.preferenceAdapter.isAppPurchased()) {
                if (AppFlags.isReady || AppFlags.isActive) {
                    screen.startActivity(Intent(screen, AdLoadActivity::class.java))
                    screen.finish()
                } else {
                    screen.openMainActivity()
                }
            } else {
                screen.openMainActivity()
            }

        }
    }

    /**
     * Set in onCreate and read by finishIntro and the button listeners, so it must exist before
     * any click.
     */
    private lateinit var preferenceAdapter: AppPreferences

    /**
     * Rebuilt from scratch on every updateDots call; nothing else reads it.
     */
    private var dots: Array<TextView?>? = null
    /**
     * Three layout ids; their count sets the pager size, the number of dots and which page counts
     * as last (index 2).
     */
    private lateinit var slideLayouts: IntArray

    private lateinit var pagerAdapter: IntroPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro_screen)

        preferenceAdapter = AppPreferences.getInstance(this)

        // An intro already seen starts MainActivity and finishes this activity, although onCreate
        // still runs to the end.
        if (preferenceAdapter.preferences.getBoolean("IS_INTRO_SHOWN", false)) {
            openMainActivity()
        }

        setContentView(R.layout.activity_intro_screen)

        slideLayouts = intArrayOf(
            R.layout.welcome_slide1,
            R.layout.welcome_slide2,
            R.layout.welcome_slide3,
        )

        // Must run after slideLayouts is assigned, because updateDots sizes the dot array from it.
        updateDots(INITIAL_PAGE)
        // Making notification bar transparent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.run {
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = Color.TRANSPARENT
            }
        }

        findViewById<ViewPager>(R.id.view_pager).run {
            // With 3 slides the limit is 3 - 1 = 2, so every page stays alive once created.
            offscreenPageLimit = slideLayouts.size - 1
            pagerAdapter = IntroPagerAdapter()
            adapter = pagerAdapter
            // Register the page change listener
            // The listener's onPageSelected() redraws the dots and switches the button labels for the
            // page it is given.
            addOnPageChangeListener(pageChangeListener)
        }

        // Kind 0 is the "next" behaviour and kind 1 is "skip"; see ButtonClickListener.
        findViewById<Button>(R.id.btn_next).setOnClickListener(ButtonClickListener(INITIAL_PAGE, this))
        findViewById<Button>(R.id.btn_skip).setOnClickListener(ButtonClickListener(INITIAL_PAGE + 1, this))
    }

    /**
     * Each dot is a TextView made from an HTML entity at 35sp. Every dot first gets the inactive
     * colour for currentPage, and then the current dot gets the active one. For example, page 1
     * gives three dots coloured colorsInactive[1], and dot 1 is then recoloured colorsActive[1].
     * Both colour arrays therefore need an entry for every page index.
     */
    private fun updateDots(currentPage: Int) {
        dots = arrayOfNulls(slideLayouts.size)

        val colorsActive = resources.getIntArray(R.array.array_dot_active)
        val colorsInactive = resources.getIntArray(R.array.array_dot_inactive)

        // Without clearing, each page change would append another full set of dots to the row.
        findViewById<LinearLayout>(R.id.layoutDots).removeAllViews()

        for (i in dots!!.indices) {
            dots!![i] = TextView(this)
            dots!![i]?.text = Html.fromHtml("&#8226;")
            dots!![i]?.textSize = 35f
            dots!![i]?.setTextColor(colorsInactive[currentPage])

            findViewById<LinearLayout>(R.id.layoutDots).addView(dots!![i])
        }

        // The guard only covers an empty slide list; currentPage must be a valid index into dots.
        if (dots!!.isNotEmpty()) dots!![currentPage]?.setTextColor(colorsActive[currentPage])
    }

    //	View pager
    private val pageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {

        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        // For position 2 (size - 1) "next" reads get_started and "skip" is hidden; for pages 0 and
        // 1 the labels are restored.
        override fun onPageSelected(position: Int) {

            updateDots(position)

            // changing the next button text GET STARTED
            if (position == slideLayouts.size - 1) {
                // last page
                findViewById<Button>(R.id.btn_next).text = getString(R.string.get_started)
                findViewById<Button>(R.id.btn_skip).visibility = View.GONE
            } else {
                // still pages are left
                findViewById<Button>(R.id.btn_next).text = getString(R.string.next)
                findViewById<Button>(R.id.btn_skip).visibility = View.VISIBLE
            }
        }
    }

    inner class IntroPagerAdapter :
        PagerAdapter() {
        /**
         * Fetched again on every instantiateItem call, so it is never null when used there.
         */
        private var inflater: LayoutInflater? = null

        /**
         * Each slide is inflated for its position and added to the container. The view itself is
         * returned as the page key, which isViewFromObject() compares by identity.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            val view = inflater!!.inflate(slideLayouts[position], container, false)
            container.addView(view)
            return view
        }

        /**
         * The object here is the same view that instantiateItem returned, so the cast holds.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            val view = `object` as View
            container.removeView(view)
        }

        override fun getCount(): Int {
            return slideLayouts.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }
    }

    /**
     * A static nested class that keeps the activity in target and reaches its private members
     * through it; kinds other than 0 and 1 do nothing.
     */
    class ButtonClickListener(val kind: Int, val target: IntroScreenActivity) : View.OnClickListener {
        override fun onClick(view: View?) {
            when (kind) {
                INITIAL_PAGE + 1 -> finishIntro(target)

                INITIAL_PAGE -> {
                    // On page 1, current = 2 < 3 and the pager moves; on page 2, current = 3 is
                    // not below 3, so finishIntro runs.
                    val current: Int =
                        target.findViewById<ViewPager>(R.id.view_pager)
                            .currentItem + 1

                    if (current < target.slideLayouts.size) {
                        target.findViewById<ViewPager>(R.id.view_pager).currentItem = current
                    } else {
                        finishIntro(target)
                    }
                }
            }
        }
    }

    /**
     * The immersive flags are applied again each time the window regains focus.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_IMMERSIVE
                            // Set the content to appear under the system bars so that the
                            // content doesn't resize when the system bars hide and show.
                            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            // Hide the nav bar and status bar
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                    )
        }
    }

    /**
     * Open main activity
     */
    private fun openMainActivity() {
        // The flag is written on this path too, so both ways out of the intro record it.
        preferenceAdapter.editor.putBoolean("IS_INTRO_SHOWN", true)
        preferenceAdapter.editor.commit()

        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
