/*
 * Shows one redemption's details and lets the user cancel it or open its challenge. The presenter
 * is built from the intent's id and params extras and passes loaded data to showRedemption. That
 * method binds the reward text, image, metric, status icon and action button, then rebuilds the
 * attribute and note lists. After a confirmed cancel, or an OK return from the challenge screen,
 * the data is reloaded and a redemption broadcast is sent after a delay. Progress uses a single
 * ProgressDialog that is created lazily and reused.
 */
package com.solvarix.rewards.ui.redemptions.detail;

import com.olo.pritavel.R;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.helpers.DialogHelper;
import app.challenge.ChallengeLauncher;
import app.helpers.JsonUtils;
import app.res.ids.ColorIds;
import app.rewards.RedemptionPresenter;
import app.rewards.RedemptionView;
import app.util3.DateHelper;
import app.util3.ImageLoader;
import app.util3.LocalBroadcastHelper;
import app.util3.StringUtils;
import app.util3.ViewUtils;

import com.solvarix.challenges.core.model.Challenge;
import com.solvarix.rewards.core.api.RewardParams;
import com.solvarix.rewards.core.model.Attribute;
import com.solvarix.rewards.core.model.AttributeOption;
import com.solvarix.rewards.core.model.Configuration;
import com.solvarix.rewards.core.model.Note;
import com.solvarix.rewards.core.model.Redemption;
import com.solvarix.rewards.core.model.Reward;
import com.solvarix.uikit.architecture.lce.LceActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The type parameters let subclasses narrow the view and presenter, but createPresenter always
 * builds a RedemptionPresenter and casts it to P.
 */
