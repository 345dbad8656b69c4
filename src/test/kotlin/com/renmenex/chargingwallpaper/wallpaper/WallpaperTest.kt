/*
 * Exercises the Wallpaper tab end to end under Robolectric, and each test begins by signing in a
 * fresh device through SplashRepository. Most tests open MainActivity, switch to the Wallpaper tab
 * and one of its list pages, and then poll the main looper until server answers fill that page's
 * WallpaperListAdapter. The open helper chains launch, wallpaperTab, page and clickItem to reach a
 * preview activity, and the preview is then driven through its tool bar. Every launched activity
 * is recorded in the shared controllers list so tearDown can wind them all down. Tab index and
 * list PARAM_TYPE differ: index 0 holds type 3 (panoramas), index 1 type 2 (videos), index 2 type
 * 1 (stills).
 */
package com.renmenex.chargingwallpaper.wallpaper

import android.app.Activity
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.service.wallpaper.WallpaperService
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.renmenex.chargingwallpaper.R
import com.renmenex.chargingwallpaper.ad.admodel.GLNativeADModel
import com.renmenex.chargingwallpaper.app.App
import com.renmenex.chargingwallpaper.base.bean.banner.CarouselAd
import com.renmenex.chargingwallpaper.base.bean.user.User
import com.renmenex.chargingwallpaper.base.bean.wallpaper.WallpaperInfo
import com.renmenex.chargingwallpaper.base.bean.wallpaper.WallpaperPanoramaInfo
import com.renmenex.chargingwallpaper.base.bean.wallpaper.WallpaperVideoInfo
import com.renmenex.chargingwallpaper.databinding.ActivityMainBinding
import com.renmenex.chargingwallpaper.databinding.ActivityWallpaperCollectBinding
import com.renmenex.chargingwallpaper.databinding.ActivityWallpaperPanoramaPreviewBinding
import com.renmenex.chargingwallpaper.databinding.ActivityWallpaperPreviewBinding
import com.renmenex.chargingwallpaper.databinding.ActivityWallpaperVideoPreviewBinding
import com.renmenex.chargingwallpaper.databinding.DialogSuccessBinding
import com.renmenex.chargingwallpaper.databinding.FragmentWallpaperBinding
import com.renmenex.chargingwallpaper.databinding.FragmentWallpaperListBinding
import com.renmenex.chargingwallpaper.databinding.LayoutWallpaperPreviewBinding
import com.renmenex.chargingwallpaper.databinding.LayoutWallpaperToolsBinding
import com.renmenex.chargingwallpaper.network.ContentServerProcess
import com.renmenex.chargingwallpaper.service.WallpaperPanoramaService
import com.renmenex.chargingwallpaper.service.WallpaperVideoService
import com.renmenex.chargingwallpaper.ui.common.dialog.SuccessDialog
import com.renmenex.chargingwallpaper.ui.main.activity.MainActivity
import com.renmenex.chargingwallpaper.ui.vip.activity.VipDialogActivity
import com.renmenex.chargingwallpaper.ui.wallpaper.activity.PanoramaWallpaperPreviewActivity
import com.renmenex.chargingwallpaper.ui.wallpaper.activity.VideoWallpaperPreviewActivity
import com.renmenex.chargingwallpaper.ui.wallpaper.activity.WallpaperCollectActivity
import com.renmenex.chargingwallpaper.ui.wallpaper.activity.WallpaperPreviewActivity
import com.renmenex.chargingwallpaper.ui.wallpaper.adapter.WallpaperListAdapter
import com.renmenex.chargingwallpaper.ui.wallpaper.fragment.WallpaperCollectFragment
import com.renmenex.chargingwallpaper.ui.wallpaper.fragment.WallpaperFragment
import com.renmenex.chargingwallpaper.ui.wallpaper.fragment.WallpaperListFragment
import com.renmenex.chargingwallpaper.ui.wallpaper.helper.WallpaperServiceHelper
import com.renmenex.chargingwallpaper.ui.wallpaper.viewmodel.WallpaperListViewModel
import com.renmenex.chargingwallpaper.widget.bannerview.BannerViewPager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import java.io.File
import java.time.Duration
import java.util.UUID
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowCanvas
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSensor
import org.robolectric.util.ReflectionHelpers
import unnamed.ErrorInfo
import unnamed.SetupWallpaperBus
import unnamed.SplashRepository
import unnamed.VipManager
import unnamed.WallpaperStore

