package com.renmenex.chargingwallpaper.app

import androidx.startup.InitializationProvider
import com.renmenex.chargingwallpaper.ui.about.activity.AboutActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.ActivityTracker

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
        assertFalse(App.instance.foreground)
        // The host's part: a device creates the manifest's providers, among them androidx.startup's,
        // which starts the process lifecycle; Robolectric creates none by itself.
        Robolectric.setupContentProvider(InitializationProvider::class.java, app.packageName + ".androidx-startup")

        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()

        assertTrue(App.instance.foreground)
        assertSame(activity, ActivityTracker.currentActivity())
    }
}
