/*
 * Shows the member's reward tier card: title, points balance, tier texts and a row of flame icons,
 * bound through a SauceTheme object set on the data binding. Three activity-scoped view models
 * feed it: the summary, the profile (points in the tier period and the period end date) and the
 * rewards list that the list fragment publishes. These can arrive in any order, so each observer
 * stores its value in a field and uses whatever the others have already stored. A value of -1
 * means a source has not delivered yet. Each new summary builds a fresh SauceTheme; later profile
 * or rewards updates change that object and bind it again.
 */
package app.rewards.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.nornelia.android.olo.ui.base.data.OloData;
import com.nornelia.android.olo.ui.base.fragments.BaseViewFragment;
import com.solvarix.profile.core.model.Profile;
import com.solvarix.rewards.core.model.Reward;
import com.solvarix.summary.core.model.Summary;
import com.solvarix.summary.core.model.SummaryMember;
import com.olo.pritavel.R;

import summary.SummaryViewModel;

import java.util.ArrayList;
import java.util.List;

import app.pritavel.util.RewardTierHelper;

import app.rewards.ui.SauceTheme.SauceLevel;

import app.ui.binding.FireLevelsBinding;

import app.offers.rewards.AnyDataViewModel;
import app.offers.rewards.ProfileViewModel;

public class RewardTierFragment extends BaseViewFragment {
    /**
     * Created in onCreateView; each call to setViewModel pushes the current SauceTheme into the
     * layout.
     */
    FireLevelsBinding binding;
    AnyDataViewModel rewardsViewModel;
    private SummaryViewModel summaryViewModel;
    private ProfileViewModel profileViewModel;

    private AppCompatImageView tierIconView;
    private AppCompatImageView flameIcon;
    private AppCompatTextView flameLabel;
    private ImageView fireLevel1;
    private ImageView fireLevel2;
    private ImageView fireLevel3;
    private ImageView fireLevel4;
    private ImageView fireLevel5;
    private TextView levelTextView;

    private Summary summary;
    /**
     * Stays null until the first usable summary arrives; the profile and rewards observers skip
     * their updates while it is null.
     */
    private SauceTheme tierView;
    /**
     * -1 means no profile has been seen yet; 0 means a profile arrived but its points could not be
     * read.
     */
    private int totalPoints = -1;
    private String tierPeriodEndDate = "";
    /**
     * Stays -1 until a rewards list arrives whose first item is not respondable; until then -1 is
     * what pointsNeededMessage receives.
     */
    private int rewardPoints = -1;
    @Override
    protected void createViewModels() {
        // Activity scope makes this the same AnyDataViewModel that the rewards list publishes
        // into, which is how this card gets the reward points.
        rewardsViewModel = new ViewModelProvider(requireActivity()).get(AnyDataViewModel.class);
        summaryViewModel = new ViewModelProvider(requireActivity()).get(SummaryViewModel.class);
        profileViewModel = new ViewModelProvider(requireActivity()).get(ProfileViewModel.class);
    }


    @Override
    protected void fetchData() {


    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_reward_tier;
    }

    @Override
    protected void initViews(View view) {
        tierIconView = view.findViewById(R.id.icon_view);
        flameIcon = view.findViewById(R.id.flame_icon);
        flameLabel = view.findViewById(R.id.flame_label);
        levelTextView = view.findViewById(R.id.level_text_view);

        fireLevel1 = view.findViewById(R.id.fire_level1);
        fireLevel2 = view.findViewById(R.id.fire_level2);
        fireLevel3 = view.findViewById(R.id.fire_level3);
        fireLevel4 = view.findViewById(R.id.fire_level4);
        fireLevel5 = view.findViewById(R.id.fire_level5);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class's result is not used; the view returned below is the data-binding root.
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        binding = (FireLevelsBinding) DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        return binding.getRoot();
    }

