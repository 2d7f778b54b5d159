/*
 * Binds one activity to a row and decides where a tap on it leads. The constructor finds the child
 * views and reads a resource flag for the zero-metric background, and the adapter sets the icon
 * and quantity flags before any bind. bind fills the time, type and label, shows or hides the
 * metric views depending on whether the amount parses to non-zero, and then marks the row
 * clickable only when createIntent returns an intent. On a tap, the adapter's click listener calls
 * createIntent again and starts the result.
 */
package activities.feed;

import com.olo.pritavel.R;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.referral.AppKeys;


import app.util3.DateHelper;
import app.util3.StringUtils;

import com.solvarix.activities.core.model.Activity;
import com.solvarix.activities.core.model.ActivityDetails;
import com.solvarix.activities.core.model.ActivityType;

public class ActivityViewHolder extends RecyclerView.ViewHolder {

    private final ImageView iconView;
    private final TextView timeView;
    private final TextView typeView;
    private final TextView labelView;
    private final TextView pointsView;
    private final TextView quantityView;
    private final TextView amountView;
    private final View backgroundView;
    private final boolean useAltBackground;
    private boolean showIcon;
    private boolean showQuantity;

    public ActivityViewHolder(View view) {
        super(view);

        Context context = view.getContext();

        iconView = (ImageView) view.findViewById(R.id.icon);
        timeView = (TextView) view.findViewById(R.id.time);
        typeView = (TextView) view.findViewById(R.id.type);
        backgroundView = view.findViewById(R.id.background);
        amountView = (TextView) view.findViewById(R.id.amount);
        labelView = (TextView) view.findViewById(R.id.label);
        quantityView = (TextView) view.findViewById(R.id.quantity);
        pointsView = (TextView) view.findViewById(R.id.points);
        useAltBackground = context.getResources().getBoolean(R.bool.activity_alt_background);
    }

