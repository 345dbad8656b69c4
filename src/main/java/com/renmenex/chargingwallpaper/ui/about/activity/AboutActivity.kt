/*
 * Shows an about screen: on init it writes the app name and version into the title, lets the close
 * button finish the screen and lets the version text open the about page in a web view. The status
 * bar is styled through a shared helper.
 */
package com.renmenex.chargingwallpaper.ui.about.activity

import android.annotation.SuppressLint
import android.os.Bundle
import com.renmenex.chargingwallpaper.base.activity.BaseActivity
import com.renmenex.chargingwallpaper.databinding.ActivityAboutBinding
import com.renmenex.chargingwallpaper.ui.web.WebViewActivity
import unnamed.ViewBindingDelegate
import unnamed.AppUtils
import unnamed.StatusBarUtils
import unnamed.UrlConfig

class AboutActivity : BaseActivity() {
    private val binding by ViewBindingDelegate(ActivityAboutBinding::class.java, this)

    override fun initViews(savedInstanceState: Bundle?) {
        showVersionInfo()
        initListeners()
    }

    override fun initImmersionBar() {
        StatusBarUtils.setupStatusBar(this)
    }

    private fun initListeners() {
        binding.closeButton.setOnClickListener { finish() }
        // Tapping the version text opens the about URL in a web view. Tapping the close button
        // closes the screen.
        binding.versionText.setOnClickListener { WebViewActivity.start(this, UrlConfig.getAboutUrl()) }
    }

    @SuppressLint("SetTextI18n")
    private fun showVersionInfo() {
        // Joins the app name and version name with one space; the lint suppression is there
        // because this text is built in code rather than taken from a string resource.
        binding.titleText.text =
            "${AppUtils.getAppName(this)} ${AppUtils.getVersionName(this)}"
    }
}
