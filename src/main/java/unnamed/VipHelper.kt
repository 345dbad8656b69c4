/*
 * Holds one shared helper that keeps the VIP product list and connects a VipViewModel to billing
 * and to the shared UI bus. Building it registers permanent observers. Product lists from the view
 * model become product IDs, are queried through BillingHelper, sorted and posted to the bus.
 * Errors and purchase results go to the bus, to saved user data and to a toast or success dialog.
 * purchase starts a billing flow and hands the returned receipt to the view model for
 * verification.
 */
package unnamed

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.renmenex.chargingwallpaper.R
import com.renmenex.chargingwallpaper.app.App
import com.renmenex.chargingwallpaper.base.bean.user.User
import com.renmenex.chargingwallpaper.ui.common.dialog.SuccessDialog
import com.renmenex.chargingwallpaper.ui.vip.viewmodel.VipViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VipHelper {

    companion object {
        /**
         * SYNCHRONIZED makes concurrent first calls to getInstance share a single instance.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { VipHelper() }
        fun getInstance() = instanceLazy.value
    }

    /**
     * Billing product details, rewritten in place by the billing callback; getProductList returns
     * this same list object, so callers see later updates.
     */
    private val products = ArrayList<Any>()

    /**
     * Scoped to the ViewModelStore of App.instance, not to any screen.
     */
    private val viewModelDelegate = lazy { ViewModelProvider(App.instance).get(VipViewModel::class.java) }

    val viewModel: VipViewModel
        get() = viewModelDelegate.value

    /**
     * observeViewModel reads viewModel, so building the helper also forces the lazy view model to
     * be created.
     */
    init {
        initState()
        observeViewModel()
    }

    /**
     * Only starts a reload; the list is filled inside the billing callback, so what is returned
     * depends on whether that callback has already run.
     */
    fun getProductList(): List<Any> {
        refreshProducts()
        return products
    }

    fun refreshProducts() {
        viewModel.loadProducts()
    }

    fun initState() {
    }

    fun observeViewModel() {
        viewModel.apply {
            // observeForever must be called on the main thread, hence Dispatchers.Main; none of
            // these observers is ever removed.
            viewModelScope.launch(Dispatchers.Main) {
                errorLiveData.observeForever {
                    SetupWallpaperBus.getSharedViewModel().refreshVipStoreError.postValue(Unit)
                }

                // Here products is the view model's LiveData; the helper's own list is reached
                // through this@VipHelper.
                products.observeForever {
                    // Entries with a null productId are skipped, so the query can name fewer IDs
                    // than productVos holds.
                    val productIds = arrayListOf<String>()
                    it.productVos.forEach { product ->
                        product.productId?.let { id ->
                            productIds.add(id)
                        }
                    }
                    BillingHelper.getInstance().setProductsCallback { details ->
                        if (details.isEmpty()) {
                            ToastUtils.show(App.instance.getString(R.string.common_no_data_toast))
                            SetupWallpaperBus.getSharedViewModel().refreshVipStoreError.postValue(Unit)
                        } else {
                            this@VipHelper.products.clear()
                            this@VipHelper.products.addAll(details)
                            // 按 subscriptionPeriod 对商品进行排序
                            this@VipHelper.products.sortBy { skuDetail ->
                                skuDetail.subscriptionPeriod()
                            }
                            // 将 svip 商品放到列表顶部
                            val sVip = this@VipHelper.products.find { skuDetail ->
                                skuDetail.sku().contains("svip")
                            }
                            // Only the first svip match moves; for example, sorted [a, b, svip1]
                            // becomes [svip1, a, b].
                            sVip?.let { it ->
                                this@VipHelper.products.remove(it)
                                this@VipHelper.products.add(0, it)
                            }
                            SetupWallpaperBus.getSharedViewModel().refreshVipStoreList.postValue(this@VipHelper.products)
                            // 打开VIP商店
                            if (WallpaperStore.isOpenVipStore()) {
                                SetupWallpaperBus.getSharedViewModel().showVipDialog.postValue(Unit)
                                // Clearing the flag makes one pending request open the dialog just
                                // once.
                                WallpaperStore.setOpenVipStore(false)
                            }
                        }
                    }.queryProductList(productIds)
                }

                purchaseResult.observeForever { purchaseSuccess ->
                    purchaseSuccess.purchaseToken?.let { token ->
                        BillingHelper.getInstance().consume(token, 0)
                    }
                    // Only this key carries user data; serviceValue is turned back into JSON and
                    // parsed as a User before it is saved.
                    if (purchaseSuccess.serviceKey == "updateUserInfo") {
                        val user =
                            JsonParser.fromJson<User>(JsonParser.toJson(purchaseSuccess.serviceValue), User::class.java)
                        VipManager.saveUser(user)
                    }
                    SetupWallpaperBus.getSharedViewModel().refreshVipStoreError.postValue(Unit)
                    val activity = ActivityTracker.currentActivity()
                    val context = App.instance
                    // With no current activity or with the app in the background, only a toast
                    // shows the message; otherwise the activity must be a FragmentActivity for the
                    // cast to succeed.
                    if (activity == null || context.foreground.not()) {
                        ToastUtils.show(purchaseSuccess.message.toString())
                        return@observeForever
                    }
                    SuccessDialog.newInstance(context.getString(R.string.store_buy_success), "")
                        .show((activity as FragmentActivity).supportFragmentManager, "success")
                }
            }
        }
    }

    /**
     * The JSON and token delivered when the billing flow completes go straight to verifyPurchase.
     */
    fun purchase(activity: Activity, skuDetail: Any) {
        BillingHelper.getInstance()
            .purchase(activity, skuDetail)
            .whenComplete { json, purchaseToken ->
                verifyPurchase(json, purchaseToken)
            }
    }

    /**
     * Adds the stored referrer as text before handing everything to the view model.
     */
    private fun verifyPurchase(json: String, purchaseToken: String) {
        val referrer = VipManager.getReferrer().toString()
        viewModel.verifyPurchase(json, purchaseToken, referrer)
    }

}