    /**
     * Returns 0 for a null amount or text that fails to parse, and bind treats 0 as "no metric".
     */
    private double parseAmount(String amount) {
        if (amount == null) {
            return 0;
        }
        try {
            return Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Returns the text before the first dash, so "42-post" gives "42". An id with no dash comes
     * back whole, and a null id gives null.
     */
    private String getIntegrationPrefix(ActivityDetails details) {
        String id = details.getIntegrationId();
        if (id == null) {
            return null;
        }
        String prefix = id.split("-")[0];
        return prefix;
    }

    /**
     * True only when the second dash-separated part of the integration id equals "post", ignoring
     * case. Null details, a null id or a missing second part throw inside the try and give false.
     */
    private boolean isPostIntegration(ActivityDetails details) {
        try {
            String id = details.getIntegrationId();
            String suffix = id.split("-")[1];
            return "post".equalsIgnoreCase(suffix);
        } catch (Exception ex) {
            return false;
        }
    }

    private void updateClickable(Activity activity) {
        Intent intent = createIntent(activity);
        itemView.setClickable(intent != null);
    }

    public void bind(Activity activity) {

        Context context = itemView.getContext();

        // A null or empty metric amount gives an empty label.
        String metricAmountLabel = TextUtils.isEmpty(activity.getMetricAmount()) ? "" : StringUtils.parseNumericString(activity.getMetricAmount());
        double metricNumeric = parseAmount(activity.getMetricAmount());
        String time = DateHelper.getRelativeTime(context, activity.getTimeStamp().getTime());


        timeView.setText(time);
        typeView.setText(Html.fromHtml(activity.getTypeLabel()));
        labelView.setText(Html.fromHtml(activity.getLabel()));
        // The plural form comes from the amount truncated to an int, so "2.7" picks the form for
        // 2.
        String quantity = context.getResources().getQuantityString(R.plurals.metric_label, (int) metricNumeric);

        // Only the non-zero branch uses the icon and quantity flags. The zero branch hides the
        // points, quantity and amount views and uses the alternative background when the resource
        // flag is set.
        if (metricNumeric != 0d) {
            if (showIcon) {
                pointsView.setVisibility(View.VISIBLE);
            }
            if (showQuantity && !TextUtils.isEmpty(quantity)) {
                quantityView.setText(quantity);
                quantityView.setVisibility(View.VISIBLE);
            }
            amountView.setVisibility(View.VISIBLE);
            amountView.setText(metricAmountLabel);
            backgroundView.setBackground(context.getResources().getDrawable(R.drawable.activity_background));
        } else {
            quantityView.setVisibility(View.GONE);
            pointsView.setVisibility(View.GONE);
            amountView.setVisibility(View.GONE);
            if (useAltBackground) {
                backgroundView.setBackground(context.getResources().getDrawable(R.drawable.activity_alt_background));
            } else {
                backgroundView.setBackground(context.getResources().getDrawable(R.drawable.activity_background));
            }
        }
        updateClickable(activity);
    }

    /**
     * Maps the details' context value to an ActivityType. Each case sets an app-qualified action,
     * and the detail screens also get the integration id prefix as "primary_id". Null details or
     * an empty context give null, which leaves the row unclickable.
     */
    public Intent createIntent(Activity activity) {
        Context context = itemView.getContext();
        Intent intent = new Intent();

        String value = "";
        if (activity.getDetails() == null) {
            value = "";
        } else {
            value = activity.getDetails().getContext();
        }

        if (!TextUtils.isEmpty(value)) {
            switch (ActivityType.getType(value)) {
                case CHALLENGE:
                    intent.setAction(AppKeys.ResourceKeys.getChallengeAction(context));
                    intent.putExtra("primary_id", getIntegrationPrefix(activity.getDetails()));
                    return intent;
                case CODE:
                    intent.setAction(AppKeys.qualifiedKey(context, "CODE_SCANNER"));
                    return intent;
                case OFFER:
                    intent.setAction(AppKeys.qualifiedKey(context, "OFFER_RESPONSE_DETAILS"));
                    intent.putExtra("primary_id", getIntegrationPrefix(activity.getDetails()));
                    return intent;
                case REDEMPTION:
                    intent.setAction(AppKeys.qualifiedKey(context, "REWARD_REDEMPTION_DETAILS"));
                    intent.putExtra("primary_id", getIntegrationPrefix(activity.getDetails()));
                    return intent;
                case PRODUCT:
                    // Only a RECEIPT type name sets an action and an id. Other product rows still
                    // get back the intent with no action set.
                    if (ActivityType.getType(activity.getTypeName()) == ActivityType.RECEIPT) {
                        intent.setAction(AppKeys.qualifiedKey(context, "RECEIPT_DETAILS"));
                        intent.putExtra("primary_id", getIntegrationPrefix(activity.getDetails()));
                    }
                    return intent;
                case REFERRAL:
                    intent.setAction(AppKeys.qualifiedKey(context, AppKeys.REFERRAL_KEY));
                    return intent;
                case NEWSFEED:
                    // A newsfeed activity that is not a post integration has no break here, so it
                    // falls through to the UI case and is handled by its type name.
                    if (this.isPostIntegration(activity.getDetails())) {
                        intent.setAction(AppKeys.qualifiedKey(context, "NEWSFEED_DETAILS"));
                        intent.putExtra("primary_id", getIntegrationPrefix(activity.getDetails()));
                        return intent;
                    }
                case UI:
                    // Profile and preference type names open their screens, and any other type
                    // name gives null.
                    if (ActivityType.getType(activity.getTypeName()) == ActivityType.PROFILE) {
                        intent.setAction(AppKeys.qualifiedKey(context, "PROFILE_VIEW_EDIT"));
                    } else if (ActivityType.getType(activity.getTypeName()) == ActivityType.PREFERENCE) {
                        intent.setAction(AppKeys.qualifiedKey(context, "PREFERENCE"));
                    } else {
                        return null;
                    }
                    return intent;
                default:
                    return null;
            }
        } else {
            return null;
        }
    }

    public void setShowQuantity(boolean showQuantity) {
        this.showQuantity = showQuantity;
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }
}
