/*
 * Builds the pages of a ViewPager carousel from a list of CarouselItem, inflating a different
 * layout for each item type: "summary", "reward" or "offer". instantiateItem picks the builder by
 * the item's type string, adds the view to the container and returns that view as the page key,
 * which isViewFromObject and destroyItem rely on. Each builder fills its layout only when the
 * item's data is of the matching model class, and wires its clicks to the OfferCarouselListener.
 * setItems swaps the list, and because getItemPosition answers POSITION_NONE, every page is
 * rebuilt on each change.
 */
package app.carousel;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.solvarix.challenges.core.model.Challenge;
import com.solvarix.offers.core.model.Offer;
import com.solvarix.rewards.core.model.Reward;
import com.solvarix.summary.core.model.Summary;
import com.tormelor.pritavel.PritaVelApplication;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.olo.pritavel.R;

import app.rewards.ui.SauceTheme;
import app.pritavel.util.RewardTierHelper;
import app.util3.ViewUtils;

import java.util.List;

class CarouselAdapter extends PagerAdapter {

    /**
     * The constructor and setItems store the caller's list reference, so the owner can refill that
     * list and then call setItems to redraw.
     */
    private List<CarouselItem> items;
    /**
     * May be null; every click handler checks it before forwarding.
     */
    private final OfferCarouselListener listener;

    public CarouselAdapter(List<CarouselItem> items, OfferCarouselListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page View itself as its key, so an identity comparison is
        // enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // A null entry, or a type other than the three below, gets no view and the method returns
        // null.
        CarouselItem item = items.get(position);

        if (item == null)
            return null;

        // Type strings are compared exactly, so they must match what the fragment writes:
        // "summary", "reward" or "offer".
        if ("summary".equals(item.getType())) {
            View summaryView = createSummaryView(container, item);
            container.addView(summaryView);
            return summaryView;
        }

        if ("reward".equals(item.getType())) {
            View rewardView = createRewardView(container, item);
            container.addView(rewardView);
            return rewardView;
        }

        if ("offer".equals(item.getType())) {
            View offerView = createOfferView(container, item);
            container.addView(offerView);
            return offerView;
        }

        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        // Rebuild every page whenever the data set changes
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because every non-null key from instantiateItem is the inflated View.
        container.removeView((View) object);
    }

