/*
 * Shows either a web page or an HTML fragment passed in through an Intent, inside an AgentWeb view
 * placed in the layout's bottom container. start puts the two extras on the Intent, and initViews
 * reads them lazily, makes the logo close the screen and creates the AgentWeb instance. The
 * activity's pause, resume, destroy and key events are then passed on to that instance, and each
 * is skipped while agentWeb is still null.
 */
package com.renmenex.chargingwallpaper.ui.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.RelativeLayout
import com.just.agentweb.AgentWeb
import com.renmenex.chargingwallpaper.base.activity.BaseActivity
import com.renmenex.chargingwallpaper.databinding.ActivityWebViewBinding
import unnamed.ViewBindingDelegate
import unnamed.StatusBarUtils

class WebViewActivity : BaseActivity() {

    private val binding: ActivityWebViewBinding by ViewBindingDelegate(ActivityWebViewBinding::class.java, this)

    private var agentWeb: AgentWeb? = null

    /**
     * Read on first use, so it is null when the extra is missing; in HTML mode a null value means
     * nothing is loaded.
     */
    private val url: String? by lazy { intent.getStringExtra(PARAM_URL) }

    /**
     * Defaults to true, so an Intent without this extra opens in link mode.
     */
    private val isLink: Boolean by lazy { intent.getBooleanExtra(PARAM_IS_LINK, true) }

    companion object {
        private const val PARAM_URL = "PARAM_URL"
        private const val PARAM_IS_LINK = "PARAM_IS_LINK"

        /**
         *
         * @param context Context
         * @param url String
         * @param isLink Boolean true 跳转链接 false web 原生数据
         */
        fun start(context: Context, url: String, isLink: Boolean = true) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(PARAM_URL, url)
            intent.putExtra(PARAM_IS_LINK, isLink)
            // NEW_TASK lets start be called from a non-Activity context; CLEAR_TOP closes the
            // activities above an existing WebViewActivity in the task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(intent)
        }
    }

    override fun initImmersionBar() {
        StatusBarUtils.setupStatusBar(this)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        bindListeners()
        loadContent()
    }

    private fun bindListeners() {
        binding.logoImage.setOnClickListener {
            finish()
        }
    }

    override fun onDestroy() {
        // agentWeb is only set in loadContent, so the safe calls skip the forwarding if the view
        // was never created.
        agentWeb?.webLifeCycle?.onDestroy()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // If AgentWeb reports that it handled the key, the activity's own handling, such as
        // finishing on back, is skipped.
        if (agentWeb?.handleKeyEvent(keyCode, event) == true) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        agentWeb?.webLifeCycle?.onPause()
        super.onPause()
    }

    override fun onResume() {
        agentWeb?.webLifeCycle?.onResume()
        super.onResume()
    }

    private fun loadContent() {
        if (isLink) {
            // Link mode: ready().go(url) loads the Intent's string as an address.
            agentWeb = AgentWeb.with(this)
                    .setAgentWebParent(binding.bottomContainer, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
                    .useDefaultIndicator()
                    .createAgentWeb()
                    .ready()
                    .go(url)
        } else {
            // HTML mode: get() returns the instance without loading any URL, so the content is
            // pushed into the WebView below.
            agentWeb = AgentWeb.with(this)
                    .setAgentWebParent(binding.bottomContainer, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
                    .useDefaultIndicator()
                    .createAgentWeb()
                    .get()
            url?.let {
                // The base URL is null, and the fragment is wrapped by buildHtml before loading.
                agentWeb?.webCreator?.webView?.loadDataWithBaseURL(null, buildHtml(it).toString(), "text/html", "utf-8", null)
            }
        }
    }

    /**
     * 自定义拼接富文本
     */
    private fun buildHtml(html: String): StringBuffer {
        // The fragment is placed unescaped after a UTF-8 head, black 20px body styling and an
        // empty paragraph.
        val buffer = StringBuffer()
        buffer.append("<html><head><meta http-equiv='content-type' content='text/html; charset=utf-8'>")
        buffer.append("<meta charset='utf-8'  content='1'></head>")
        buffer.append("<body style='color: black;font-size:20px;'>")
        buffer.append("<p></p>")
        buffer.append(html)
        buffer.append("</body></html>")
        return buffer
    }


}
