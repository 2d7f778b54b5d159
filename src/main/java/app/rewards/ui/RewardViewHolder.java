/*
 * Binds one Reward to a list row: heading, expiry date, thumbnail, points label and the look of
 * the redeem button. The button state comes from the reward's RespondableInfo. A true value gives
 * the clickable redeem look; otherwise the code string selects either the locked look or the
 * redeemable look. Images load through Glide, so each bind replaces the previous image in the
 * recycled view.
 */
package app.rewards.ui;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solvarix.rewards.core.model.RespondableInfo;
import com.solvarix.rewards.core.model.Reward;
import com.olo.pritavel.R;

import app.attr.DateFormats;
import app.util3.ViewUtils;

public class RewardViewHolder extends RecyclerView.ViewHolder {

    private final AppCompatTextView headingText;

    private final AppCompatTextView expireDateText;

    private final AppCompatImageView thumbnailImage;

    private final AppCompatImageView redeemButton;

    private final AppCompatTextView pointsText;
    private final View backgroundView;
    private final AppCompatTextView tapText;

    public RewardViewHolder(View itemView) {
        super(itemView);

        this.headingText = itemView.findViewById(R.id.heading_text_view);
        this.expireDateText = itemView.findViewById(R.id.expire_date_text_view);
        this.thumbnailImage = itemView.findViewById(R.id.thumbnail_image_view);
        this.redeemButton = itemView.findViewById(R.id.redeem_button);
        this.pointsText = itemView.findViewById(R.id.points_text_view);
        this.backgroundView = itemView.findViewById(R.id.background_view);
        this.tapText = itemView.findViewById(R.id.tap_text_view);
    }

    /**
     * Dims the thumbnail to 60% and disables clicks on the button and the tap text. Its parameters
     * are, at every call in bind, this holder's own fields.
     */
    private void setLockedState(AppCompatImageView redeemButton, AppCompatImageView thumbnailImage) {
        setButtonIcon(R.drawable.ic_locked_button);
        backgroundView.setBackground(ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.bg_green_flame_lock, null));
        thumbnailImage.setAlpha(0.6f);
        redeemButton.setClickable(false);
        tapText.setClickable(false);
    }

    /**
     * Restores full thumbnail opacity and the plain green background, swaps in the green redeem
     * icon, and leaves only the tap text clickable.
     */
    private void setRedeemableState() {
        setButtonIcon(R.drawable.ic_redeem_green_button);
        thumbnailImage.setAlpha(1.0f);
        backgroundView.setBackground(ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.bg_green_flame, null));
        redeemButton.setClickable(false);
        tapText.setClickable(true);
    }

    /**
     * A null reward leaves the row untouched, so a recycled view keeps its previous content; the
     * button state is likewise left as it was when getRespondableInfo is null.
     */
    public void bind(Reward reward) {
        if (reward != null) {
            ViewUtils.setHtmlTextOrHide(headingText, reward.getHeading());

            if (reward.getEndDate() != null) {
                expireDateText.setText("EXPIRES " + DateFormats.shortDateFormat.format(reward.getEndDate()));
                expireDateText.setVisibility(View.VISIBLE);
            } else {
                expireDateText.setVisibility(View.GONE);
            }

            Glide.with(itemView.getContext())
                    .load(reward.getImageUrl())
                    .into(thumbnailImage);

            // Exactly zero points shows FREE. Any other value is cast to int and formatted through
            // the reward_points plural resource, which picks the form for that count.
            if (reward.getPoints() == 0){
                pointsText.setText("FREE");
            }
            else {
                int nPoints = (int) reward.getPoints();
                pointsText.setText(String.format(itemView.getResources().getQuantityString(R.plurals.reward_points, nPoints, nPoints)));
            }

            if (reward.getRespondableInfo() != null) {
                RespondableInfo respondableInfo = reward.getRespondableInfo();

                // This branch also resets redeemButton's alpha to 1, which neither helper state
                // changes.
                if (respondableInfo.getValue()) {
                    setButtonIcon(R.drawable.ic_redeem_button);
                    backgroundView.setBackground(ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.bg_green_flame, null));
                    redeemButton.setClickable(true);
                    tapText.setClickable(true);
                    thumbnailImage.setAlpha(1.0f);
                    redeemButton.setAlpha(1.0f);
                } else {
                    final String REDEMPTION_LIMIT_REACHED = "4405";

                    final String REDEEMED_REACHED = "4404";

                    final String OUT_OF_POINTS = "4403";

                    final String EXPIRED = "4402";

                    // getCode is dereferenced directly, so a null code throws here. Codes 4405,
                    // 4404 and any unlisted code lock the row; 4403 and 4402 use the redeemable
                    // look.
                    if (respondableInfo.getCode().equals(REDEMPTION_LIMIT_REACHED)) {
                        setLockedState(redeemButton, thumbnailImage);

                    } else if (respondableInfo.getCode().equals(REDEEMED_REACHED)) {
                        setLockedState(redeemButton, thumbnailImage);

                    } else if (respondableInfo.getCode().equals(OUT_OF_POINTS)) {
                        setRedeemableState();

                    } else if (respondableInfo.getCode().equals(EXPIRED)) {
                        setRedeemableState();

                    } else {
                        setLockedState(redeemButton, thumbnailImage);
                    }
                }
            }
        }
    }

    /**
     * Loads a drawable resource id through Glide into the redeem button. It is public, so outside
     * code can also change the icon after bind.
     */
    public void setButtonIcon(int iconId) {
        Glide.with(itemView.getContext())
                .load(iconId)
                .into(redeemButton);
    }

}
