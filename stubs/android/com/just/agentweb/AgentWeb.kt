// Stand-in for AgentWeb (com.just.agentweb.AgentWeb), which no registry serves: builds an
// android.webkit.WebView inside the given parent, loads a URL, goes back in its history on the back
// key and follows the activity's pause/resume/destroy. Called members only; own code written from
// the caller (WebViewActivity).
package com.just.agentweb

import android.annotation.SuppressLint
import android.app.Activity
import android.view.KeyEvent
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

class AgentWeb private constructor(val webCreator: WebCreator) {

    val webLifeCycle: WebLifeCycle = WebLifeCycle(webCreator.webView)

    /** Goes back in the page history on the back key; false when there is nowhere to go back. */
    fun handleKeyEvent(keyCode: Int, event: KeyEvent?): Boolean {
        val webView = webCreator.webView
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return false
    }

    class WebCreator(val webView: WebView)

    class WebLifeCycle(private val webView: WebView) {
        fun onPause() = webView.onPause()

        fun onResume() = webView.onResume()

        fun onDestroy() {
            (webView.parent as? ViewGroup)?.removeView(webView)
            webView.destroy()
        }
    }

    class AgentBuilder(private val activity: Activity) {
        fun setAgentWebParent(parent: ViewGroup, layoutParams: ViewGroup.LayoutParams): IndicatorBuilder =
            IndicatorBuilder(activity, parent, layoutParams)
    }

    class IndicatorBuilder(
        private val activity: Activity,
        private val parent: ViewGroup,
        private val layoutParams: ViewGroup.LayoutParams
    ) {
        /** The stand-in draws no progress bar. */
        fun useDefaultIndicator(): CommonBuilder = CommonBuilder(activity, parent, layoutParams)
    }

    class CommonBuilder(
        private val activity: Activity,
        private val parent: ViewGroup,
        private val layoutParams: ViewGroup.LayoutParams
    ) {
        @SuppressLint("SetJavaScriptEnabled")
        fun createAgentWeb(): PreAgentWeb {
            val webView = WebView(activity)
            webView.settings.javaScriptEnabled = true
            // Links open inside this view instead of handing the page to a browser.
            webView.webViewClient = WebViewClient()
            parent.addView(webView, layoutParams)
            return PreAgentWeb(AgentWeb(WebCreator(webView)))
        }
    }

    class PreAgentWeb(private val agentWeb: AgentWeb) {
        fun ready(): PreAgentWeb = this

        /** Loads [url]; a null url leaves the page blank. */
        fun go(url: String?): AgentWeb {
            url?.let { agentWeb.webCreator.webView.loadUrl(it) }
            return agentWeb
        }

        fun get(): AgentWeb = agentWeb
    }

    companion object {
        fun with(activity: Activity): AgentBuilder = AgentBuilder(activity)
    }
}
