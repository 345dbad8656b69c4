/*
 * Drives the charging-wallpaper screens under Robolectric, starting the content server and loading
 * the splash before each test. The tests call the repositories directly with one shared MainScope
 * and error LiveData, build activities from the intents the screens start, and click through the
 * real layouts. Requests and downloads finish asynchronously, so the private helpers wait by
 * running the main looper in 100 ms steps and sleeping in real time. Tests that spend coins read
 * the balance first and check the difference, not a fixed figure.
 */
package com.renmenex.chargingwallpaper.chargingwallpaper

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renmenex.chargingwallpaper.R
import com.renmenex.chargingwallpaper.app.App
import com.renmenex.chargingwallpaper.base.bean.chargingwallpaper.ChargingWallpaperBean
import com.renmenex.chargingwallpaper.base.bean.chargingwallpaper.ChargingWallpaperInfoBean
import com.renmenex.chargingwallpaper.base.bean.user.User
import com.renmenex.chargingwallpaper.databinding.ActivityChargingWallpaperPreviewBinding
import com.renmenex.chargingwallpaper.databinding.ActivityChargingWallpaperMoreListBinding
import com.renmenex.chargingwallpaper.databinding.ActivityMainBinding
import com.renmenex.chargingwallpaper.databinding.DialogChargingWallpaperUnlockBinding
import com.renmenex.chargingwallpaper.databinding.FragmentChargingWallpaperBinding
import com.renmenex.chargingwallpaper.network.ContentServerProcess
import com.renmenex.chargingwallpaper.service.WallpaperAnimService
import com.renmenex.chargingwallpaper.ui.chargingwallpaper.activity.ChargingWallpaperMoreListActivity
import com.renmenex.chargingwallpaper.ui.chargingwallpaper.activity.ChargingWallpaperPreviewActivity
import com.renmenex.chargingwallpaper.ui.chargingwallpaper.adapter.CWCategoryItemAdapter
import com.renmenex.chargingwallpaper.ui.chargingwallpaper.adapter.ChargingWallpaperItemAdapter
import com.renmenex.chargingwallpaper.ui.chargingwallpaper.adapter.ChargingWallpaperPageAdapter
import com.renmenex.chargingwallpaper.ui.chargingwallpaper.dialog.ChargingWallpaperUnlockDialogFragment
import com.renmenex.chargingwallpaper.ui.chargingwallpaper.fragment.CWCategoryPageFragment
import com.renmenex.chargingwallpaper.ui.chargingwallpaper.fragment.ChargingWallpaperFragment
import com.renmenex.chargingwallpaper.ui.main.activity.MainActivity
import com.renmenex.chargingwallpaper.ui.vip.activity.VipDialogActivity
import java.io.File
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
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import unnamed.ChargingWallpaperRepository
import unnamed.ErrorInfo
import unnamed.FileUtils
import unnamed.SetWallpaperDialog
import unnamed.SetupWallpaperBus
import unnamed.SplashRepository
import unnamed.VipManager
import unnamed.WallpaperDownloadManager
import unnamed.WallpaperStore

/**
 * The charging-wallpaper tab: its rows and categories from the server, the preview that downloads
 * and unpacks a wallpaper, the unlock rules (coins, rewarded videos, VIP) and setting it as the
 * live wallpaper.
 */
@RunWith(RobolectricTestRunner::class)
class ChargingWallpaperTest {
    /**
     * The repositories run their requests in this scope; tearDown cancels it so no request
     * outlives its test.
     */
    private val scope = MainScope()
    /**
     * Nothing observes this LiveData here, so a failed request shows up only as an await running
     * out and a later assertion failing.
     */
    private val errors = MutableLiveData<ErrorInfo>()

    @Before
    fun setUp() {
        // Started before the splash request below, which the rest of setUp waits for.
        ContentServerProcess.start()
        // The preview loops its animation forever: frames come only as the test moves the clock.
        ShadowChoreographer.setPaused(true)
        val signedIn = MutableLiveData<Boolean>()
        SplashRepository(scope, errors).loadSplash(signedIn)
        // Any posted value ends the wait, true or false; await gives up silently after 10 s.
        await { signedIn.value != null }
    }

    @After
    fun tearDown() {
        // The paused flag is static, so it is cleared here and does not carry over into tests that
        // run later.
        ShadowChoreographer.setPaused(false)
        scope.cancel()
    }

