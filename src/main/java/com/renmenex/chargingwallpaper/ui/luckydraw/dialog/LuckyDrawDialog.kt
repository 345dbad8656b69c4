/*
 * Shows a prize wheel in a dialog and runs the draw cycle end to end. Turntable data comes from a
 * LuckyDrawViewModel scoped to the host activity, and setupWheel builds one segment per item. A
 * tap on the top layout hands off to ModuleManager, whose result callback requests a prize. The
 * reward observer maps the won item to a wheel position and spins the wheel. When the wheel stops,
 * a success dialog appears and gold is added. Then either a countdown runs or the count text is
 * refreshed. drawNum is compared with the total count to decide whether another draw is allowed,
 * and topLayout.isEnabled gates the draw button.
 */
package com.renmenex.chargingwallpaper.ui.luckydraw.dialog

import android.animation.Animator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.renmenex.chargingwallpaper.R
import com.renmenex.chargingwallpaper.app.App
import com.renmenex.chargingwallpaper.base.bean.luckydraw.DrawDotInfo
import com.renmenex.chargingwallpaper.base.bean.luckydraw.TurntableItem
import com.renmenex.chargingwallpaper.base.bean.luckydraw.TurntableReward
import com.renmenex.chargingwallpaper.base.dialog.BaseDialogFragment
import com.renmenex.chargingwallpaper.databinding.DialogLuckyDrawBinding
import com.renmenex.chargingwallpaper.ui.common.dialog.SuccessDialog
import com.renmenex.chargingwallpaper.ui.luckydraw.viewmodel.LuckyDrawViewModel
import com.renmenex.chargingwallpaper.widget.luckyDraw.WheelSurfView
import kotlinx.coroutines.isActive
import unnamed.ActivityTracker
import unnamed.ConfirmDialog
import unnamed.ModuleManager
import unnamed.SetupWallpaperBus
import unnamed.ToastUtils
import unnamed.WheelRotateListener
import unnamed.disableAnimatorScale
import unnamed.gone
import unnamed.lastClickTime
import unnamed.visible
import unnamed.VipManager

class LuckyDrawDialog : BaseDialogFragment() {
    private var binding: DialogLuckyDrawBinding? = null
    private lateinit var mViewModel:LuckyDrawViewModel
    /**
     * Counts 5 down to 0. It is created once per instance and reused by every startCountdown, so
     * its old listeners must be cleared before each run.
     */
    private val mCountdown: ValueAnimator by lazy { ValueAnimator.ofInt(5,0) }
    private val wheelColors:MutableList<Int> = mutableListOf()
    /**
     * Stays -1 until turntable info arrives. The observer then sets it from info.num, and
     * showRewardDialog raises it by one per win. Draws stay allowed while it differs from the
     * count.
     */
    var drawNum = -1


    /**
     * Six bitmaps decoded on first use, which needs the fragment attached because requireContext()
     * throws otherwise. They become the segment icons after WheelSurfView.rotateBitmaps.
     */
    private val bitmaps:List<Bitmap> by lazy {
        listOf(BitmapFactory.decodeResource(requireContext().resources,2131231167),
            BitmapFactory.decodeResource(requireContext().resources,2131231170),
            BitmapFactory.decodeResource(requireContext().resources,2131231166),
            BitmapFactory.decodeResource(requireContext().resources,2131231165),
            BitmapFactory.decodeResource(requireContext().resources,2131231168),
            BitmapFactory.decodeResource(requireContext().resources,2131231169)
    )
    }


    companion object {
       /**
        * Built once under a lock, so every caller of instance gets the same fragment. Its binding,
        * drawNum, view model and animator carry over between shows.
        */
       private val sharedInstance by lazy(
            LazyThreadSafetyMode.SYNCHRONIZED,
        ){LuckyDrawDialog()}
        val instance:LuckyDrawDialog
            get() = sharedInstance
    }

    override fun prepareContent() {
        super.prepareContent()
        // Outside touches do not close the dialog; only closeImage dismisses it.
        requireDialog().setCanceledOnTouchOutside(false)
        val window = requireDialog().window
        window?.setWindowAnimations(R.style.SmoothShowDialogAnimation)
    }

