/*
 * Shows a content page in a WebView on top of the LCE fragment base. The presenter is built from
 * the "primary_id" and "primary_params" arguments, and when it delivers a ContentPage, loadPage
 * opens its URL plus a configured suffix. ContentPageWebViewClient then calls showContent once the
 * page finishes loading. onViewCreated assigns webView and reads the display flags, so it has to
 * run before the presenter calls loadPage.
 */
package app.contentpages;

import com.olo.pritavel.R;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.solvarix.content.core.api.contentpages.ContentPagesParams;
import com.solvarix.content.core.model.contentpages.ContentPage;
import com.solvarix.uikit.architecture.lce.LceFragment;

public class ContentPageFragment<V extends ContentPageView, P extends ContentPagePresenter<V>>
        extends LceFragment<V, P> implements ContentPageView {
    private WebView webView;
    private boolean openUrlExternally;
    /**
     * Empty by default, so loadPage adds nothing when the argument is absent.
     */
    private String appendToUrl = "";

    @Override
    protected P createPresenter () {
        String primaryId = null;
        ContentPagesParams params = null;
        if (getArguments() != null) {
            // With arguments but no id the id becomes "", while without any arguments it stays
            // null.
            primaryId = getArguments().getString("primary_id", "");
            params = getArguments().getParcelable("primary_params");
        }
        return (P) new ContentPagePresenter<>(primaryId, params);
    }

    public boolean isOpenUrlExternally() {
        return openUrlExternally;
    }

    @Override
    public void loadPage(ContentPage item) {
        final String url = item.getUrl();
        // The suffix is appended verbatim, e.g. a URL ending in "/page" with suffix "?x=1" loads
        // ".../page?x=1".
        webView.loadUrl(url + appendToUrl);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_content_page;
    }

    @Override
    public int getScreenName() {
        int name = R.string.content_page_screen_name;
        if (getArguments() != null) {
            // Same key and default as the hosting activity uses for its own screen name.
            name = getArguments().getInt("content_screen_name", name);
        }
        return name;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(R.id.web_view);
        // The client decides where clicked links go and reveals the content when loading finishes.
        webView.setWebViewClient(new ContentPageWebViewClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);

        if (getArguments() != null) {
            // Allow the page to be zoomed.
            if (getArguments().getBoolean("content_page_allow_zoom", false)) {
                webView.getSettings().setSupportZoom(true);
                webView.getSettings().setBuiltInZoomControls(true);
                // Pinch zoom is enabled while the on-screen zoom buttons stay hidden.
                webView.getSettings().setDisplayZoomControls(false);
            }

            // Fit the web page to the width of the view.
            if (getArguments().getBoolean("content_page_wrap_content", false)) {
                // A wide viewport combined with overview mode zooms out until the page width fits
                // the view.
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setLoadWithOverviewMode(true);
            }

            // Read by ContentPageWebViewClient for links that are not mailto, tel or sms.
            openUrlExternally = getArguments().getBoolean("content_page_open_url_externally", false);
            appendToUrl = getArguments().getString("content_page_append_string_to_url", "");
        }
    }
}
