/*
 * Shows punchcard instances from a PunchcardListPresenter in a paged RecyclerView provided by
 * EndlessGridFragment. onCreateView turns grid mode off and attaches a PunchcardListAdapter and a
 * divider decoration. After that, the presenter calls showItems for the first page or a refresh,
 * and appendItems for each later page. Each call also updates the paging threshold.
 */
package zallavex;

import com.olo.pritavel.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solvarix.zallavex.core.api.PunchcardParams;
import com.solvarix.zallavex.core.model.PunchcardInstance;
import com.solvarix.uikit.widget.DividerItemDecoration;
import com.solvarix.uikit.widget.list.BaseListAdapter2;
import com.solvarix.uikit.widget.list.EndlessGridFragment;

import drawableids.DrawableIds;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of zallavex, shown as a single column with dividers between items.
 */
public class PunchcardListFragment<A extends PunchcardListAdapter,
    V extends PunchcardListView, P extends PunchcardListPresenter<V>>
    extends EndlessGridFragment<A, V, P>
    implements PunchcardListView {

  @Override protected int getContentLayoutId() {
    return R.layout.punchcard_list;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    // Grid mode is turned off before the adapter and decoration are attached to mListView.
    setGridMode(false);
    initializeListAndAdapter();
    return view;
  }

  /**
   * Protected so that subclasses can use a different decoration; the default draws
   * DrawableIds.listDivider between rows.
   */
  protected RecyclerView.ItemDecoration createItemDecoration() {
    return new DividerItemDecoration(getActivity(), DrawableIds.listDivider);
  }

  @Override protected P createPresenter() {
    // Missing arguments give null params, which PunchcardListPresenter replaces with defaults.
    PunchcardParams params = getArguments() != null ?
        (PunchcardParams)
            getArguments().getParcelable("primary_params") : null;
    return (P) new PunchcardListPresenter<>(params);
  }

  protected PunchcardListAdapter createAdapter() {
    return new PunchcardListAdapter(new ArrayList<PunchcardInstance>());
  }

  private PunchcardListAdapter getListAdapter() {
    // mListView is only set once the base view exists; before that there is no adapter, and
    // callers skip the update.
    if (mListView != null) {
      return (PunchcardListAdapter) mListView.getAdapter();
    } else {
      return null;
    }
  }

  /**
   * Replaces the whole list. The presenter passes the card's total entry count as totalEntries,
   * and that value becomes the paging threshold.
   */
  @Override public void showItems(List<PunchcardInstance> items, int totalEntries) {
    setThreshold(totalEntries);
    BaseListAdapter2<PunchcardInstance, ?> adapter = getListAdapter();
    if (adapter != null) {
      // Clearing first makes a refresh replace the list instead of adding a second copy of the
      // first page.
      adapter.clear();
      adapter.addAll(items);
    }
  }

  @Override public void appendItems(List<PunchcardInstance> items, int totalEntries) {
    // Each appended page updates the threshold with the total the server returned for that page.
    setThreshold(totalEntries);
    BaseListAdapter2<PunchcardInstance, ?> adapter = getListAdapter();
    if (adapter != null) {
      adapter.addAll(items);
    }
  }

  private void initializeListAndAdapter() {
    PunchcardListAdapter adapter = createAdapter();
    mListView.setAdapter(adapter);
    // setHasFixedSize lets the RecyclerView skip layout of its own size when items change.
    mListView.setHasFixedSize(true);
    RecyclerView.ItemDecoration itemDecoration = createItemDecoration();
    mListView.addItemDecoration(itemDecoration);
  }
}
