package app.splash

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.tasks.OnSuccessListener
import com.allarel.GPS.map.navigation.activity.splash.SplashActivity

class AppUpdateDownloadedListener<ResultT> constructor(private val activity: SplashActivity): OnSuccessListener<ResultT> {
    override fun onSuccess(p0: ResultT?) {
        val appUpdateInfo: AppUpdateInfo = p0 as AppUpdateInfo
        // The update flow is resumed only when updateAvailability() equals 3; other values are ignored.
        if (appUpdateInfo.updateAvailability() == 3) {
            activity.appUpdateManager!!.startUpdateFlowForResult(
                appUpdateInfo,
                1,
                activity,
                1212
            )

        }
    }

}
