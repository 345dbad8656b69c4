/*
 * Drives the app's Mine tab, About screen, house banner and invite flows under Robolectric,
 * against a content server started before each test. Each test signs in through the splash
 * repository as a fresh random device, launches activities whose controllers are kept so teardown
 * can close them in reverse order, then clicks views and checks the screens started, texts, toasts
 * and stored user values. Network answers come back on real sockets, so results are polled:
 * `await` idles the main looper in a loop until a condition holds or ten seconds pass. Views are
 * found through view bindings bound to roots taken from the live hierarchy, or by searching the
 * tree.
 */
package com.renmenex.chargingwallpaper.user

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.renmenex.chargingwallpaper.R
import com.renmenex.chargingwallpaper.app.App
import com.renmenex.chargingwallpaper.base.bean.banner.CarouselAd
import com.renmenex.chargingwallpaper.base.bean.user.SignAfterBean
import com.renmenex.chargingwallpaper.base.bean.user.User
import com.renmenex.chargingwallpaper.databinding.ActivityAboutBinding
import com.renmenex.chargingwallpaper.databinding.ActivityInviteValidationBinding
import com.renmenex.chargingwallpaper.databinding.DialogInviteValidationBinding
import com.renmenex.chargingwallpaper.databinding.FragmentCodeInvitationBinding
import com.renmenex.chargingwallpaper.databinding.FragmentLinkInvitationBinding
import com.renmenex.chargingwallpaper.databinding.FragmentUserBinding
import com.renmenex.chargingwallpaper.network.ContentServerProcess
import com.renmenex.chargingwallpaper.ui.about.activity.AboutActivity
import com.renmenex.chargingwallpaper.ui.invitevalidation.activity.InviteValidationActivity
import com.renmenex.chargingwallpaper.ui.invitevalidation.dialog.InviteCodeInputDialog
import com.renmenex.chargingwallpaper.ui.invitevalidation.fragment.InviteCodeInvitationFragment
import com.renmenex.chargingwallpaper.ui.invitevalidation.fragment.InviteLinkInvitationFragment
import com.renmenex.chargingwallpaper.ui.luckydraw.dialog.LuckyDrawDialog
import com.renmenex.chargingwallpaper.ui.main.activity.MainActivity
import com.renmenex.chargingwallpaper.ui.setting.activity.SettingActivity
import com.renmenex.chargingwallpaper.ui.store.activity.StoreProductsActivity
import com.renmenex.chargingwallpaper.ui.user.fragment.UserFragment
import com.renmenex.chargingwallpaper.ui.vip.activity.VipDialogActivity
import com.renmenex.chargingwallpaper.ui.wallpaper.fragment.WallpaperListFragment
import com.renmenex.chargingwallpaper.ui.web.WebViewActivity
import com.renmenex.chargingwallpaper.widget.bannerview.BannerViewPager
import java.util.UUID
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import unnamed.ErrorInfo
import unnamed.InviteRepository
import unnamed.SplashRepository
import unnamed.UrlConfig
import unnamed.VipManager
import unnamed.WallpaperStore

