/*
 * Fills one row of the activity feed: an optional month header, a type icon loaded with Glide, a
 * label, location, date, points and a type label. ActivityAdapter supplies the month label and
 * click listener on each bind. Only purchase rows get a tap handler, which passes the activity to
 * the listener through onIconClick. The details are cast to LoyaltyActivityDetails at the start,
 * and the purchase branches read the register name and total from them.
 */
package activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.attr.DateFormats;
import app.util3.ViewUtils;

import com.bumptech.glide.Glide;
import com.solvarix.activities.core.model.Activity;
import com.olo.pritavel.R;

import activities.model.LoyaltyActivityDetails;

public class ActivityViewHolder extends activities.feed.ActivityViewHolder {

    private final TextView monthTextView;
    private final ImageView iconImageView;
    private final TextView labelTextView;
    private final TextView locationTextView;
    private final TextView dateTextView;
    private final TextView pointsTextView;
    private final TextView typeLabelTextView;
    private final View topContainerGuide;
    private final View containerActivity;

    public ActivityViewHolder(View itemView) {
        super(itemView);
        monthTextView = itemView.findViewById(R.id.month_text_view);
        iconImageView = itemView.findViewById(R.id.icon_type_image_view);
        labelTextView = itemView.findViewById(R.id.label_text_view);
        locationTextView = itemView.findViewById(R.id.location_text_view);
        dateTextView = itemView.findViewById(R.id.date_text_view);
        pointsTextView = itemView.findViewById(R.id.points_text_view);
        typeLabelTextView = itemView.findViewById(R.id.type_label_text_view);
        topContainerGuide = itemView.findViewById(R.id.top_container_guide);
        containerActivity = itemView.findViewById(R.id.container_activity);
    }

    @Override
    public void bind(Activity activity) {

    }

    /**
     * ActivityAdapter passes a null monthLabel except on the first row and on rows whose month or
     * year differs from the row above. Both the header text and the top guide view follow that
     * label, so only those rows show a month break.
     */
    public void bindActivity(Activity activity, String monthLabel, ActivityViewHolder.ActivityClickListener clickListener) {
        LoyaltyActivityDetails details = (LoyaltyActivityDetails) activity.getDetails();
        ViewUtils.setPlainTextOrHide(monthTextView, monthLabel);
        ViewUtils.setVisibleOrGone(topContainerGuide, !TextUtils.isEmpty(monthLabel));

        if (activity.getDetails() != null && !TextUtils.isEmpty(activity.getDetails().getSlSubmitter())) {
            String submitter = activity.getDetails().getSlSubmitter();
        }
        String type = activity.getTypeName();
        // Icons by type: sl_referral shows people. sl_purchase shows mobile when the register name
        // is "olo" in any case, otherwise document. Any other type shows a flame. placeholder(R.color.white)
        // is applied to every icon.
        if ("sl_referral".equals(type)) {
            Glide.with(itemView.getContext())
                    .load(R.drawable.ic_people)
                    .placeholder(R.color.white)
                    .into(iconImageView);
        } else if ("sl_purchase".equals(type)) {
            if (details.getRegisterName().equalsIgnoreCase("olo")) {
                Glide.with(itemView.getContext())
                        .load(R.drawable.ic_mobile)
                        .placeholder(R.color.white)
                        .into(iconImageView);
            } else {
                Glide.with(itemView.getContext())
                        .load(R.drawable.ic_document)
                        .placeholder(R.color.white)
                        .into(iconImageView);
            }

        } else {
            Glide.with(itemView.getContext())
                    .load(R.drawable.ic_small_flame)
                    .placeholder(R.color.white)
                    .into(iconImageView);
        }

        String label = activity.getLabel();
        String subLabel = activity.getDetails() != null ? activity.getDetails().getSlLabel() : "";
        if ("sl_purchase".equals(type)) {
            // Only the exact register name olo gives Online, and any other value gives In-Store.
            // For example, a total that prints as 12.50 at register olo yields Online | Purchase
            // $12.50.
            String registerNameFormat = (details.getRegisterName().equals("olo")) ? "Online" : "In-Store";
            label = registerNameFormat + " | Purchase";
            label = label + " $" + details.getTotal();
            ViewUtils.setHtmlTextOrHide(labelTextView, label);
            // Only purchase rows set a click listener on the container, and the listener receives
            // the whole activity.
            containerActivity.setOnClickListener(view -> onIconClick(clickListener, activity, view));
        } else {
            // A sub-label is appended only when it is non-empty and differs from the label. Reward
            // with Bonus gives Reward | Bonus, while Bonus with Bonus stays Bonus.
            if (!TextUtils.isEmpty(subLabel) && !label.equals(subLabel)) {
                label = label + " | " + subLabel;
            }
            ViewUtils.setHtmlTextOrHide(labelTextView, label);
        }

        String location = activity.getDetails() != null ? activity.getDetails().getSlLocation() : "";
        ViewUtils.setHtmlTextOrHide(locationTextView, location);
        String date = activity.getTimeStamp() != null ? DateFormats.monthDayYearFormat.format(activity.getTimeStamp()) : "";
        ViewUtils.setPlainTextOrHide(dateTextView, date);
        // A null or empty amount is treated as 0 while the text is built, but the view is hidden
        // below in that case, so that 0 is never shown.
        String metricAmount = "0";
        if (!TextUtils.isEmpty(activity.getMetricAmount())) {
            metricAmount = activity.getMetricAmount();
        }
        // Only exactly 1 or -1 takes the singular unit: 1 gives +1 pt, -1 gives -1 pt, and 5 gives
        // +5 pts.
        if (metricAmount.equals("1") || metricAmount.equals("-1")) {
            metricAmount = metricAmount + " pt";
        } else {
            metricAmount = metricAmount + " pts";
        }
        // A plus sign is added unless the text starts with a minus or a zero digit, so 0 stays 0
        // pts and -3 stays -3 pts.
        if (metricAmount.charAt(0) != '-' && metricAmount.charAt(0) != '0') {
            metricAmount = "+" + metricAmount;
        }
        // Visibility is checked on the raw amount, not on the built text.
        if (TextUtils.isEmpty(activity.getMetricAmount())) {
            pointsTextView.setVisibility(View.GONE);
        } else {
            ViewUtils.setHtmlTextOrHide(pointsTextView, metricAmount);
        }
        String typeLabel = activity.getTypeLabel();
        ViewUtils.setHtmlTextOrHide(typeLabelTextView, typeLabel);
        // Posted so the layout refresh runs after the new type label text is applied, on a later
        // pass of the main thread's message queue.
        typeLabelTextView.post(() -> refreshTypeLabelLayout());
    }

    /**
     * Static, so the lambda captures only the listener and the activity. A null listener makes the
     * tap do nothing.
     */
    private static void onIconClick(ActivityViewHolder.ActivityClickListener clickListener, Activity activity, View v) {
        if (clickListener != null) {
            clickListener.onActivityClick(activity);
        }
    }

    /**
     * Setting the view's own layout params again makes it request a new layout, so the label is
     * measured against its current text.
     */
    private void refreshTypeLabelLayout() {
        typeLabelTextView.setLayoutParams(typeLabelTextView.getLayoutParams());
    }

    /**
     * Package-private callback that ActivityAdapter hands to each row and ActivityListFragment
     * implements to open detail screens.
     */
    interface ActivityClickListener {
        void onActivityClick(Activity activity);
    }
}