public class RedemptionDetailsActivity<V extends RedemptionView, P extends RedemptionPresenter<V>> extends LceActivity<V, P>
        implements RedemptionView {

    /**
     * showProgress creates this dialog on first use and reuses it; hideProgress only dismisses it.
     */
    private ProgressDialog progressDialog;

    private LinearLayout attributesContainer;
    private LinearLayout notesContainer;
    private View notesSection;
    private TextView headingView;
    private TextView subheadingView;
    private TextView bodyView;
    private TextView detailsView;
    private TextView responseView;
    private ImageView rewardImageView;
    private TextView dateView;
    private TextView metricView;
    private TextView metricAmountView;
    private Button actionButton;
    private ImageView statusIcon;

    /**
     * Binds the reward's text fields, date range and metric, then the status icon and action
     * button; the image URL comes from the redemption, not from the reward.
     */
    private void bindRedemption(Redemption redemption) {
        Reward reward = redemption.getReward();

        String displayDateRange = DateHelper.formatDateRange(this,
                reward.getStartDate(), reward.getEndDate());

        rewardImageView.setContentDescription(reward.getHeading());
        // LinkMovementMethod makes links inside the HTML-rendered text respond to taps; it is set
        // on each rich-text view before its text is filled.
        headingView.setMovementMethod(LinkMovementMethod.getInstance());
        subheadingView.setMovementMethod(LinkMovementMethod.getInstance());
        bodyView.setMovementMethod(LinkMovementMethod.getInstance());
        detailsView.setMovementMethod(LinkMovementMethod.getInstance());
        responseView.setMovementMethod(LinkMovementMethod.getInstance());

        ViewUtils.setHtmlTextOrHide(headingView, reward.getHeading());
        ViewUtils.setHtmlTextOrHide(subheadingView, reward.getSubheading());
        ViewUtils.setHtmlTextOrHide(bodyView, reward.getBody());
        ViewUtils.setHtmlTextOrHide(detailsView, reward.getDetails());
        ViewUtils.setHtmlTextOrHide(responseView, reward.getResponseMessage());
        ViewUtils.setHtmlTextOrHide(dateView, displayDateRange);
        // A null display name hides the view.
        ViewUtils.setHtmlTextOrHide(metricView, reward.getMetricDisplayName() == null
                ? null : String.format(" %s", reward.getMetricDisplayName()));

        ImageLoader.createBuilder(this).load(redemption.getImageUrl()).into(rewardImageView);

        // This runs only when the show_zero_metric extra is true. Then an amount of zero or less
        // hides both metric views, and a positive amount shows both, overriding what the HTML
        // setter chose for metricView. For example, 0.0 gives GONE for both views.
        if (getIntent().getBooleanExtra("show_zero_metric", false)) {
            metricAmountView.setVisibility(redemption.getMetricAmount() > 0.0f ? View.VISIBLE : View.GONE);
            metricView.setVisibility(redemption.getMetricAmount() > 0.0f ? View.VISIBLE : View.GONE);
        }

        // The amount text is set whatever the visibility, so a hidden amount view still holds the
        // formatted number.
        metricAmountView.setText(StringUtils.formatNumber(redemption.getMetricAmount()));

        // Both helpers read the status string, which must be non-null: switching on a null String
        // throws, and so does calling equalsIgnoreCase on null.
        setStatusIcon(redemption);
        setActionButton(redemption);
    }

    /**
     * Clears and rebuilds the notes each time, so a reload does not duplicate items. A null or
     * empty list hides both the section and the container.
     */
    private void showNotes(Redemption redemption) {
        notesContainer.removeAllViews();
        List<Note> notes = redemption.getNotes();

        if (notes != null && notes.size() > 0) {

            LayoutInflater layoutInflater = LayoutInflater.from(this);

            for (Note note : notes) {
                // The item is inflated with attachToRoot false so it takes the container's layout
                // params, and then it is added explicitly.
                View itemView = layoutInflater.inflate(R.layout.note_item, notesContainer, false);
                notesContainer.addView(itemView);

                // The view with id note_date receives the formatted updatedAt, and the view with
                // id note_message receives the note's HTML message with clickable links.
                TextView messageView = (TextView) itemView.findViewById(R.id.note_date);
                final TextView dateView = (TextView) itemView.findViewById(R.id.note_message);

                dateView.setText(Html.fromHtml(note.getMessage()));
                dateView.setMovementMethod(LinkMovementMethod.getInstance());
                messageView.setText(DateHelper.formatDate(this, note.getUpdatedAt()));
            }
        } else {
            notesSection.setVisibility(View.GONE);
            notesContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the options chosen in the reward's first configuration. The combination is read by
     * position: entry i is the label chosen for attribute i, so the attribute list must be at
     * least as long as the combination. A row is added only when the label matches one of that
     * attribute's options, ignoring case. For example, ["Red","L"] against Color (red, blue) and
     * Size (S, L) gives the rows Color: Red and Size: L.
     */
    private void showAttributes(Redemption redemption) {
        attributesContainer.removeAllViews();

        // The map holds each attribute label's chosen value, and the list keeps display order. A
        // repeated label adds a second row, and both rows show the value stored last for that
        // label.
        Map<String, String> attributeMap = new HashMap<>();
        List<String> attributeLabels = new ArrayList<>();

        Reward reward = redemption.getReward();
        List<Attribute> rewardAttributes = reward.getRewardAttributes();

        // The configurations list is read only after the attribute check passes, and it must then
        // be non-null.
        if (rewardAttributes != null && rewardAttributes.size() > 0
                && reward.getRewardConfigurations().size() > 0) {
            List<String> attributeCombination =
                    Arrays.asList(reward.getRewardConfigurations().get(0).getAttributeCombination());

            for (int i = 0; i < attributeCombination.size(); i++) {
                String selectedLabel = attributeCombination.get(i);
                Attribute attribute = rewardAttributes.get(i);

                for (AttributeOption option : attribute.getAttributeOptions()) {
                    if (option.getLabel().equalsIgnoreCase(selectedLabel)) {
                        attributeMap.put(attribute.getLabel(), selectedLabel);
                        attributeLabels.add(attribute.getLabel());
                    }
                }
            }
        }

        LayoutInflater layoutInflater = LayoutInflater.from(this);

        for (String label : attributeLabels) {
            View itemView = layoutInflater.inflate(R.layout.attribute_item, attributesContainer, false);

            RadioButton optionView = (RadioButton) itemView.findViewById(R.id.attribute_radio);
            TextView labelView = (TextView) itemView.findViewById(R.id.attribute_label);

            labelView.setText(label);
            optionView.setText(attributeMap.get(label));
            // Tints the radio button with the redemption primary colour for the enabled state.
            optionView.setButtonTintList(new ColorStateList(
                    new int[][]{new int[]{android.R.attr.state_enabled}},
                    new int[]{getResources().getColor(ColorIds.redemptionPrimary)}
            ));

            attributesContainer.addView(itemView);
        }
    }

    /**
     * Chooses the icon by an exact, case-sensitive status match, so "Completed" with a capital
     * falls through to the default icon. The raw status string also goes into the content
     * description.
     */
    private void setStatusIcon(Redemption redemption) {
        int iconResId;

        switch (redemption.getRedemptionStatus()) {
            case "processing":
                iconResId = R.drawable.processing_icon;
                break;
            case "completed":
                iconResId = R.drawable.completed_icon;
                break;
            case "cancelled":
                iconResId = R.drawable.cancelled_icon;
                break;
            case "pending":
                iconResId = R.drawable.pending_icon;
                break;
            default:
                iconResId = R.drawable.default_icon;
        }

        statusIcon.setImageDrawable(getResources().getDrawable(iconResId));

        statusIcon.setContentDescription(getString(R.string.status_description, redemption.getRedemptionStatus()));
    }

    /**
     * The button is always shown but is enabled only for pending or processing status, in any
     * case. Challenge rewards get a view-challenge action whatever the status. Other rewards get a
     * cancel action only for exactly lowercase "pending" or "processing". Otherwise the button
     * shows the upper-cased status: "Pending" enables the button but, on a non-challenge reward,
     * reads "PENDING".
     */
    private void setActionButton(Redemption redemption) {

        Reward reward = redemption.getReward();
        final String status = redemption.getRedemptionStatus();

        actionButton.setVisibility(View.VISIBLE);

        boolean enabled =
                (status.equalsIgnoreCase("pending") || status.equalsIgnoreCase("processing"));

        actionButton.setEnabled(enabled);

        if (reward.getType().equals("challenge")) {
            actionButton.setText(R.string.view_challenge);

            // The challenge is parsed from the reward's embedded JSON when the view is bound, not
            // on click, so the embedded value must be a JSON object.
            final Challenge challenge =
                    JsonUtils.fromJsonObject(reward.getEmbedded().getAsJsonObject(), Challenge.class);

            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 8146 is the one onActivityResult checks before reloading.
                    ChallengeLauncher.launch(RedemptionDetailsActivity.this,
                            false, 8146, challenge.getId(), false, challenge);
                }
            });
        } else if ("pending".equals(status) || "processing".equals(status)) {
            actionButton.setText(R.string.cancel_label);

            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the confirm button of the dialog calls the presenter's cancel; the
                    // other button is given no listener.
                    DialogHelper.showTwoButtonDialog(RedemptionDetailsActivity.this,
                            R.string.cancel_title, R.string.cancel_message,
                            R.string.confirm_cancel_label, R.string.keep_label, new
                                    DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    getPresenter().cancel();
                                }
                            }, null);
                }
            });
        } else {
            // Locale.US keeps upper-casing independent of the device locale, so for example
            // Turkish dotted-i rules do not apply.
            actionButton.setText(status.toUpperCase(Locale.US));
        }
    }

    /**
     * Runs after a cancel: it queues the delayed broadcast and reloads, so the status, icon and
     * button show the new state.
     */
    @Override
    public void showCancelled() {
        scheduleDismissLoading();
        getPresenter().loadData();
    }

    /**
     * Each step clears its own container before filling it, so repeated calls replace the content
     * instead of appending to it.
     */
    @Override
    public void showRedemption(Redemption redemption) {
        bindRedemption(redemption);
        showAttributes(redemption);
        showNotes(redemption);
    }

    @Override
    protected P createPresenter() {
        // Both values come from intent extras; a missing id extra yields null.
        String redemptionId = getIntent().getStringExtra("primary_id");
        RewardParams attributeParams = getIntent().getParcelableExtra("primary_params");
        return (P) new RedemptionPresenter<>(redemptionId, attributeParams);
    }

    /**
     * Posts a local redemption broadcast after the bds_delay extra, in milliseconds, which
     * defaults to 3000. The no-argument Handler uses the calling thread's Looper, so the caller's
     * thread must have one.
     */
    protected void scheduleDismissLoading() {
        Intent intent = getIntent();
        long delay = intent.getLongExtra("bds_delay", 3000L);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LocalBroadcastHelper.sendRedemptionEvent(RedemptionDetailsActivity.this);
            }
        }, delay);
    }

    /**
     * The message argument goes unused; fixed strings are shown, and OK closes the screen.
     */
    @Override
    public void showRedemptionError(String message) {
        DialogHelper.showConfirm(this, R.string.redemption_error_title,
                R.string.redemption_error_message, R.string.ok_label, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.redemption_details;
    }

    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    @Override
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for request 8146 triggers this. Loading is shown, data is reloaded,
        // and the broadcast follows after the delay.
        if (requestCode == 8146 && resultCode == RESULT_OK) {
            showLoading();
            getPresenter().loadData();

            scheduleDismissLoading();
        }
    }

    /**
     * Caches every view that bindRedemption, showAttributes and showNotes write to; each id must
     * exist in the content layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        attributesContainer = (LinearLayout) findViewById(R.id.attributes_container);
        notesContainer = (LinearLayout) findViewById(R.id.notes_container);
        notesSection = findViewById(R.id.notes_section);
        rewardImageView = (ImageView) findViewById(R.id.reward_image);
        headingView = (TextView) findViewById(R.id.heading_view);
        subheadingView = (TextView) findViewById(R.id.subheading_view);
        metricAmountView = (TextView) findViewById(R.id.metric_amount_view);
        bodyView = (TextView) findViewById(R.id.body_view);
        dateView = (TextView) findViewById(R.id.date_view);
        actionButton = (Button) findViewById(R.id.action_button);
        detailsView = (TextView) findViewById(R.id.details_view);
        metricView = (TextView) findViewById(R.id.metric_view);
        statusIcon = (ImageView) findViewById(R.id.status_icon);
        responseView = (TextView) findViewById(R.id.response_view);
    }

    /**
     * The message argument goes unused; OK only closes the dialog and leaves the screen and data
     * as they are.
     */
    @Override
    public void showCancelError(String message) {
        DialogHelper.showConfirm(this, R.string.cancel_error_title,
                R.string.cancel_error_message, R.string.ok_label, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
    }

    /**
     * The isShowing check stops a second show while the dialog is up, and setCancelable(false)
     * keeps the back key from closing it.
     */
    @Override
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }

        if (!progressDialog.isShowing()) {
            progressDialog.setMessage(getString(R.string.loading_message));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
