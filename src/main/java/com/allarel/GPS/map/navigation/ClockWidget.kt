/*
 * Draws a home-screen widget that shows the time, AM/PM marker, date and zone name for two time
 * zones. The zones are read from app preferences under DEFAULT_FIRST and DEFAULT_SECOND, and both
 * fall back to America/New_York. onUpdate rebuilds the RemoteViews for each widget id. The refresh
 * button sends an update broadcast to this provider for just that id, which runs onUpdate again,
 * and tapping the body opens MainActivity. Each zone's instant is formatted twice: once as the
 * hh:mm clock, and once as a date-plus-marker string that is split at its last two characters.
 */
package com.allarel.GPS.map.navigation

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import app.preferences.AppPreferences
import com.allarel.GPS.map.navigation.activity.MainActivity
import java.text.SimpleDateFormat
import java.util.GregorianCalendar
import java.util.TimeZone

/**
 * Implementation of App Widget functionality.
 */
class ClockWidget : AppWidgetProvider() {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // There may be multiple widgets active, so update all of them
        for (appWidgetId in appWidgetIds) {
            val views = RemoteViews(context.packageName, R.layout.clock_widget)
            val appPreferences = AppPreferences.getInstance(context)
            val widgetIntent = Intent(context, ClockWidget::class.java)
            widgetIntent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            widgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(appWidgetId))
            // The widget id is used as the request code, so each widget gets its own
            // PendingIntent. FLAG_UPDATE_CURRENT makes a repeat call for the same id replace the
            // extras instead of adding another.
            val pendingIntent = PendingIntent.getBroadcast(context, appWidgetId, widgetIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            views.setOnClickPendingIntent(R.id.btn_refresh, pendingIntent)
            views.setOnClickPendingIntent(R.id.widget_main_layout, PendingIntent.getActivity(context, appWidgetId, Intent(context, MainActivity::class.java), 0))
            // TimeZone.getTimeZone returns GMT for an id it cannot understand, so a bad stored
            // value shows as GMT instead of failing.
            val firstZone = TimeZone.getTimeZone(appPreferences.preferences.getString("DEFAULT_FIRST","America/New_York"))
            val secondZone = TimeZone.getTimeZone(appPreferences.preferences.getString("DEFAULT_SECOND","America/New_York"))
            val defaultCalendar = GregorianCalendar(firstZone)
            // The 12-hour time in the zone, zero-padded as in "09:05", beside its AM/PM marker.
            views.setTextViewText(R.id.clock_default_first, SimpleDateFormat("hh:mm").apply { timeZone = firstZone }.format(defaultCalendar.time))
            // Gives the date, a space, then the locale's AM/PM marker, for example a string ending
            // in " PM", which the lines below split apart.
            val dfFirst = SimpleDateFormat("dd-MMM-yyyy aa")
            dfFirst.timeZone = firstZone
            val curTimeFirst = dfFirst.format(defaultCalendar.time)
            // The last two characters hold the AM/PM marker
            val timeFormatFirst = (if (curTimeFirst.length > 2) curTimeFirst.substring(curTimeFirst.length - 2) else curTimeFirst)
            views.setTextViewText(R.id.tv_time_format_first, timeFormatFirst)
            // Keeps everything before the two marker characters, trailing space included; this
            // relies on the marker being exactly two characters long.
            val dateFirst =
                (curTimeFirst.substring(0, curTimeFirst.length - 2))
            views.setTextViewText(R.id.tv_date_first, dateFirst)
            // Shows the resolved zone's id, so an unrecognised preference appears as GMT here too.
            views.setTextViewText(R.id.tv_name_first, firstZone.id)
            // second zone
            val secondCalendar = GregorianCalendar(secondZone)
            views.setTextViewText(
                R.id.clock_default_second,
                SimpleDateFormat("hh:mm").apply { timeZone = secondZone }.format(secondCalendar.time)
            )
            val dfSecond = SimpleDateFormat("dd-MMM-yyyy aa")
            dfSecond.timeZone = secondZone
            val curTimeSecond = dfSecond.format(secondCalendar.time)
            val timeFormatSecond = (if (curTimeSecond.length > 2) curTimeSecond.substring(curTimeSecond.length - 2) else curTimeSecond)
            views.setTextViewText(R.id.tv_time_format_second, timeFormatSecond)
            val dateSecond =
                (curTimeSecond.substring(0, curTimeSecond.length - 2))
            views.setTextViewText(R.id.tv_date_second, dateSecond)
            views.setTextViewText(R.id.tv_name_second, secondZone.id)

            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views)
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

}
