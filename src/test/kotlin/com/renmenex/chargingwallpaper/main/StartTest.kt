/*
 * Drives the app's start-up under Robolectric against the local content server: the splash with
 * its consent dialog and device sign-in, the main screen's four tabs, the launch-count and version
 * prompts, the Home tab's entries and the lucky-draw indicator. Each test builds its activities
 * with Robolectric and then pumps the main looper through idle, awaitStarted, awaitDialog or
 * awaitTrue. These helpers move the looper clock so that animations, frames and results posted
 * back from network threads land before the assertions run. Steps that save to WallpaperStore or
 * VipManager come before the launch that is meant to read them.
 */
package com.renmenex.chargingwallpaper.main

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.lifecycle.MutableLiveData
import com.airbnb.lottie.LottieAnimationView
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.renmenex.chargingwallpaper.R
import com.renmenex.chargingwallpaper.base.bean.luckydraw.TurntableReward
import com.renmenex.chargingwallpaper.base.bean.chargingwallpaper.ChargingWallpaperInfoBean
import com.renmenex.chargingwallpaper.base.bean.user.User
import com.renmenex.chargingwallpaper.network.ContentServerProcess
import com.renmenex.chargingwallpaper.ui.chargingwallpaper.activity.ChargingWallpaperPreviewActivity
import com.renmenex.chargingwallpaper.ui.chargingwallpaper.fragment.ChargingWallpaperFragment
import com.renmenex.chargingwallpaper.ui.common.dialog.PrivacyPolicyDialog
import com.renmenex.chargingwallpaper.ui.common.dialog.UpdateChargingWallpaperDialog
import com.renmenex.chargingwallpaper.ui.common.dialog.UpdateDialog
import com.renmenex.chargingwallpaper.ui.home.adapter.HomeBannerViewAdapter
import com.renmenex.chargingwallpaper.ui.home.fragment.HomeFragment
import com.renmenex.chargingwallpaper.ui.luckydraw.dialog.LuckyDrawDialog
import com.renmenex.chargingwallpaper.ui.main.activity.MainActivity
import com.renmenex.chargingwallpaper.ui.splash.activity.SplashActivity
import com.renmenex.chargingwallpaper.ui.user.fragment.UserFragment
import com.renmenex.chargingwallpaper.ui.wallpaper.fragment.WallpaperFragment
import com.renmenex.chargingwallpaper.ui.web.WebViewActivity
import com.renmenex.chargingwallpaper.widget.bannerview.BaseViewHolder
import java.security.Permission
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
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
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import unnamed.LaunchPromptDialog
import unnamed.LuckyDrawRepository
import unnamed.VipManager
import unnamed.WallpaperStore

