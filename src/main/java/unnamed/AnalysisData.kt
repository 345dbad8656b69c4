package unnamed

import com.renmenex.chargingwallpaper.app.App
import com.umeng.analytics.MobclickAgent

/**
 * Counts an analytics event with the app's Umeng analytics.
 */
object AnalysisData {

    fun logEvent(eventId: String) {
        // Uses App.instance, so events can be logged from code without a Context.
        MobclickAgent.onEvent(App.instance, eventId)
    }
}