/**
 * The Wallpaper tab against the content-server stand-in: its three pages, the previews that
 * download and set still, video and panorama wallpapers, and collecting them.
 */
@RunWith(RobolectricTestRunner::class)
class WallpaperTest {
    /**
     * Coroutine scope handed to SplashRepository for sign-in; cancelled in tearDown so its work
     * cannot run into the next test.
     */
    private val scope = MainScope()
    /**
     * Every controller created by launch, in launch order, so teardown can undo them newest first.
     */
    private val controllers = ArrayList<ActivityController<*>>()

    @Before
    fun signIn() {
        // The server must be up before loadSplash below, which signs in against it.
        ContentServerProcess.start()
        // A new device each test, so the server's collection starts empty.
        Settings.Secure.putString(App.instance.contentResolver, Settings.Secure.ANDROID_ID, UUID.randomUUID().toString())
        // loadSplash sets this to true on sign-in; errors go to the ErrorInfo data nobody reads,
        // so a failed sign-in shows only as await's 15-second timeout.
        val signedIn = MutableLiveData<Boolean>()
        SplashRepository(scope, MutableLiveData<ErrorInfo>()).loadSplash(signedIn)
        await { signedIn.value == true }
    }

    @After
    fun tearDown() {
        // Reversed so a preview opened on top of MainActivity is destroyed before the screen
        // beneath it.
        controllers.reversed().forEach { it.pause().stop().destroy() }
        scope.cancel()
    }

    @Test
    fun eachPageListsTheServersWallpapersOfItsTypeAndLoadsTheNextPage() {
        val main = launch(MainActivity::class.java)
        val tab = wallpaperTab(main)

        // The panorama page shows the server's banners above its panoramas.
        val panoramas = page(main, tab, 0, 3)
        await { panoramas.data.isNotEmpty() }
        assertTrue(panoramas.data.filterNot { it is GLNativeADModel }.all { it is WallpaperPanoramaInfo })
        val banner = panoramas.headerLayout!!.findViewById<BannerViewPager<CarouselAd>>(R.id.banner_view_pager)!!
        await { banner.isShown && banner.data.size == 3 }
        // Banner data delivered again: a page change still reports its ad once.
        val panoramaList = ViewModelProvider(listFragment(main, 3)!!)[WallpaperListViewModel::class.java]
        // Assigning the current value to itself makes LiveData dispatch it again to its active
        // observers, a second delivery of the same banners.
        panoramaList.bannerAdLiveData.value = panoramaList.bannerAdLiveData.value
        // Cleared so only the log lines written by the page change below are counted.
        ShadowLog.clear()
        // Moves one item forward with wrap-around, e.g. from item 2 to (2 + 1) % 3 = 0, so the
        // selection always changes; smooth scrolling is off so the change happens without
        // animation.
        banner.setCurrentItem(((banner.getChildAt(0) as ViewPager2).currentItem + 1) % 3, false)
        assertEquals(1, ShadowLog.getLogsForTag("Logger").count { it.msg.startsWith("mBannerViewPager onPageSelected") })

        val videos = page(main, tab, 1, 2)
        await { videos.data.isNotEmpty() }
        assertTrue(videos.data.filterNot { it is GLNativeADModel }.all { it is WallpaperVideoInfo })

        // Ten still images of the server's page, an ad row after every nine; load-more appends page 2.
        val stills = page(main, tab, 2, 1)
        await { stills.data.isNotEmpty() }
        // The server's first page gives ten still images; with an ad row after every nine, ten
        // images bring exactly one ad row.
        assertEquals(10, stills.data.count { it is WallpaperInfo })
        assertEquals(1, stills.data.count { it is GLNativeADModel })
        // A tap on the ad row opens no preview and reports the ad's action.
        clickItem(main, 1, stills.data.indexOfFirst { it is GLNativeADModel })
        // No intent was started, so the ad row opened no preview.
        assertNull(shadowOf(main).nextStartedActivity)
        assertEquals("wallpaper_native" to 2, SetupWallpaperBus.getSharedViewModel().glBannerAction.value)
        val refresh = refreshLayout(main, 1)
        // The drag is sent only once the first load has finished, so the load it starts is the
        // next page.
        await { refresh.state == RefreshState.None }
        scrollToTheEnd(refresh)
        await { stills.data.count { it is WallpaperInfo } == 20 }
        // Twenty distinct ids prove page 2 was appended rather than page 1 listed again.
        assertEquals(20, stills.data.filterIsInstance<WallpaperInfo>().map { it.wallpaperId }.distinct().size)
        // Twenty images with an ad row after every nine put one ad after the 9th and one after the
        // 18th, so two.
        assertEquals(2, stills.data.count { it is GLNativeADModel })
        // The footer finishes each load: page 3 ends the server's 24, and a pull starts again at page 1.
        await { refresh.state == RefreshState.None }
        scrollToTheEnd(refresh)
        // The server holds 24, so page 3 adds only the last 4.
        await { stills.data.count { it is WallpaperInfo } == 24 }
        await { refresh.state == RefreshState.None }
        // A load-more past the end gets an empty page: what is listed stays.
        val stillList = ViewModelProvider(listFragment(main, 1)!!)[WallpaperListViewModel::class.java]
        // Asks directly for page 4 of type 1, a page past the end of the server's 24.
        stillList.requestPage(4, 1)
        // Waits for the empty answer to arrive and for the layout to settle before counting.
        await { stillList.wallpaperLiveData.value?.wallpapers.isNullOrEmpty() && refresh.state == RefreshState.None }
        assertEquals(24, stills.data.count { it is WallpaperInfo })
        // A pull-to-refresh reloads from page 1, replacing all 24 with the first ten.
        refresh.autoRefresh()
        await { stills.data.count { it is WallpaperInfo } == 10 && refresh.state == RefreshState.None }
    }

