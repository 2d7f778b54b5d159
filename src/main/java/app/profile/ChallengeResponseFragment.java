/*
 * Profile-attribute form fragment for a challenge response. It builds the result text from the API
 * message and, for approved responses, any secondary reward text. It creates a
 * ProfileAttributeAdapter for the attribute list and reads a rewards flag from its arguments in
 * onCreate. Once the base view exists, it sets up the recycler view.
 */
package app.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvarix.challenges.core.model.ProfileAttribute;
import com.google.gson.JsonObject;
import com.olo.pritavel.R;

import java.util.List;

import app.challenge.SecondaryRewardUtil;

import app.challenge.response.BaseChallengeResponseFragment;

import profile.form.AttributeAdapter;
import profile.form.ProfileAttributeFragment;
import profile.form.ProfileAttributePresenter;
import profile.form.ProfileAttributeView;

public class ChallengeResponseFragment extends ProfileAttributeFragment<ProfileAttributeView, ProfileAttributePresenter<ProfileAttributeView>> {

    private RecyclerView recyclerView;
    private boolean showRewardsFlag;

    @Override
    protected String buildResultMessage(String apiMessage, JsonObject responseData, String status) {
        // An empty or null API message falls back to the generic success string; otherwise the API
        // text is used unchanged.
        String resultMessage = TextUtils.isEmpty(apiMessage)
                ? getString(R.string.challenge_response_success)
                : apiMessage;

        if ("approved".equalsIgnoreCase(status)) {
            // True only when the API sent no text, that is when the fallback success string is in
            // use.
            boolean showSecondary = TextUtils.isEmpty(apiMessage);
            String secondaryReward = SecondaryRewardUtil.getSecondaryRewardText(
                    responseData,
                    getContext(),
                    showSecondary
            );

            // With a reward text the result reads: message, space, reward, space, suffix string.
            // Statuses other than approved never reach this block.
            if (!TextUtils.isEmpty(secondaryReward)) {
                resultMessage = resultMessage.concat(" ")
                        .concat(secondaryReward)
                        .concat(" ")
                        .concat(getString(R.string.challenge_with_secondary_reward_response_success));
            }
        }

        // Trimming drops surrounding whitespace, such as an API message made only of spaces.
        return resultMessage.trim();
    }

    @Override
    public AttributeAdapter createAdapter(List<ProfileAttribute> attributes) {
        return new ProfileAttributeAdapter(attributes);
    }

    @Override
    public void showResultDialog(String message, JsonObject data, String messageType) {
        super.showResultDialog(message, data, messageType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments the flag stays false; the key is the rating-enable argument
            // defined by BaseChallengeResponseFragment.
            showRewardsFlag = getArguments().getBoolean(BaseChallengeResponseFragment.ENABLE_RATING_ARG, false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        this.recyclerView = recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Remove all item decorations.
        while (recyclerView.getItemDecorationCount() > 0) {
            // Removing index 0 each time works because every removal shifts the rest down; the
            // loop ends when the count reaches zero.
            recyclerView.removeItemDecorationAt(0);
        }
    }
}
