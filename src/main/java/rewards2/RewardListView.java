/*
 * Lets the presenter replace or extend the shown awards, passing the total entry count each time.
 */
package rewards2;

import com.solvarix.rewards.core.model.Award;
import com.solvarix.uikit.widget.list.EndlessView;

import java.util.List;

public interface RewardListView extends EndlessView {

    void appendAwards(List<Award> awards, int totalEntries);
    void setAwards(List<Award> awards, int totalEntries);
}
