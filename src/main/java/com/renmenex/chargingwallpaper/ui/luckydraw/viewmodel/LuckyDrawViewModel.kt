/*
 * Exposes lucky-draw turntable info, draw results and a remaining count as LiveData, and hands the
 * actual loading to a lazily built LuckyDrawRepository. Both loadTurntable and drawPrize pass the
 * same countLiveData, so one count observer sees changes from either request.
 */
package com.renmenex.chargingwallpaper.ui.luckydraw.viewmodel

import androidx.lifecycle.viewModelScope
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.renmenex.chargingwallpaper.base.bean.luckydraw.TurntableInfo
import com.renmenex.chargingwallpaper.base.bean.luckydraw.TurntableReward
import com.renmenex.chargingwallpaper.base.viewmodel.BaseViewModel
import unnamed.LuckyDrawRepository

class LuckyDrawViewModel : BaseViewModel() {
    /**
     * Built on first access with this ViewModel's coroutine scope and the inherited errorLiveData.
     */
    val repository by lazy { LuckyDrawRepository(viewModelScope, errorLiveData) }

    /**
     * JvmName renames the generated private getter so it does not clash on the JVM with the
     * explicit getTurntableInfoLiveData() below; the same applies to the other two fields.
     */
    @get:JvmName("turntableInfoData")
    private val turntableInfoLiveData by lazy { UnPeekLiveData<TurntableInfo>() }

    @get:JvmName("rewardData")
    private val rewardLiveData by lazy { UnPeekLiveData<TurntableReward>() }

    @get:JvmName("countData")
    private val countLiveData by lazy { UnPeekLiveData<Int>() }

    fun getCountLiveData(): UnPeekLiveData<Int> {
        return countLiveData
    }

    fun getTurntableInfoLiveData(): UnPeekLiveData<TurntableInfo> {
        return turntableInfoLiveData
    }

    fun loadTurntable() {
        repository.loadTurntableInfo(turntableInfoLiveData, countLiveData)
    }

    fun getRewardLiveData(): UnPeekLiveData<TurntableReward> {
        return rewardLiveData
    }

    /**
     * drawNum is forwarded unchanged; results arrive through rewardLiveData and countLiveData, not
     * a return value.
     */
    fun drawPrize(drawNum: Int) {
        repository.loadTurntableReward(drawNum, rewardLiveData, countLiveData)
    }
}
