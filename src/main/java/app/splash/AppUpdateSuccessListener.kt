package app.splash

import c.d.b.d.a.a.a
import c.d.b.d.a.a.c_2
import c.d.b.d.a.h.b
import com.allarel.GPS.map.navigation.activity.splash.SplashActivity

class AppUpdateSuccessListener<ResultT> constructor(private val activity: SplashActivity): b<ResultT> {


    override fun b(p0: ResultT?) {
        val appUpdateInfo: a = p0 as a
        // The update is started only when both checks pass: o() equals 2 and b(c_2.c(1)) returns
        // non-null.
        if (appUpdateInfo.o() == 2 && appUpdateInfo.b(c_2.c(1)) != null) {
            activity.appUpdateManager!!.b(
                appUpdateInfo,
                1,
                activity,
                1212
            )
        }
    }


}
