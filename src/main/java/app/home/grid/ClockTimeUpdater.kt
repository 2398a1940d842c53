/*
 * Draws one tick of a clock row. It takes the current instant in the Clock's time zone and turns
 * it into a date line, an AM/PM marker, and hour, minute and second values for the digital watch.
 * It then re-posts itself on the holder's Handler one second later, but only while the row is
 * attached.
 */
package app.home.grid

import app.database.entity.Clock
import java.text.SimpleDateFormat
import java.util.GregorianCalendar
import java.util.TimeZone

class ClockTimeUpdater(
    private val item: Clock,
    private val holder: ClockAdapter.ClockViewHolder
) : Runnable {

    override fun run() {

        val calendar = GregorianCalendar(TimeZone.getTimeZone(item.timeZone))

        val dateFormat = SimpleDateFormat("dd-MMM-yyyy aa")
        dateFormat.timeZone = TimeZone.getTimeZone(item.timeZone)
        val dateTime = dateFormat.format(calendar.time)

        // The date pattern ends with the marker, so the last two characters are taken as the
        // marker where the locale writes it with two letters. The rest, trailing space included,
        // goes to dateText.
        val amPmMarker = if (dateTime.length > 2) {
            dateTime.substring(dateTime.length - 2)
        } else {
            dateTime
        }

        holder.timeFormatText.text = amPmMarker

        holder.dateText.text = dateTime.substring(0, dateTime.length - 2)


        // hh is the 12-hour clock, so hours runs from 01 to 12 and is never 0.
        val timeFormat = SimpleDateFormat("hh:mm:ss")
        timeFormat.timeZone = TimeZone.getTimeZone(item.timeZone)
        val time = timeFormat.format(calendar.time)

        val timeParts = time.split(":")
        val hours = timeParts[0].trim().toInt()
        val minutes = timeParts[1].trim().toInt()
        val seconds = timeParts[2].trim().toInt()


        val watch = holder.watchView.d
        watch.d(hours)       // Hours
        watch.e(minutes)     // Minutes
        watch.g(seconds)     // Seconds

        // Loop every second while the row is on screen; ClockAdapter starts it again when the row
        // comes back
        if (holder.itemView.isAttachedToWindow) holder.handler?.postDelayed(this, 1000)
    }
}
