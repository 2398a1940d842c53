/*
 * Feeds a home screen RecyclerView laid out as a staggered grid, turning a list of NearByModel
 * entries into plain tiles, a two-zone analog clock, a remove-ads button and empty containers
 * handed out for ads. getItemViewType picks a type code from each item's title, onCreateViewHolder
 * inflates a layout for that code and stretches every non-plain tile across all columns, and
 * onBindViewHolder fills the holder in. The clock tile keeps one self-rescheduling once-a-second
 * Runnable in adapter fields, so only the most recently bound clock view keeps ticking. User
 * actions and ready ad containers go out through ActionListener, and resultHandler lets callers
 * force the clock to be rebound.
 */
package app.home.grid

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.nearby.model.NearByModel
import app.preferences.AppPreferences
import com.allarel.GPS.map.navigation.R
import com.allarel.GPS.map.navigation.activity.clock.SimpleAnalogClock
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.TimeZone

class HomeGridAdapter /**
                       * Adapter Constructor for Grid View
                       *
                       * @param context       app context
                       * @param listener      callback to detect user's actions
                       */
internal constructor(
    var items: ArrayList<NearByModel>,
    private var context: Context,
    latitude: Double,
    longitude: Double,
    var listener: ActionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    // Shared by every clock bind: each bind cancels the task stored here before replacing both
    // fields, so at most one pending tick comes from them.
    private var refreshHandler: Handler? = null
    private var refreshTask: Runnable? = null

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val prefs: AppPreferences = AppPreferences.getInstance(context)
    // Type codes returned by getItemViewType and matched in onCreateViewHolder; code 0 is the
    // plain grid tile and has no named constant.
    private val typeGridAd = 1
    private val typeNativeAd = 2
    private val typeClock = 5
    private val typeInmobiSmall = 6
    private val typeSmallTemplate = 3
    private val typeRemoveAd = 7
    private val typeWeather = 4

    /** Redraws the clock tile, which reads the chosen time zones again when it is bound. */
    @JvmField
    val resultHandler: ResultHandler = object : ResultHandler {
        // Looks for the first item whose title is exactly "clock" and does nothing if there is
        // none; notifyItemChanged makes RecyclerView run the ClockHolder branch of
        // onBindViewHolder again.
        override fun onResultOk() {
            val clockPosition = items.indexOfFirst { it.title == "clock" }
            if (clockPosition >= 0) notifyItemChanged(clockPosition)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    // Position 0 always gets type 0, whatever its title. Any other title is matched exactly, and
    // unknown titles also fall back to 0. For titles ["a", "weather", "clock", "x"] the result is
    // 0, 4, 5, 0. A "weather" item at index 0 would show as a plain tile labelled "weather".
    override fun getItemViewType(position: Int): Int {
        var typeCell = 0
        if (position != 0) {
            if (items[position].title == "weather") {
                typeCell = typeWeather
            } else if (items[position].title == "clock") {
                typeCell = typeClock
            } else if (items[position].title.equals("remove_Ad")) {
                typeCell = typeRemoveAd
            } else if (items[position].title == "add_home_inmobi_small") {
                typeCell = typeInmobiSmall
            }
        }
        return typeCell

    }

    // Picks the branch from the holder's class, which onCreateViewHolder chose from the view type;
    // the ad, empty, template and weather holders need no binding here.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (holder) {
            is GridItemHolder -> {
                // The item's image field is used as a drawable resource id and its title as the
                // label text.
                holder.image.setImageResource(items[position].image)
                holder.name.text = items[position].title
                // The listener receives action code 0, the bound position and this adapter.
                holder.itemView.setOnClickListener(HomeGridItemClickListener(0, position, this))
            }
            is GridAdHolder -> {
            }
            is EmptyHolder -> {
            }
            is SmallTemplateHolder -> {
            }
            is WeatherHolder -> {

            }
            is ClockHolder -> {
                // Each bind inflates a new clock layout, and the end of this branch swaps it into
                // the card, so the card only ever holds the latest one.
                val view = inflater.inflate(R.layout.clock, null)
                var firstTimeZone: TimeZone
                // The first zone is the device's default unless the user's flag is set. The second
                // zone always comes from preferences. Both fall back to "America/New_York" when
                // the key is missing.
                if (!prefs.preferences.getBoolean("IS_DEFAULT_FIRST_BY_USER", false)) {
                    firstTimeZone = Calendar.getInstance().timeZone
                } else {
                    firstTimeZone = TimeZone.getTimeZone(prefs.preferences.getString("DEFAULT_FIRST", "America/New_York"))
                }
                val secondTimeZone = TimeZone.getTimeZone(prefs.preferences.getString("DEFAULT_SECOND", "America/New_York"))

                // The hands are set right away rather than waiting the one second before the first
                // tick.
                val calendar = Calendar.getInstance(firstTimeZone)
                val firstClock = view.findViewById(R.id.clock_default_first) as SimpleAnalogClock
                firstClock.setTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND))

                // Reusing the same Calendar with a new zone recomputes the hour, minute and second
                // fields for the same instant, so the second clock shows the same moment in the
                // other zone.
                calendar.timeZone = secondTimeZone
                val secondClock = view.findViewById(R.id.clock_default_second) as SimpleAnalogClock
                secondClock.setTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND))

                holder.card.setOnClickListener {
                    listener.onItemClick()
                }
                // The previous task must be removed before the fields are replaced, or the earlier
                // clock view would keep rescheduling itself with nothing left to cancel it.
                if (refreshTask != null)
                    refreshHandler?.removeCallbacks(refreshTask)
                // Handler() binds to the looper of the calling thread, which is the main thread
                // when RecyclerView binds.
                refreshHandler = Handler()
                // Each tick builds a new GregorianCalendar, which holds the current time in that
                // zone, and then redraws the hands, the date and the AM/PM text for both clocks.
                refreshTask = Runnable {
                    val firstCalendar = GregorianCalendar(firstTimeZone)

                    val firstClock = view.findViewById(R.id.clock_default_first) as SimpleAnalogClock
                    firstClock.setTime(firstCalendar.get(Calendar.HOUR_OF_DAY), firstCalendar.get(Calendar.MINUTE), firstCalendar.get(Calendar.SECOND))
                    // The pattern yields the day, month and year, a space, then the AM/PM marker.
                    // With a two-letter marker, a 14-character result splits into substring(12) as
                    // the marker and substring(0, 12) as the date with a trailing space.
                    var dateFormat = SimpleDateFormat("dd-MMM-yyyy aa")
                    dateFormat.timeZone = firstTimeZone
                    val firstFormattedDate = dateFormat.format(firstCalendar.time)
                    var timeText = ""
                    var dateText = ""
                    // For results of two characters or fewer, the whole string is used as the
                    // marker text.
                    if (firstFormattedDate.length > 2) {
                        timeText = firstFormattedDate.substring(firstFormattedDate.length - 2)
                    } else {
                        timeText = firstFormattedDate
                    }

                    val timeView = view.findViewById(R.id.tv_time_format_first) as TextView
                    timeView.text = timeText
                    // The date text is everything except the last two characters, so it keeps the
                    // space that came before the marker.
                    dateText = firstFormattedDate.substring(0, firstFormattedDate.length - 2)
                    val dateView = view.findViewById(R.id.tv_date_first) as TextView
                    dateView.text = dateText
                    val timeZoneName = view.findViewById<TextView>(R.id.tv_name_first)
                    // Shows the raw zone id, for example "America/New_York", not a display name.
                    timeZoneName.text = firstTimeZone.id

                    // The second clock repeats the first clock's steps with its own zone.
                    val secondCalendar = GregorianCalendar(secondTimeZone)

                    val secondClock = view.findViewById(R.id.clock_default_second) as SimpleAnalogClock
                    secondClock.setTime(secondCalendar.get(Calendar.HOUR_OF_DAY), secondCalendar.get(Calendar.MINUTE), secondCalendar.get(Calendar.SECOND))
                    dateFormat = SimpleDateFormat("dd-MMM-yyyy aa")
                    dateFormat.timeZone = secondTimeZone
                    val secondFormattedDate = dateFormat.format(secondCalendar.time)
                    var secondTimeText = ""
                    if (secondFormattedDate.length > 2) {
                        secondTimeText = secondFormattedDate.substring(secondFormattedDate.length - 2)
                    } else {
                        secondTimeText = secondFormattedDate
                    }

                    val secondTimeView = view.findViewById<TextView>(R.id.tv_time_format_second)
                    secondTimeView.text = secondTimeText
                    val secondDateViewText = secondFormattedDate.substring(0, secondFormattedDate.length - 2)
                    val secondDateView = view.findViewById<TextView>(R.id.tv_date_second)
                    secondDateView.text = secondDateViewText
                    val secondTimeZoneName = view.findViewById<TextView>(R.id.tv_name_second)
                    secondTimeZoneName.text = secondTimeZone.id
                    // The task posts itself again every 1000 ms, so the loop only stops when
                    // removeCallbacks is called on it.
                    refreshHandler!!.postDelayed(refreshTask, 1000)

                }
                // The tile ticks only while it is on screen: leaving home stops it, coming back
                // starts it again.
                val handler = refreshHandler!!
                // Capturing the pair here means attach and detach act on this bind's task even
                // after a later bind has replaced the fields.
                val task = refreshTask!!
                view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    // Removing before posting keeps a single copy of the task queued, and posting
                    // without a delay redraws the clock as soon as it is shown.
                    override fun onViewAttachedToWindow(v: View) {
                        handler.removeCallbacks(task)
                        handler.post(task)
                    }

                    override fun onViewDetachedFromWindow(v: View) {
                        handler.removeCallbacks(task)
                    }
                })
                // Starts the loop one second from now. If the view is attached before then, the
                // attach callback replaces this post with an immediate one.
                refreshHandler!!.postDelayed(refreshTask, 1000)
                // Clearing the card first leaves it holding exactly one clock layout after each
                // bind.
                holder.card.removeAllViews()
                holder.card.addView(view)
            }
            is ContainerHolder -> {
                // The empty container is passed to the listener to fill on every bind, including
                // when a recycled holder is bound again.
                listener.onAdContainerReady(holder.container)
            }
            is RemoveAdHolder -> {
                // The remove-ad button sends action code 1 with the bound position.
                holder.removeButton.setOnClickListener(HomeGridItemClickListener(1, position, this))

            }
        }
    }

    // Type 0 gets a plain tile with normal span. Every other branch adds a one-shot pre-draw
    // listener that sets the tile's span once layout params exist.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val holder: RecyclerView.ViewHolder

        if (viewType == 0) {
            val view = inflater.inflate(R.layout.item_grid_view, parent, false)
            holder = GridItemHolder(view)

        } else if (viewType == typeGridAd) {
            val view = inflater.inflate(R.layout.grid_native_ad, parent, false)
            // Runs once before the first draw. If the params are StaggeredGridLayoutManager's, it
            // marks the tile full span and has the manager recompute span assignments. This
            // requires the parent to be a RecyclerView using a StaggeredGridLayoutManager, or the
            // casts throw. The listener then removes itself and returns true so drawing goes
            // ahead.
            view.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    val layoutParams = view.layoutParams
                    if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
                        if (viewType == typeGridAd) {
                            layoutParams.isFullSpan = true
                        }
                        view.layoutParams = layoutParams
                        val staggeredGridLayoutManager = (parent as RecyclerView).layoutManager as StaggeredGridLayoutManager
                        staggeredGridLayoutManager.invalidateSpanAssignments()
                    }
                    view.viewTreeObserver.removeOnPreDrawListener(this)
                    return true
                }
            })
            holder = GridAdHolder(view)

        } else if (viewType == typeNativeAd) {
            // Native ad containers get an EmptyHolder, which onBindViewHolder leaves untouched.
            val view = inflater.inflate(R.layout.native_ad_container, parent, false)
            view.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    val layoutParams = view.layoutParams
                    if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
                        if (viewType == typeNativeAd) {
                            layoutParams.isFullSpan = true
                        }
                        view.layoutParams = layoutParams
                        val staggeredGridLayoutManager = (parent as RecyclerView).layoutManager as StaggeredGridLayoutManager
                        staggeredGridLayoutManager.invalidateSpanAssignments()
                    }
                    view.viewTreeObserver.removeOnPreDrawListener(this)
                    return true
                }
            })
            holder = EmptyHolder(view)
        } else if (viewType == typeRemoveAd) {
            // The remove-ads tile inflates the layout whose btn_remove_ads button RemoveAdHolder
            // looks up.
            val view = inflater.inflate(R.layout.remove_ad_list, parent, false)
            view.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    val layoutParams = view.layoutParams
                    if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
                        if (viewType == typeRemoveAd) {
                            layoutParams.isFullSpan = true
                        }
                        view.layoutParams = layoutParams
                        val staggeredGridLayoutManager = (parent as RecyclerView).layoutManager as StaggeredGridLayoutManager
                        staggeredGridLayoutManager.invalidateSpanAssignments()
                    }
                    view.viewTreeObserver.removeOnPreDrawListener(this)
                    return true
                }
            })
            holder = RemoveAdHolder(view)
        } else if (viewType == typeWeather) {
            // Weather tiles only get their layout and full span here; nothing is bound later.
            val view = inflater.inflate(R.layout.weather_container, parent, false)
            view.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    val layoutParams = view.layoutParams
                    if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
                        if (viewType == typeWeather) {
                            layoutParams.isFullSpan = true
                        }
                        view.layoutParams = layoutParams
                        val staggeredGridLayoutManager = (parent as RecyclerView).layoutManager as StaggeredGridLayoutManager
                        staggeredGridLayoutManager.invalidateSpanAssignments()
                    }
                    view.viewTreeObserver.removeOnPreDrawListener(this)
                    return true
                }
            })
            holder = WeatherHolder(view)
        } else if(viewType == typeClock) {
            // The clock tile inflates the weather container too, and ClockHolder uses that
            // layout's ll_weather card as the slot for the clock layout.
            val view = inflater.inflate(R.layout.weather_container, parent, false)
            view.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    val layoutParams = view.layoutParams
                    if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
                        if (viewType == typeClock) {
                            layoutParams.isFullSpan = true
                        }
                        view.layoutParams = layoutParams
                        val staggeredGridLayoutManager = (parent as RecyclerView).layoutManager as StaggeredGridLayoutManager
                        staggeredGridLayoutManager.invalidateSpanAssignments()
                    }
                    view.viewTreeObserver.removeOnPreDrawListener(this)
                    return true
                }
            })
            holder = ClockHolder(view)
        } else if (viewType == typeInmobiSmall) {
            // This layout supplies the R.id.container LinearLayout that ContainerHolder exposes to
            // the listener.
            val view = inflater.inflate(R.layout.empty_linear_container, parent, false)
            view.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    val layoutParams = view.layoutParams
                    if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
                        if (viewType == typeInmobiSmall) {
                            layoutParams.isFullSpan = true
                        }
                        view.layoutParams = layoutParams
                        val staggeredGridLayoutManager = (parent as RecyclerView).layoutManager as StaggeredGridLayoutManager
                        staggeredGridLayoutManager.invalidateSpanAssignments()
                    }
                    view.viewTreeObserver.removeOnPreDrawListener(this)
                    return true
                }
            })
            holder = ContainerHolder(view)
        } else {
            // Only type 3 or an unknown code reaches here, and only type 3 is made full span by
            // the check below; an unknown code keeps its normal span.
            val view = inflater.inflate(R.layout.gnt_small_template_view, parent, false)
            view.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    val layoutParams = view.layoutParams
                    if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
                        if (viewType == typeSmallTemplate) {
                            layoutParams.isFullSpan = true
                        }
                        view.layoutParams = layoutParams
                        val staggeredGridLayoutManager = (parent as RecyclerView).layoutManager as StaggeredGridLayoutManager
                        staggeredGridLayoutManager.invalidateSpanAssignments()
                    }
                    view.viewTreeObserver.removeOnPreDrawListener(this)
                    return true
                }
            })
            holder = SmallTemplateHolder(view)
        }


        return holder
    }

    // Caches the tile's image and label views so each bind avoids a lookup.
    class GridItemHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {
        internal val image: ImageView = view.findViewById(R.id.gridImage)
        internal val name: TextView = view.findViewById(R.id.gridName)
    }

    class GridAdHolder internal constructor(view: View) : RecyclerView.ViewHolder(view)

    // Holds the button that onBindViewHolder wires to action code 1.
    class RemoveAdHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {
        internal val removeButton: Button = view.findViewById(R.id.btn_remove_ads)

    }

    class EmptyHolder internal constructor(view: View) : RecyclerView.ViewHolder(view)


    class WeatherHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {
        init {
            val cardView = view.findViewById<CardView>(R.id.ll_weather)
        }

    }

    // The card is the parent that onBindViewHolder clears and fills with a new clock layout on
    // each bind.
    class ClockHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {
        internal val card: CardView = view.findViewById(R.id.ll_weather)

    }

    class SmallTemplateHolder internal constructor(view: View) : RecyclerView.ViewHolder(view)

    // Exposes the ad slot that onBindViewHolder passes to ActionListener.onAdContainerReady.
    class ContainerHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal val container: LinearLayout
        init {
            container = view.findViewById(R.id.container)
        }
    }

    // Implemented by resultHandler, which callers use to trigger a clock redraw.
    interface ResultHandler {
        fun onResultOk()
    }

    // Within this adapter, onItemClick fires when the clock card is tapped and onAdContainerReady
    // fires for each bound container tile.
    interface ActionListener {
        fun onItemSelected(itemPosition: Int, timeZoneName: String, timeFormat: String)
        fun onItemClick()
        fun onAdContainerReady(container: LinearLayout)
    }
}