    @Test
    fun theTabListsTheServersRowsAndCategoriesAndOpensTheFullListAndThePreview() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The user taps the charging-wallpaper tab.
        ActivityMainBinding.bind(content(main)).tabLayout.getChildAt(1).performClick()
        // One second of looper time lets the tab's fragment transaction commit and its first frame
        // lay out the lists.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val tab = main.supportFragmentManager.fragments.filterIsInstance<ChargingWallpaperFragment>().single()
        val views = FragmentChargingWallpaperBinding.bind(tab.requireView())
        val rows = views.wallpaperRl
        val rowAdapter = rows.adapter as ChargingWallpaperPageAdapter
        val categories = views.categoryRl.adapter as CWCategoryItemAdapter
        // Rows are keyed 1 to 4, the same category numbers wallpaper() requests, and all must be
        // filled before their contents are compared.
        await { (1..4).all { rowAdapter.getInfoList(it).isNotEmpty() } && categories.data.isNotEmpty() }
        assertEquals(listOf("Aurora", "Pulse", "Neon Ring", "Turbo", "Leaf"), rowAdapter.getInfoList(1).map { it.name })
        assertEquals(listOf("Crown", "Diamond", "Prism"), rowAdapter.getInfoList(4).map { it.name })
        assertEquals(listOf("Neon", "Nature", "Space", "Minimal"), categories.data.map { it.title })
        // The first category's view, recycled for another category, is no longer marked selected.
        val first = views.categoryRl.findViewHolderForAdapterPosition(0) as BaseViewHolder
        assertTrue(first.itemView.isSelected)
        categories.bindViewHolder(first, 2)
        assertFalse(first.itemView.isSelected)

        // The first category's page; scrolled to the bottom, the tab asks it for its next page.
        val page = tab.childFragmentManager.fragments.filterIsInstance<CWCategoryPageFragment>().first { it.isResumed }
        // The page fragment's root view is the RecyclerView itself.
        val pageItems = (page.requireView() as RecyclerView).adapter as ChargingWallpaperItemAdapter
        await { pageItems.data.isNotEmpty() }
        // The category page has its own list, which is not row 1's: it ends with Fireworks and
        // Party.
        assertEquals(listOf("Aurora", "Pulse", "Neon Ring", "Fireworks", "Party"), pageItems.data.map { it.name })
        // Counts every stopLoadMore event, so a second end-of-pages signal from one scroll would
        // make the count 2.
        var pagesEnded = 0
        SetupWallpaperBus.getSharedViewModel().stopLoadMore.observe(main) { pagesEnded++ }
        // Scrolling by the full height of the scroller's child reaches the bottom, which triggers
        // the next-page request.
        views.scrollerLayout.scrollTo(0, views.scrollerLayout.getChildAt(0).height)
        await { pagesEnded > 0 }
        assertEquals(1, pagesEnded)
        // The server has no second page: nothing is added twice.
        assertEquals(5, pageItems.data.map { it.superWallId }.distinct().size)

        // A row's title opens the row's full list.
        rows.layoutManager!!.findViewByPosition(1)!!.findViewById<View>(R.id.tv_title)!!.performClick()
        val more = shadowOf(main).nextStartedActivity
        // The tapped row is at adapter position 1 and carries category 2, so rows map position to
        // category plus one.
        assertEquals(2, more.getIntExtra("PARAM_CATE", 0))
        // Robolectric only records started intents, so the full list is built here from the
        // captured one.
        val list = Robolectric.buildActivity(ChargingWallpaperMoreListActivity::class.java, more).setup().get()
        val listItems = ActivityChargingWallpaperMoreListBinding.bind(content(list)).wallpaperList.wallpaperRecyclerView.adapter as ChargingWallpaperItemAdapter
        await { listItems.data.isNotEmpty() }
        // The full list of category 2 has the same names, in the same order, as the tab's row for
        // it.
        assertEquals(rowAdapter.getInfoList(2).map { it.name }, listItems.data.map { it.name })

