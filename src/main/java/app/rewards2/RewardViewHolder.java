/*
 * Holds the views of one reward row and fills them from a Reward. bind loads the thumbnail
 * center-cropped with the placeholder set through setPlaceholderRes and makes four text views
 * respond to link taps. It then passes each text field to ViewUtils.setHtmlTextOrHide, which shows
 * or hides the view.
 */
package app.rewards2;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.olo.pritavel.R;
import app.util3.DateHelper;
import app.util3.ImageLoader;
import app.util3.StringUtils;
import app.util3.ViewUtils;

import com.solvarix.rewards.core.model.Reward;

public class RewardViewHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnailView;
    public TextView headingView;
    public TextView bodyView;
    public TextView dateRangeView;
    public TextView subheadingView;
    public TextView statusView;
    public TextView detailsView;
    public TextView metricNameView;
    public TextView metricDisplayNameView;
    public TextView metricAmountView;
    public TextView footerView;
    public TextView noteView;
    /**
     * Supplied by RewardAdapter right after construction; it stays 0 if that call is skipped.
     */
    private int placeholderRes;

    public RewardViewHolder(View view) {
        super(view);
        thumbnailView = view.findViewById(R.id.thumbnail);
        headingView = view.findViewById(R.id.heading);
        bodyView = view.findViewById(R.id.body);
        dateRangeView = view.findViewById(R.id.date_range);
        subheadingView = view.findViewById(R.id.subheading);
        statusView = view.findViewById(R.id.status);
        detailsView = view.findViewById(R.id.details);
        metricNameView = view.findViewById(R.id.metric_name);
        metricDisplayNameView = view.findViewById(R.id.metric_display_name);
        metricAmountView = view.findViewById(R.id.metric_amount);
        footerView = view.findViewById(R.id.footer);
        noteView = view.findViewById(R.id.note);

    }

    /**
     * The item must be non-null, because the thumbnail URL is read from it first.
     */
    public void bind(Reward item) {
        ImageLoader.createBuilder(itemView.getContext())
                .load(item.getThumbImageUrl())
                .centerCrop()
                .placeholder(placeholderRes)
                .into(thumbnailView);

        // Only these four views get LinkMovementMethod, so only their HTML links respond to taps.
        // The metric, date and other views do not.
        headingView.setMovementMethod(LinkMovementMethod.getInstance());
        subheadingView.setMovementMethod(LinkMovementMethod.getInstance());
        bodyView.setMovementMethod(LinkMovementMethod.getInstance());
        detailsView.setMovementMethod(LinkMovementMethod.getInstance());

        ViewUtils.setHtmlTextOrHide(headingView, item.getHeading());
        ViewUtils.setHtmlTextOrHide(bodyView, item.getBody());
        ViewUtils.setHtmlTextOrHide(subheadingView, item.getSubheading());
        ViewUtils.setHtmlTextOrHide(detailsView, item.getDetails());
        ViewUtils.setHtmlTextOrHide(metricNameView, item.getMetricName());
        // A leading space is added so the display name sits apart from the text before it. For
        // example, "Points" becomes " Points". A null name stays null rather than becoming "
        // null".
        ViewUtils.setHtmlTextOrHide(metricDisplayNameView, item.getMetricDisplayName() == null
                ? null : String.format(" %s", item.getMetricDisplayName()));
        // The amount is passed through StringUtils.formatNumber before display rather than shown
        // raw.
        ViewUtils.setHtmlTextOrHide(metricAmountView, StringUtils.formatNumber(item.getMetricAmount()));
        // The start and end dates are joined into a single range string by DateHelper, using the
        // row's context.
        ViewUtils.setHtmlTextOrHide(dateRangeView, DateHelper.formatDateRange(itemView.getContext(),
                item.getStartDate(), item.getEndDate()));
    }

    public void setPlaceholderRes(int placeholderRes) {
        this.placeholderRes = placeholderRes;
    }
}