    @Override
    protected void setLiveDataObservers() {
        // The observers use the fragment's view as lifecycle owner, so they follow this
        // fragment's view rather than the activity's lifecycle.
        rewardsViewModel.getLiveData().observe(getViewLifecycleOwner(), rewards ->
                onRewardsLoaded(rewards)
        );

        profileViewModel.getProfile().observe(getViewLifecycleOwner(), profile -> {
            if (profile != null && profile.getData() != null) {
                Profile data = profile.getData();
                try {
                    // The value is expected to be a Double, for example 1250.0, which becomes
                    // 1250. A missing key (NullPointerException) or a different type
                    // (ClassCastException) falls into the catch.
                    totalPoints = ((Double) data.get("total_points_in_period")).intValue();
                    tierPeriodEndDate = (String) data.get("tierperiodenddate");
                } catch (Exception ex) {
                    // Resets both fields together, even if the points were read before the
                    // end-date cast failed, so a half-read profile is never used.
                    totalPoints = 0;
                    tierPeriodEndDate = "";
                }
                // If the summary has not arrived yet, the values stay in the fields and the
                // summary observer applies them when it runs.
                if(summary != null){
                    SauceTheme sauceTheme = tierView;
                    if (sauceTheme != null) {
                        String tierText = RewardTierHelper.tierLevelText(getContext(), summary, totalPoints);
                        sauceTheme.setFooter(tierText);

                        String description = RewardTierHelper.rewardTierDescription(getContext(), summary, totalPoints, tierPeriodEndDate);
                        sauceTheme.setSubtitle(description);
                        binding.setViewModel(sauceTheme);
                    }
                }


            }
        });

        summaryViewModel.getSummaryLiveData().observe(getViewLifecycleOwner(), summary -> {
            //setting data to view
            if (summary != null && summary.getData() != null) {
                // Stored so the profile and rewards observers can build their texts later.
                this.summary = summary.getData();

                if (this.summary != null) {
                    // A new object on each summary update, so text set earlier by the profile or
                    // rewards observer is rebuilt here from the stored fields.
                    tierView = new SauceTheme();
                    SauceLevel sauceLevel = RewardTierHelper.currentTierLevel(this.summary);
                    tierView.setLevel(sauceLevel);

                    tierView.setTitle(String.format(getString(R.string.reward_tier_name), getMemberFirstName(this.summary)));
                    // The balance is cast to int for the format, dropping any fractional part
                    // (120.7 becomes 120).
                    tierView.setCaption(String.format(getString(R.string.reward_tier_points), (int) RewardTierHelper.primaryMetricBalance(this.summary)));

                    tierView.setDescription(RewardTierHelper.pointsNeededMessage(
                            getContext(), this.summary, rewardPoints));

                    // Applies the profile values only if a profile has already been received.
                    if(totalPoints != -1){
                        tierView.setFooter(RewardTierHelper.tierLevelText(getContext(), this.summary, totalPoints));
                        tierView.setSubtitle(RewardTierHelper.rewardTierDescription(getContext(), this.summary, totalPoints, tierPeriodEndDate));
                    }

                    // Uses the enum constant's name, not its toString, which updateTierBadge uses
                    // for the label.
                    tierView.setTagline(sauceLevel.name());

                    updateTierBadge(this.summary);
                    applyTierColor(this.summary);
                    applyFlameLevels(this.summary);

                    binding.setViewModel(tierView);
                } else {
                    displayErrorMessage("Reward not available");
                }
            }
        });
    }

    /**
     * Returns an empty string when there is no member or no first name, so the title format always
     * gets an argument.
     */
    private String getMemberFirstName(com.solvarix.summary.core.model.Summary summary) {
        if(summary.getSummaryMember() != null){
            SummaryMember member = summary.getSummaryMember();
            if(!TextUtils.isEmpty(member.getFirstName()))
                return member.getFirstName();
        }
        return "";
    }


    private void onRewardsLoaded(Object rewards) {
        // Anything that is not a non-empty List is ignored, and rewardPoints keeps its previous
        // value.
        if (rewards == null || !(rewards instanceof List) || ((List<?>) rewards).isEmpty())
            return;

        ArrayList<Reward> rewardList = (ArrayList<Reward>) (List<?>) rewards;
        // Only the first reward is looked at; the rest of the list does not affect this card.
        Reward rewardItem = rewardList.get(0);
        if (!rewardItem.isRespondable()) {
            rewardPoints = (int) rewardItem.getPoints();
            SauceTheme sauceTheme = tierView;
            // tierView exists only after a summary was stored, so this.summary is non-null here.
            // Without a summary, the stored rewardPoints is used when the summary observer builds
            // the description.
            if (sauceTheme != null) {
                String description = RewardTierHelper.pointsNeededMessage(getContext(), this.summary, rewardPoints);
                sauceTheme.setDescription(description);
            }
        }
    }

