/*
 * Resumes an immediate in-app update that is already in progress when update info arrives,
 * relaunching the update flow from the splash activity.
 */
package app.splash

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.OnSuccessListener
import com.allarel.GPS.map.navigation.activity.splash.SplashActivity

class AppUpdateDownloadedListener constructor(private val activity: SplashActivity): OnSuccessListener<AppUpdateInfo> {
    override fun onSuccess(appUpdateInfo: AppUpdateInfo) {
        // The update flow is resumed only for an update the app already started; other states are ignored.
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            // Request code 1212 is the same one used to start a fresh update. appUpdateManager
            // must be set before this runs, or the !! throws.
            activity.appUpdateManager!!.startUpdateFlowForResult(
                appUpdateInfo,
                AppUpdateType.IMMEDIATE,
                activity,
                1212
            )

        }
    }

}
