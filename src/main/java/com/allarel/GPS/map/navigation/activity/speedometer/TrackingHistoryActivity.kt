/*
 * Lists the saved tracking records from the Room database and lets the user clear them.
 * TrackingLiveDataTask delivers a LiveData of Tracking rows through a ListObserver. The activity
 * observes that LiveData with itself as lifecycle owner. The first emission creates the
 * TrackingAdapter over trackList, and every later emission refills trackList and notifies the
 * adapter. The two companion helpers switch between the list and the empty-state text, and the
 * clear menu action runs ClearTableTask on the same dao.
 */
package com.allarel.GPS.map.navigation.activity.speedometer

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.TypefaceSpan
import android.transition.Slide
import android.view.Gravity
import android.view.Menu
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
import app.database.entity.Tracking
import app.observers.ListObserver
import app.tracking.data.task.ClearTableTask
import app.tracking.data.task.TrackingLiveDataTask
import app.listeners.speedometer.TrackingHistoryItemCallback
import tracking.adapter.TrackingAdapter
import com.allarel.GPS.map.navigation.R
import com.allarel.GPS.map.navigation.Utils
import com.allarel.GPS.map.navigation.room.AppRoomDatabase

class TrackingHistoryActivity : AppCompatActivity() {

    /**
     * This is assigned in onCreate before either task uses db.dao. Touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var db : AppRoomDatabase
    /**
     * A null adapter means no emission has arrived yet, and the observer uses this to choose
     * between creating the adapter and updating it.
     */
    var adapter: TrackingAdapter? = null
    /**
     * The adapter is built over this same list, and the observer clears and refills it on each
     * later emission.
     */
    var trackList = ArrayList<Tracking>()
    lateinit var layoutManager: RecyclerView.LayoutManager

    companion object {
        @JvmStatic
        fun showTrackingList(activity: TrackingHistoryActivity){
            val rvTracking: RecyclerView  = activity.findViewById(R.id.rv_tracking)
            rvTracking.visibility = View.VISIBLE
            val tvEmptyState: TextView  = activity.findViewById(R.id.tv_no_tracking_found)
            tvEmptyState.visibility = View.GONE
        }

        @JvmStatic
        fun showEmptyState(activity: TrackingHistoryActivity) {
            val rvTracking: RecyclerView  = activity.findViewById(R.id.rv_tracking)
            rvTracking.visibility = View.GONE
            val tvEmptyState: TextView = activity.findViewById(R.id.tv_no_tracking_found)
            tvEmptyState.visibility = View.VISIBLE
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(if (newBase != null) Utils.updateBaseContextLocale(newBase) else null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.setAppLocale(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // requestFeature must be called before setContentView, which is why this comes first;
            // calling it after content is added throws an AndroidRuntimeException.
            window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
            val slide = Slide()
            // The same Slide object is used for both enter and exit: it slides from the left edge
            // over 400 ms and decelerates toward the end.
            slide.slideEdge = Gravity.LEFT
            slide.duration = 400
            slide.interpolator = DecelerateInterpolator()
            window.enterTransition = slide
            window.exitTransition = slide
        }
        setContentView(R.layout.activity_tracking_history)

        val title = SpannableString(resources.getString(R.string.tracking_record))
        val font = TypefaceSpan("quicksand_regular.ttf")
        title.setSpan(font, 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        supportActionBar?.title = title
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        db = AppRoomDatabase.getDatabase(this@TrackingHistoryActivity)

        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        val rvTrack: RecyclerView  = findViewById(R.id.rv_tracking)
        rvTrack.layoutManager = layoutManager

        TrackingLiveDataTask(db.dao,object : ListObserver<Tracking>{
            override fun onListChanged(data: LiveData<List<Tracking>>) {
                // Because the activity is the LifecycleOwner, updates arrive only while it is at
                // least started, and the observer is removed when the activity is destroyed.
                data.observe(this@TrackingHistoryActivity, Observer { tracks ->
                    if(adapter != null) {
                        // Later emissions replace the list contents instead of appending to them,
                        // so the same tracks are never shown twice.
                        trackList.clear()
                        trackList.addAll(tracks)
                        if(tracks.isNotEmpty()) {
                            adapter!!.items = trackList
                            adapter!!.notifyDataSetChanged()
                            showTrackingList(this@TrackingHistoryActivity)
                        }
                        else{
                            showEmptyState(this@TrackingHistoryActivity)
                            // When an emission is empty, the adapter's items are also cleared, so
                            // the hidden list holds no stale rows.
                            adapter!!.items.clear()
                            adapter!!.notifyDataSetChanged()
                        }
                    }
                    else{
                        // This is the first emission. The list is still empty here, so appending
                        // is the same as replacing.
                        trackList.addAll(tracks)
                        if(tracks.isNotEmpty()) {
                            showTrackingList(this@TrackingHistoryActivity)
                        }else{
                            showEmptyState(this@TrackingHistoryActivity)
                        }
                        // TrackingHistoryItemCallback is given the tracks list from this first
                        // emission rather than trackList.
                        adapter = TrackingAdapter(this@TrackingHistoryActivity, trackList, TrackingHistoryItemCallback(this@TrackingHistoryActivity, tracks))
                        val rvTrack: RecyclerView  = findViewById(R.id.rv_tracking)
                        rvTrack.adapter = adapter
                    }
                })
            }
        }).execute()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_clear_location,menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            android.R.id.home ->{
                // go back
                onBackPressedDispatcher.onBackPressed()
            }
            R.id.action_clear_locations ->{
                // The table is cleared through the same dao. If the observed data then arrives
                // empty, the observer's empty branch shows the empty state.
                ClearTableTask(db.dao).execute()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        // The home and clear actions both fall through to here and report the item as handled.
        // Every other item returns the superclass result above.
        return true
    }


}
