/*
 * Lets the user browse every stored clock in a list and narrow it with a timezone search. onCreate
 * sets the window transition and locale before inflating the layout. It then starts a
 * ClockLiveDataTask whose observer keeps allClocks current and builds the TimezoneAdapter on the
 * first emission. The search listener filters allClocks into the adapter's items on submit and
 * puts the full list back when the query is empty.
 */
package com.allarel.GPS.map.navigation.activity.clock

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.TypefaceSpan
import android.transition.Explode
import android.view.Menu
import android.view.MenuItem
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allarel.GPS.map.navigation.R
import com.allarel.GPS.map.navigation.Utils
import app.home.grid.TimezoneAdapter
import com.allarel.GPS.map.navigation.room.AppRoomDatabase
import app.observers.ListObserver
import app.database.entity.Clock
import app.tracking.data.task.ClockLiveDataTask
import clock.listeners.SearchOpenListener
import clock.listeners.TimezoneToggleListener

/**
 * Display and searching for timezones activity.

 */
class AddClockActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate from AppRoomDatabase.getDatabase; only its dao is used here.
     */
    lateinit var database: AppRoomDatabase

    /**
     * Holds the last list delivered by the LiveData observer and is the source the search filters
     * from; it is null until the first emission.
     */
    var allClocks: ArrayList<Clock>? = null

    /**
     * Created once, on the first emission; searches replace its items rather than building a new
     * adapter.
     */
    var adapter: TimezoneAdapter? = null

    lateinit var layoutManager: RecyclerView.LayoutManager

    /**
     * Passes on the context returned by Utils.updateBaseContextLocale, or null when newBase is
     * null, so resources resolve with that locale from the start.
     */
    public override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase?.let { Utils.updateBaseContextLocale(it) })
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requestFeature has to run before setContentView, which is why the transition setup comes
        // first; on older platforms the activity opens without the explode animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)

            val explode = Explode()
            window.enterTransition = explode
        }

        Utils.setAppLocale(this)

        setContentView(R.layout.activity_add_clock)

        val title = resources.getString(R.string.add_city)
        val styledTitle = SpannableString(title)
        // The span covers the whole title, from 0 to its length, and the exclusive flags keep it
        // from spreading over text inserted at either edge.
        styledTitle.setSpan(TypefaceSpan("quicksand_regular.ttf"), 0, styledTitle.length, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE)
        supportActionBar!!.title = styledTitle
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        database = AppRoomDatabase.getDatabase(this)
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val rvTimeZones = findViewById<RecyclerView>(R.id.rv_all_timezones)
        rvTimeZones.layoutManager = layoutManager

        val searchTimezones = findViewById<SearchView>(R.id.search_timezones)
        searchTimezones.setOnClickListener(SearchOpenListener(this))

        val dao = database.dao

        // The task hands back a LiveData rather than a list; observing it with this activity as
        // owner ties updates to its lifecycle, and each change rewrites allClocks.
        ClockLiveDataTask(dao, object : ListObserver<Clock> {
            override fun onListChanged(data: LiveData<List<Clock>>) {
                data.observe(this@AddClockActivity, Observer { timezones ->
                    allClocks = timezones as ArrayList<Clock>?

                    if (adapter == null) {
                        // Only the first emission builds and attaches the adapter; later emissions
                        // update allClocks alone, so the rows shown change on the next search.
                        adapter = TimezoneAdapter(timezones as ArrayList<Clock>,
                                this@AddClockActivity,
                                TimezoneToggleListener(this@AddClockActivity, timezones))

                        val rvAllTimezones = findViewById<RecyclerView>(R.id.rv_all_timezones)
                        rvAllTimezones.adapter = adapter
                    }
                })
            }
        }, ClockLiveDataTask.GET_ALL_CLOCKS).execute()

        searchTimezones.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // An empty or null query puts the whole allClocks list back into the adapter.
                if (TextUtils.isEmpty(query)) {
                    if (adapter != null) {
                        adapter!!.items = allClocks!!
                        adapter!!.notifyDataSetChanged()
                    }
                } else {

                    // pos counts the clocks checked, so the adapter is updated once, after the
                    // final clock, with every match.
                    val results = ArrayList<Clock>()
                    var pos = 0
                    // If allClocks is empty or not loaded yet, the loop never runs and the adapter
                    // keeps its current items.
                    for (timezone in allClocks.orEmpty()) {

                        // Matching is a case-insensitive substring test on timeZone: a query
                        // "PARIS" matches any timeZone containing "paris" in any case.
                        if (timezone.timeZone.lowercase().contains(query!!.lowercase())) {
                            results.add(timezone)
                        }

                        pos++

                        // Show the filtered results once the last clock has been checked
                        if (allClocks!!.size == pos && adapter != null) {
                            adapter!!.items = results
                            adapter!!.notifyDataSetChanged()
                        }
                    }
                }

                return true
            }

            // Filtering runs only on submit; clearing the field (or closing it) restores the list.
            override fun onQueryTextChange(newText: String?): Boolean {
                if (TextUtils.isEmpty(newText)) onQueryTextSubmit(newText)
                return true
            }
        })

        // Returning false leaves SearchView's default close behaviour in place.
        searchTimezones.setOnCloseListener(NoOpCloseListener)
    }

    /**
     * Inflates the add_clock menu, whose tick item is handled below.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.add_clock, menu)
        return true
    }

    /**
     * The up arrow and the tick item behave the same: the activity finishes with its exit
     * transition and sets no result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                supportFinishAfterTransition()
                return true
            }
            R.id.tick -> {
                supportFinishAfterTransition()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * A singleton is enough because the listener holds no state.
     */
    private object NoOpCloseListener : SearchView.OnCloseListener {
        override fun onClose(): Boolean {
            return false
        }
    }
}
