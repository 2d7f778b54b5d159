/*
 * Lists the calls MessageListPresenter makes on its screen: list updates, dismissal results,
 * loading and error display, and one open method per attachment target.
 */
package app.messages;

import com.solvarix.messages.core.model.Message;
import com.solvarix.rewards.core.model.Award;
import com.solvarix.uikit.widget.list.EndlessView;

import java.util.List;

public interface MessageListView extends EndlessView {
    /**
     * In MessageListFragment, appendMessages adds a loaded page to the rows already shown, while
     * showRefreshedMessages replaces them; both carry the server's total entry count.
     */
    void appendMessages(List<Message> messages, int totalEntries);

    void onMessageDismissed(int messageId);

    void openAwardDetails(Award award);

    void openChallengeDetails(int challengeId);

    void openEventDetails(int eventId);

    void openMemberDetails(int personId);

    void openOfferDetails(int offerId);

    void openOfferResponseDetails(int offerResponseId);

    void openPostDetails(int postId);

    void openRewardDetails(int rewardId);

    void setLoading(boolean loading);

    void showDismissError();

    void showErrorView();

    void openOfferUrl(String url);

    void showOfferLoadError();

    void showRefreshedMessages(List<Message> messages, int totalEntries);
}
