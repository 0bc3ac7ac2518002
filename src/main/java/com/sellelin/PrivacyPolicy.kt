/*
 * Shows the privacy policy page, whose address comes from ServiceHelper, in a WebView that fills
 * the screen. The plain WebViewClient keeps followed links inside this view.
 */
package com.sellelin

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.sellelin.serviceHelper.ServiceHelper

class PrivacyPolicy : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        webView.loadUrl(ServiceHelper.Instance()!!.priUrl)
    }
}
