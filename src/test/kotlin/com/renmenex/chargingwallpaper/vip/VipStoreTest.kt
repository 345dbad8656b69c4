package com.renmenex.chargingwallpaper.vip

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renmenex.chargingwallpaper.R
import com.renmenex.chargingwallpaper.app.App
import com.renmenex.chargingwallpaper.base.bean.user.User
import com.renmenex.chargingwallpaper.databinding.ActivityStoreProductsBinding
import com.renmenex.chargingwallpaper.databinding.ActivityVipDialogBinding
import com.renmenex.chargingwallpaper.databinding.DialogLuckyDrawBinding
import com.renmenex.chargingwallpaper.databinding.DialogSuccessBinding
import com.renmenex.chargingwallpaper.databinding.RvStoreProductsItemBinding
import com.renmenex.chargingwallpaper.network.ContentServerProcess
import com.renmenex.chargingwallpaper.ui.luckydraw.dialog.LuckyDrawDialog
import com.renmenex.chargingwallpaper.ui.store.activity.StoreProductsActivity
import com.renmenex.chargingwallpaper.ui.vip.activity.VipDialogActivity
import java.time.Duration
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import unnamed.ErrorInfo
import unnamed.ServiceManager
import unnamed.SetupWallpaperBus
import unnamed.SplashRepository
import unnamed.VipManager
import unnamed.lastClickTime

