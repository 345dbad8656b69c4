package unnamed

import android.app.Activity
import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd

/**
 * A rewarded-video module of ModuleManager (id 10): loads on an activity, and once shown reports
 * 202 when the video was watched and 201 when it closes, then loads the next.
 */
open class ActivityAdManager : AdManager() {

    private var rewardedAd: MaxRewardedAd? = null

    open val adUnitId = "reward_activity"

    override fun loadAd(context: Context) {
        // A non-activity context falls back to the current activity. With neither, nothing loads.
        val activity = context as? Activity ?: ActivityTracker.currentActivity() ?: return
        val ad = MaxRewardedAd.getInstance(adUnitId, activity)
        rewardedAd = ad
        ad.setListener(object : MaxRewardedAdListener {
            override fun onAdLoaded(ad: MaxAd) {
                setLoaded(true)
            }

            // Cleared on display, so isAvailable stays false until the next load succeeds.
            override fun onAdDisplayed(ad: MaxAd) {
                setLoaded(false)
            }

            override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
                // A watched video reports 202 here and then 201 on close. Closing early reports
                // only 201.
                notifyCallback(202)
            }

            override fun onAdHidden(ad: MaxAd) {
                notifyCallback(201)
                retry { loadAd(context) }
            }

            override fun onAdClicked(ad: MaxAd) {}

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                retry { loadAd(context) }
            }

            // A failed show also reports 201, so a caller waiting for the close is still answered.
            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                notifyCallback(201)
                retry { loadAd(context) }
            }
        })
        ad.loadAd()
    }

    override fun showAd(activity: Activity?) {
        // When not ready, nothing is shown and no callback is reported.
        if (rewardedAd?.isReady == true) rewardedAd?.showAd()
    }

    override fun resultId(): String = adUnitId
}

/** The rewarded-video module loaded with the application context at start (id 0). */
class ContextAdManager : ActivityAdManager() {
    override val adUnitId = "reward_context"
}
