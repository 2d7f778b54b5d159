/*
 * Template for one rewards-level page: subclasses supply the header, base reward, footer and a
 * category key, and the base class fills up to two extra reward slots fetched for that category.
 * onCreate gets a view model and starts observing its category rewards, and onCreateView binds
 * every view field. onViewCreated then runs the three subclass hooks on those views and asks the
 * view model to load rewards for getCategory(). Results come back through the observer into
 * showRewards.
 */
package com.tormelor.pritavel.rewards.overview;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.offers.rewards.RewardsOffersViewModel;
import app.util3.ImageLoader;

import com.solvarix.rewards.core.model.Reward;
import com.solvarix.rewards.core.model.Rewards;
import com.olo.pritavel.R;

/**
 * Base fragment for the overview page of a rewards level
 */
public abstract class BaseOverviewFragment extends Fragment {

    protected ImageView mHeaderImageView;
    protected TextView mHeaderTextView;
    protected TextView mFooterTextView;
    protected ImageView mBaseRewardImageView;
    protected TextView mBaseRewardTextView;
    protected ImageView mReward1ImageView;
    protected TextView mReward1TextView;
    protected ImageView mReward2ImageView;
    protected TextView mReward2TextView;

    /**
     * Obtained with ViewModelProvider(this), so each level page has its own instance and its own
     * category request.
     */
    private RewardsOffersViewModel mRewardsViewModel;

    /**
     * A subclass may return another layout, but it must still contain every view id looked up in
     * onCreateView.
     */
    protected int getContentLayoutId() {
        return R.layout.fragment_overview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRewardsViewModel = new ViewModelProvider(this).get(RewardsOffersViewModel.class);
        // Registered once in onCreate with the fragment as lifecycle owner; a null resource is
        // skipped, while null data inside it is left for showRewards to handle.
        mRewardsViewModel.getCategoryRewards()
                .observe(this, resource -> {
                    if (resource != null) {
                        showRewards(resource.getData());
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getContentLayoutId(), container, false);
        mHeaderImageView = view.findViewById(R.id.header_image_view);
        mHeaderTextView = view.findViewById(R.id.header_text_view);
        mFooterTextView = view.findViewById(R.id.footer_text_view);

        mBaseRewardImageView = view.findViewById(R.id.base_reward_image_view);
        mBaseRewardTextView = view.findViewById(R.id.base_reward_text_view);

        mReward1ImageView = view.findViewById(R.id.reward_1_image_view);
        mReward1TextView = view.findViewById(R.id.reward_1_text_view);

        mReward2ImageView = view.findViewById(R.id.reward_2_image_view);
        mReward2TextView = view.findViewById(R.id.reward_2_text_view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initHeader(mHeaderImageView, mHeaderTextView);
        initBaseReward(mBaseRewardImageView, mBaseRewardTextView);
        initFooter(mFooterTextView);

        // Loading starts only after the hooks have run and every reward view is bound, so
        // showRewards has views to write into.
        mRewardsViewModel.loadRewardsByCategory(getCategory());
    }

    /**
     * Fills at most two slots, in list order. A null or empty list leaves both slots untouched;
     * one reward fills slot 1 only; three or more fill slots 1 and 2 and ignore the rest. Each
     * heading is parsed as HTML, the image view is made visible and the image is loaded from the
     * reward's URL.
     */
    protected void showRewards(Rewards data) {
        if (data != null && data.getRewards() != null && data.getRewards().size() > 0) {
            Reward reward1 = data.getRewards().get(0);
            mReward1TextView.setText(Html.fromHtml(reward1.getHeading()));
            mReward1ImageView.setVisibility(View.VISIBLE);
            // Re-apply the layout params so the text view is laid out again
            mReward1TextView.post(() -> mReward1TextView.setLayoutParams(mReward1TextView.getLayoutParams()));
            ImageLoader.createBuilder(getContext())
                    .load(reward1.getImageUrl())
                    .into(mReward1ImageView);

            // Slot 2 is only reached inside the size > 0 branch; for example, a size of 1 stops
            // here and index 1 is never read.
            if (data.getRewards().size() > 1) {
                Reward reward2 = data.getRewards().get(1);
                mReward2TextView.setText(Html.fromHtml(reward2.getHeading()));
                mReward2ImageView.setVisibility(View.VISIBLE);
                mReward2TextView.post(() -> mReward2TextView.setLayoutParams(mReward2TextView.getLayoutParams()));
                ImageLoader.createBuilder(getContext())
                        .load(reward2.getImageUrl())
                        .into(mReward2ImageView);
            }
        }
    }

    /**
     * Called from onViewCreated with the bound header views; implementations set the image, text
     * and color.
     */
    protected abstract void initHeader(ImageView imageView, TextView textView);

    protected abstract void initBaseReward(ImageView imageView, TextView textView);

    protected abstract void initFooter(TextView textView);

    /**
     * The key passed to loadRewardsByCategory; each level page returns its own fixed string.
     */
    protected abstract String getCategory();
}