    private void applyTierColor(com.solvarix.summary.core.model.Summary summary) {
        int colorRes = RewardTierHelper.tierColorRes(summary);
        levelTextView.setTextColor(getResources().getColor(colorRes));
    }

    private void applyFlameLevels(com.solvarix.summary.core.model.Summary summary) {
        // The fifth flame is hidden unless the SECRET branch shows it. The four default images
        // below stay for any tier name that matches none of the branches.
        fireLevel5.setVisibility(View.GONE);
        String level = summary.getTiers().getCurrentTier().getName();

        fireLevel1.setImageDrawable(getResources().getDrawable(R.drawable.greenflame));
        fireLevel2.setImageDrawable(getResources().getDrawable(R.drawable.greyflame));
        fireLevel3.setImageDrawable(getResources().getDrawable(R.drawable.greyflame));
        fireLevel4.setImageDrawable(getResources().getDrawable(R.drawable.greyflame));
        // The tier name must equal the enum's toString exactly, because equals is case-sensitive.
        // For example, INFERNO gives green, black, orange and grey.
        if(SauceLevel.SCORCHO.toString().equals(level)){
            fireLevel1.setImageDrawable(getResources().getDrawable(R.drawable.greenflame));
            fireLevel2.setImageDrawable(getResources().getDrawable(R.drawable.blackflame));
            fireLevel3.setImageDrawable(getResources().getDrawable(R.drawable.greyflame));
            fireLevel4.setImageDrawable(getResources().getDrawable(R.drawable.greyflame));
        } else if(SauceLevel.INFERNO.toString().equals(level)){
            fireLevel1.setImageDrawable(getResources().getDrawable(R.drawable.greenflame));
            fireLevel2.setImageDrawable(getResources().getDrawable(R.drawable.blackflame));
            fireLevel3.setImageDrawable(getResources().getDrawable(R.drawable.orangeflame));
            fireLevel4.setImageDrawable(getResources().getDrawable(R.drawable.greyflame));
        } else if(SauceLevel.EPIC.toString().equals(level)){
            fireLevel1.setImageDrawable(getResources().getDrawable(R.drawable.greenflame));
            fireLevel2.setImageDrawable(getResources().getDrawable(R.drawable.blackflame));
            fireLevel3.setImageDrawable(getResources().getDrawable(R.drawable.orangeflame));
            fireLevel4.setImageDrawable(getResources().getDrawable(R.drawable.redflame));
        } else if(SauceLevel.SECRET.toString().equals(level)){
            // Only this tier shows five flames, with the fifth one grey.
            fireLevel5.setVisibility(View.VISIBLE);
            fireLevel1.setImageDrawable(getResources().getDrawable(R.drawable.greenflame));
            fireLevel2.setImageDrawable(getResources().getDrawable(R.drawable.blackflame));
            fireLevel3.setImageDrawable(getResources().getDrawable(R.drawable.orangeflame));
            fireLevel4.setImageDrawable(getResources().getDrawable(R.drawable.redflame));
            fireLevel5.setImageDrawable(getResources().getDrawable(R.drawable.greyflame));
        }
    }

    private void updateTierBadge(com.solvarix.summary.core.model.Summary summary) {
        // Uses the same helper colour as applyTierColor, so the badge label and the level text
        // share a tint.
        flameLabel.setTextColor(ContextCompat.getColor(getContext(), RewardTierHelper.tierColorRes(summary)));
        flameLabel.setText(RewardTierHelper.currentTierLevel(summary).toString());
        flameIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), RewardTierHelper.flameDrawableRes(summary)));
        tierIconView.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), RewardTierHelper.buttonBackgroundRes(summary)));
    }

}
