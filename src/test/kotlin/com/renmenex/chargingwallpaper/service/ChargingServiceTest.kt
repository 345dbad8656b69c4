/*
 * Runs the live charging wallpaper service and the charging screens under Robolectric, with a real
 * wallpaper package fetched from the local content server. setUp sends a battery level of 57 of
 * 100, downloads the first free wallpaper, waits for its unpacked path and saves it as current, so
 * every test starts with a package on disk. Engines are made by startEngine, which fills in the
 * private fields the system normally supplies. Screens go through launch so tearDown can destroy
 * them, along with the service, the status-bar setting and the floating window, which are
 * process-wide. Plugging in and out is done with power broadcasts, and time with ShadowLooper.
 */
package com.renmenex.chargingwallpaper.service

import android.animation.AnimatorSet
import android.app.Activity
import android.app.KeyguardManager
import android.app.Presentation
import android.content.Intent
import android.net.Uri
import android.os.BatteryManager
import android.os.Looper
import android.os.SystemClock
import android.service.wallpaper.WallpaperService
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ListView
import androidx.lifecycle.MutableLiveData
import com.airbnb.lottie.LottieAnimationView
import com.android.internal.os.HandlerCaller
import com.renmenex.chargingwallpaper.R
import com.renmenex.chargingwallpaper.app.App
import com.renmenex.chargingwallpaper.base.bean.chargingwallpaper.ChargingWallpaperBean
import com.renmenex.chargingwallpaper.charge.json.JsonAnimViewGroup
import com.renmenex.chargingwallpaper.databinding.ActivitySettingBinding
import com.renmenex.chargingwallpaper.databinding.LayoutAnimationShowBinding
import com.renmenex.chargingwallpaper.network.ContentServerProcess
import com.renmenex.chargingwallpaper.ui.lockscreen.AnimationShowActivity
import com.renmenex.chargingwallpaper.ui.setting.activity.SettingActivity
import java.io.File
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers
import unnamed.ChargingWallpaperRepository
import unnamed.ErrorInfo
import unnamed.FloatingWindowController
import unnamed.startDownload
import unnamed.WallpaperStore

/**
 * The live charging wallpaper (WallpaperAnimService), the charging animation on plugging in, on
 * the lock screen (AnimationShowActivity) or over the current app, and the Settings it follows.
 */
@RunWith(RobolectricTestRunner::class)
class ChargingServiceTest {
    private val scope = MainScope()
    private val app get() = App.instance
    /**
     * Set by the first startEngine call and reused by later ones, so several engines share one
     * service.
     */
    private var service: ServiceController<WallpaperAnimService>? = null
    /**
     * Every activity started through launch, kept so tearDown can take each one down.
     */
    private val screens = mutableListOf<ActivityController<*>>()
    private lateinit var packageDir: File

    @Before
    fun setUp() {
        ContentServerProcess.start()
        // Being sticky, the broadcast goes at once to any later receiver of
        // ACTION_BATTERY_CHANGED. That is where the 57 in the charging intent and the 0.57
        // progress come from.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100))
        // The current charging wallpaper: downloaded and unpacked as the preview does it.
        val rows = MutableLiveData<ChargingWallpaperBean>()
        ChargingWallpaperRepository(scope, MutableLiveData<ErrorInfo>()).requestChargingWallpaperList(1, rows)
        await { rows.value != null }
        // first() throws if the list has no free wallpaper.
        val bean = rows.value!!.vos.first { it.price == 0 }
        bean.startDownload()
        // The path is stored only once unpacking is done, so this waits for the whole download.
        await { WallpaperStore.getWallpaperPath(bean.superWallId!!).isNotEmpty() }
        WallpaperStore.saveCurrentWallpaper(bean)
        packageDir = File(WallpaperStore.getWallpaperPath(bean.superWallId!!))
    }

    @After
    fun tearDown() {
        // The charging observers and the current activity the service asks for are process-wide:
        // end the screens and the service of this test.
        screens.forEach { it.pause().stop().destroy() }
        // The service is destroyed after the screens. showStatusBar(false) then resets both the
        // system property and the status-bar behaviour.
        service?.destroy()
        showStatusBar(false)
        FloatingWindowController.getInstance().forceHideGroup()
        scope.cancel()
    }

