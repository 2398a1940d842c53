/*
 * Gathers Android helpers for the app language, time text, and handing a destination to the Google
 * Maps app. The language code is read from the package's _preferences file under the language_key
 * string and defaults to "en". On Android O and later, updateBaseContextLocale applies it through
 * a new configuration context. setAppLocale covers versions up to N_MR1 by updating resources in
 * place, so the two split the version range. showNavigationSelectionDialog offers directions or
 * turn-by-turn navigation for one destination and reports its banner area and its dismissal to a
 * SelectionListener. An instance wraps one Activity for the settings prompt.
 */
package com.allarel.GPS.map.navigation

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.Keep
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

class Utils(var activity: Activity) {

    /** The same activity, as the Java callers read it. */
    @JvmField val context: Activity = activity

    @Keep
    companion object {
        /**
         * Starts turn-by-turn navigation through a google.navigation URI pinned to the Maps
         * package. If nothing can take the intent, a toast asks the user to install Maps. If Maps
         * is installed but disabled, a toast appears and system settings open. Any exception
         * during lookup or launch is swallowed.
         */
        private fun drivingIntent(activity: Activity, destination: String) {
            val gmmIntentUri = Uri.parse("google.navigation:q=$destination")
            val mapIntent =
                Intent(Intent.ACTION_VIEW, gmmIntentUri).setPackage("com.google.android.apps.maps")

            if (mapIntent.resolveActivity(activity.packageManager) != null) {
                try {
                    val info =
                        activity.packageManager.getApplicationInfo("com.google.android.apps.maps", 0)
                    if (info.enabled) {
                        activity.startActivity(mapIntent)
                    } else {
                        Toast.makeText(activity, "please enable google map app", Toast.LENGTH_SHORT)
                            .show()
                        val settingsIntent = Intent(Settings.ACTION_SETTINGS)
                        activity.startActivityForResult(settingsIntent, 0)
                    }
                } catch (ignored: Exception) {

                }
            } else {
                Toast.makeText(activity, "Install Google Maps App", Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * Returns a context built from the resources configuration with the given locale set on
         * it.
         */
        private fun updateResourcesLocale(
            context: Context,
            locale: Locale?
        ): Context {

            val resources: Resources = context.resources
            val configuration: Configuration = resources.configuration
            configuration.setLocale(locale)
            return context.createConfigurationContext(configuration)
        }

        /**
         * Sets the JVM default locale on every version, but returns a context carrying it only
         * from O on; older versions get the same context back.
         */
        fun updateBaseContextLocale(context: Context): Context {
            val language = getPreferenceAppLocale(context)
            // The stored code is lowercased, so "FR" becomes locale "fr".
            val locale = Locale(language.lowercase(Locale.getDefault()))
            Locale.setDefault(locale)
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                updateResourcesLocale(context, locale)
            } else context
        }

        /**
         * Opens directions to the destination in the Maps MapsActivity through a maps.google.com
         * daddr URL. MATCH_DISABLED_COMPONENTS lets resolution succeed even when Maps is disabled,
         * so the enabled check below can reach the settings prompt. A failed launch is swallowed,
         * and a missing package shows the exception text in a toast.
         */
        fun routeFinderDestination(activity: Activity, destination: String) {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://maps.google.com/maps?daddr=$destination")
            )
            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity")
            if (activity.packageManager.resolveActivity(intent, PackageManager.MATCH_DISABLED_COMPONENTS) != null) {
                try {
                    val info =
                        activity.packageManager.getApplicationInfo("com.google.android.apps.maps", 0)
                    if (info.enabled) {
                        try {
                            activity.startActivity(intent)
                        } catch (ignored: Exception) {
                        }
                    } else {
                        Toast.makeText(activity, "please enable google map app", Toast.LENGTH_SHORT)
                            .show()
                        val settingsIntent = Intent(Settings.ACTION_SETTINGS)
                        activity.startActivityForResult(settingsIntent, 0)
                    }
                } catch (ignored: PackageManager.NameNotFoundException) {
                    ignored.printStackTrace()
                    Toast.makeText(
                        activity,
                        "exception is " + ignored.localizedMessage!!,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                Toast.makeText(activity, "Install Google Maps App", Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * Reads the language code from the packageName_preferences file, which is the default
         * shared preferences name, and returns "en" when unset.
         */
        fun getPreferenceAppLocale(context: Context): String {
            val sharedPref = context.getSharedPreferences(
                context.packageName + "_preferences",
                Context.MODE_PRIVATE
            )
            return sharedPref.getString(context.resources.getString(R.string.language_key), "en")!!
        }

        // Formats a duration in milliseconds as HH:mm:ss
        fun getElapsedTime(time: Long): String {
            // Each field subtracts the larger units already counted, and hours are not wrapped at
            // 24. For example, 3,725,000 ms gives 1 hour, 62 − 60 = 2 minutes and 3725 − 3720 = 5
            // seconds, which formats as "01:02:05".
            return java.lang.String.format(
                "%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(time),
                TimeUnit.MILLISECONDS.toMinutes(time) - TimeUnit.HOURS.toMinutes(
                    TimeUnit.MILLISECONDS.toHours(
                        time
                    )
                ),
                TimeUnit.MILLISECONDS.toSeconds(time) - TimeUnit.MINUTES.toSeconds(
                    TimeUnit.MILLISECONDS.toMinutes(
                        time
                    )
                )
            )
        }

        /**
         * Acts only up to N_MR1, where it rewrites the activity's resources configuration in
         * place; updateBaseContextLocale handles O and later.
         */
        fun setAppLocale(activity: Activity) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                val appLocale = getPreferenceAppLocale(activity).lowercase(Locale.getDefault())
                val resources = activity.resources
                val displayMetrics = resources.displayMetrics
                val configuration = resources.configuration
                configuration.setLocale(Locale(appLocale))
                resources.updateConfiguration(configuration, displayMetrics)
            }
        }

        /**
         * Returns today's date in the default zone as a two-digit day and month and a four-digit
         * year, separated by dashes.
         */
        fun getCurrentDate(): String
            {
                val calendar = Calendar.getInstance()
                val dateFormat = SimpleDateFormat("dd-MM-yyyy")
                return dateFormat.format(calendar.time)
            }

        /**
         * The location is both the dialog title and the destination for both icons. The listener
         * gets the banner container before the dialog is shown and is told on dismissal;
         * onHeaderLayout is not called here.
         */
        fun showNavigationSelectionDialog(
            activity: Activity,
            location: String,
            listener: SelectionListener,
        ) {

            val layoutInflater: LayoutInflater = LayoutInflater.from(activity)

            val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(activity)
                .setCancelable(true)
                .setTitle(location)

            val alertDialog: AlertDialog = dialogBuilder.create()

            @SuppressLint("InflateParams") val view: View =
                layoutInflater.inflate(R.layout.layout_navigation_selection, null)
            view.findViewById<ImageView>(R.id.iv_find_route).setOnClickListener {
                routeFinderDestination(
                    activity,
                    location
                )
            }
            view.findViewById<ImageView>(R.id.iv_driving_route)
                .setOnClickListener { drivingIntent(activity, location) }
            val bannerLayout = view.findViewById<RelativeLayout>(R.id.ll_banner)
            listener.onBannerLayout(bannerLayout)
            alertDialog.setView(view)
            alertDialog.setOnDismissListener {
                listener.onDismissed()
            }
            dialogBuilder.setCancelable(false)
            alertDialog.show()
        }
    }

    /**
     * Callbacks from the navigation selection dialog.
     */
    interface SelectionListener {
        fun onHeaderLayout(header: LinearLayout)
        fun onBannerLayout(bannerView: RelativeLayout)
        fun onDismissed()
    }

    /**
     * Shows google_map_alert_message with one button that opens system settings. The dialog is not
     * cancelable, so back and outside touches do not close it and the button is the way out.
     */
    fun showSettingsDialog() {
        val builder = AlertDialog.Builder(
            activity
        )
        // A styled TextView stands in for the default title: padded, 20sp text, white on
        // colorPrimaryDark.
        val titleView = TextView(activity).apply {
            setPadding(20, 30, 20, 30)
            textSize = 20f
            setBackgroundColor(
                activity.resources.getColor(
                    R.color.colorPrimaryDark
                )
            )
            setTextColor(Color.WHITE)
        }
        builder.setCustomTitle(titleView)
        titleView.text = activity.resources.getString(R.string.alert)
        builder.setMessage(activity.resources.getString(R.string.google_map_alert_message))
        builder.setPositiveButton(activity.resources.getString(R.string.setting)) { dialog, _ ->
            activity.startActivityForResult(Intent(Settings.ACTION_SETTINGS), 0)
            dialog.dismiss()
        }

        val alertDialog = builder.create()
        alertDialog.setCancelable(false)
        alertDialog.show()
    }
}
