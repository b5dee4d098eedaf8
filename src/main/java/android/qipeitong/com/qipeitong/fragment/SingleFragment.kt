package android.qipeitong.com.qipeitong.fragment

import android.os.Bundle
import android.qipeitong.com.qipeitong.util.toReq
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Shows the "webpage" argument in a WebView, the address resolved with toReq().
 */
class SingleFragment : Fragment() {

    companion object {
        /**
         * Request code of pages started with startPage.
         */
        const val jsResponseCode = 1001
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val webView = WebView(inflater.context)
        webView.settings.javaScriptEnabled = true
        // Links open inside this WebView, not in a browser.
        webView.webViewClient = WebViewClient()
        // Needs the "webpage" argument, which SingleFragmentActivity always sets. Each new view
        // loads the page afresh.
        webView.loadUrl(arguments!!.getString("webpage")!!.toReq())
        return webView
    }
}