    @Test
    fun aVipUserGetsNoAdRows() {
        // Saved before MainActivity launches, so the list is built for a VIP user from its first
        // load.
        VipManager.saveUser(User(uid = 7, token = VipManager.getToken(), vip = true))
        val main = launch(MainActivity::class.java)
        val stills = page(main, wallpaperTab(main), 2, 1)
        await { stills.data.isNotEmpty() }
        // Exactly ten rows and all of them images: no ad row was mixed in.
        assertEquals(10, stills.data.size)
        assertTrue(stills.data.all { it is WallpaperInfo })
    }

    @Test
    fun everyFifthPreviewOfANonVipUserShowsTheVipOffer() {
        val main = launch(MainActivity::class.java)
        val videos = page(main, wallpaperTab(main), 1, 2)
        await { videos.data.isNotEmpty() }
        // Taps the first video, then drains every started intent; nextStartedActivity hands out
        // the latest and removes it, so reversing gives the order in which they were started, and
        // the sequence ends at the first null.
        val opened = {
            clickItem(main, 2, 0)
            generateSequence { shadowOf(main).nextStartedActivity }.map { it.component?.className }.toList().reversed()
        }
        val preview = VideoWallpaperPreviewActivity::class.java.name
        // Opens 1 to 4 start only the preview; the fifth starts the preview and then the VIP
        // dialog.
        repeat(4) { assertEquals(listOf(preview), opened()) }
        assertEquals(listOf(preview, VipDialogActivity::class.java.name), opened())

        VipManager.saveUser(User(uid = 7, token = VipManager.getToken(), vip = true))
        // Opens 6 to 10 include the tenth, which as a multiple of five would show the offer to a
        // non-VIP user.
        repeat(5) { assertEquals(listOf(preview), opened()) }
    }

