package zallavex;

import com.solvarix.zallavex.core.model.PunchcardInstance;
import com.solvarix.uikit.widget.list.EndlessView;

import java.util.List;

/**
 * totalEntries is the value the fragment uses as its paging threshold.
 */
public interface PunchcardListView extends EndlessView {
  void showItems(List<PunchcardInstance> items, int totalEntries);
  void appendItems(List<PunchcardInstance> items, int totalEntries);
}
