/*
 * Callbacks from RewardsPresenter: showRewards gives a full list and appendRewards gives one more
 * page, each with the total entry count.
 */
package app.rewards2;

import com.solvarix.rewards.core.model.Reward;
import com.solvarix.uikit.widget.list.EndlessView;

import java.util.List;

public interface RewardsView extends EndlessView {
    void showRewards(List<Reward> rewards, int totalEntries);
    void appendRewards(List<Reward> rewards, int totalEntries);
}
