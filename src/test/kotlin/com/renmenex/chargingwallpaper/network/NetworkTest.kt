/*
 * Exercises the network layer against the local content server. It covers device sign-in through
 * SplashRepository, requests built through BaseRepository.launch with encoded bodies and the
 * stored token, a hand-built body, error reporting, an unreachable host, page parsing, file
 * downloads and the download queue. Repositories post their results into LiveData. Because
 * responses come from other threads, the await helpers idle the main looper and sleep in real time
 * until a value arrives. All repositories in a test share one MainScope, which is cancelled
 * afterwards.
 */
package com.renmenex.chargingwallpaper.network

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renmenex.chargingwallpaper.R
import com.renmenex.chargingwallpaper.app.App
import com.renmenex.chargingwallpaper.base.bean.chargingwallpaper.SearchChargingWallpaperBean
import com.renmenex.chargingwallpaper.base.bean.invite.InviteInfoBean
import com.renmenex.chargingwallpaper.base.bean.wallpaper.BaseWallpaperBean
import com.renmenex.chargingwallpaper.base.bean.wallpaper.WallpaperBean
import com.renmenex.chargingwallpaper.base.bean.user.User
import com.renmenex.chargingwallpaper.base.bean.wallpaper.WallpaperInfo
import com.renmenex.chargingwallpaper.http.param.RequestParam
import java.io.File
import java.net.ServerSocket
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.AppKeys
import unnamed.AppNetwork
import unnamed.BaseRepository
import unnamed.DownloadQueue
import unnamed.DownloadRepository
import unnamed.DownloadState
import unnamed.DownloadTask
import unnamed.ErrorInfo
import unnamed.InviteRepository
import unnamed.RequestBodyBuilder
import unnamed.RequestSigner
import unnamed.SplashRepository
import unnamed.VipManager
import unnamed.WallpaperListRepository