/**
 * The Mine tab, About with its web page, the house banner's link, and invites, against the
 * content-server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class MineTest {
    /**
     * Scope for the repositories this test creates; it is cancelled in tearDown so their
     * coroutines do not outlive the test.
     */
    private val scope = MainScope()
    /**
     * Error sink passed to every repository; `await` puts its latest message into the timeout
     * error.
     */
    private val errors = MutableLiveData<ErrorInfo>()
    /**
     * Every controller made by `launch`, in launch order.
     */
    private val controllers = ArrayList<ActivityController<*>>()

    @Before
    fun startServer() {
        ContentServerProcess.start()
    }

    @After
    fun tearDown() {
        // Reverse order closes the newest screen first, e.g. WebViewActivity before the
        // AboutActivity that started it.
        controllers.reversed().forEach { it.pause().stop().destroy() }
        scope.cancel()
    }

    @Test
    fun mineTabShowsTheSignedInUserAndOpensItsScreens() {
        // A fresh device gets a new user, which is why the starting balance checked below is 100
        // coins.
        signIn(newDevice())
        val main = launch(MainActivity::class.java)
        val mine = mineTab(main)

        assertEquals(VipManager.getUserId(), mine.tvNickname.text.toString())
        assertEquals("100", mine.balanceCoinText.text.toString())
        assertEquals(main.getString(R.string.user_not_vip), mine.tvSubtitle.text.toString())
        // A non-VIP user is shown the ad container; the VIP test checks that it is hidden.
        assertTrue(mine.adContainer.isShown)
        // The Settings entry shows, with a size to tap.
        assertTrue(mine.optionsLayout.isShown && mine.optionsLayout.height > 0)

        // Each entry view mapped to the activity its click must start.
        val entries = mapOf(
            mine.footerLayout to AboutActivity::class.java,
            mine.balanceCashLayout to InviteValidationActivity::class.java,
            mine.headerLayout to VipDialogActivity::class.java,
            mine.balanceCoinLayout to StoreProductsActivity::class.java,
            mine.optionsLayout to SettingActivity::class.java
        )
        entries.forEach { (entry, screen) ->
            entry.performClick()
            // nextStartedActivity consumes the intent it returns, so each check sees only the
            // intent from its own click.
            assertEquals(screen.name, shadowOf(main).nextStartedActivity.component?.className)
        }
        // This entry opens a dialog fragment rather than an activity; the idle lets the fragment
        // transaction commit before isAdded is read.
        mine.entryLayout.performClick()
        idle()
        assertTrue(LuckyDrawDialog.instance.isAdded)
        // Dismissed and idled so the dialog is gone before teardown.
        LuckyDrawDialog.instance.dismissAllowingStateLoss()
        idle()
    }

    @Test
    fun aVipUserSeesItsDaysLeftAndNoAd() {
        // vipLeftTime is 3 × 24 × 60 × 60 = 259200 seconds, which the subtitle must show as 3 days
        // left.
        VipManager.saveUser(User(gold = 7, uid = 42, vip = true, vipLeftTime = 3 * 24 * 60 * 60))
        val main = launch(MainActivity::class.java)
        val mine = mineTab(main)
        assertEquals(main.getString(R.string.user_vip_left_days, 3), mine.tvSubtitle.text.toString())
        assertEquals("7", mine.balanceCoinText.text.toString())
        assertFalse(mine.adContainer.isShown)

        // Coins added elsewhere show at once.
        VipManager.addGold(5)
        // The idle lets the balance change reach the view: 7 + 5 = 12.
        idle()
        assertEquals("12", mine.balanceCoinText.text.toString())
    }

    @Test
    fun aboutShowsNameAndVersionAndOpensTheAboutPage() {
        val about = launch(AboutActivity::class.java)
        val version = about.packageManager.getPackageInfo(about.packageName, 0).versionName
        // A non-empty version keeps the title check below from passing on an empty string.
        assertFalse(version.isNullOrEmpty())
        val binding = ActivityAboutBinding.bind(content(about))
        assertEquals("${about.getString(R.string.app_name)} $version", binding.titleText.text.toString())

        binding.versionText.performClick()
        val intent = shadowOf(about).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component?.className)
        // The captured intent is launched as is, so the extras the About screen set reach the web
        // screen.
        val web = launch(WebViewActivity::class.java, intent)
        val webView = webView(web.window.decorView)!!
        // The shadow records the URL the WebView was last asked to load.
        assertEquals(UrlConfig.getAboutUrl(), shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun invitePageShowsTheServersCountAndSharesMyCode() {
        // The inviter signs in first to get a code, a second new device redeems it, and the
        // inviter signs in again so the page shows one invite.
        val inviter = newDevice()
        val code = signIn(inviter)
        signIn(newDevice())
        val redeemed = MutableLiveData<SignAfterBean>()
        InviteRepository(scope, errors).redeem(code, redeemed)
        await { redeemed.value != null }
        signIn(inviter)

        val page = launch(InviteValidationActivity::class.java)
        val binding = ActivityInviteValidationBinding.bind(content(page))
        // The invite count arrives from the server, so it is polled rather than read once.
        await { binding.codeText.text.toString() == "1" }
        assertEquals(1, WallpaperStore.inviteCount)
        // The status text must equal the rate stored alongside the count.
        assertEquals(WallpaperStore.inviteRate.toString(), binding.statusText.text.toString())

        // The link tab shares the share URL with my code.
        val link = page.supportFragmentManager.fragments.filterIsInstance<InviteLinkInvitationFragment>().single()
        // Sharing starts a chooser; the share intent is the chooser's EXTRA_INTENT, and its text
        // is the share URL followed by the code.
        FragmentLinkInvitationBinding.bind(link.requireView()).text.performClick()
        val chooser = shadowOf(page).nextStartedActivity
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)
        assertEquals(UrlConfig.getShareUrl() + code, shared)

        // The code tab shows my code and copies it.
        binding.tabLayout.getChildAt(1).performClick()
        idle()
        val codeTab = page.supportFragmentManager.fragments.filterIsInstance<InviteCodeInvitationFragment>().single()
        val codeBinding = FragmentCodeInvitationBinding.bind(codeTab.requireView())
        assertEquals(code, codeBinding.text.text.toString())
        codeBinding.textCopy.performClick()
        val clipboard = page.getSystemService(ClipboardManager::class.java)!!
        assertEquals(code, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun redeemingACodeAddsTheServersCoinsAndRefusesTheOthers() {
        // Two new devices: the second sign-in leaves that user signed in, so myCode is this user's
        // own code.
        val friendsCode = signIn(newDevice())
        val myCode = signIn(newDevice())
        val page = launch(InviteValidationActivity::class.java)
        val title = ActivityInviteValidationBinding.bind(content(page)).titleText
        // Clicking the title shows the code sheet, tagged "dialog".
        title.performClick()
        var sheet = dialog(page)
        // The button stays disabled until the sheet has loaded its state.
        await { sheet.textView.isEnabled }

        // An empty field is refused here and sends nothing.
        sheet.textView.performClick()
        assertEquals(page.getString(R.string.invite_validation_input_empty), ShadowToast.getTextOfLatestToast())
        // The hidden animation shows that no request was sent.
        assertFalse(sheet.animationView.isShown)

        // My own code is refused by the server with its message; the field opens again.
        sheet.codeInput.setText(myCode)
        sheet.textView.performClick()
        // The message is the server's text, and waiting for the button to be enabled again shows
        // the sheet has reset after the refusal.
        await { ShadowToast.getTextOfLatestToast() == "You cannot use your own invite code" && sheet.textView.isEnabled }

        // A friend's code earns the server's coins and closes the sheet.
        sheet.codeInput.setText(friendsCode)
        sheet.textView.performClick()
        await { page.supportFragmentManager.findFragmentByTag("dialog") == null }
        // 130 is the starting 100 plus the 30 the server awards for the friend's code.
        assertEquals(130, VipManager.getCouponCount())

        // Once a code is used the sheet opens locked on it.
        title.performClick()
        sheet = dialog(page)
        // A reopened sheet loads the redeemed state, then shows the redeemed text with the input
        // locked on the code used.
        await { sheet.textView.text == page.getString(R.string.invite_redeemed) }
        assertFalse(sheet.codeInput.isEnabled)
        assertEquals(friendsCode, sheet.codeInput.text.toString())
    }

    @Test
    fun aHouseBannerOpensItsLinkInTheWebPage() {
        val main = launch(MainActivity::class.java)
        withText(content(main), main.getString(R.string.tab_wallpaper))!!.performClick()
        var banner: BannerViewPager<CarouselAd>? = null
        // `banner` is set inside the poll: the first shown banner in any wallpaper list fragment,
        // once one has loaded.
        await {
            banner = main.supportFragmentManager.fragments.filterIsInstance<WallpaperListFragment>().firstNotNullOfOrNull {
                it.view?.findViewById<BannerViewPager<CarouselAd>>(R.id.banner_view_pager)?.takeIf { view -> view.isShown }
            }
            banner != null
        }
        // A ViewPager2 keeps its pages in a RecyclerView that is its first child, which gives
        // access to the current page's view holder.
        val pages = banner!!.findViewById<ViewPager2>(R.id.vp_main)!!.getChildAt(0) as RecyclerView
        // The ad is read before the click so the started intent can be compared with its URL.
        val ad = banner!!.data[banner!!.currentItem]
        pages.findViewHolderForAdapterPosition(banner!!.currentItem)!!.itemView.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component?.className)
        assertEquals(ad.actionUrl, intent.getStringExtra("PARAM_URL"))
    }

    private fun dialog(page: FragmentActivity): DialogInviteValidationBinding {
        // The idle commits the sheet's show transaction; the cast throws if the tag belongs to
        // another fragment.
        idle()
        val sheet = page.supportFragmentManager.findFragmentByTag("dialog") as InviteCodeInputDialog
        return DialogInviteValidationBinding.bind(sheet.requireView())
    }

    /**
     * A random UUID gives a device ID the server has not seen before.
     */
    private fun newDevice() = UUID.randomUUID().toString()

    /**
     * Device authentication as the splash screen runs it, for [deviceId] as a device with no stored
     * user (the server knows a stored token's user whatever the device); returns the invite code.
     */
    private fun signIn(deviceId: String): String {
        // Clearing the stored user means the server goes by the device ID below, not by a saved
        // token.
        VipManager.saveUser(User())
        Settings.Secure.putString(App.instance.contentResolver, Settings.Secure.ANDROID_ID, deviceId)
        val signedIn = MutableLiveData<Boolean>()
        SplashRepository(scope, errors).loadSplash(signedIn)
        // loadSplash sets `signedIn` to true once authentication is done; the user it stores
        // supplies the code.
        await { signedIn.value == true }
        return VipManager.getCode()
    }

    /**
     * The default intent is an explicit one for `type`; setup() takes the activity through
     * creation to a resumed, visible state.
     */
    private fun <T : FragmentActivity> launch(type: Class<T>, intent: Intent = Intent(App.instance, type)): T {
        val controller = Robolectric.buildActivity(type, intent).setup()
        controllers.add(controller)
        idle()
        return controller.get()
    }

    /**
     * The first child of the content frame is the inflated layout root, which the binding classes
     * bind to.
     */
    private fun content(activity: Activity): View = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)

    /** Clicks the fourth tab of the main screen, as a user opens the Mine tab. */
    private fun mineTab(main: MainActivity): FragmentUserBinding {
        // Matches the tab by its exact label; single() throws unless exactly one UserFragment
        // exists.
        withText(content(main), main.getString(R.string.tab_mine))!!.performClick()
        idle()
        val mine = main.supportFragmentManager.fragments.filterIsInstance<UserFragment>().single()
        return FragmentUserBinding.bind(mine.requireView())
    }

    /**
     * Depth-first search, checking a view before its children; returns the first TextView whose
     * text is exactly `text`, or null.
     */
    private fun withText(view: View, text: String): View? = view.takeIf { (it as? TextView)?.text?.toString() == text }
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { withText(group.getChildAt(it), text) } }

    /**
     * The same depth-first search, returning the first WebView found.
     */
    private fun webView(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { webView(group.getChildAt(it)) } }

    /**
     * Runs the tasks queued on the main looper now, without moving the clock forward.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds (network answers arrive on real sockets). */
    private fun await(done: () -> Boolean) {
        // Ten seconds of real time, checked every 50 ms after the looper is idled.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            idle()
            if (done()) return
            Thread.sleep(50)
        }
        // On timeout the failure reports the last repository error and the latest toast, the usual
        // clues to why the condition never held.
        error("not done in time; last error ${errors.value?.msg}, toast ${ShadowToast.getTextOfLatestToast()}")
    }
}
