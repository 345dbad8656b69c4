package unnamed

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.renmenex.chargingwallpaper.base.application.BaseApplication

object ToastUtils {
    /** Shows [msg] as a short toast; called off the main thread, it is posted there. */
    fun show(msg: String) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // The application context keeps the toast from holding an activity.
            Toast.makeText(BaseApplication.baseInstance, msg, Toast.LENGTH_SHORT).show()
        } else {
            // Posted back to show(), which then takes the main-thread branch.
            Handler(Looper.getMainLooper()).post { show(msg) }
        }
    }
}
