package com.renmenex.chargingwallpaper.ui.chargingwallpaper.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.renmenex.chargingwallpaper.charge.json.JsonAnimViewGroup
import com.renmenex.chargingwallpaper.databinding.ActivityChargingWallpaperPreviewBinding
import com.renmenex.chargingwallpaper.ui.chargingwallpaper.dialog.ChargingWallpaperUnlockDialogFragment
import java.lang.ref.WeakReference
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AdHelper
import unnamed.BatteryHelper
import unnamed.LogUtil
import unnamed.VipManager
import unnamed.getClickTime
import unnamed.gone
import unnamed.setClickTime
import unnamed.showSafely
import unnamed.visible

private class DebouncedClickListener(
    private val target: View,
    private val debounceMillis: Long,
    private val activity: ChargingWallpaperPreviewActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        // Checkable views are never debounced
        if (currentTime - (target.getClickTime()) <= debounceMillis && target !is Checkable) return
        target.setClickTime(currentTime)

        // The listener only works on an ImageView target; any other view type throws
        // ClassCastException here.
        val targetView = target as ImageView
        // Nothing happens until wallpaperInfo is set, so early taps are ignored.
        activity.wallpaperInfo?.let { info ->
            if (VipManager.isVip()) {
                activity.applyWallpaper()
            } else {
                // A VIP-exclusive wallpaper is never applied for a non-VIP user, even when
                // unlocked or free; it always goes to the unlock dialog.
                if (info.vipExclusive) {
                    if (VipManager.isVip()) {
                        activity.applyWallpaper()
                        return
                    }
                } else if (info.isUnlock || info.price == 0) {
                    activity.applyWallpaper()
                    return
                }
                val fragment = ChargingWallpaperUnlockDialogFragment.newInstance(info)
                // After unlocking, the info is reloaded before the unlock state is updated, so the
                // UI reads the new values.
                fragment.setOnUnlockListener(UnlockSuccessAction(activity))
                fragment.showSafely(activity.supportFragmentManager, "unlock")
            }
        }
    }
}

private class UnlockSuccessAction(private val activity: ChargingWallpaperPreviewActivity) : () -> Unit {
    override fun invoke() {
        activity.refreshWallpaperInfo()
        activity.updateUnlockState(true)
    }
}

private class ShowBannerAction(private val binding: ActivityChargingWallpaperPreviewBinding) : (View) -> Unit {
    override fun invoke(it: View) {
        binding.mSmallBannerContainer.isVisible = false
        binding.mBannerView.isVisible = true
    }
}

private class SmallBannerAction(private val binding: ActivityChargingWallpaperPreviewBinding) : () -> Unit {
    override fun invoke() {
        // 显示小banner
        if (AdHelper.loadSmallBanner(binding.mSmallBannerContainer, true)) {
            binding.mBannerView.removeAllViews()
            binding.mBannerView.isVisible = false
            binding.mSmallBannerContainer.isVisible = true
        }
    }
}

private class AnimGroupLaunchAction(private val activity: ChargingWallpaperPreviewActivity) : () -> Unit {
    override fun invoke() {
        activity.binding.mAnimGroup.visible()
        activity.lifecycleScope.launch {
            // The sparkle animation starts half a second after the group is shown; since this runs
            // in lifecycleScope, it is dropped if the activity is destroyed first.
            delay(500)
            activity.binding.infoLayout.isSelected = true
            activity.binding.sparkleAnimation.A()
        }
    }
}

private class AnimSelectAction(private val activity: ChargingWallpaperPreviewActivity) : () -> Unit {
    override fun invoke() {
        activity.binding.mAnimGroup.visible()
        activity.binding.lockAnimation.isSelected = true
        activity.binding.unlockAnimation.isSelected = true
        activity.lifecycleScope.launch {
            delay(500)
            activity.binding.sparkleAnimation.A()
        }
    }
}

private class ProgressAnimatorListener(private val activity: ChargingWallpaperPreviewActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        // The same animator is reused for the second phase: it is cancelled, retargeted from the
        // sparkle's current progress to 1, and given fresh listeners.
        activity.progressAnimator?.cancel()
        activity.binding.sparkleAnimation.v()
        activity.binding.chargingAnimation.isSelected = false
        activity.binding.chargingAnimation.x()
        activity.progressAnimator?.setFloatValues(activity.binding.sparkleAnimation.progress, 1f)
        // Old listeners are removed first, otherwise this end callback would fire again when the
        // second phase ends and start it once more.
        activity.progressAnimator?.removeAllListeners()
        activity.progressAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                activity.binding.lockAnimation.isSelected = false
                activity.binding.unlockAnimation.isSelected = false
            }

            override fun onAnimationEnd(animation: Animator) {

            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        activity.progressAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            // When the second phase ends, the lock and unlock animations are reset to frame 0 and
            // the group is marked as not playing, ready for the next run.
            override fun onAnimationEnd(animation: Animator) {
                activity.binding.mAnimGroup.gone()
                activity.binding.lockAnimation.setProgress(0f)
                activity.binding.unlockAnimation.setProgress(0f)
                activity.binding.lockAnimation.k()
                activity.binding.unlockAnimation.k()
                // The group is only weakly held, so it may already be gone; in that case the call
                // is skipped.
                activity.groupRef?.get()?.isPlaying = false
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        activity.progressAnimator?.start()
    }

    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        activity.binding.chargingAnimation.isSelected = true
        // Starting the progress animation also starts the JSON group animation, if the group still
        // exists.
        activity.groupRef?.get()?.play()
    }
}

private class ResumedSetupAction(
    private val activity: ChargingWallpaperPreviewActivity,
    private val path: String,
    private val binding: ActivityChargingWallpaperPreviewBinding,
) : () -> Unit {
    override fun invoke() {
        LogUtil.log("withResumed withResumed")
        activity.applyPath(path)
        val group = JsonAnimViewGroup(activity)
        group.load(
            path,
            false,
            BatteryHelper.getBatteryLevel(
                activity
            ),
            true,
            false,
            false
        )
        activity.groupRef =
            WeakReference(group)
        binding.mAnimGroup.addView(activity.groupRef?.get())
        binding.sparkleAnimation.setCacheComposition(false)
        // mProgressLayout is registered to follow the activity's lifecycle events.
        activity.lifecycle.addObserver(binding.mProgressLayout)
    }
}
