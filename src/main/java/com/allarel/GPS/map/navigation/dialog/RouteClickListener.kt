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
 * owner is always cast to FavouriteBottomSheet; any other type throws ClassCastException on click.
 */
class RouteClickListener(val routeType: Int, val owner: Any) : View.OnClickListener
{
    override fun onClick(p: View)
    {
        // 0 opens turn-by-turn navigation, 1 opens a route to the destination; any other value
        // throws.
        when (routeType) {
            0 -> {
                val place: Place = (owner as FavouriteBottomSheet).place
                // Builds a navigation query such as google.navigation:q=51.5,-0.12 from the stored
                // place.
                val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                                "google.navigation:q=" + place.locationLat + "," + place.locationLon + ""
                        )
                )

                // Restricting to the Maps package means resolveActivity returns null when that app
                // is not installed.
                intent.setPackage("com.google.android.apps.maps")
                // If nothing resolves, a settings dialog is shown instead of launching.
                if ((owner as FavouriteBottomSheet).activity?.packageManager?.let { intent.resolveActivity(it) } != null)
                {
                    val bundleObj = Bundle()
                    bundleObj.run {
                        putString("FAVOURITE_PLACES_DRIVING", "FAVOURITE_PLACES_DRIVING")
                    }
                    val analytics = (owner as FavouriteBottomSheet).analytics
                    analytics?.logEvent("FAVOURITE_PLACES", bundleObj)
                    (owner as FavouriteBottomSheet).dismiss()
                    try {
                        val applicationInfo =
                                (owner as FavouriteBottomSheet).activity?.packageManager?.getApplicationInfo(
                                        "com.google.android.apps.maps",
                                        0
                                )
                        // A disabled Maps app sends the user to system settings and skips the
                        // launch.
                        if (!applicationInfo!!.enabled)
                        {
                            Toast.makeText((owner as FavouriteBottomSheet).activity, "please enable google map app", Toast.LENGTH_SHORT).show()
                            (owner as FavouriteBottomSheet).startActivityForResult(Intent(Settings.ACTION_SETTINGS), 0)
                            return
                        }
                    } catch (e2: PackageManager.NameNotFoundException) {
                        e2.printStackTrace()
                        // A missing package aborts without launching.
                        return
                    }
                    try
                    {
                        (owner as FavouriteBottomSheet).startActivity(intent)
                    }
                    catch (e: Exception)
                    {
                    }
                } else {
                    (owner as FavouriteBottomSheet).utils?.showSettingsDialog()
                }
            }
            1 -> {
                val place = (owner as FavouriteBottomSheet).place
                // The daddr query sets only the destination, leaving the origin to the Maps app.
                val intent1 = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                                "http://maps.google.com/maps?daddr=" + place.locationLat + "," + place.locationLon + ""
                        )
                )
                intent1.setPackage("com.google.android.apps.maps")
                if ((owner as FavouriteBottomSheet).activity?.packageManager?.let { intent1.resolveActivity(it) } != null) {
                    val bundleObj1 = Bundle()
                    bundleObj1.run {
                        putString("FAVOURITE_PLACES_ROUTE_FINDER", "FAVOURITE_PLACES_ROUTE_FINDER")
                    }
                    val analytics1 = (owner as FavouriteBottomSheet).analytics
                    analytics1?.logEvent("FAVOURITE_PLACES", bundleObj1)
                    (owner as FavouriteBottomSheet).dismiss()
                    // Launch errors are swallowed after the sheet is already dismissed.
                    try {
                        (owner as FavouriteBottomSheet).activity?.startActivity(intent1)
                    } catch (e: Exception) {
                    }
                } else {
                    (owner as FavouriteBottomSheet).utils?.showSettingsDialog()
                }
            }
            else -> throw NullPointerException()
        }
    }
}