/**
 * The VIP page, the coin store and the lucky-draw wheel, with the billing and ad stand-ins, against
 * the content-server stand-in (which refuses every purchase verification).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp")
class VipStoreTest {
    /**
     * Same roles as in the other tests: coroutine scope, collected errors, launched activities to
     * tear down.
     */
    private val scope = MainScope()
    private val errors = MutableLiveData<ErrorInfo>()
    private val controllers = ArrayList<ActivityController<*>>()
    private lateinit var device: String

    @Before
    fun signIn() {
        ContentServerProcess.start()
        // A fresh device per test, so no server state carries over from other tests.
        device = UUID.randomUUID().toString()
        // A new device with no stored user (the server knows a stored token's user whatever the device).
        VipManager.saveUser(User())
        authenticate()
    }

    @After
    fun tearDown() {
        // Cleared, so the next test's billing answers unpaid again.
        BillingClient.testPurchase = null
        // Newest first, so an activity is destroyed before the one that launched it.
        controllers.reversed().forEach { it.pause().stop().destroy() }
        scope.cancel()
    }

    @Test
    fun vipPageListsTheServersPlansAndAPurchaseEndsUnpaid() {
        val page = launch(VipDialogActivity::class.java)
        val binding = ActivityVipDialogBinding.bind(content(page))
        // The plans arrive over the network; idle then binds their rows.
        await { binding.benefitList.adapter?.itemCount == 3 }
        idle()
        // The server's plans, SVIP first.
        assertEquals(listOf("svip_month", "vip_month", "vip_year"), rowTexts(binding.benefitList) { it.findViewById<TextView>(R.id.month_name)!! })
        assertFalse(binding.loadingLayout.root.isShown)

        // The last plan chosen, then a refresh that lists only the first: buying takes that one.
        binding.benefitList.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // Leaves only svip_month, the first row, while the chosen row was index 2.
        SetupWallpaperBus.getSharedViewModel().refreshVipStoreList.value = (binding.benefitList.adapter as BaseQuickAdapter<*, *>).data.take(1).filterNotNull()
        idle()

        // Billing answers unpaid: the spinner goes and the user stays non-VIP.
        binding.titleText.performClick()
        // The spinner shows on the click itself, before the looper runs.
        assertTrue(binding.loadingLayout.root.isShown)
        idle()
        assertFalse(binding.loadingLayout.root.isShown)

        // A purchase Play reports as paid still needs the server's verification, which refuses it.
        BillingClient.testPurchase = Purchase("{\"productId\":\"svip_month\"}", "token-1")
        binding.titleText.performClick()
        await { ShadowToast.getTextOfLatestToast() == "Payment not verified" && !binding.loadingLayout.root.isShown }
        assertFalse(VipManager.isVip())
        // Signing in again reads the server's status, which must agree with the local one.
        authenticate()
        assertFalse(VipManager.isVip())
    }

    @Test
    fun storeListsThePacksAndARewardedAdAddsTheServersCoinsUpToItsLimit() {
        val store = launch(StoreProductsActivity::class.java)
        ServiceManager.getInstance().init()
        val binding = ActivityStoreProductsBinding.bind(content(store))
        // "Free" is the price label of the ad entry.
        await { binding.productList.adapter?.itemCount == 3 && binding.storeInPrice.text == "Free" }
        idle()
        assertEquals("100", binding.couponView.saleHintTextViewButton.text.toString())
        assertEquals(listOf("coins_100", "coins_550", "coins_1200"), rowTexts(binding.productList) { RvStoreProductsItemBinding.bind(it).nameText })

        // A coin pack Play reports as paid is refused by the server: no coins are added.
        BillingClient.testPurchase = Purchase("{\"productId\":\"coins_100\"}", "token-2")
        binding.productList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        binding.btnDoPurchase.performClick()
        await { ShadowToast.getTextOfLatestToast() == "Payment not verified" }
        // The refused pack leaves the starting 100 coins untouched.
        assertEquals(100, VipManager.getCouponCount())

        // Each watched video earns the server's 20 coins until today's rewards are used up.
        for (watched in 1..5) {
            binding.bottomBar.performClick()
            await { binding.couponView.saleHintTextViewButton.text == "${100 + 20 * watched}" }
            // An ad reward is coins, not a subscription.
            val success = store.supportFragmentManager.findFragmentByTag("success") as DialogFragment
            assertEquals(store.getString(R.string.store_coupon_success), DialogSuccessBinding.bind(success.requireView()).titleText.text.toString())
            // Moves the looper clock 4 s so the reward's delayed tasks finish before the next tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        }
        binding.bottomBar.performClick()
        // The limit toast shows on the tap itself, with no server round trip.
        assertEquals(store.getString(R.string.store_reward_count_limit), ShadowToast.getTextOfLatestToast())
        idle()
        assertEquals(200, VipManager.getCouponCount())
    }

    @Test
    fun aSpinAfterARewardedAdAddsTheServersCoinsUntilNoDrawsAreLeft() {
        val store = launch(StoreProductsActivity::class.java)
        ServiceManager.getInstance().init()
        ActivityStoreProductsBinding.bind(content(store)).bottomLineView.performClick()
        idle()
        val wheel = DialogLuckyDrawBinding.bind(LuckyDrawDialog.instance.requireView())
        // "(0/5)" means none of the five draws used yet.
        await { wheel.middleLayout.isShown && wheel.cancelText.text == "(0/5)" }

        for (drawn in 1..5) {
            val before = VipManager.getCouponCount()
            wheel.topLayout.lastClickTime = 0L // the wheel drops a tap within a real second of the last
            wheel.topLayout.performClick()
            await { store.supportFragmentManager.findFragmentByTag("success") != null }
            // The success dialog is read after 5 s of looper clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            val success = store.supportFragmentManager.findFragmentByTag("success") as DialogFragment
            val prize = DialogSuccessBinding.bind(success.requireView())
            // The coins the server drew are the ones shown and added.
            val gold = VipManager.getCouponCount() - before
            assertEquals(store.getString(R.string.sign_get_coupons, gold.toString()), prize.messageText.text.toString())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            prize.okButton.performClick()
            // After OK and 7 s of looper clock, the draw counter has moved on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
            assertEquals("($drawn/5)", wheel.cancelText.text.toString())
        }
        // No draws left: the button is off and tells so.
        assertFalse(wheel.topLayout.isEnabled)
        // Reset again; otherwise the tap would be dropped as too soon after the last.
        wheel.topLayout.lastClickTime = 0L
        wheel.topLayout.performClick()
        assertEquals(store.getString(R.string.lucky_wheel_out_of_time), ShadowToast.getTextOfLatestToast())

        // The coins added match the server's balance.
        val local = VipManager.getCouponCount()
        authenticate()
        // A new sign-in loads the server's balance; equality means each draw's coins were added on
        // both sides.
        assertEquals(VipManager.getCouponCount(), local)
        assertTrue(local > 100)
        LuckyDrawDialog.instance.dismissAllowingStateLoss()
        idle()
    }

    /** Device authentication as the splash screen runs it, for this test's device. */
    private fun authenticate() {
        // The same device id on every call, so the server returns this test's user.
        Settings.Secure.putString(App.instance.contentResolver, Settings.Secure.ANDROID_ID, device)
        val signedIn = MutableLiveData<Boolean>()
        SplashRepository(scope, errors).loadSplash(signedIn)
        await { signedIn.value == true }
    }

    private fun <T : FragmentActivity> launch(type: Class<T>): T {
        val controller = Robolectric.buildActivity(type, Intent(App.instance, type)).setup()
        controllers.add(controller)
        idle()
        return controller.get()
    }

    private fun content(activity: Activity): View = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)

    /**
     * Every row must be laid out on screen; a row that is not makes the !! fail.
     */
    private fun rowTexts(list: RecyclerView, text: (View) -> TextView) =
        (0 until list.adapter!!.itemCount).map { text(list.findViewHolderForAdapterPosition(it)!!.itemView).text.toString() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds (network answers arrive on real sockets). */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            idle()
            if (done()) return
            Thread.sleep(50)
        }
        error("not done in time; last error ${errors.value?.msg}, toast ${ShadowToast.getTextOfLatestToast()}")
    }
}