    override fun createContentView(): View {
       return inflateRoot()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // The spinner shows and the draw button starts disabled. setupWheel undoes both once data
        // with items is present.
        showLottie()
        binding?.topLayout?.isEnabled = false
        binding?.cancelText?.isSelected = false
        loadData()
        bindListeners()
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Observers and the animator can outlive the view. Nulling the binding makes their
        // callbacks find null and return early.
        binding = null
        Runtime.getRuntime().gc()
        System.gc()
    }




    /**
     * Returns null before initData has created the view model, and also while turntable info has
     * not yet arrived.
     */
    fun getTotalDrawCount():Int? {
      if (!this::mViewModel.isInitialized) return null
      return  mViewModel.getTurntableInfoLiveData().value?.count

    }

    fun loadData(){
       // On the first show the view model does not exist yet, so this returns at once. On later
       // shows it draws from the cached LiveData value before initData reloads.
       setupWheel()
        initData(requireActivity())
    }


    fun bindListeners() {
        val binding = this.binding ?: return
        binding.closeImage.setOnClickListener { dismiss() }
        binding.topLayout.setOnClickListener {
            // ignore repeated clicks within one second
            val now = System.currentTimeMillis()
            // Checkable views skip the throttle. For example, clicks at 0 ms and 800 ms on this
            // layout start only one draw.
            if (now - it.lastClickTime <= 1000 && it !is Checkable) return@setOnClickListener
            it.lastClickTime = now

            // A disabled layout gets the out-of-time toast instead of starting a draw.
            if (!binding.topLayout.isEnabled) {
                val tips = getString(R.string.lucky_wheel_out_of_time)
                ToastUtils.show(tips)
                return@setOnClickListener
            }

            // Both listeners are set before tryHandleActivity, so they are in place for its
            // callbacks. The result path shows the spinner and asks for the prize at the current
            // drawNum.
            ModuleManager.instance.setOnResultListener{
                showLottie()

                mViewModel.drawPrize(drawNum)

            }

            ModuleManager.instance.setOnCompleteListener {
                val currentCount = mViewModel.getTurntableInfoLiveData().value?.count ?:return@setOnCompleteListener
                startCountdown(drawNum,currentCount)
            }
            val result = ModuleManager.instance
               .tryHandleActivity(requireActivity())
            // On success the button stays locked until the reward or countdown path enables it
            // again. On failure only a toast shows and the state is left as is.
            if (result){
                binding.cancelText.isSelected = false
                binding.topLayout.isEnabled = false
                binding.cancelText.setTextColor(ContextCompat.getColor(requireContext(),R.color.white))
            }else{
                val tips = getString(R.string.common_no_ad)
                ToastUtils.show(tips)
            }

        }

    }