/**
 * The network layer against the content-server stand-in: device authentication, the request
 * pipeline of BaseRepository with its encoded bodies, its error paths, lists and downloads.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    /**
     * Kept so the unreachable-host test can put the real base URL back.
     */
    private lateinit var baseUrl: String
    private val scope = MainScope()
    private val errors = MutableLiveData<ErrorInfo>()

    @Before
    fun startServer() {
        // Later calls return the URL already held in the system property.
        baseUrl = ContentServerProcess.start()
        // The user store keeps its user in memory, which outlives a test: start from no user.
        VipManager.saveUser(User())
    }

    @After
    fun cancel() = scope.cancel()

    @Test
    fun deviceAuthStoresTheUserAndLaterRequestsCarryItsToken() {
        val signedIn = MutableLiveData<Boolean>()
        SplashRepository(scope, errors).loadSplash(signedIn)
        // The value is posted once device authentication has stored the user.
        assertEquals(true, await(signedIn))
        assertFalse(VipManager.getToken().isNullOrEmpty())

        // The server answers the invite count only for a token it issued.
        val info = MutableLiveData<InviteInfoBean>()
        // Only a request that carries the issued token gets an answer, so a count of 0 shows that
        // the header went out.
        InviteRepository(scope, errors).fetchInviteInfo(info)
        assertEquals(0, await(info).count)
    }

    @Test
    fun theEncodedBodyReachesTheServer() {
        signIn()
        val id = "900000000000000003"
        val found = MutableLiveData<SearchChargingWallpaperBean>()
        // The request lambda receives the body already built from requestParamBlock, so the body
        // is captured here as it is sent.
        var sent = ""
        BaseRepository(scope, errors).launch(requestParamBlock = {
            requestUnlockChargingWallpaperParam(id)
        }, request = { body, headers ->
            sent = body
            AppNetwork.apiService().unlockChargingWallpaper(body, headers).apiResult().data
        }, responseBlock = { found.postValue(it) })
        // The server decoded the body to find the id, yet the sent body does not contain the id in
        // plain form.
        assertEquals(id, await(found).superWallVo?.superWallId)
        assertFalse(sent.contains(id))
    }

    @Test
    fun aBodyThatDoesNotMatchItsHeadersIsRefused() {
        // The request is built by hand from the RequestSigner pieces rather than through
        // BaseRepository.
        val signature = RequestSigner.signature(App.instance.packageName, AppKeys.signKey())
        val plain = RequestBodyBuilder.build(RequestParam.requestUnlockChargingWallpaperParam("900000000000000001"))
        val body = RequestSigner.encrypt(plain, RequestSigner.keyOf(signature))
        // The body is encrypted with the key derived from the signature, but the headers are put
        // together separately by hand.
        val headers = mapOf("reqTag" to RequestSigner.encodeTag(signature), "reqID" to "0".repeat(32))
        // runBlocking is used because the API call suspends and no repository or scope is
        // involved. The test expects code 0 back instead of data.
        val result = runBlocking { AppNetwork.apiService().unlockChargingWallpaper(body, headers) }
        assertEquals(0, result.code)
    }

    @Test
    fun aRefusedRequestReachesOnErrorTheErrorLiveDataAndAToast() {
        signIn()
        var seen: ErrorInfo? = null
        BaseRepository(scope, errors).launch(requestParamBlock = {
            requestUnlockChargingWallpaperParam("missing")
        }, request = { body, headers ->
            AppNetwork.getChargingWallpaperApi().unlock(body, headers).apiResult().data
        }, onError = { seen = it })
        // The message reaches the shared errors LiveData and the onError callback alike.
        val error = await(errors)
        assertEquals("Charging wallpaper not found", error.msg)
        assertEquals(error.msg, seen?.msg)
        // The toast goes to the main thread on its own, after the error.
        assertEquals(error.msg, await { ShadowToast.getTextOfLatestToast() })
    }

    @Test
    fun anUnreachableServerIsReportedAsANetworkError() {
        // The socket binds a free port and is closed by use, leaving a port where nothing listens.
        val closedPort = ServerSocket(0).use { it.localPort }
        System.setProperty(AppNetwork.BASE_URL_PROPERTY, "http://127.0.0.1:$closedPort/")
        // The finally is needed because the property outlives the test and start() returns it
        // early. Left unrestored, every later test would hit the closed port.
        try {
            WallpaperListRepository(scope, errors).fetchWallpapers(1, 1, MutableLiveData())
            val error = await(errors)
            // A failed connection is reported with code -100 and the i_26 string, not as a server
            // error.
            assertEquals(-100, error.code)
            assertEquals(App.instance.getString(R.string.i_26), error.msg)
        } finally {
            System.setProperty(AppNetwork.BASE_URL_PROPERTY, baseUrl)
        }
    }

    @Test
    fun wallpaperPagesAreParsedIntoTheAppsBeans() {
        val page = MutableLiveData<BaseWallpaperBean<*>>()
        // With arguments 1 and 2, the page is not the last and nextPage is 3.
        WallpaperListRepository(scope, errors).fetchWallpapers(1, 2, page)
        val bean = await(page) as WallpaperBean
        assertFalse(bean.isLast)
        assertEquals(3, bean.nextPage)
        val first = bean.wallpapers!!.first()
        assertTrue(first is WallpaperInfo)
        assertEquals(1, first.itemType)
        // The image link begins with the server's base URL, so the paths it serves come back as
        // full URLs.
        assertTrue(first.hd!!.startsWith(baseUrl))
    }

    @Test
    fun aDownloadIsWrittenToTheGivenFolder() {
        // The target folder is created before the download starts.
        val folder = File(App.instance.cacheDir, "download").apply { mkdirs() }
        val state = MutableLiveData<DownloadState>()
        DownloadRepository(scope, errors).download(App.instance, baseUrl + "static/wp/100001/hd.jpg", folder.path, "hd.jpg", state)
        // The predicate skips intermediate states and waits for a final one, which must then be
        // Success.
        assertTrue(await(state) { it is DownloadState.Success || it is DownloadState.Error } is DownloadState.Success)
        val bytes = File(folder, "hd.jpg").readBytes()
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the file holds the served image.
        assertEquals(0xFF, bytes[0].toInt() and 0xFF)
        assertEquals(0xD8, bytes[1].toInt() and 0xFF)

        // A file the server does not have ends with an Error state too.
        DownloadRepository(scope, errors).download(App.instance, baseUrl + "static/wp/missing/hd.jpg", folder.path, "missing.jpg", state)
        await(state) { it is DownloadState.Error }
    }

    @Test
    fun aQueuedDownloadThatThrowsLeavesTheQueueRunning() = runBlocking {
        val queue = DownloadQueue.obtain()
        val ran = CompletableDeferred<Unit>()
        // The first task throws. The delay gives it time to run and fail before the second task is
        // added.
        queue.add(object : DownloadTask("broken") { override suspend fun execute() { error("broken") } })
        delay(500)
        // The timeout fails the test if the queue stops after the failure and never runs the
        // second task.
        withTimeout(5_000) {
            queue.add(object : DownloadTask("next") { override suspend fun execute() { ran.complete(Unit) } })
            ran.await()
        }
    }

    private fun signIn() {
        val signedIn = MutableLiveData<Boolean>()
        SplashRepository(scope, errors).loadSplash(signedIn)
        await(signedIn)
    }

    /** Runs the main looper until [data] holds a value that passes [done]. */
    private fun <T> await(data: LiveData<T>, done: (T) -> Boolean = { true }): T = await { data.value?.takeIf(done) }

    /** Runs the main looper until [value] gives one. */
    private fun <T> await(value: () -> T?): T {
        // Each round drains the main looper and then sleeps 10 ms. After 15 s of wall clock it
        // throws.
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        error("no value in time")
    }
}
