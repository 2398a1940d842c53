/*
 * Starts an immediate in-app update from the splash activity when the update info reports a new
 * version and allows it to be installed in the immediate mode.
 */
package app.splash

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.OnSuccessListener
import com.allarel.GPS.map.navigation.activity.splash.SplashActivity

class AppUpdateSuccessListener constructor(private val activity: SplashActivity): OnSuccessListener<AppUpdateInfo> {


    override fun onSuccess(appUpdateInfo: AppUpdateInfo) {
        // The update is started only when both checks pass: an update is available and the
        // immediate type is allowed.
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE))) {
            // Uses the same request code 1212 as the resume path. If appUpdateManager is still
            // null here, the !! throws a NullPointerException.
            activity.appUpdateManager!!.startUpdateFlowForResult(
                appUpdateInfo,
                AppUpdateType.IMMEDIATE,
                activity,
                1212
            )
        }
    }


}