        // A wallpaper opens its preview.
        val row = rows.layoutManager!!.findViewByPosition(0)!!.findViewById<RecyclerView>(R.id.rv_child)!!
        // The first wallpaper of row 0 (category 1) is Aurora.
        row.layoutManager!!.findViewByPosition(0)!!.performClick()
        val preview = shadowOf(main).nextStartedActivity
        assertEquals(ChargingWallpaperPreviewActivity::class.java.name, preview.component!!.className)
        assertEquals("Aurora", preview.getParcelableExtra<ChargingWallpaperInfoBean>("PARAM_INFO")!!.name)
    }

    @Test
    fun aFreeWallpaperIsDownloadedPreviewedAndSetThroughTheSystemPicker() {
        val bean = wallpaper("Aurora")
        val preview = openPreview(bean)
        // config.json in the folder saved for this id shows that the package was downloaded and
        // unpacked, not just started.
        assertTrue(File(WallpaperStore.getWallpaperPath(bean.superWallId!!), "config.json").exists())

        // Without the overlay permission it is asked for first.
        setButton(preview).performClick()
        settle()
        // The overlay-permission prompt is the fragment tagged "permission"; the picker is not
        // started yet.
        assertTrue(preview.supportFragmentManager.findFragmentByTag("permission") != null)

        ShadowSettings.setCanDrawOverlays(true)
        // The Set button takes one tap a second.
        Thread.sleep(1100)
        setButton(preview).performClick()
        setupTip()!!.findViewById<View>(R.id.ok)!!.performClick()
        // The picker is started for a result, so the preview can react when it returns.
        val picker = shadowOf(preview).nextStartedActivityForResult.intent
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.action)
        assertEquals(
            ComponentName(preview, WallpaperAnimService::class.java),
            picker.getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)
        )
        // Saved before the picker starts the service, which shows the current wallpaper.
        assertEquals(bean.superWallId, WallpaperStore.currentWallpaper()?.superWallId)
        // Returning RESULT_OK from the picker is what makes the preview show its "success"
        // fragment.
        shadowOf(preview).receiveResult(picker, Activity.RESULT_OK, null)
        settle()
        assertTrue(preview.supportFragmentManager.findFragmentByTag("success") != null)
    }

    @Test
    fun aPaidWallpaperUnlocksWithEnoughCoinsAndStaysLockedWithTooFew() {
        ShadowSettings.setCanDrawOverlays(true)
        // The balance is read before spending, so the check below depends only on the price.
        val coins = VipManager.getCouponCount()
        val bean = wallpaper("Neon Ring")
        val preview = openPreview(bean)
        setButton(preview).performClick()
        // Locked: the unlock prompt, not the picker.
        val dialog = unlockDialog(preview)
        assertNull(setupTip())
        DialogChargingWallpaperUnlockBinding.bind(dialog.requireView()).unlockBtn.performClick()
        await { !dialog.isAdded }
        // Exactly the price is taken, once.
        assertEquals(coins - bean.price, VipManager.getCouponCount())
        // Unlocked, it goes on to be set.
        assertTrue(setupTip()!!.isShowing)

        val dear = wallpaper("Comet")
        // Comet costs more than the balance left after the first unlock; the refusal below depends
        // on this.
        assertTrue(dear.price > VipManager.getCouponCount())
        val second = openPreview(dear)
        setButton(second).performClick()
        val refused = unlockDialog(second)
        DialogChargingWallpaperUnlockBinding.bind(refused.requireView()).unlockBtn.performClick()
        await { ShadowToast.getTextOfLatestToast() == "Not enough coins" }
        assertEquals("Not enough coins", ShadowToast.getTextOfLatestToast())
        // A refused unlock keeps the prompt open and leaves the balance as it was after the first
        // purchase.
        assertTrue(refused.isAdded)
        assertEquals(coins - bean.price, VipManager.getCouponCount())
    }

    @Test
    fun aPaidWallpaperUnlocksAfterItsPriceInRewardedVideos() {
        ShadowSettings.setCanDrawOverlays(true)
        val bean = wallpaper("Fireworks")
        val preview = openPreview(bean)
        setButton(preview).performClick()
        val dialog = unlockDialog(preview)
        val videos = DialogChargingWallpaperUnlockBinding.bind(dialog.requireView()).unlockTipsCom
        var taps = 0
        // Stops one video short of the price. taps caps the loop at price + 5 passes, so a count
        // that never grows cannot hang it: with a price of 3 the loop stops at a count of 2, or
        // after at most 8 taps.
        while (WallpaperStore.getVideoUnlockCount(bean.superWallId!!) < bean.price - 1 && taps++ < bean.price + 5) {
            videos.performClick()
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        }
        assertEquals(bean.price - 1, WallpaperStore.getVideoUnlockCount(bean.superWallId!!))
        // At price - 1 videos the wallpaper is still locked.
        assertTrue(dialog.isAdded)
        // The video that brings the count up to the price unlocks it, closes the prompt and moves
        // on to the setup tip.
        videos.performClick()
        await { !dialog.isAdded }
        assertFalse(dialog.isAdded)
        assertTrue(setupTip()!!.isShowing)
    }

    @Test
    fun aVipWallpaperOffersOnlyVipAndAVipUserSetsPaidWallpapersWithoutUnlocking() {
        val vipOnly = wallpaper("Crown")
        val preview = openPreview(vipOnly)
        setButton(preview).performClick()
        val prompt = DialogChargingWallpaperUnlockBinding.bind(unlockDialog(preview).requireView())
        // A VIP-only wallpaper hides both the coin and the video options.
        assertFalse(prompt.unlockBtn.isShown)
        assertFalse(prompt.unlockTipsCom.isShown)
        prompt.unlockTipCom2.performClick()
        assertEquals(VipDialogActivity::class.java.name, shadowOf(preview).nextStartedActivity.component!!.className)

        ShadowSettings.setCanDrawOverlays(true)
        // A VIP member, as the server describes one at sign-in.
        VipManager.saveUser(User(gold = VipManager.getCouponCount(), token = VipManager.getToken(), vip = true))
        val paid = openPreview(wallpaper("Racer"))
        setButton(paid).performClick()
        // Racer is paid, yet for a VIP user no unlock fragment is added.
        assertNull(paid.supportFragmentManager.findFragmentByTag("unlock"))
        assertTrue(setupTip()!!.isShowing)
    }

    @Test
    fun aBuiltInWallpaperStaysBusyUntilItsPackageIsUnpacked() {
        val id = "491569596698537984"
        WallpaperDownloadManager.downloadBuiltInWallpaper(null, id, 0, false)
        val end = System.nanoTime() + 10_000_000_000
        // Polls every millisecond for up to 10 s until the id is no longer marked as downloading.
        while (WallpaperDownloadManager.isDownloading(id) && System.nanoTime() < end) Thread.sleep(1)
        // The id is freed only once the package is unpacked, so a repeated call meanwhile is ignored.
        assertTrue(File(WallpaperStore.getWallpaperPath(id), "config.json").exists())
    }

    @Test
    fun filesAreCopiedBesideAnExistingOneAndAFailedCopyOrReadGivesNull() {
        val dir = File(App.instance.filesDir, "copies").apply { mkdirs() }
        val src = File(dir, "src.txt").apply { writeText("new") }
        val kept = File(dir, "kept").apply { writeText("old") }
        // The name "kept" is taken, so the copy is written beside it under another name and the
        // old file keeps its text.
        val copy = FileUtils.copyFile(src, dir.path, "kept")!!
        assertEquals("old", kept.readText())
        assertEquals("new", copy.readText())
        // The target folder does not exist, so the copy gives null even with overwrite set.
        assertNull(FileUtils.copyFile(src, File(dir, "missing").path, "a.txt", overwrite = true))
        // Reading a file Uri that points to no file gives null rather than throwing.
        assertNull(FileUtils.readUriToString(Uri.fromFile(File(dir, "gone.txt"))))
    }

    /** The wallpaper named [name] from the server's rows. */
    private fun wallpaper(name: String): ChargingWallpaperInfoBean {
        // Requests all four categories again on each call and waits for each in turn; a name found
        // in none makes first throw.
        val found = (1..4).flatMap { cate ->
            val row = MutableLiveData<ChargingWallpaperBean>()
            ChargingWallpaperRepository(scope, errors).requestChargingWallpaperList(cate, row)
            await { row.value != null }
            row.value!!.vos
        }
        return found.first { it.name == name }
    }

    /** Opens the preview of [bean] and waits until its package is unpacked and shown. */
    private fun openPreview(bean: ChargingWallpaperInfoBean): FragmentActivity {
        val intent = Intent().putExtra("PARAM_INFO", bean)
        val preview = Robolectric.buildActivity(ChargingWallpaperPreviewActivity::class.java, intent).setup().get()
        await { setButton(preview).visibility == View.VISIBLE }
        // Checked again after the wait, because await returns silently when it times out.
        assertEquals(View.VISIBLE, setButton(preview).visibility)
        return preview
    }

    private fun setButton(preview: Activity) = ActivityChargingWallpaperPreviewBinding.bind(content(preview)).setButton

    /**
     * The first child of the content frame is the root of the layout the activity set.
     */
    private fun content(activity: Activity): View = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)

    private fun unlockDialog(preview: FragmentActivity): ChargingWallpaperUnlockDialogFragment {
        settle()
        // With no "unlock" fragment the cast throws, so the test fails at this point.
        return preview.supportFragmentManager.findFragmentByTag("unlock") as ChargingWallpaperUnlockDialogFragment
    }

    /** The how-to-set tip shown before the system picker, if it is the dialog on top. */
    private fun setupTip(): SetWallpaperDialog? {
        settle()
        // Gives null when the latest dialog is something else or no dialog was shown.
        return ShadowDialog.getLatestDialog() as? SetWallpaperDialog
    }

    /** Runs the main looper over the next 100 ms: a frame lays the views out and lets posts run. */
    private fun settle() = ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)

    /**
     * Waits at most 10 s. Each pass runs 100 ms of looper time, tests the condition, then sleeps
     * 50 ms in real time so background work can finish. A timeout returns without failing, so
     * callers assert afterwards.
     */
    private fun await(done: () -> Boolean) {
        val end = System.nanoTime() + 10_000_000_000
        while (System.nanoTime() < end) {
            settle()
            if (done()) return
            Thread.sleep(50)
        }
    }
}
