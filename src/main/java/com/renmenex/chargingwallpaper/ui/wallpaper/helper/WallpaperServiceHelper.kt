/*
 * Lets one part of the app trigger a refresh in another. sendUpdateBroadcast sends a broadcast
 * carrying a tag, UpdateReceiver looks that tag up in liveDataMap and posts Unit, and the observer
 * registered through observeWallpaperUpdate reacts. The receiver is registered on the first
 * observe call, so broadcasts sent before any observe call reach nobody. Both maps live as long as
 * this singleton and are never cleared.
 */
package com.renmenex.chargingwallpaper.ui.wallpaper.helper

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.renmenex.chargingwallpaper.app.App
import unnamed.Logger

/**
 * Routes update broadcasts to per-wallpaper-type LiveData keyed by the tag
 * "updateWallpaper_<type>", so type 4 maps to "updateWallpaper_4".
 */
object WallpaperServiceHelper {

    /**
     * Holds the current observer per tag so it can be removed when a new one takes its place.
     */
    private val observerMap by lazy {
        mutableMapOf<String, Observer<Unit>>()
    }
    private val liveDataMap by lazy {
        mutableMapOf<String, UnPeekLiveData<Unit>>()
    }
    private lateinit var receiver: UpdateReceiver
    private var receiverRegistered = false

    class UpdateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "wallpaper_update_action") {
                try {
                    val tag = intent?.getStringExtra("wallpaper_tag")
                    tag?.let {
                        // A tag with no LiveData yet, because nothing observed that type, is
                        // dropped silently; postValue may be called from any thread.
                        liveDataMap[tag]?.postValue(Unit)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun registerReceiver() {
        // Repeated observe calls register only one receiver; the flag is never reset, so the
        // receiver stays registered.
        if (receiverRegistered) {
            return
        }
        val filter = IntentFilter().apply {
            addAction("wallpaper_update_action")
        }
        receiver = UpdateReceiver()
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this receiver.
        App.instance.registerReceiver(
            receiver,
            filter,
            Context.RECEIVER_NOT_EXPORTED
        )
        receiverRegistered = true
    }


    fun sendUpdateBroadcast(wallpaperType: Int) {
        Logger.log("updateWallpaper --> $wallpaperType")
        val intentNotify = Intent("wallpaper_update_action").apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // setPackage limits delivery to this app's own receivers.
            setPackage(App.instance.packageName)
            val tag = "updateWallpaper_$wallpaperType"
            putExtra("wallpaper_tag", tag)
        }
        App.instance.sendBroadcast(intentNotify)
    }

    fun observeWallpaperUpdate(
        wallpaperType: Int,
        lifecycleOwner: LifecycleOwner,
        observer: Observer<Unit>
    ) {
        registerReceiver()
        val tag = "updateWallpaper_$wallpaperType"
        // Read before the map entry is overwritten below, so the old observer can still be
        // removed.
        val previousObserver = observerMap[tag]

        // Only one observer per wallpaper tag: the earlier one is replaced
        liveDataMap.getOrPut(tag) {
            UnPeekLiveData<Unit>()
        }.apply {
            if (previousObserver != null) {
                removeObserver(previousObserver)
            }
            observerMap[tag] = observer
            observe(lifecycleOwner, observer)
        }
    }
}
