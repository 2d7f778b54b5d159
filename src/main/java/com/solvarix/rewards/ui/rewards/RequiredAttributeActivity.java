/*
 * Collects the options a reward requires before redemption and submits them. The presenter
 * delivers the reward to showReward. That method renders one radio group per attribute of each
 * required attribute, or finishes with RESULT_CANCELED when there are none. Each group's choice is
 * stored in attributeClasses under a field name of the form required_attributes[required
 * name][attribute name]. submit refuses while any entry is empty; otherwise it hands the map and
 * the RewardFields extra to the presenter. A request for an address starts a shipping screen, and
 * its JSON result is submitted with the choices. Success shows a dialog that sets RESULT_OK and
 * finishes.
 */
package com.solvarix.rewards.ui.rewards;

import com.olo.pritavel.R;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.helpers.DialogHelper;
import app.helpers.RatingHelper;
import app.referral.AppKeys;
import app.res.ids.ColorIds;
import app.util3.DensityUtils;
import app.util3.LocalBroadcastHelper;
import app.util3.ViewUtils;

import com.solvarix.rewards.core.api.RewardFields;
import com.solvarix.rewards.core.api.RewardParams;
import com.solvarix.rewards.core.model.Attribute;
import com.solvarix.rewards.core.model.AttributeOption;
import com.solvarix.rewards.core.model.RequiredAttribute;
import com.solvarix.rewards.core.model.Response;
import com.solvarix.rewards.core.model.Reward;
import com.solvarix.uikit.architecture.lce.LceActivity;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rewards.detail.RewardDetailPresenter;
import rewards.detail.RewardDetailView;