    @Test
    fun aStillImageIsDownloadedAndSetAsTheSystemWallpaper() {
        // Page index 2 is the still-image list, type 1.
        val preview = open(WallpaperPreviewActivity::class.java, 2, 1)
        val info = preview.intent.getParcelableExtra<WallpaperInfo>("PARAM_WALLPAPER_INFO")!!
        // The arrow image in the tool bar is the Set button.
        tools(previewLayout(preview)).arrowImage.performClick()

        val wallpaper = shadowOf(WallpaperManager.getInstance(preview))
        // Polls the shadow WallpaperManager until the download finishes and a system bitmap is
        // set.
        await { wallpaper.getBitmap(WallpaperManager.FLAG_SYSTEM) != null }
        // The downloaded image is kept at WallpaperStore's cache path for this wallpaper id.
        assertTrue(File(WallpaperStore.getCachePath(info.wallpaperId!!)!!).exists())
        assertEquals(preview.getString(R.string.wallpaper_set_success), successTitle(preview))

        // A cached file that is no image sets nothing, and no success is said.
        (preview.supportFragmentManager.findFragmentByTag("success") as DialogFragment).dismiss()
        // Lets the dismissal run so the null check below cannot find the first dialog.
        idle()
        // Replaces the cached image with plain text, so the next Set reads this file instead of an
        // image.
        File(WallpaperStore.getCachePath(info.wallpaperId!!)!!).writeText("no image")
        tools(previewLayout(preview)).arrowImage.performClick()
        idle()
        assertNull(preview.supportFragmentManager.findFragmentByTag("success"))
    }