    @Test
    fun theEngineLoadsTheCurrentWallpaperAndPlaysItsLockSegmentWhileLocked() {
        setLocked(true)
        val engine = startEngine()
        // A surface size makes the engine show its Presentation. Its Lottie view is the first
        // child of the content frame.
        engine.onSurfaceChanged(engine.surfaceHolder, 0, 1080, 1920)
        val presentation = ShadowDialog.getLatestDialog() as Presentation
        val lottie = presentation.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as LottieAnimationView
        await { lottie.composition != null }
        engine.onVisibilityChanged(true)
        // The package's config.json: lockStartSegments 0..30.
        assertEquals(0f, lottie.minFrame)
        assertEquals(30f, lottie.maxFrame, 1f)

        // A second engine of the service (a preview) takes the shared view; once it closes, its
        // display is released and the wallpaper shows the view again.
        val preview = startEngine()
        preview.onSurfaceChanged(preview.surfaceHolder, 0, 1080, 1920)
        val previewDisplay = (ShadowDialog.getLatestDialog() as Presentation).display
        preview.onDestroy()
        // The preview engine's display must be released once it is destroyed.
        assertFalse(previewDisplay.isValid)
        // The surface frame is set to the full size before the wallpaper becomes visible again and
        // takes the shared view back.
        engine.surfaceHolder.surfaceFrame.set(0, 0, 1080, 1920)
        engine.onVisibilityChanged(true)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(lottie.isAttachedToWindow)
    }

    @Test
    fun pluggingInWhileLockedOpensTheChargingScreenWithTheBatteryLevelAndUnpluggingEndsIt() {
        setLocked(true)
        startEngine()
        app.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        shadowOf(Looper.getMainLooper()).idle()
        // With the keyguard locked, plugging in starts the charging screen from the application
        // context.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Uri.parse("chargingwallpaper://to/animshow"), intent.data)
        assertEquals(57, intent.getIntExtra("battery", 0))

        val screen = launch(AnimationShowActivity::class.java, intent)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertFalse(screen.isFinishing)
        app.sendBroadcast(Intent(Intent.ACTION_POWER_DISCONNECTED))
        // After unplugging, the screen must be finishing within 3 s of looper time.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aThemesNum3FollowsTheBatteryItsEndingPlaysOnlyItsOwnAnimatorsAndItLoadsAgain() {
        // Copying num1's animation to num3 gives the package a num3 layer.
        File(packageDir, "num1/num1.json").copyTo(File(packageDir, "num3/num3.json"))
        val view = LayoutAnimationShowBinding.bind(content(openChargingScreen())).container.getChildAt(0) as JsonAnimViewGroup
        // Lets the animations reach the battery level: 57 % gives progress 0.57.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        val num1 = view.findViewById<LottieAnimationView>(R.id.first_animation)
        assertEquals(0.57f, num1.progress, 0.01f)
        assertEquals(num1.progress, view.findViewById<LottieAnimationView>(R.id.num_3_lottie_view).progress, 0.001f)

        // Ending twice leaves one child in endAnimatorSet, so repeated endings do not pile up
        // animators.
        view.playEndAnimation {}
        view.playEndAnimation {}
        assertEquals(1, ReflectionHelpers.getField<AnimatorSet>(view, "endAnimatorSet").childAnimations.size)
        // The same view loads the package again at level 57.
        view.loadAnimation(packageDir.path, false, 57)
    }