    private fun setupWheel() {
        val binding = this.binding ?:return
        if (!this::mViewModel.isInitialized) return
        // Returns without change when the binding, view model, info or items are missing. With an
        // empty item list, the spinner stays visible.
        val info = mViewModel.getTurntableInfoLiveData().value ?:return
        if (info.items.isNotEmpty()){
            // Each item becomes the text "+gold"; for example, gold 50 gives "+50".
            val segmentTexts  = info.items.map { "+${it.gold}" }.toMutableList()
            fillWheelColors(info.items.size)
            val config = WheelSurfView.Builder()
                .setColors(wheelColors.toTypedArray())
                .setTexts(segmentTexts.toTypedArray())
                .setType(1)
                .setIcons(WheelSurfView.rotateBitmaps(bitmaps))
                .setCount(segmentTexts.size).build()
            binding.wheelSurfView.setConfig(config)
            binding.middleLayout.visible()
            binding.topLayout.visible()
            updateCountState(info.num, info.count)
            hideLottie()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateCountState(num:Int, count:Int) {
        val binding = this.binding
        binding?.cancelText?.text = "($num/$count)"
        // Enabled only when no countdown is running and draws remain. num 2 with count 5 is
        // enabled; num 5 with count 5 is not.
        val isEnable = !mCountdown.isRunning && num != count
        binding?.cancelText?.isSelected = isEnable
        binding?.topLayout?.isEnabled = isEnable
        binding?.cancelText?.setTextColor(ContextCompat.getColor(requireContext(),R.color.white))

    }


    fun fillWheelColors(count:Int){
        wheelColors.clear()

        val color1 = ContextCompat.getColor(requireContext(),R.color.home_tool_bar_2_start_color)
        val color2 = ContextCompat.getColor(requireContext(),R.color.home_tool_bar_2_end_color)

        // Colors alternate by index. A count of 5 gives start, end, start, end, start, so with an
        // odd count the first and last segments share a color.
        for (i in 0 until count){
            if (i % 2 == 0){
                wheelColors.add(color1)
            }else{
                wheelColors.add(color2)
            }
        }
    }


    fun initData(activity: FragmentActivity){
        // The view model must exist before observeData, and the observers are attached before
        // loadTurntable is requested.
        createViewModel(activity)
        observeData(activity)
        mViewModel.loadTurntable()
    }



    fun createViewModel(activity: FragmentActivity){
        // A new reference is fetched when none is set or its scope is no longer active. The
        // provider returns the instance stored for this activity.
        if (!this::mViewModel.isInitialized || !mViewModel.viewModelScope.isActive){
            mViewModel = ViewModelProvider(activity)[LuckyDrawViewModel::class.java]
        }

    }

    fun observeData(activity: FragmentActivity){
        // Observers are owned by the activity, not the dialog's view. This check stops repeated
        // shows of the shared instance from adding a second observer.
        if (!mViewModel.getTurntableInfoLiveData().hasActiveObservers()){
            mViewModel.getTurntableInfoLiveData().observe(activity){
                drawNum = it.num
                setupWheel()
                // Publishes the total count and drawNum on the shared bus.
                SetupWallpaperBus.getSharedViewModel().updateLuckyDrawDot.postValue(DrawDotInfo(it.count,drawNum))
            }
        }

        if (!mViewModel.getRewardLiveData().hasActiveObservers()){
            mViewModel.getRewardLiveData().observe(activity){
                hideLottie()
                val info = mViewModel.getTurntableInfoLiveData().value ?:return@observe
                val items = info.items ?:return@observe
                // Picks the last item whose itemId matches the reward. With no match the result is
                // -1, and the wheel does not spin.
                val wheelPosition = items.asSequence().mapIndexedNotNull { index, turntableItem ->
                    if (turntableItem.itemId == it.itemId){
                        index
                    }else {
                        null
                    }
                }.lastOrNull()?.run {
                    toWheelPosition(this,items.size)
                }?:-1

                if (wheelPosition != -1){
                    // The item passed is the first match while the position uses the last; with
                    // unique ids they are the same item.
                    playWheel(wheelPosition,it,items.firstOrNull{ item -> item.itemId == it.itemId })
                }

            }
        }

        if (!mViewModel.getCountLiveData().hasActiveObservers()){
            mViewModel.getCountLiveData().observe(activity){status ->
                when(status){
                    // Status 2 hides the spinner. It then starts a countdown if draws remain,
                    // otherwise it only refreshes the count text.
                    2 ->{
                        hideLottie()

                        val currentCount = mViewModel.getTurntableInfoLiveData().value?.count ?:return@observe
                        if (drawNum != currentCount){
                            startCountdown(drawNum,currentCount)
                        }else{
                            updateCountState(drawNum,currentCount)
                        }
                    }
                    else ->{
                      //请求失败时弹框提示重试
                        val currentActivity = this@LuckyDrawDialog.activity ?:ActivityTracker.currentActivity() as? FragmentActivity ?:return@observe
                        val tips = currentActivity.getString(R.string.lucky_wheel_error)
                        val text = currentActivity.getString(R.string.lucky_wheel_retry)
                        // The dialog's activity is used, or else the tracker's current
                        // FragmentActivity; with neither, nothing is shown. On confirm, status 0
                        // reloads the turntable and any other failing status requests the draw
                        // again.
                        ConfirmDialog(currentActivity,tips,"",text,null).apply {
                            setOnConfirmListener {
                                if (status != 0){
                                    mViewModel.drawPrize(drawNum)
                                }else{
                                    mViewModel.loadTurntable()
                                }
                            }
                        }.show()

                    }
                }

            }
        }



    }

    private fun showLottie(){
        binding?.animationView?.visible()
    }

    private fun hideLottie(){
        binding?.animationView?.gone()
    }

    fun inflateRoot(): View {
        if (binding == null){
            binding = DialogLuckyDrawBinding.inflate(layoutInflater,null,false)
        }
        return binding!!.root
    }

    // wheel positions are counted backwards from the first item
    private fun toWheelPosition(itemIndex:Int, size:Int):Int {
        // Positions run from 1 to size. With 6 items, index 0 gives 1, index 1 gives 6 and index 5
        // gives 2.
        return if (itemIndex != 0){
            size + 1 - itemIndex
        }else{
            1
        }
    }


    private fun playWheel(wheelPosition:Int, reward: TurntableReward,item:TurntableItem?){
       binding?.wheelSurfView?.startRotate(wheelPosition)
        // The listener is set anew on each spin, so onRotateEnd shows the reward captured for this
        // spin.
        binding?.wheelSurfView?.setRotateListener(object : WheelRotateListener {
            override fun onRotateEnd(position: Int, des: String) {
                showRewardDialog(reward,item)
            }

            override fun onRotating(animator: ValueAnimator) {

            }
        })

    }


    private fun showRewardDialog(reward:TurntableReward,item: TurntableItem?){
        // Counts this draw locally without waiting for fresh turntable info, then credits the
        // reward gold.
        drawNum += 1
        VipManager.addGold(reward.gold)
        val context = requireActivity()
        val dialog = SuccessDialog.newInstance(
            context.getString(R.string.lucky_wheel_success),
            String.format(context.getString(R.string.sign_get_coupons),item?.gold),
            context.getString(R.string.dialog_button)
        )
        // On confirm, the bus gets the new drawNum first. Then a countdown starts if draws remain,
        // otherwise the final count text is shown.
        dialog.setConfirmAction {
                val currentCount =  mViewModel.getTurntableInfoLiveData().value?.count ?:return@setConfirmAction
                SetupWallpaperBus.getSharedViewModel().updateLuckyDrawDot.postValue(DrawDotInfo(currentCount,drawNum))
                if (drawNum != currentCount){
                    startCountdown(drawNum, currentCount)
                }else{
                    updateCountState(drawNum, currentCount)
                }
        }
        dialog.show(context.supportFragmentManager,"success")
    }

    @SuppressLint("SetTextI18n")
    private fun startCountdown(drawNum:Int, count:Int){
        val binding = this.binding
        if (binding != null){
            binding.titleText.isSelected = false
            // The button stays disabled for the whole countdown; onAnimationEnd decides whether to
            // enable it again.
            binding.topLayout.isEnabled = false
        }

        // Runs 5 to 0 over 6 seconds with a linear interpolator, so each displayed number lasts
        // about 1.2 s.
        mCountdown.duration = 6 * 1000L
        mCountdown.disableAnimatorScale(App.instance.contentResolver)
        mCountdown.interpolator = TimeInterpolator { it }
        // The animator is shared: the listeners of an earlier countdown, with their captured
        // values, go before this one's are added.
        mCountdown.removeAllUpdateListeners()
        mCountdown.removeAllListeners()
        // Runs every frame. It re-disables the button and writes the remaining value, such as
        // "3s". It reads the binding field each time, so it stops writing after dismissal.
        mCountdown.addUpdateListener {
            val vb = this@LuckyDrawDialog.binding?:return@addUpdateListener
            if (vb.cancelText.isSelected){
                vb.cancelText.isSelected = false
            }
            if (vb.topLayout.isEnabled){
                vb.topLayout.isEnabled = false
            }
            vb.cancelText.text = "${it.animatedValue as Int}s"
            vb.cancelText.setTextColor(ContextCompat.getColor(requireContext(),R.color.white))
        }
        mCountdown.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            // Restores "(drawNum/count)" from the values passed when this countdown began. The
            // button is enabled only if those differ.
            override fun onAnimationEnd(animation: Animator) {
                val binding = this@LuckyDrawDialog.binding ?:return
                binding.cancelText.text = "($drawNum/$count)"
                val isEnable  = drawNum != count
                binding.titleText.isSelected = isEnable
                binding.topLayout.isEnabled =  isEnable
                binding.cancelText.setTextColor(ContextCompat.getColor(requireContext(),R.color.white))
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        })
        // Calling start on a running animator restarts it from 5.
        mCountdown.start()
    }


}