    @Test
    fun aVideoPlaysMutedAndSettingItAsksThePickerForTheVideoService() {
        // Page index 1 is the video list, type 2.
        val preview = open(VideoWallpaperPreviewActivity::class.java, 1, 2)
        val binding = ActivityWallpaperVideoPreviewBinding.bind(content(preview))
        val player = binding.videoPlayer.player as SimpleExoPlayer
        // Volume 0 is the muted playback the test name asks for; REPEAT_MODE_ONE loops the single
        // video.
        assertEquals(0f, player.volume)
        assertEquals(Player.REPEAT_MODE_ONE, player.repeatMode)

        // Once the player reports its state, the tools stay on screen: the user sets it with Set.
        await { player.playbackState != Player.STATE_IDLE }
        val set = tools(binding.previewLayout).arrowImage
        // A positive width shows the Set button is laid out, not just attached.
        assertTrue(set.isShown && set.width > 0)
        set.performClick()
        // Waits for a startActivityForResult that carries ACTION_CHANGE_LIVE_WALLPAPER.
        val picker = awaitPicker(preview)
        assertEquals(WallpaperVideoService::class.java.name, liveWallpaperOf(picker))
        // The video is written to WallpaperStore's wall path before the picker is asked.
        assertTrue(File(WallpaperStore.getWallPath()!!).length() > 0)

        // The picker reports the wallpaper set: the preview says so.
        shadowOf(preview).receiveResult(picker, Activity.RESULT_OK, null)
        idle()
        assertEquals(preview.getString(R.string.wallpaper_set_success), successTitle(preview))

        // The live wallpaper builds a player on each surface change (a rotation) and releases the
        // one it replaces.
        val engine = Robolectric.buildService(WallpaperVideoService::class.java).create().get().onCreateEngine()
        // onCreate must come before the surface changes, as the system orders these callbacks.
        engine.onCreate(engine.surfaceHolder)
        // A portrait surface followed by a landscape one, so the second call stands for a
        // rotation.
        engine.onSurfaceChanged(engine.surfaceHolder, 0, 1080, 1920)
        // Keeps the first player by reading the engine's private mMediaPlayer field, since the
        // field is replaced on the next surface change.
        val first = ReflectionHelpers.getField<SimpleExoPlayer>(engine, "mMediaPlayer")
        engine.onSurfaceChanged(engine.surfaceHolder, 0, 1920, 1080)
        // Reads SimpleExoPlayer's private playerReleased flag to prove the replaced player was
        // released.
        assertTrue(ReflectionHelpers.getField<Boolean>(first, "playerReleased"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    fun aPanoramaAsksThePickerForThePanoramaServiceWhichDrawsTheSavedImage() {
        // Without these sensors the panorama list refuses to open a preview, as
        // withoutAGyroscopeAPanoramaDoesNotOpen shows.
        addGyroscopes()
        // The helper (an object) registers its receiver once per process; each test has a new app.
        WallpaperServiceHelper::class.java.getDeclaredField("receiverRegistered").apply { isAccessible = true }
            .setBoolean(null, false)
        // The live wallpaper already runs: it shows the new panorama once the preview saves it.
        val engine = Robolectric.buildService(WallpaperPanoramaService::class.java).create().get().onCreateEngine()
        val holder = engine.surfaceHolder
        // The engine is created and running before the preview exists, so it must pick up the
        // panorama saved later.
        engine.onCreate(holder)
        // The system's part: a surface the engine may draw on.
        holder.surfaceFrame.set(0, 0, 1080, 1920)
        // Sets the engine's private mDrawingAllowed flag by hand so it accepts drawing on the
        // surface.
        WallpaperService.Engine::class.java.getDeclaredField("mDrawingAllowed").apply { isAccessible = true }
            .setBoolean(engine, true)

        // Page index 0 is the panorama list, type 3.
        val preview = open(PanoramaWallpaperPreviewActivity::class.java, 0, 3)
        // Covered without being stopped, and uncovered, it still follows the gyroscope.
        val sensors = shadowOf(App.instance.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
        // The preview activity itself is the sensor listener, registered once it is shown.
        await { sensors.hasListener(preview) }
        // The last controller is the preview's, since open launched MainActivity first; pause then
        // resume skips onStop.
        controllers.last().pause().resume()
        assertTrue(sensors.hasListener(preview))
        tools(ActivityWallpaperPanoramaPreviewBinding.bind(content(preview)).previewLayout).arrowImage.performClick()
        val picker = awaitPicker(preview)
        assertEquals(WallpaperPanoramaService::class.java.name, liveWallpaperOf(picker))

        val saved = WallpaperStore.getWallPath()!!
        // Under LEGACY graphics the shadow canvas records draw calls as text, and a bitmap decoded
        // from a file is described by its path, so finding the saved path shows the engine drew
        // that file; each poll locks and posts the canvas once.
        await { ShadowCanvas.visualize(holder.surface.lockCanvas(null).also { holder.surface.unlockCanvasAndPost(it) }).contains(saved) }
    }

    @Test
    fun aPanoramaWithoutAnHdImageStillShowsItsScreen() {
        // An info with only an id and no image addresses.
        val intent = Intent(App.instance, PanoramaWallpaperPreviewActivity::class.java)
            .putExtra("PARAM_WALLPAPER_INFO", WallpaperPanoramaInfo(wallpaperId = "none"))
        val preview = launch(PanoramaWallpaperPreviewActivity::class.java, intent)
        // The preview's layout is shown rather than the activity closing itself.
        assertTrue(ActivityWallpaperPanoramaPreviewBinding.bind(content(preview)).root.isShown)
    }

    @Test
    fun withoutAGyroscopeAPanoramaDoesNotOpen() {
        val main = launch(MainActivity::class.java)
        val panoramas = page(main, wallpaperTab(main), 0, 3)
        await { panoramas.data.isNotEmpty() }
        // No gyroscopes were added in this test, so tapping the first panorama hits the sensor
        // check.
        clickItem(main, 3, 0)
        assertNull(shadowOf(main).nextStartedActivity)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The dialog is a platform AlertDialog, so its shadow exposes the shown message.
        assertEquals(main.getString(R.string.no_gyroscope_or_magnetic_field_sensor), shadowOf(dialog as android.app.AlertDialog).message)
    }

    @Test
    fun theHeartCollectsTheCollectionListsItAndUncollectingRemovesIt() {
        val preview = open(WallpaperPreviewActivity::class.java, 2, 1)
        val id = preview.intent.getParcelableExtra<WallpaperInfo>("PARAM_WALLPAPER_INFO")!!.wallpaperId
        val heart = tools(previewLayout(preview))
        // The icon frame is the heart; the icon image is selected while the wallpaper is
        // collected.
        heart.iconFrame.performClick()
        await { heart.iconImage.isSelected }
        // The app-wide bus marks it in the tab's list too.
        val main = controllers.first().get() as MainActivity
        val list = FragmentWallpaperListBinding.bind(listFragment(main, 1)!!.requireView()).wallpaperRecyclerView
        // Item 0 is the wallpaper that open tapped, so its like flag must follow the heart.
        await { ((list.adapter as WallpaperListAdapter).data[0] as WallpaperInfo).like }

        // The tab's collection button opens the collection; its still-image page lists the wallpaper.
        FragmentWallpaperBinding.bind(main.supportFragmentManager.fragments.filterIsInstance<WallpaperFragment>().single().requireView())
            .previewImage.performClick()
        // Launches the activity from the intent the collection button started, checking the button
        // routes to it.
        val collection = launch(WallpaperCollectActivity::class.java, shadowOf(main).nextStartedActivity)
        // The third tab of the collection is its still-image page, listed with type 1.
        ActivityWallpaperCollectBinding.bind(content(collection)).tabLayout.getChildAt(2).performClick()
        // A lambda, since the page's fragment may not exist or be resumed yet when the first poll
        // runs.
        val collected = { collectPage(collection) }
        await { collected()?.data?.filterIsInstance<WallpaperInfo>()?.map { it.wallpaperId } == listOf(id) }

        Thread.sleep(1000) // the heart drops a second tap within a second
        heart.iconFrame.performClick()
        await { !heart.iconImage.isSelected }
        // The collection refreshes from the server only when asked, so a refresh is needed to see
        // the removal.
        refreshLayout(collection, 1).autoRefresh()
        await { collected()!!.data.isEmpty() }
    }

    /** Taps the first wallpaper on page [index] of the tab (of [wallpaperType]) and launches the [type] it opens. */
    private fun <T : FragmentActivity> open(type: Class<T>, index: Int, wallpaperType: Int): T {
        val main = launch(MainActivity::class.java)
        val list = page(main, wallpaperTab(main), index, wallpaperType)
        await { list.data.isNotEmpty() }
        clickItem(main, wallpaperType, 0)
        val intent = shadowOf(main).nextStartedActivity
        // Checks where the tap leads before launching, so a wrong target fails here instead of
        // inside launch.
        assertEquals(type.name, intent.component?.className)
        return launch(type, intent)
    }

    private fun clickItem(main: MainActivity, wallpaperType: Int, position: Int) {
        val recycler = FragmentWallpaperListBinding.bind(listFragment(main, wallpaperType)!!.requireView()).wallpaperRecyclerView
        val adapter = recycler.adapter as WallpaperListAdapter
        // Scrolled again while the banner header arrives and shifts the rows.
        await {
            // Adds the header count because position counts list rows only, while the adapter
            // counts the banner header too.
            recycler.scrollToPosition(position + adapter.headerLayoutCount)
            idle()
            recycler.findViewHolderForAdapterPosition(position + adapter.headerLayoutCount) != null
        }
        recycler.findViewHolderForAdapterPosition(position + adapter.headerLayoutCount)!!.itemView.performClick()
        idle()
    }

    /** Scrolls the list to its end and drags it further up, as a user asks for more. */
    private fun scrollToTheEnd(refresh: SmartRefreshLayout) {
        // The refresh layout is the root of the list fragment's layout, so the binding can be made
        // from it.
        val recycler = FragmentWallpaperListBinding.bind(refresh).wallpaperRecyclerView
        recycler.scrollToPosition(recycler.adapter!!.itemCount - 1)
        idle()
        val time = SystemClock.uptimeMillis()
        val x = refresh.width / 2f
        val bottom = refresh.height * 0.9f
        // The gesture starts at 90% of the height; e.g. at height 1000 it starts at y 900.
        refresh.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, bottom, 0))
        for (step in 1..10) {
            // Each of ten moves rises 8% of the height, 16 ms apart; at height 1000 y goes 820,
            // 740 and so on down to 100.
            val y = bottom - step * refresh.height * 0.08f
            refresh.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 16, MotionEvent.ACTION_MOVE, x, y, 0))
        }
        // Lifts 200 ms after the press at 20% of the start height, y 180 for height 1000.
        refresh.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, x, bottom * 0.2f, 0))
    }

    private fun addGyroscopes() {
        val sensors = shadowOf(App.instance.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
        // Both plain and uncalibrated gyroscopes are registered, so either kind of lookup finds
        // one.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE))
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE_UNCALIBRATED))
    }

    private fun awaitPicker(activity: Activity): Intent {
        var picker: Intent? = null
        await {
            // nextStartedActivityForResult consumes each started intent, so every poll sees only
            // newer ones.
            picker = shadowOf(activity).nextStartedActivityForResult?.intent
            picker?.action == WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER
        }
        // Repeats the loop's check as an assertion, so a wrong action gives a readable failure.
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker!!.action)
        return picker!!
    }

    private fun liveWallpaperOf(picker: Intent): String? =
        picker.getParcelableExtra<android.content.ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)?.className

    private fun successTitle(activity: FragmentActivity): String {
        await { activity.supportFragmentManager.findFragmentByTag("success") != null }
        // The dialog tagged "success" is a SuccessDialog, and its title text is what the preview
        // says.
        val dialog = activity.supportFragmentManager.findFragmentByTag("success") as SuccessDialog
        return DialogSuccessBinding.bind(dialog.requireView()).titleText.text.toString()
    }

    /** Clicks the third tab of the main screen, as a user opens the Wallpaper tab. */
    private fun wallpaperTab(main: MainActivity): FragmentWallpaperBinding {
        // The bar under the pager (a lookup by id would find a tab's own tab bar first).
        val pager = ActivityMainBinding.bind(content(main)).viewPager
        ((pager.parent as ViewGroup).getChildAt(1) as ViewGroup).getChildAt(2).performClick()
        idle()
        // single fails the test if the tab fragment is missing or present twice.
        val tab = main.supportFragmentManager.fragments.filterIsInstance<WallpaperFragment>().single()
        return FragmentWallpaperBinding.bind(tab.requireView())
    }

    /** Clicks the tab's page [index] and returns the adapter of its list of [type]. */
    private fun page(main: MainActivity, tab: FragmentWallpaperBinding, index: Int, type: Int): WallpaperListAdapter {
        tab.tabLayout.getChildAt(index).performClick()
        // Waits until the chosen page's fragment is resumed, so its view exists and it is the
        // selected page.
        await { listFragment(main, type)?.isResumed == true }
        val view = listFragment(main, type)!!.requireView()
        return FragmentWallpaperListBinding.bind(view).wallpaperRecyclerView.adapter as WallpaperListAdapter
    }

    private fun listFragment(main: MainActivity, type: Int) = main.supportFragmentManager.fragments
        .filterIsInstance<WallpaperListFragment>().singleOrNull { it.arguments?.getInt("PARAM_TYPE") == type }

    private fun collectPage(collection: WallpaperCollectActivity): WallpaperListAdapter? = collection.supportFragmentManager.fragments
        .filterIsInstance<WallpaperCollectFragment>().singleOrNull { it.arguments?.getInt("PARAM_TYPE") == 1 && it.isResumed }
        ?.let { FragmentWallpaperListBinding.bind(it.requireView()).wallpaperRecyclerView.adapter as WallpaperListAdapter }

    private fun refreshLayout(activity: FragmentActivity, type: Int) = activity.supportFragmentManager.fragments
        .single { (it is WallpaperListFragment || it is WallpaperCollectFragment) && it.arguments?.getInt("PARAM_TYPE") == type }
        .let { FragmentWallpaperListBinding.bind(it.requireView()).swipeRefreshLayout }

    private fun previewLayout(preview: WallpaperPreviewActivity) =
        ActivityWallpaperPreviewBinding.bind(content(preview)).previewLayout

    private fun tools(layout: LayoutWallpaperPreviewBinding) =
        LayoutWallpaperToolsBinding.bind(layout.wallpaperTools.getChildAt(0))

    private fun <T : FragmentActivity> launch(type: Class<T>, intent: Intent = Intent(App.instance, type)): T {
        // setup runs the activity through create, start, resume and visible, so its views are laid
        // out.
        val controller = Robolectric.buildActivity(type, intent).setup()
        controllers.add(controller)
        idle()
        return controller.get()
    }

    /**
     * The first child of the content frame is the activity's own inflated layout, which the
     * binding classes bind to.
     */
    private fun content(activity: Activity): View = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)

    /**
     * Advances the paused main looper's clock by 100 ms and runs every task due by then, delayed
     * posts included.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** Runs the main looper (its clock too) until [done] holds; network answers arrive on real sockets. */
    private fun await(done: () -> Boolean) {
        // A wall-clock limit, since server answers arrive on real sockets regardless of the
        // looper's clock.
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            idle()
            if (done()) return
            // Gives the network threads real time to answer between looper runs.
            Thread.sleep(20)
        }
        error("not done in time")
    }
}
