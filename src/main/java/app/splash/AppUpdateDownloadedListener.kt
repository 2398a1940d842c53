package app.splash

import c.d.b.d.a.a.a
import c.d.b.d.a.h.b
import com.allarel.GPS.map.navigation.activity.splash.SplashActivity

class AppUpdateDownloadedListener<ResultT> constructor(private val activity: SplashActivity): b<ResultT> {
    override fun b(p0: ResultT?) {
        val appUpdateInfo: a = p0 as a
        // The update flow is resumed only when o() equals 3; other values are ignored.
        if (appUpdateInfo.o() == 3) {
            activity.appUpdateManager!!.b(
                appUpdateInfo,
                1,
                activity,
                1212
            )

        }
    }

}
