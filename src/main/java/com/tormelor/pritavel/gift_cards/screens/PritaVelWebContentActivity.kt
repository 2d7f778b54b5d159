/*
 * Shows a web page in a WebView under a toolbar title, both read from the launching intent's
 * extras under PARAM_TITLE and PARAM_URL_CONTENT. A WebViewClient drives a loading overlay,
 * showing it when a page starts and hiding it when the page finishes.
 */
package com.tormelor.pritavel.gift_cards.screens

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.olo.pritavel.R

class PritaVelWebContentActivity : AppCompatActivity() {

    private lateinit var webView : WebView
    private lateinit var tvTitle : TextView
    private lateinit var loading : View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_del_taco_web_content)

        findViewById<ImageView>(R.id.imageView_webContent_back)?.setOnClickListener { finish() }
        webView = findViewById(R.id.webview_webContent)
        tvTitle = findViewById(R.id.toolbar_textView_title)
        loading = findViewById(R.id.constraintLayout_loading)


        // The client is assigned before loadUrl runs further down, so the first page load also
        // reaches these callbacks and toggles the overlay.
        webView.webViewClient = object : WebViewClient(){
            override fun onLoadResource(view: WebView?, url: String?) {
                super.onLoadResource(view, url)
            }
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                loading.visibility = View.GONE
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                loading.visibility = View.VISIBLE
            }

            // Returns the default result, so the WebView keeps handling the navigation itself. The
            // overlay is forced visible only when the requested URL equals the page already shown;
            // onPageStarted covers other navigations.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // Show the loader when the requested URL is the one currently displayed
                if( request?.url.toString() == view?.url ) {
                    loading.visibility = View.VISIBLE
                }
                return super.shouldOverrideUrlLoading(view, request)
            }
        }

        // Both settings are applied before loadUrl, so the first page already runs with JavaScript
        // and DOM storage enabled.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true

        // With no extras nothing is loaded and the title keeps its layout value. A missing key
        // falls back to an empty string.
        intent?.extras?.let {
            tvTitle.text = it.getString( PARAM_TITLE, "")
            webView.loadUrl( it.getString(PARAM_URL_CONTENT, "") )
        }

    }

    /**
     * Extra keys that callers must use when starting this screen.
     */
    companion object {
        const val PARAM_TITLE = "param_title"
        const val PARAM_URL_CONTENT = "param_url_content"
    }

}
