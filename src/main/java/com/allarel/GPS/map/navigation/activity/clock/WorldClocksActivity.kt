/*
 * Shows the saved clocks, switches to an empty-state message when there are none, and reports back
 * to its caller whether something changed. onCreate sets the slide transitions and locale and
 * prepares the list and preferences. It then starts a ClockLiveDataTask whose observer builds the
 * ClockAdapter on the first emission and replaces its items afterwards. The floating button opens
 * AddClockActivity, and back or up returns RESULT_OK or RESULT_CANCELED according to resultChanged
 * before finishing.
 */
package com.allarel.GPS.map.navigation.activity.clock

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.TypefaceSpan
import android.transition.Slide
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allarel.GPS.map.navigation.R
import com.allarel.GPS.map.navigation.Utils
import app.home.grid.ClockAdapter
import app.preferences.AppPreferences
import com.allarel.GPS.map.navigation.room.AppRoomDatabase
import app.observers.ListObserver
import app.database.entity.Clock
import app.tracking.data.task.ClockLiveDataTask
import clock.listeners.FabScrollListener
import clock.listeners.WorldClockActionListener
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * Manage your World Clocks activity.

 */
class WorldClocksActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * When true, leaving the screen returns RESULT_OK with a "result" extra of true. It is public
     * and is read only in onBackPressed.
     */
    var resultChanged = false

    /**
     * Set in onCreate before the clock task starts and handed out through getAppPreferences.
     */
    internal lateinit var appPreferences : AppPreferences
    lateinit var layoutManager: RecyclerView.LayoutManager
    lateinit var database: AppRoomDatabase

    /**
     * Null until the first emission; the observer checks it to decide whether to build the adapter
     * or update the existing one.
     */
    var adapter: ClockAdapter? = null

    /**
     * This exposes the preferences to collaborators that receive this activity. It must not be
     * called before onCreate, or the lateinit property throws.
     */
    fun getAppPreferences(): AppPreferences {
        return appPreferences
    }

    public override fun attachBaseContext(newBase: Context?) {
        // Passes on the context returned by Utils.updateBaseContextLocale, or null when newBase is
        // null, so resources resolve with that locale.
        super.attachBaseContext(newBase?.let { Utils.updateBaseContextLocale(it) })
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requestFeature must come before setContentView. A single Slide from the left edge,
        // lasting 400 ms and decelerating, serves as both enter and exit transition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)

            val slide = Slide()
            slide.slideEdge = Gravity.LEFT
            slide.duration = 400
            slide.interpolator = DecelerateInterpolator()
            window.exitTransition = slide

            window.enterTransition = slide
        }

        Utils.setAppLocale(this)

        setContentView(R.layout.activity_world_clocks)

        val title = resources.getString(R.string.world_clock)
        val styledTitle = SpannableString(title)
        styledTitle.setSpan(TypefaceSpan("quicksand_regular.ttf"), 0, styledTitle.length, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE)
        supportActionBar!!.title = styledTitle
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        database = AppRoomDatabase.getDatabase(this)

        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val rvWorldClocks = findViewById<RecyclerView>(R.id.rv_world_clock)
        rvWorldClocks.layoutManager = layoutManager

        // This is assigned before the clock task starts, so callbacks that reach it through
        // getAppPreferences find it initialised.
        appPreferences = AppPreferences.getInstance(this)

        findViewById<FloatingActionButton>(R.id.fab_add_clock).setOnClickListener(this)

        findViewById<RecyclerView>(R.id.rv_world_clock).addOnScrollListener(FabScrollListener(this))

        val dao = database.dao

        // The LiveData is observed with this activity as owner, so updates stop when its lifecycle
        // ends.
        ClockLiveDataTask(dao, object : ListObserver<Clock> {
            override fun onListChanged(data: LiveData<List<Clock>>) {
                data.observe(this@WorldClocksActivity, Observer { clocks ->

                    if (adapter != null) {
                        // With an adapter already in place, a non-empty list replaces its items
                        // and an empty one clears the current list in place. For example, going
                        // from 3 clocks to 0 hides the list, shows tv_no_clock_found and leaves
                        // the adapter with 0 rows.
                        if (!clocks!!.isEmpty()) {
                            showClocks(this@WorldClocksActivity)
                            adapter!!.items = clocks as ArrayList<Clock>
                            adapter!!.notifyDataSetChanged()
                        } else {
                            showEmptyView(this@WorldClocksActivity)
                            adapter!!.items.clear()
                            adapter!!.notifyDataSetChanged()
                        }
                    } else {

                        // On the first emission the visible view is chosen by emptiness. The
                        // adapter is built even for an empty list, so every later emission takes
                        // the update branch.
                        if (!clocks!!.isEmpty()) {
                            showClocks(this@WorldClocksActivity)
                        } else {
                            showEmptyView(this@WorldClocksActivity)
                        }

                        // WorldClockActionListener gets the same list the adapter starts with.
                        adapter = ClockAdapter(clocks as ArrayList<Clock>,
                                this@WorldClocksActivity,
                                WorldClockActionListener(this@WorldClocksActivity, clocks))
                        val rvWorldClocks = findViewById<RecyclerView>(R.id.rv_world_clock)
                        rvWorldClocks.adapter = adapter
                    }
                })
            }
        }, 2).execute()
    }

    /**
     * showClocks and showEmptyView give the list and the message opposite visibilities, so exactly
     * one of them is shown.
     */
    private fun showClocks(host: WorldClocksActivity) {
        host.findViewById<RecyclerView>(R.id.rv_world_clock).visibility = View.VISIBLE
        host.findViewById<TextView>(R.id.tv_no_clock_found).visibility = View.GONE
    }

    private fun showEmptyView(host: WorldClocksActivity) {
        host.findViewById<RecyclerView>(R.id.rv_world_clock).visibility = View.GONE
        host.findViewById<TextView>(R.id.tv_no_clock_found).visibility = View.VISIBLE
    }

    /**
     * Up goes through onBackPressed, so the toolbar arrow returns the same result as the back key.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * The caller gets an Intent either way; only a RESULT_OK Intent carries the extra.
     */
    override fun onBackPressed() {
        if (resultChanged) {
            val resultIntent = Intent()
            resultIntent.putExtra("result", true)
            setResult(Activity.RESULT_OK, resultIntent)
            supportFinishAfterTransition()
            return
        }

        setResult(Activity.RESULT_CANCELED, Intent())
        supportFinishAfterTransition()
    }

    /**
     * Only fab_add_clock is handled, and a null view or any other id does nothing. On Lollipop and
     * later the scene-transition bundle lets AddClockActivity play its explode enter transition.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.fab_add_clock -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startActivity(Intent(this, AddClockActivity::class.java), ActivityOptions.makeSceneTransitionAnimation(this).toBundle())
                } else {
                    startActivity(Intent(this, AddClockActivity::class.java))
                }
            }
        }
    }

}