    /**
     * Fills an offer card; when the offer's internal URL uses the challenge scheme, the linked
     * challenge's image, body and action text replace the offer's own.
     */
    private View createOfferView(ViewGroup container, CarouselItem item) {
        Context context = container.getContext();
        View offerView = LayoutInflater.from(context).inflate(R.layout.list_item_carousel_offer, container, false);

        if (item != null && item.getData() instanceof Offer) {
            Offer offer = (Offer) item.getData();
            Challenge challenge = null;
            // Example: an internal URL beginning with challenge: has the scheme "challenge" and
            // takes this path, while an http URL or an empty one keeps the offer's own fields.
            if ((offer.getInternalUrl() != null && !offer.getInternalUrl().isEmpty()) && "challenge".equals(Uri.parse(offer.getInternalUrl()).getScheme())) {
                if (offer.getTargetObject() != null) {
                    // Drops "sections" from the target object, then Gson parses the remaining
                    // fields into a Challenge; any field absent from the JSON leaves the matching
                    // Challenge field at its default.
                    offer.getTargetObject().remove("sections");
                    Gson gson = new Gson();
                    challenge = gson.fromJson(offer.getTargetObject().toString(), Challenge.class);
                }
            }

            String imageUrl;
            String content;
            String buttonText;
            // The fallback is per object, not per field: once a challenge was parsed, its values
            // win even when one of them is null.
            imageUrl = challenge != null ? challenge.getImageUrl() : offer.getImageUrl();
            content = challenge != null ? challenge.getBody() : offer.getBody();
            buttonText = challenge != null ? challenge.getAction() : offer.getAction();

            ImageView imageView = offerView.findViewById(R.id.thumbnail_imageview);
            Glide.with(context).load(imageUrl).into(imageView);

            AppCompatTextView textView = offerView.findViewById(R.id.content_text_view);
            ViewUtils.setHtmlText(textView, content);
            // The extra JSON drives the background colour here and, below, whether the default
            // button shows.
            JsonObject json = (JsonObject) offer.getExtraJson();

            // The value goes through Color.parseColor, which accepts forms such as #RRGGBB,
            // #AARRGGBB or a few colour names; anything it rejects leaves the layout's colour.
            if(json.has("background_color")) {
                try {
                    int color = Color.parseColor(json.get("background_color").getAsString());
                    offerView.findViewById(R.id.content_view).setBackgroundColor(color);
                } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
                    // Keep the layout's default background.
                }
            }

            // Button visibility and text follow the same three-way split by offer type that
            // handleOfferAction in OfferCarouselFragment uses to act on the tap.
            AppCompatButton buttonView = offerView.findViewById(R.id.visit_rewards_button);

            // "url" offers always show the button, with the learn_more string when no action text
            // was given.
            if("url".equals(offer.getType())) {
                buttonView.setVisibility(View.VISIBLE);

                if(TextUtils.isEmpty(buttonText)) {
                    buttonText = PritaVelApplication.getAppContext().getResources().getString(R.string.learn_more);
                }

            } else if("stellar".equals(offer.getType())
                    && offer.getTargetObject() != null
                    && offer.getTargetObject().has("response_type")
                    && !offer.getTargetObject().get("response_type").isJsonNull()
                    && "referral".equals(offer.getTargetObject().get("response_type").getAsString())) {

                // Stellar offers whose target object has response_type "referral" always show the
                // button, defaulting to the refer_today string. A missing or JSON-null
                // response_type falls through to the branch below.
                buttonView.setVisibility(View.VISIBLE);

                if(TextUtils.isEmpty(buttonText)) {
                    buttonText = PritaVelApplication.getAppContext().getResources().getString(R.string.refer_today);
                }

            } else {
                // Other offers show the button only when there is action text and the extra JSON
                // names a "page". INVISIBLE, unlike GONE, keeps the button's space in the layout.
                if (TextUtils.isEmpty(buttonText) || !json.has("page")) {
                    buttonView.setVisibility(View.INVISIBLE);
                } else {
                    buttonView.setVisibility(View.VISIBLE);
                }
            }

            // The text and the click listener are set even when the button is hidden.
            ViewUtils.setHtmlText(buttonView, buttonText);
            // Button taps run the offer's action; taps elsewhere on the card open its detail.
            buttonView.setOnClickListener(v -> onOfferButtonClick(offer, v));
            offerView.setOnClickListener(v -> onOfferCardClick(offer, v));

        }

