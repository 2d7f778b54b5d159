/*
 * Steers navigation in the content page WebView. Mailto, tel and sms links go to other apps
 * through a chooser. Other links open in an external viewer or load in the same WebView, depending
 * on the fragment's open-externally flag. Every finished page load tells the fragment to show its
 * content, and a missing handler app is reported in a message dialog.
 */
package app.contentpages;

import com.olo.pritavel.R;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.helpers.DialogHelper;

public class ContentPageWebViewClient extends WebViewClient {
    /**
     * Used to start activities, read chooser titles, read the open-externally flag and show
     * content.
     */
    private final ContentPageFragment fragment;

    public ContentPageWebViewClient(ContentPageFragment fragment) {
        super();
        this.fragment = fragment;
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Runs after every finished load, including later in-page navigations, switching the LCE
        // state to content.
        fragment.showContent();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Prefix matching is case-sensitive, so "MAILTO:" falls through to the later branches.
        if (url.startsWith("mailto:")) {
            // Mailto link: use an intent so the user can select an email app
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse(url));
            // Lets the chooser start even though it is launched outside the usual task flow.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.email_chooser_title)));
            } catch (ActivityNotFoundException ex) {
                // The dialog has an empty title and shows the exception message.
                DialogHelper.showMessage(fragment.getActivity(), "", ex.getMessage());
            }
        } else if (url.startsWith("tel:")) {
            // Tel link: use an intent so the user can select a dialler
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.dial_chooser_title)));
            } catch (ActivityNotFoundException ex) {
                DialogHelper.showMessage(fragment.getActivity(), "", ex.getMessage());
            }
        } else if (url.startsWith("sms:")) {
            // SMS link: use an intent so the user can select an SMS app
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.sms_chooser_title)));
            } catch (ActivityNotFoundException ex) {
                DialogHelper.showMessage(fragment.getActivity(), "", ex.getMessage());
            }
        } else if (fragment.isOpenUrlExternally()) {
            // Hand other links to an external app
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                fragment.startActivity(webIntent);
            } catch (ActivityNotFoundException ex) {
                DialogHelper.showMessage(fragment.getActivity(), "", ex.getMessage());
            }
            return true;
        } else {
            // Loading the URL here and returning true keeps navigation inside this WebView without
            // the WebView also loading it itself.
            view.loadUrl(url);
        }

        // Every branch returns true, so the WebView never handles a URL on its own.
        return true;
    }
}
