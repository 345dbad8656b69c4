package com.renmenex.chargingwallpaper.app

import android.app.Activity
import androidx.startup.InitializationProvider
import com.renmenex.chargingwallpaper.ui.about.activity.AboutActivity
import java.lang.ref.WeakReference
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import unnamed.ActivityTracker
import unnamed.InterstitialAdManager

/**
 * The Application as Robolectric creates it from the manifest, in the main process.
 */
@RunWith(RobolectricTestRunner::class)
class AppTest {

    /**
     * The foreground flag is kept by the process-lifecycle observer that App.initialize registers
     * only when isCurrentProcessService() is false, so its turning true shows the main-process path.
     */
    @Test
    fun theManifestsAppStartsAsTheMainProcessAndTracksTheStartedActivity() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is App)
        assertSame(app, App.instance)
        // False at first, because nothing has started the process lifecycle yet.
        assertFalse(App.instance.foreground)
        // The host's part: a device creates the manifest's providers, among them androidx.startup's,
        // which starts the process lifecycle; Robolectric creates none by itself.
        Robolectric.setupContentProvider(InitializationProvider::class.java, app.packageName + ".androidx-startup")

        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()

        // Turns true only for an activity started after the provider has started the lifecycle.
        assertTrue(App.instance.foreground)
        assertSame(activity, ActivityTracker.currentActivity())
    }

    @Test
    fun theInterstitialLetsTheActivityOfItsFirstLoadGoOnceItIsDestroyed() {
        val ads = InterstitialAdManager()
        // A separate function, so no local variable in this frame keeps the first activity
        // reachable.
        val first = loadedForThenDestroyed(ads)
        Robolectric.buildActivity(Activity::class.java).setup()
        // Runs what the destroy and the new start posted before the checks.
        ShadowLooper.idleMainLooper()
        // System.gc is only a request: up to 20 tries, 50 ms apart, give it about a second.
        repeat(20) { if (first.get() != null) { System.gc(); Thread.sleep(50) } }
        assertNull(first.get())
        // The ad loaded for the first activity stays available after that activity is gone.
        assertTrue(ads.isAvailable())
    }

    private fun loadedForThenDestroyed(ads: InterstitialAdManager): WeakReference<Activity> {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        ads.loadAd(controller.get())
        // Only a weak reference leaves here, so the controller and activity become unreachable on
        // return.
        return WeakReference(controller.pause().stop().destroy().get())
    }
}
