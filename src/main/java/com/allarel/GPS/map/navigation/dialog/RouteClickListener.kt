/*
 * Each click reads place from the FavouriteBottomSheet it was built with, so that lateinit
 * property must already be set. routeType 0 builds a google.navigation URI and routeType 1 builds
 * a maps.google.com daddr URL. Both intents are pinned to the Maps package and are checked with
 * resolveActivity. On success the listener logs an analytics event, dismisses the sheet and
 * launches. When nothing resolves, the sheet's Utils shows its settings dialog.
 */
package com.allarel.GPS.map.navigation.dialog

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Toast

import app.database.entity.Place

/**
 * Opens the sheet's place in the Maps app, as turn-by-turn navigation or as a route.
 */
class RouteClickListener(val routeType: Int, val sheet: FavouriteBottomSheet) : View.OnClickListener
{
    override fun onClick(view: View)
    {
        when (routeType) {
            0 -> {
                val place: Place = sheet.place
                // For example, lat 48.85 and lon 2.35 give "google.navigation:q=48.85,2.35"; the
                // trailing empty string adds nothing.
                val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                                "google.navigation:q=" + place.locationLat + "," + place.locationLon + ""
                        )
                )

                // Pinning the package means resolveActivity returns null unless the Maps app can
                // handle the intent.
                intent.setPackage("com.google.android.apps.maps")
                // The null-safe chain also gives null when the sheet has no activity, which sends
                // the click to the settings dialog.
                if (sheet.activity?.packageManager?.let { intent.resolveActivity(it) } != null)
                {
                    val params = Bundle()
                    params.run {
                        putString("FAVOURITE_PLACES_DRIVING", "FAVOURITE_PLACES_DRIVING")
                    }
                    // Both route types log the same "FAVOURITE_PLACES" event and differ only in
                    // the bundle key, which tells driving apart from route finding.
                    sheet.analytics?.logEvent("FAVOURITE_PLACES", params)
                    sheet.dismiss()
                    try {
                        val applicationInfo =
                                sheet.activity?.packageManager?.getApplicationInfo(
                                        "com.google.android.apps.maps",
                                        0
                                )
                        // If the Maps app is installed but disabled, the user gets a toast and the
                        // system settings screen, and navigation is not started.
                        if (!applicationInfo!!.enabled)
                        {
                            Toast.makeText(sheet.activity, "please enable google map app", Toast.LENGTH_SHORT).show()
                            sheet.startActivityForResult(Intent(Settings.ACTION_SETTINGS), 0)
                            return
                        }
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                        // If the package cannot be found, the click ends without launching
                        // anything.
                        return
                    }
                    try
                    {
                        sheet.startActivity(intent)
                    }
                    catch (e: Exception)
                    {
                    }
                } else {
                    sheet.utils?.showSettingsDialog()
                }
            }
            1 -> {
                val place = sheet.place
                val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                                "http://maps.google.com/maps?daddr=" + place.locationLat + "," + place.locationLon + ""
                        )
                )
                intent.setPackage("com.google.android.apps.maps")
                if (sheet.activity?.packageManager?.let { intent.resolveActivity(it) } != null) {
                    val params = Bundle()
                    params.run {
                        putString("FAVOURITE_PLACES_ROUTE_FINDER", "FAVOURITE_PLACES_ROUTE_FINDER")
                    }
                    sheet.analytics?.logEvent("FAVOURITE_PLACES", params)
                    sheet.dismiss()
                    try {
                        // This branch launches through the activity, so a detached sheet skips the
                        // launch.
                        sheet.activity?.startActivity(intent)
                    } catch (e: Exception) {
                    }
                } else {
                    sheet.utils?.showSettingsDialog()
                }
            }
            else -> throw NullPointerException()
        }
    }
}
