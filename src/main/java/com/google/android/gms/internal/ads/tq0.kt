package com.google.android.gms.internal.ads

import android.webkit.WebView
import android.webkit.WebViewClient
import app.reader.listeners.WebsiteJs
import app.reader.listeners.WordsCallback
import app.ui.util.ViewUtils
import com.velvirel.text2speech.ui.websiteReader.WebsiteReaderActivity

/**
 * Hand-written WebViewClient of the website reader (app class under an ads-like name; kind 4 is
 * the only kind the app builds). When a page has loaded, the loading shimmer goes and the page's
 * words are read into chunks through WordsCallback.
 */
class tq0(private val kind: Int, private val target: Any) : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        val activity = target as WebsiteReaderActivity
        activity.viewBinding.pdfLoadingView.stopShimmer()
        ViewUtils.hide(activity.viewBinding.pdfLoadingView)
        view.evaluateJavascript(WebsiteJs.EXTRACT, WordsCallback(activity))
    }
}
