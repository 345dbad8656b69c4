/*
 * Acts as an app-wide event bus: each property is a lazily created observable channel that one
 * screen posts to and others observe. This lets features signal reloads, downloads, store results
 * and navigation without holding references to each other. Most channels are UnPeekLiveData, and
 * the Unit-typed ones carry only the fact that something happened. Posters and observers must use
 * the same instance for an event to reach them. The final list keeps plain state rather than
 * events, so changing it notifies no one.
 */
package com.renmenex.chargingwallpaper.base.bean.viewmodel

import androidx.lifecycle.MutableLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.renmenex.chargingwallpaper.base.bean.chargingwallpaper.ChargingWallpaperInfoBean
import com.renmenex.chargingwallpaper.base.bean.luckydraw.DrawDotInfo
import com.renmenex.chargingwallpaper.base.bean.multi.BaseMultiBean
import com.renmenex.chargingwallpaper.base.bean.store.SkuItem
import com.renmenex.chargingwallpaper.base.viewmodel.BaseViewModel
import unnamed.DownloadProgress

// APP 共享数据
class SharedViewModel : BaseViewModel() {

    // 重置授权设备
    val resetAuthDevice: UnPeekLiveData<Unit> by lazy { UnPeekLiveData<Unit>() }

    // 刷新壁纸
    val updateWallpaper: UnPeekLiveData<BaseMultiBean> by lazy { UnPeekLiveData<BaseMultiBean>() }

    // 移除所有广告
    val removeAllAd: UnPeekLiveData<Unit> by lazy { UnPeekLiveData<Unit>() }

    // 重新加载所有广告
    val reloadAllAd: UnPeekLiveData<Unit> by lazy { UnPeekLiveData<Unit>() }

    // 重新加载List数据
    val reloadList: UnPeekLiveData<Unit> by lazy { UnPeekLiveData<Unit>() }

    // 更新抽奖券count值
    val updateCouponCount: UnPeekLiveData<Unit> by lazy { UnPeekLiveData<Unit>() }

    // 更新抽奖小红点
    val updateLuckyDrawDot: UnPeekLiveData<DrawDotInfo> by lazy { UnPeekLiveData<DrawDotInfo>() }

    // 更新用户信息
    val updateUserInfo: UnPeekLiveData<Unit> by lazy { UnPeekLiveData<Unit>() }

    // 显示vip对话框
    val showVipDialog: UnPeekLiveData<Unit> by lazy { UnPeekLiveData<Unit>() }

    // 打开抽奖活动页面
    val showLuckyDraw: UnPeekLiveData<Unit> by lazy { UnPeekLiveData<Unit>() }

    // 更新充电壁纸item
    val updateChargingWallpaperItem: UnPeekLiveData<ChargingWallpaperInfoBean> by lazy { UnPeekLiveData<ChargingWallpaperInfoBean>() }

    // 开始下载
    val startDownload: UnPeekLiveData<ChargingWallpaperInfoBean> by lazy { UnPeekLiveData<ChargingWallpaperInfoBean>() }

    // prepare stop
    val pauseDownload: UnPeekLiveData<String> by lazy { UnPeekLiveData<String>() }

    // download success
    val downLoadSuccess: UnPeekLiveData<String> by lazy { UnPeekLiveData<String>() }

    // download progress
    val downLoadProgress: UnPeekLiveData<DownloadProgress> by lazy { UnPeekLiveData<DownloadProgress>() }

    // download fail
    val downLoadFail: UnPeekLiveData<String> by lazy { UnPeekLiveData<String>() }

    // open charging wallpaper detail
    val openChargingWallpaperDetail: UnPeekLiveData<String> by lazy { UnPeekLiveData<String>() }

    // 刷新列表
    val refreshList: UnPeekLiveData<Unit> by lazy { UnPeekLiveData<Unit>() }

    // 通知充电壁纸页面
    val notifyChargingWallpaperFragment: UnPeekLiveData<Unit> by lazy { UnPeekLiveData<Unit>() }
    /**
     * Carries no payload, so any context the receiving side needs must come from somewhere other
     * than this event.
     */
    val toChargingWallpaperFragment: UnPeekLiveData<Unit> by lazy { UnPeekLiveData<Unit>() }
    // 请求刷新数据 - 通知商店页面更新
    val refreshStoreList: UnPeekLiveData<List<SkuItem>> by lazy { UnPeekLiveData<List<SkuItem>>() }
    /**
     * Failure counterpart of refreshStoreList; it carries no payload, so no error detail reaches
     * observers.
     */
    val refreshStoreError: UnPeekLiveData<Unit> by lazy { UnPeekLiveData<Unit>() }
    /**
     * Also payload-free: it signals that a reward happened but says nothing about what it was.
     */
    val refreshStoreReward: UnPeekLiveData<Unit> by lazy { UnPeekLiveData<Unit>() }
    /**
     * Elements are typed Any, so observers must check each item's type before using it; nothing
     * here limits what the list holds.
     */
    val refreshVipStoreList: UnPeekLiveData<List<Any>> by lazy { UnPeekLiveData<List<Any>>() }
    /**
     * Error signal for refreshVipStoreList, with no detail attached.
     */
    val refreshVipStoreError: UnPeekLiveData<Unit> by lazy { UnPeekLiveData<Unit>() }
    /**
     * Only signals a change; the new VIP status itself is not carried by this event.
     */
    val refreshVipStatus: UnPeekLiveData<Unit> by lazy { UnPeekLiveData<Unit>() }
    // 停止滑动加载
    val stopLoadMore: UnPeekLiveData<Unit> by lazy { UnPeekLiveData<Unit>() }
    // 加载更多
    val loadMoreWallpaperList: UnPeekLiveData<Unit> by lazy { UnPeekLiveData<Unit>() }
    // banner GL
    val glBannerAction: UnPeekLiveData<Pair<String, Int>> by lazy { UnPeekLiveData<Pair<String, Int>>() }

    // 更新已设置的壁纸
    val updateSetupWallpaper: UnPeekLiveData<Unit> by lazy { UnPeekLiveData<Unit>() }

    /**
     * Unlike the channels above, this is a plain MutableLiveData, so under standard LiveData
     * behavior an observer that subscribes later still receives the last pair that was set.
     */
    val updateData: MutableLiveData<Pair<Boolean, String>> by lazy { MutableLiveData<Pair<Boolean, String>>() }

    /**
     * 免费广告 充电壁纸 打开记录
     */
    val freeAdCWOpenRecord: ArrayList<String> by lazy { arrayListOf() }
}