        return offerView;
    }

    /**
     * Builds the tier summary card. Points and the tier end date come from the CarouselItem, not
     * from the Summary, because the fragment takes them from the profile.
     */
    private View createSummaryView(ViewGroup container, CarouselItem item) {

        Context context = container.getContext();
        View summaryView = LayoutInflater.from(context).inflate(R.layout.list_item_carousel_summary, container, false);

        if (item != null && item.getData() instanceof Summary) {
            Summary summary = (Summary) item.getData();

            int points = item.getPoints();
            String tierEndDate = item.getEndDate();

            AppCompatImageView imageView = summaryView.findViewById(R.id.icon_view);

            // The background, flame icon and tier colour are resource ids that RewardTierHelper
            // picks from the summary; the same colour is applied to the flame label and to the
            // level text.
            imageView.setBackgroundDrawable(ContextCompat.getDrawable(context, RewardTierHelper.carouselBackgroundRes(summary)));

            AppCompatImageView importantView = summaryView.findViewById(R.id.flame_icon);
            importantView.setImageDrawable(ContextCompat.getDrawable(context, RewardTierHelper.flameDrawableRes(summary)));

            bindFireLevels(summaryView, summary);

            AppCompatTextView flameLabel = summaryView.findViewById(R.id.flame_label);

            flameLabel.setTextColor(ContextCompat.getColor(context, RewardTierHelper.tierColorRes(summary)));

            flameLabel.setText(RewardTierHelper.currentTierLevel(summary).toString());

            AppCompatTextView levelTextView = summaryView.findViewById(R.id.level_text_view);
            levelTextView.setTextColor(ContextCompat.getColor(context, RewardTierHelper.tierColorRes(summary)));
            // Both texts receive the item's points, and pointsNeededMessage also receives the tier
            // end date, so a 0 and empty date from a failed profile read end up here.
            levelTextView.setText(RewardTierHelper.tierLevelText(context, summary, points));

            AppCompatTextView dateTextView = summaryView.findViewById(R.id.content_text_view);
            dateTextView.setText(RewardTierHelper.pointsNeededMessage(context, summary, points, tierEndDate));

            AppCompatButton buttonView = summaryView.findViewById(R.id.visit_rewards_button);
            // The summary and reward buttons both lead to openRewards.
            buttonView.setOnClickListener(v -> onSummaryButtonClick(v));

        }

        return summaryView;
    }

    /**
     * Fills a reward card with its image and heading; its button does the same thing whichever
     * reward the card shows.
     */
    private View createRewardView(ViewGroup container, CarouselItem item) {
        Context context = container.getContext();
        View rewardView = LayoutInflater.from(context).inflate(R.layout.list_item_carousel_reward, container, false);

        if (item != null && item.getData() instanceof Reward) {
            Reward reward = (Reward) item.getData();

            ImageView imageView = rewardView.findViewById(R.id.thumbnail_imageview);
            Glide.with(context).load(reward.getImageUrl()).into(imageView);

            AppCompatTextView textView = rewardView.findViewById(R.id.heading_text_view);
            ViewUtils.setHtmlText(textView, reward.getHeading());

            AppCompatButton buttonView = rewardView.findViewById(R.id.visit_rewards_button);
            buttonView.setOnClickListener(v -> onRewardButtonClick(v));
        }

        return rewardView;
    }

    private void onOfferButtonClick(Offer offer, View v) {
        if(listener != null)
            listener.handleOfferAction(offer);
    }

    private void onOfferCardClick(Offer offer, View v) {
        if(listener != null)
            listener.showOfferDetail(offer);
    }

    private void onRewardButtonClick(View v) {
        if(listener != null)
            listener.openRewards();
    }

    private void onSummaryButtonClick(View v) {
        if(listener != null)
            listener.openRewards();
    }

    /**
     * Replaces the list reference and notifies the pager. With POSITION_NONE the pager discards
     * and recreates every page, including pages whose item did not change.
     */
    public void setItems(List<CarouselItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Shows the tier as a row of flames. All five are first reset to green, grey, grey, grey and a
     * hidden fifth, and then the current tier's name colours more of them.
     */
    private void bindFireLevels(View summaryView, Summary summary) {
        Context context = summaryView.getContext();
        AppCompatImageView fireLevel1 = summaryView.findViewById(R.id.fire_level1);
        AppCompatImageView fireLevel2 = summaryView.findViewById(R.id.fire_level2);
        AppCompatImageView fireLevel3 = summaryView.findViewById(R.id.fire_level3);
        AppCompatImageView fireLevel4 = summaryView.findViewById(R.id.fire_level4);
        AppCompatImageView fireLevel5 = summaryView.findViewById(R.id.fire_level5);

        fireLevel1.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.greenflame));
        fireLevel2.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.greyflame));
        fireLevel3.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.greyflame));
        fireLevel4.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.greyflame));
        fireLevel5.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.greyflame));
        fireLevel5.setVisibility(View.GONE);

        // The tier name is compared with the toString values of the SauceLevel constants; a name
        // that matches none of them keeps the reset state of one green flame.
        String level =  summary.getTiers().getCurrentTier().getName();

        // Example: INFERNO gives green, black, orange, grey with the fifth hidden, and EPIC adds
        // red as the fourth.
        if(SauceTheme.SauceLevel.SCORCHO.toString().equals(level)){

            fireLevel1.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.greenflame));
            fireLevel2.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.blackflame));

        }else if(SauceTheme.SauceLevel.INFERNO.toString().equals(level)){

            fireLevel1.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.greenflame));
            fireLevel2.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.blackflame));
            fireLevel3.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.orangeflame));

        }else if(SauceTheme.SauceLevel.EPIC.toString().equals(level)){

            fireLevel1.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.greenflame));
            fireLevel2.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.blackflame));
            fireLevel3.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.orangeflame));
            fireLevel4.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.redflame));

        }else if(SauceTheme.SauceLevel.SECRET.toString().equals(level)){

            // Only SECRET shows the fifth flame, which keeps the grey image set above.
            fireLevel5.setVisibility(View.VISIBLE);

            fireLevel1.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.greenflame));
            fireLevel2.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.blackflame));
            fireLevel3.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.orangeflame));
            fireLevel4.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.redflame));

        }
    }
}