public class RequiredAttributeActivity extends LceActivity<RewardDetailView,
        RewardDetailPresenter<RewardDetailView>> implements RewardDetailView {

    /**
     * Set by showReward; submit, showSuccess and showAddressRequired all dereference it, so a
     * reward must have been shown first.
     */
    private Reward reward;
    /**
     * Maps each field name to the chosen option code. It is recreated in each showReward and
     * seeded with "" per group, and an empty value marks an unanswered group.
     */
    private Map<String, String> attributeClasses;

    private TextView headingView;
    private TextView subheadingView;
    private TextView bodyView;
    private LinearLayout attributesContainer;
    private Button submitButton;
    /**
     * Read from the intent in onCreate; both submit paths set values on this object in place
     * before passing it to the presenter.
     */
    private RewardFields rewardFields;
    private ProgressDialog progressDialog;

    /**
     * The 20dp horizontal and 10dp vertical padding are converted to pixels for the screen
     * density, while the 5 margins are raw pixels. The option code goes into the tag, and the
     * group listener reads it back as the stored value.
     */
    private RadioButton createOptionButton(AttributeOption option) {
        int padding = DensityUtils.dpToPx(20f, this);
        int vPadding = DensityUtils.dpToPx(10f, this);

        RadioButton optionButton = new RadioButton(this);

        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 5, 0, 5);
        optionButton.setLayoutParams(params);
        optionButton.setTextColor(getResources().getColor(ColorIds.requiredAttributeOptionText));
        optionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        optionButton.setText(option.getLabel());
        optionButton.setGravity(Gravity.CENTER_VERTICAL);
        optionButton.setTag(option.getCode());
        optionButton.setPaddingRelative(padding, vPadding, padding, vPadding);

        return optionButton;
    }

    /**
     * For each attribute this adds a label and then a radio group tagged with its field name. Each
     * button is added and the listener attached before setChecked, so a default option fires the
     * listener and records its code at once. For example, options S, M (default) and L store M's
     * code. With several defaults the group keeps the last one; with none, the entry stays "".
     */
    private void addAttributeGroups(LinearLayout container, RequiredAttribute requiredAttribute) {
        for (Attribute attribute : requiredAttribute.getRewardAttributes()) {
            LinearLayout.LayoutParams params = new LinearLayout
                    .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);

            TextView labelView = new TextView(this);
            RadioGroup optionGroup = new RadioGroup(this);

            labelView.setLayoutParams(params);
            optionGroup.setLayoutParams(params);

            labelView.setTextAppearance(this, R.style.attribute_label_style);
            labelView.setText(attribute.getLabel());

            container.addView(labelView);

            String fieldName = buildFieldName(requiredAttribute.getName(), attribute.getName());
            optionGroup.setTag(fieldName);
            // The seed lets hasEmptySelections count this group even before any choice is made.
            attributeClasses.put(fieldName, "");

            for (AttributeOption option : attribute.getAttributeOptions()) {
                RadioButton optionButton = createOptionButton(option);

                optionGroup.addView(optionButton);

                optionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // The checked button's tag holds the option code set in
                        // createOptionButton.
                        View button = group.findViewById(checkedId);
                        attributeClasses.put(group.getTag().toString(), button.getTag().toString());
                    }
                });

                boolean defaultSet = option.isDefault();
                optionButton.setChecked(defaultSet);
            }

            container.addView(optionGroup);
        }
    }

    /**
     * For example, ("shirt", "size") gives required_attributes[shirt][size].
     */
    private String buildFieldName(String codeName, String name) {
        return String.format("required_attributes[%s][%s]", codeName, name);
    }

    /**
     * Starts the shipping-details screen through an action name built by AppKeys.qualifiedKey,
     * passing the reward id as a string; onActivityResult matches request code 8246.
     */
    @Override
    public void showAddressRequired() {
        Intent intent = new Intent();
        intent.putExtra("primary_id", Integer.toString(reward.getId()));
        intent.setAction(AppKeys.qualifiedKey(this, "REWARD_SHIPPING_DETAILS"));

        startActivityForResult(intent, 8246);
    }

    /**
     * An OK result for 8246 parses the shipping_address JSON into a map with Gson and submits it
     * along with the current choices; every other result goes to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 8246 && resultCode == RESULT_OK) {
            String addressJson = data.getStringExtra("shipping_address");

            Map<String, String> addressMap = new Gson().fromJson(addressJson, Map.class);

            submitWithAddress(addressMap);

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns true when any group's value is null or empty; an empty map gives false.
     */
    private boolean hasEmptySelections() {
        int count = 0;

        String value;

        for (String key : attributeClasses.keySet()) {
            value = attributeClasses.get(key);

            if (TextUtils.isEmpty(value)) {
                count += 1;
            }
        }

        return (count > 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        headingView = (TextView) findViewById(R.id.heading_view);
        subheadingView = (TextView) findViewById(R.id.reward_subheading_view);
        bodyView = (TextView) findViewById(R.id.body_view);
        attributesContainer = (LinearLayout) findViewById(R.id.required_attributes_container);
        submitButton = (Button) findViewById(R.id.action_button);

        // These fields are sent with every redemption request from this screen.
        rewardFields = getIntent().getParcelableExtra("com.tormelor.reward_fields");

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * The dismiss listener does nothing; the prompt is shown just before the screen finishes.
     */
    private void showRatingPrompt() {
        RatingHelper.showRatingPrompt(this,  new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
    }

    /**
     * Clears the container and inflates one item per required attribute, holding its label and its
     * attribute groups. It returns false for a null or empty list, which showReward treats as
     * nothing to ask.
     */
    private boolean populateRequiredAttributes(LinearLayout container) {
        container.removeAllViews();

        List<RequiredAttribute> requiredAttributes = reward.getRequiredAttributes();

        if (requiredAttributes != null && requiredAttributes.size() > 0) {
            for (RequiredAttribute requiredAttribute : requiredAttributes) {
                View itemView = LayoutInflater.from(this).inflate(R.layout.required_attribute_item, container, false);

                TextView labelView = (TextView) itemView.findViewById(R.id.attribute_group_label);
                LinearLayout attributeOptionsContainer =
                        (LinearLayout) itemView.findViewById(R.id.attribute_options_container);

                labelView.setText(requiredAttribute.getLabel());

                addAttributeGroups(attributeOptionsContainer, requiredAttribute);

                container.addView(itemView);
            }
            return true;
        }
        return false;
    }

    @Override
    public void showAttributeRequired() {

    }

    private void bindRewardText() {
        ViewUtils.setHtmlTextOrHide(headingView, reward.getHeading());
        ViewUtils.setHtmlTextOrHide(subheadingView, reward.getSubheading());
        ViewUtils.setHtmlTextOrHide(bodyView, reward.getBody());
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.required_attribute;
    }

    @Override
    public void showLoadError(String message) {
        DialogHelper.showConfirm(this, R.string.load_error_title,
                R.string.load_error_message, R.string.ok_label, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
    }

    /**
     * Each load starts a fresh selection map, so earlier choices are dropped; the text is bound
     * before the groups are built.
     */
    @Override
    public void showReward(Reward reward) {
        this.reward = reward;
        this.attributeClasses = new HashMap<>();

        bindRewardText();

        if (!populateRequiredAttributes(attributesContainer)) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Shows the server's message; OK reloads the reward, which rebuilds the groups and resets the
     * choices.
     */
    @Override
    public void showRedeemError(final String message) {
        DialogHelper.showDialog(this, getString(R.string.redeem_error_title),
                message, getString(R.string.ok_label), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        RewardDetailPresenter presenter = getPresenter();
                        presenter.loadData();
                    }
                });
    }

    /**
     * Queues the delayed broadcast, records whether the reward is now respondable, and then shows
     * the success dialog.
     */
    @Override
    public void showRedeemResult(Response response) {
        scheduleDismissLoading();

        reward.setRespondable(response.isRewardRespondable());

        showSuccess(response.getResponseMessage());
    }

    @Override
    public void showMissingClasses(RewardFields fields) {

    }

    /**
     * Uses the same primary_id and primary_params extras that the redemption details screen reads.
     */
    @Override
    protected RewardDetailPresenter createPresenter() {
        String rewardId = getIntent().getStringExtra("primary_id");
        RewardParams attributeParams = getIntent().getParcelableExtra("primary_params");

        return new RewardDetailPresenter<>(rewardId, attributeParams);
    }

    /**
     * Posts the redemption broadcast after the bds_delay extra in milliseconds, which defaults to
     * 3000.
     */
    protected void scheduleDismissLoading() {
        Intent intent = getIntent();
        long delay = intent.getLongExtra("bds_delay", 3000L);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LocalBroadcastHelper.sendRedemptionEvent(RequiredAttributeActivity.this);
            }
        }, delay);
     }

    /**
     * Sets the address and the choices on the shared fields object, then redeems with
     * default-built params.
     */
    protected void submitWithAddress(Map<String, String> addressMap) {
        rewardFields.setAddress(addressMap);
        rewardFields.setClasses(attributeClasses);

        RewardParams params = new RewardParams.Builder().build();

        getPresenter().redeemReward(reward, params, rewardFields);
    }

    /**
     * Any unanswered group blocks redemption and shows a message titled with the reward heading.
     */
    protected void submit() {
        if (hasEmptySelections()) {
            DialogHelper.showMessage(this, reward.getHeading(),
                    getString(R.string.missing_fields_message));
        } else {
            rewardFields.setClasses(attributeClasses);

            RewardParams params = new RewardParams.Builder().build();

            getPresenter().redeemReward(reward, params, rewardFields);
        }
    }

    /**
     * When the response has no message, one is built from the reward heading with its HTML
     * stripped, so "<b>Mug</b>" is inserted as "Mug".
     */
    protected void showSuccess(String message) {
        String successMessage = message;

        if (TextUtils.isEmpty(message)) {
            Spanned spannedHeading = Html.fromHtml(reward.getHeading());
            successMessage = getString(R.string.redeem_success_format, spannedHeading.toString());
        }

        DialogHelper.showDialogCancelable(this, getString(R.string.success_title), successMessage,
                getString(R.string.ok_label), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = getIntent();

                        // The optional rating prompt opens just before finish, and RESULT_OK tells
                        // the caller the redemption succeeded.
                        if (intent.getBooleanExtra("enable_app_rating", false)) {
                            showRatingPrompt();
                        }

                        setResult(RESULT_OK);
                        finish();
                    }
                }, false);
    }

    @Override
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }

        if (!progressDialog.isShowing()) {
            // The secondary_id extra picks the text: zero or less, which is the default, shows the
            // processing message, and any positive value shows the redeeming message.
            int count = getIntent().getIntExtra("secondary_id", 0);

            progressDialog.setMessage(getString(count <= 0 ? R.string.processing_message : R.string.redeeming_message));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
