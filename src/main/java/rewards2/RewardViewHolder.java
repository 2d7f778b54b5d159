/*
 * Draws one award row. An award of type reward has its JSON object turned into a Reward with Gson,
 * and the Reward's thumbnail, texts, metric fields and date range fill the row. Any other award
 * blanks the row. RewardAdapter sets the placeholder image when it creates the holder.
 */
package rewards2;

import com.olo.pritavel.R;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util3.DateHelper;
import app.util3.ImageLoader;
import app.util3.StringUtils;
import app.util3.ViewUtils;

import com.solvarix.rewards.core.model.Award;
import com.solvarix.rewards.core.model.Reward;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class RewardViewHolder extends RecyclerView.ViewHolder {
    public ImageView thumbImage;
    public TextView heading;
    public TextView body;
    public TextView dateRange;
    public TextView subheading;
    public TextView details;
    public TextView metricName;
    public TextView metricDisplayName;
    public TextView metricAmount;

    /**
     * Stays 0 until setPlaceholderResource is called.
     */
    private int placeholderResource;

    public RewardViewHolder(View itemView) {
        super(itemView);

        thumbImage = itemView.findViewById(R.id.thumbnail);
        heading = itemView.findViewById(R.id.heading);
        body = itemView.findViewById(R.id.body);
        dateRange = itemView.findViewById(R.id.date_range);
        subheading = itemView.findViewById(R.id.subheading);
        details = itemView.findViewById(R.id.details);
        metricName = itemView.findViewById(R.id.metric_name);
        metricDisplayName = itemView.findViewById(R.id.metric_display_name);
        metricAmount = itemView.findViewById(R.id.metric_amount);
    }

    public void bind(Award award) {
        JsonObject object = award.getObject().getAsJsonObject();
        // Only awards of type "reward" (in any letter case) with an object payload are drawn. Any
        // other award clears the row and returns early.
        if (object == null || !award.getType().equalsIgnoreCase("reward")) {
            // Every view is cleared rather than left alone, because a recycled holder may still
            // show an earlier reward.
            thumbImage.setImageDrawable(null);
            heading.setVisibility(View.GONE);
            body.setVisibility(View.GONE);
            subheading.setVisibility(View.GONE);
            details.setVisibility(View.GONE);
            metricName.setVisibility(View.GONE);
            metricDisplayName.setVisibility(View.GONE);
            metricAmount.setVisibility(View.GONE);
            dateRange.setVisibility(View.GONE);
            return;
        }

        // A fresh Gson instance maps the JSON object onto Reward on every bind.
        Reward reward = new Gson().fromJson(object, Reward.class);
        ImageLoader.createBuilder(itemView.getContext())
                .load(reward.getThumbImageUrl())
                .fit()
                .placeholder(placeholderResource)
                .into(thumbImage);

        // LinkMovementMethod lets users follow links inside the text of these four views.
        heading.setMovementMethod(LinkMovementMethod.getInstance());
        subheading.setMovementMethod(LinkMovementMethod.getInstance());
        body.setMovementMethod(LinkMovementMethod.getInstance());
        details.setMovementMethod(LinkMovementMethod.getInstance());

        ViewUtils.setHtmlTextOrHide(heading, reward.getHeading());
        ViewUtils.setHtmlTextOrHide(body, reward.getBody());
        ViewUtils.setHtmlTextOrHide(subheading, reward.getSubheading());
        ViewUtils.setHtmlTextOrHide(details, reward.getDetails());
        ViewUtils.setHtmlTextOrHide(metricName, reward.getMetricName());
        // The display name is prefixed with a space, so the string passed is never empty, even for
        // an empty name. A null name hides the view.
        ViewUtils.setHtmlTextOrHide(metricDisplayName, reward.getMetricDisplayName() == null
                ? null : String.format(" %s", reward.getMetricDisplayName()));
        ViewUtils.setHtmlTextOrHide(metricAmount, StringUtils.formatNumber(reward.getMetricAmount()));
        // The date range text is built from both the start and end dates, using the row's context.
        ViewUtils.setHtmlTextOrHide(dateRange, DateHelper.formatDateRange(itemView.getContext(), reward.getStartDate(), reward.getEndDate()));

    }

    /**
     * Called by RewardAdapter when it creates the holder, before any bind.
     */
    public void setPlaceholderResource(int placeholderResource) {
        this.placeholderResource = placeholderResource;
    }

}