    @Test
    fun theChargingScreenShowsItsAnimationEvenIfMemoryIsCollectedBeforeItIsAttached() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("chargingwallpaper://to/animshow")).putExtra("battery", 57)
        // Only create runs before memory is collected three times. The rest of the lifecycle
        // follows, and the container must still hold its one animation view.
        val controller = Robolectric.buildActivity(AnimationShowActivity::class.java, intent).also { screens += it }.create()
        repeat(3) { System.gc() }
        controller.start().resume().visible()
        assertEquals(1, LayoutAnimationShowBinding.bind(content(controller.get())).container.childCount)
    }

    @Test
    fun pluggingInWhileUnlockedShowsTheOverlayOnlyWithItsPermission() {
        setLocked(false)
        showStatusBar(true)
        startEngine()
        // The engine takes the window manager a second after it starts.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        app.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Without overlay permission, plugging in gives a toast and no floating instance.
        assertEquals(app.getString(R.string.permission_floating_window_error), ShadowToast.getTextOfLatestToast())
        assertNull(FloatingWindowController.getInstance().getActiveInstance())
        app.sendBroadcast(Intent(Intent.ACTION_POWER_DISCONNECTED))

        ShadowSettings.setCanDrawOverlays(true)
        app.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        // The service's own window manager is read through its shadow, because the overlay is
        // added there.
        val windows = Shadow.extract<ShadowWindowManagerImpl>(service!!.get().getSystemService(WindowManager::class.java))
        await { windows.views.any { it is JsonAnimViewGroup && it.visibility == View.VISIBLE } }
        assertEquals(View.VISIBLE, windows.views.filterIsInstance<JsonAnimViewGroup>().single().visibility)
        // No activity is started while unlocked; the overlay is used instead.
        assertNull(shadowOf(app).nextStartedActivity)
        app.sendBroadcast(Intent(Intent.ACTION_POWER_DISCONNECTED))
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        // After unplugging, the overlay view is removed from the window manager.
        assertTrue(windows.views.none { it is JsonAnimViewGroup })
    }

    @Test
    fun theDurationChosenInSettingsClosesTheChargingScreenAfterThatTime() {
        val settings = launch(SettingActivity::class.java, Intent())
        // The first play option sets the duration to 5000 ms.
        pick(settingBinding(settings).btnCustomBattery, R.string.setting_anim_play_option1)
        assertEquals(5000L, WallpaperStore.getAnimationConfig().duration)

        val opened = SystemClock.uptimeMillis()
        val screen = openChargingScreen()
        // Time is counted from before the launch, so the launch's own 500 ms idle is included. For
        // example, if launching used 500 ms, this idles 4000 ms. The next 1000 ms then crosses the
        // 5 s mark.
        ShadowLooper.idleMainLooper(opened + 4_500 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS)
        assertFalse(screen.isFinishing)
        ShadowLooper.idleMainLooper(1_000, TimeUnit.MILLISECONDS)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun tapToCloseClosesOnOneTapAndDoubleTapNeedsTwo() {
        val settings = launch(SettingActivity::class.java, Intent())
        // The second tap option stores finishType 1, under which one tap closes the screen.
        pick(settingBinding(settings).btnLockScreenSettings, R.string.setting_anim_tap_option2)
        assertEquals(1, WallpaperStore.getAnimationConfig().finishType)
        var screen = openChargingScreen()
        tap(screen)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(screen.isFinishing)

        // The first option stores finishType 0. One tap is not enough, and two taps about 100 ms
        // apart close the screen.
        pick(settingBinding(settings).btnLockScreenSettings, R.string.setting_anim_tap_option1)
        assertEquals(0, WallpaperStore.getAnimationConfig().finishType)
        screen = openChargingScreen()
        tap(screen)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertFalse(screen.isFinishing)
        tap(screen)
        tap(screen)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun theSoundSwitchIsHonoured() {
        // The file's bytes are never decoded. addMediaInfo gives the shadow player a 1000 ms
        // duration for that path.
        val sound = File(packageDir, "sound/charge.mp3").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(16)) }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound.absolutePath), ShadowMediaPlayer.MediaInfo(1000, 0))
        val players = mutableListOf<ShadowMediaPlayer>()
        // Every MediaPlayer the app creates is collected, so the test can tell whether any sound
        // was started.
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }

        val settings = launch(SettingActivity::class.java, Intent())
        val switch = settingBinding(settings).btnVibrateSwitch
        assertTrue(switch.isChecked)
        // The switch starts on. One click turns sound off, and the charging screen then creates no
        // player.
        switch.performClick()
        assertFalse(WallpaperStore.getAnimationConfig().sound)
        openChargingScreen()
        assertTrue(players.isEmpty())

        switch.performClick()
        openChargingScreen()
        // Turned back on, the screen creates exactly one player, for the package's charge.mp3.
        assertEquals(DataSource.toDataSource(sound.absolutePath), players.single().dataSource)
    }

    @Test
    fun resetWithTheServiceNotRunningSaysSo() {
        val settings = launch(SettingActivity::class.java, Intent())
        // No service was created in this test, so pressing btnRate gives the not-running toast.
        settingBinding(settings).btnRate.performClick()
        assertEquals(settings.getString(R.string.setting_service_un_running), ShadowToast.getTextOfLatestToast())
    }

    /**
     * An engine as the system creates it for the wallpaper (not a preview), of this test's service;
     * the messages it sends back to the system go nowhere.
     */
    private fun startEngine(): WallpaperService.Engine {
        // One service per test. Later engines reuse the controller set by the first call.
        val controller = service ?: Robolectric.buildService(WallpaperAnimService::class.java).create()
        service = controller
        val engine = controller.get().onCreateEngine()
        // The wrapper is allocated through Unsafe without running a constructor, so no system
        // wallpaper connection is made.
        val wrapperClass = Class.forName("android.service.wallpaper.WallpaperService\$IWallpaperEngineWrapper")
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        val wrapper = unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, wrapperClass)
        // A proxy whose every call returns null serves as the HandlerCaller callback, so messages
        // meant for the system are dropped.
        val callback = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(HandlerCaller.Callback::class.java)) { _, _, _ -> null }
        ReflectionHelpers.setField(engine, "mIWallpaperEngine", wrapper)
        // The HandlerCaller runs on the main looper, so engine work happens when the test idles
        // it.
        ReflectionHelpers.setField(engine, "mCaller", HandlerCaller(app, Looper.getMainLooper(), callback as HandlerCaller.Callback, true))
        engine.onCreate(engine.surfaceHolder)
        return engine
    }

    /**
     * A status bar on screen, as outside full-screen apps, where the overlay shows (the
     * Robolectric screen has none, and places every window at the top, unless told so).
     */
    private fun showStatusBar(shown: Boolean) {
        // Makes Robolectric give windows their requested size instead of placing them at the top.
        System.setProperty("robolectric.windowManager.useRequestedSize", shown.toString())
        // SystemUi is reached by reflection. Its default display gets either the standard status
        // bar or none.
        val systemUi = Class.forName("org.robolectric.shadows.SystemUi")
        val forDisplay = systemUi.getMethod("systemUiForDefaultDisplay").apply { isAccessible = true }
        val setBehavior = systemUi.methods.first { it.name == "setStatusBarBehavior" }.apply { isAccessible = true }
        val behavior = systemUi.getField(if (shown) "STANDARD_STATUS_BAR" else "NO_STATUS_BAR").apply { isAccessible = true }
        setBehavior.invoke(forDisplay.invoke(null), behavior.get(null))
    }

    private fun <T : Activity> launch(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).setup().also { screens += it }.get()

    private fun setLocked(locked: Boolean) {
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(locked)
    }

    /** The lock-screen charging screen as the service opens it. */
    private fun openChargingScreen(): AnimationShowActivity {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("chargingwallpaper://to/animshow")).putExtra("battery", 57)
        val screen = launch(AnimationShowActivity::class.java, intent)
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        return screen
    }

    private fun tap(screen: Activity) {
        val overlay = LayoutAnimationShowBinding.bind(content(screen)).whiteBg
        val time = SystemClock.uptimeMillis()
        // DOWN and UP are 50 ms apart at the same point. The 100 ms idle after each tap sets the
        // gap between two taps in a row.
        overlay.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        overlay.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    }

    private fun settingBinding(settings: Activity) = ActivitySettingBinding.bind(content(settings))

    private fun content(activity: Activity): View = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)

    /** Opens a Settings option list and picks the entry with [text]. */
    private fun pick(option: View, text: Int) {
        option.performClick()
        val list = shadowOf(app).latestPopupWindow.contentView as ListView
        val texts = (0 until list.adapter.count).map { list.adapter.getItem(it) }
        // The entry is found by its displayed string, so pick needs text that appears in the popup
        // list.
        list.performItemClick(null, texts.indexOf(app.getString(text)), 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Unlike the other wait helpers, this returns silently at the 10 s deadline. A timeout shows
     * up as the caller's next assertion failing.
     */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }
}