/**
 * The start: splash with the privacy consent and device authentication, the main screen with its
 * four tabs and prompts, and the Home tab, against the content-server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    /**
     * Runs before each test. ContentServerProcess.start returns at once when its URL property is
     * already set, so only the first test in the JVM starts the server process.
     */
    @Before
    fun freshState() {
        ContentServerProcess.start()
        // The user store keeps its user in memory, which outlives a test: start from no user.
        VipManager.saveUser(User())
    }

    @Test
    fun firstStartAsksConsentThenAuthenticatesAndOpensTheHomeTab() {
        // setup() takes the splash through create, start and resume, so the consent dialog is
        // already added under its tag and no token exists yet.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val consent = splash.supportFragmentManager.findFragmentByTag("PrivacyPolicy") as PrivacyPolicyDialog
        assertTrue(consent.requireDialog().isShowing)
        assertNull(VipManager.getToken())

        // The test treats a click on policyTitle as agreeing. awaitStarted then pumps the looper
        // through device authentication and the progress run until the splash starts its next
        // activity.
        consent.requireView().findViewById<View>(R.id.policyTitle)!!.performClick()
        val main = awaitStarted(splash)

        assertEquals(MainActivity::class.java.name, main.component?.className)
        // The text is read after the next activity has started, so the progress must have reached
        // exactly "100%" before the splash moved on.
        assertEquals("100%", splash.findViewById<TextView>(R.id.net_info)!!.text.toString())
        assertTrue(WallpaperStore.isPrivacyPolicyAgreed())
        assertFalse(VipManager.getToken().isNullOrEmpty())
        // The captured intent is passed on, so MainActivity gets the extras the splash sent. Page
        // 0 is Home, and it must be the resumed fragment.
        val activity = Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
        assertEquals(0, pager(activity).currentItem)
        assertTrue(home(activity).isResumed)

        // A second start skips the consent and goes straight on.
        val second = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Consent was stored by the first run, so no dialog fragment is added and the splash
        // reaches MainActivity on its own.
        assertNull(second.supportFragmentManager.findFragmentByTag("PrivacyPolicy"))
        assertEquals(MainActivity::class.java.name, awaitStarted(second).component?.className)

        // A splash closed during its last run toward 100% opens nothing. Frames run only as the
        // clock is moved, so that run is caught halfway.
        ShadowChoreographer.setPaused(true)
        // Only the controller is kept here, so the activity can be torn down in the middle of its
        // progress run.
        val third = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val percent = third.get().findViewById<TextView>(R.id.net_info)!!
        // Small 20 ms clock steps let the loop stop as soon as the value passes 80, before it can
        // reach 100. The next line checks that it has not.
        awaitTrue(step = 20) { percent.text.toString().removeSuffix("%").toInt() > 80 }
        assertTrue(percent.text.toString() != "100%")
        // The activity is destroyed before the run completes and the looper is drained, so any
        // start it still had scheduled would now be recorded. Unpausing afterwards restores normal
        // frame delivery.
        third.pause().stop().destroy()
        idle()
        assertNull(shadowOf(third.get()).nextStartedActivity)
        ShadowChoreographer.setPaused(false)
    }

    @Test
    fun disagreeingClosesTheAppAndThePolicyLinkOpensThePolicyPage() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val consent = splash.supportFragmentManager.findFragmentByTag("PrivacyPolicy") as PrivacyPolicyDialog

        // single() requires exactly one ClickableSpan in the consent text. Calling its onClick
        // plays the part of a tap on the policy link.
        val content = consent.requireView().findViewById<TextView>(R.id.contentText)!!
        (content.text as Spanned).getSpans(0, content.text.length, ClickableSpan::class.java).single().onClick(content)
        val web = shadowOf(splash).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component?.className)
        // Only the suffix is checked, so the test does not depend on the server's base URL.
        assertTrue(web.getStringExtra("PARAM_URL")!!.endsWith("privacy.html"))

        // The SecurityManager turns System.exit into a SecurityException and records the exit
        // status instead of ending the JVM. checkPermission is left empty so that every other
        // check passes, including setting the manager back to null.
        var exitStatus: Int? = null
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) {
                exitStatus = status
                throw SecurityException("exit")
            }
        })
        try {
            // footerText is the disagree control. The catch swallows the exception that the exit
            // raises, and finally removes the manager even if something else throws.
            consent.requireView().findViewById<View>(R.id.footerText)!!.performClick()
        } catch (e: SecurityException) {
        } finally {
            System.setSecurityManager(null)
        }
        assertEquals(0, exitStatus)
        assertFalse(WallpaperStore.isPrivacyPolicyAgreed())
    }

    @Test
    fun theFourTabsSwitchTheirPages() {
        val activity = launchMain()
        // The main tab strip follows the pager (a tab page has a tab_layout of its own).
        val tabs = (pager(activity).parent as ViewGroup).getChildAt(1) as ViewGroup
        val pages = listOf<Class<*>>(ChargingWallpaperFragment::class.java, WallpaperFragment::class.java, UserFragment::class.java, HomeFragment::class.java)
        // Pairs tab indices 1, 2, 3, 0 with the page classes in that order. The loop starts away
        // from Home and ends on it: the first pass clicks tab 1 and expects
        // ChargingWallpaperFragment to be the only resumed page.
        for ((tab, type) in listOf(1, 2, 3, 0).zip(pages)) {
            tabs.getChildAt(tab).performClick()
            // Lets ViewPager2 settle and the fragment lifecycle move before the resumed state is
            // checked.
            idle()
            assertEquals(tab, pager(activity).currentItem)
            // The shown page alone is resumed.
            assertEquals(listOf(type), activity.supportFragmentManager.fragments.filter { it.isResumed && pages.contains(it.javaClass) }.map { it.javaClass })
        }
    }

    @Test
    fun onlyTheFifthStartRaisesTheRatingPrompt() {
        // With the count preset to 3, the four launches are the 4th to 7th starts. The expected
        // list therefore marks only the second launch, the fifth start.
        WallpaperStore.setLaunchCount(3)
        val prompted = (4..7).map {
            launchMain()
            // Each dialog is dismissed after it is checked, so a prompt left over from one launch
            // cannot count as showing for the next.
            val dialog = ShadowDialog.getLatestDialog()
            (dialog is LaunchPromptDialog && dialog.isShowing).also { dialog?.dismiss() }
        }
        assertEquals(listOf(false, true, false, false), prompted)
    }

    @Test
    fun anAppOlderThanTheServersLatestVersionRaisesTheUpdateDialog() {
        // The server's latest version is 1.0 and its minimum 0.5: 0.9 may update, and need not.
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // The shadow package manager's stored PackageInfo is edited, so the app reads 0.9 as its
        // own versionName.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "0.9"
        // Runs the splash path first, so a token is stored before the main screen asks for the
        // version.
        signIn()
        val activity = launchMain()
        val dialog = activity.supportFragmentManager.findFragmentByTag("dialog") as UpdateDialog
        assertFalse(dialog.requireArguments().getBoolean("PARAM_IS_FORCE"))
        assertTrue(dialog.requireArguments().getString("PARAM_URL")!!.endsWith("/page/update.html"))

        // A forced update without a link: its only button says so, and the app stays.
        UpdateDialog.newInstance(true, null).show(activity.supportFragmentManager, "forced")
        // Lets the show transaction commit before the fragment is looked up by its tag.
        idle()
        (activity.supportFragmentManager.findFragmentByTag("forced") as UpdateDialog).requireView().findViewById<View>(R.id.bottomLayout)!!.performClick()
        assertEquals(activity.getString(R.string.common_server_error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aNewerServerVersionOfTheBuiltInWallpaperInUseRaisesItsUpdatePrompt() {
        // A built-in wallpaper from the Home banner is stored as version 0; the server has version 1.
        val id = "491569596698537984"
        WallpaperStore.saveCurrentWallpaper(ChargingWallpaperInfoBean(superWallId = id, version = 0))
        // With no user signed in, nothing is asked of the server.
        WallpaperStore.saveWallpaperIndex(id, 0)
        // With expectOne false, awaitDialog waits only 2 s before returning null. When a dialog is
        // expected, it waits 10 s.
        assertNull(awaitDialog(launchMain(), expectOne = false))
        signIn()
        WallpaperStore.saveWallpaperIndex(id, 1)
        assertNull(awaitDialog(launchMain(), expectOne = false))
        WallpaperStore.saveWallpaperIndex(id, 0)
        val prompt = awaitDialog(launchMain(), expectOne = true) as UpdateChargingWallpaperDialog
        assertEquals(id, prompt.requireArguments().getParcelable<ChargingWallpaperInfoBean>("PARAM_INFO")?.superWallId)
        // Its update downloads the server's package.
        prompt.requireView().findViewById<View>(R.id.tvDesc)!!.performClick()
        awaitTrue { WallpaperStore.getWallpaperVersion(id) == 1 }
    }

    @Test
    fun theHomeTabsEntriesWork() {
        val activity = launchMain()
        val home = home(activity)
        // ViewPager2 holds its pages in an internal RecyclerView as its first child, so view
        // holders can be looked up by adapter position.
        val pages = home.requireView().findViewById<ViewPager2>(R.id.vp_main)!!.getChildAt(0) as RecyclerView
        // The centred page opens the preview of its built-in wallpaper.
        pages.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val preview = shadowOf(activity).nextStartedActivity
        assertEquals(ChargingWallpaperPreviewActivity::class.java.name, preview.component?.className)
        assertEquals("491569596698537984", preview.getParcelableExtra<ChargingWallpaperInfoBean>("PARAM_INFO")?.superWallId)
        // A page view bound again for another banner shows that banner's animation.
        @Suppress("UNCHECKED_CAST")
        val first = pages.findViewHolderForAdapterPosition(0) as BaseViewHolder<String>
        val animation = first.findViewById<LottieAnimationView>(R.id.lot_header)
        // The composition loads asynchronously, so the test waits for it before keeping a
        // reference to compare against.
        awaitTrue { animation.composition != null }
        val shown = animation.composition
        (pages.adapter as HomeBannerViewAdapter).onBindViewHolder(first, 2, mutableListOf())
        // The identity check requires a newly set composition, not the one from position 0 still
        // in place.
        awaitTrue { animation.composition != null && animation.composition !== shown }
        (pages.adapter as HomeBannerViewAdapter).onBindViewHolder(first, 0, mutableListOf())

        // The lucky-draw button opens the wheel.
        home.requireView().findViewById<View>(R.id.mLottieView)!!.performClick()
        idle()
        assertTrue(LuckyDrawDialog.instance.isAdded)
        // LuckyDrawDialog.instance is a shared instance, so it is dismissed before the test goes
        // on.
        LuckyDrawDialog.instance.dismissAllowingStateLoss()

        // The "more" area switches to the Charging-wallpaper tab.
        home.requireView().findViewById<View>(R.id.mLottieViewFl)!!.performClick()
        idle()
        assertEquals(1, pager(activity).currentItem)
    }

    @Test
    fun theLuckyDrawDotFollowsTheDrawsTheServerHasLeft() {
        signIn()
        // One scope is shared by all five repositories and cancelled before the main screen
        // launches, so no draw request is still running then.
        val scope = MainScope()
        val reward = UnPeekLiveData<TurntableReward>()
        // Draws 0 to 4 run one after another. Each waits until reward holds a different object
        // from before, so every response is in before the next draw starts.
        repeat(5) { draw ->
            LuckyDrawRepository(scope, MutableLiveData()).loadTurntableReward(draw, reward, UnPeekLiveData())
            val before = reward.value
            awaitTrue { reward.value !== before }
        }
        scope.cancel()
        val home = home(launchMain())
        // After five draws, the test expects splitLine on Home to turn GONE, the view the test
        // name ties to the draws left.
        awaitTrue { home.requireView().findViewById<View>(R.id.splitLine)!!.visibility == View.GONE }
    }

    private fun signIn() {
        // Storing consent first makes the splash skip the dialog. Running the splash until it
        // starts the next activity stores the token.
        WallpaperStore.setPrivacyPolicyAgreed(true)
        awaitStarted(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
    }

    private fun launchMain(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    private fun pager(activity: FragmentActivity) = activity.findViewById<ViewPager2>(R.id.view_pager)!!

    private fun home(activity: FragmentActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()

    /** Runs the main looper with its clock, so that frames (layout, fragment moves) happen too. */
    private fun idle() = ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)

    /** Runs the main looper (and its clock, for the progress animation) until [activity] starts another. */
    private fun awaitStarted(activity: FragmentActivity): Intent {
        var started: Intent? = null
        // nextStartedActivity removes the intent from the shadow's queue, so it is kept in started
        // on the poll where it appears; a second read would return null.
        awaitTrue { shadowOf(activity).nextStartedActivity?.also { started = it } != null }
        return started!!
    }

    private fun awaitDialog(activity: FragmentActivity, expectOne: Boolean): Any? {
        // Unlike awaitTrue, this returns null at the deadline instead of failing, so callers can
        // also check that no dialog appears.
        val end = System.currentTimeMillis() + if (expectOne) 10_000 else 2_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            // Only a fragment tagged "dialogUpdate" counts; other dialogs on the screen are
            // ignored.
            activity.supportFragmentManager.findFragmentByTag("dialogUpdate")?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    /**
     * Each round moves the looper clock by step ms, then sleeps 50 ms of real time so background
     * work can post back. At most 200 rounds fit in the 10 s of wall clock, about 20 s of looper
     * time at the default 100 ms step. Past the deadline it throws.
     */
    private fun awaitTrue(step: Long = 100, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(step, TimeUnit.MILLISECONDS)
            if (done()) return
            Thread.sleep(50)
        }
        error("not in time")
    }
}
