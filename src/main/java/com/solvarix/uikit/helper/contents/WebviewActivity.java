/*
 * Web page viewer: it reads a URL, an optional title and an optional screen-name resource from the
 * launching intent, loads the page in a WebView with JavaScript on, and shows the title in a
 * toolbar whose up button closes the activity. The WebView is paused, resumed and destroyed along
 * with the activity lifecycle.
 */
package com.solvarix.uikit.helper.contents;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.dialog.DialogContract;
import app.resids.IdResources;
import app.resids.LayoutIds;
import app.resids.StringResources;

public class WebviewActivity extends AppCompatActivity implements DialogContract.DialogListener {
    private WebView webView;
    private Toolbar toolbar;
    private int screenName;

    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }
    
    @Override
    public int getScreenName() {
        // The intent extra defaults to 0, so only a positive id passed in the intent replaces the
        // default webview screen name.
        if (screenName > 0) {
            return screenName;
        }
        return StringResources.webviewScreenName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityWebview);

        String url = getIntent().getStringExtra("extra.url");
        String title = getIntent().getStringExtra("extra.title");
        // Without a title extra the toolbar shows the URL itself.
        if (title == null) {
            title = url;
        }

        screenName = getIntent().getIntExtra("webview_screen_name", 0);

        webView = (WebView) findViewById(IdResources.webView);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        
        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl(url);
        
        toolbar = (Toolbar) findViewById(IdResources.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the WebView's extra processing while the activity is not in the foreground.
        webView.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }
}
