/*
 * Static view helpers: they open links, attach click listeners by id, fill TextViews with plain,
 * spanned or HTML text, toggle visibility and report errors with a toast. The HTML setters clean
 * the markup and pass it to setSpannedText, which trims trailing newlines through StringUtils. The
 * OrHide variants hide the view when the text is empty and otherwise delegate to the plain or HTML
 * setter.
 */
package app.util3;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;

import app.helpers.DialogHelper;
import app.resids.StringResources;

public class ViewUtils {

    // check if activity is null or activity has been destroyed
    public static boolean isActivityGone(Activity activity) {
        return activity == null || activity.isDestroyed();
    }

    public static void openUrl(Context context, String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));

        // When no installed app can handle the view intent, a toast is shown instead of starting
        // it.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            DialogHelper.showToastRes(context, StringResources.noAppToOpenLink);
        }
    }

    public static <T extends View> void setClickListenersOnActivity(Activity activity, View.OnClickListener listener, @IdRes int... ids) {
        for (@IdRes int id : ids) {
            // Each id must exist in the activity's layout; a missing id returns null and the
            // listener call on it throws.
            T view = activity.findViewById(id);
            view.setOnClickListener(listener);
        }
    }

    public static <T extends View> void setClickListenersOnView(View mainView, View.OnClickListener listener, @IdRes int... ids) {
        for (@IdRes int id : ids) {
            T view = mainView.findViewById(id);
            view.setOnClickListener(listener);
        }
    }

    public static <T extends TextView> void setSpannedText(T view, Spanned text) {
        // Null text clears the view, and a null view is ignored.
        if (view != null && text != null) {
            view.setText(StringUtils.trimTrailingNewlines(text));
        } else if (view != null) {
            view.setText("");
        }
    }

    public static <T extends TextView> void setPlainText(T view, String text) {
        if (view != null && text != null) {
            view.setText(text);
        } else if (view != null) {
            view.setText("");
        }
    }

    public static <T extends TextView> void setHtmlText(T view, String text) {
        // Empty or null text returns early and leaves whatever the view already shows.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Style blocks are removed whole, and newlines become <br /> because Html.fromHtml treats
        // raw newlines as plain whitespace.
        text = text.replaceAll("<style([\\s\\S]+?)</style>", "");
        text = text.replace("\n", "<br />");
        setSpannedText(view, Html.fromHtml(text));
    }

    public static <T extends TextView> void setHtmlTextOrHide(T view, String text) {
        if (view != null) {
            // Empty text hides the view with GONE; otherwise the view is made visible before the
            // text is set.
            if (TextUtils.isEmpty(text)) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                setHtmlText(view, text);
            }
        }
    }

    public static <T extends TextView> void setPlainTextOrHide(T view, String text) {
        if (view != null) {
            if (TextUtils.isEmpty(text)) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                setPlainText(view, text);
            }
        }
    }

    public static void setVisibleOrGone(View view, boolean visible) {
        if (view != null) {
            if (visible) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    public static void showError(Exception e, Context context) {
        // String.valueOf turns a null message into "null" for the log.
        Log.e("Error", String.valueOf(e.getMessage()));

        // Only ActivityNotFoundException gets its own message; every other exception shows the
        // generic error.
        if(e instanceof ActivityNotFoundException){
            Toast.makeText(context, context.getResources().getString(StringResources.activityNotFound), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, context.getResources().getString(StringResources.genericError), Toast.LENGTH_SHORT).show();
        }
    }
}
