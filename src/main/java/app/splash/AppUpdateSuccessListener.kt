package app.splash

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.tasks.OnSuccessListener
import com.allarel.GPS.map.navigation.activity.splash.SplashActivity

class AppUpdateSuccessListener<ResultT> constructor(private val activity: SplashActivity): OnSuccessListener<ResultT> {


    override fun onSuccess(p0: ResultT?) {
        val appUpdateInfo: AppUpdateInfo = p0 as AppUpdateInfo
        // The update is started only when both checks pass: updateAvailability() equals 2 and the
        // immediate type (1) is allowed.
        if (appUpdateInfo.updateAvailability() == 2 && appUpdateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(1))) {
            activity.appUpdateManager!!.startUpdateFlowForResult(
                appUpdateInfo,
                1,
                activity,
                1212
            )
        }
    }


}
