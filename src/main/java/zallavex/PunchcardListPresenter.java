/*
 * Loads pages of punchcard instances through a lazily created PunchcardAPI and sends them to a
 * PunchcardListView. loadData and refreshData reset the page number to 1, and startLoadingPage
 * sets the page it is given. All three change the shared params object before each request. One
 * listener type handles every response. It chooses between appending and replacing rows from the
 * base presenter's loading and refreshing state.
 */
package zallavex;

import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.data.BaseData;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.zallavex.core.api.PunchcardAPI;
import com.solvarix.zallavex.core.api.PunchcardParams;
import com.solvarix.zallavex.core.model.PunchcardInstance;
import com.solvarix.zallavex.core.model.PunchcardInstanceList;
import com.solvarix.uikit.widget.list.EndlessPresenter;

import java.util.ArrayList;

public class PunchcardListPresenter<T extends PunchcardListView> extends EndlessPresenter<T> {
  private PunchcardAPI api;
  private PunchcardParams params;

  public PunchcardListPresenter(PunchcardParams params) {
    // Storing default params here keeps params non-null, because every request writes a page
    // number into it.
    this.params = params;
    if (params == null) {
      this.params = new PunchcardParams.Builder().build();
    }
  }

  protected PunchcardAPI getApi() {
    if (api == null) {
      api = new PunchcardAPI();
    }

    return api;
  }

  protected ListenerModel<BaseModel<PunchcardInstanceList>, PunchcardInstanceList> createListener() {
    return new ListenerModel<BaseModel<PunchcardInstanceList>, PunchcardInstanceList>(
        PunchcardInstanceList.class) {
      @Override public void success(PunchcardInstanceList punchcardInstances) {
        // A null result triggers no callback, so the base presenter's loading or refreshing state
        // is not cleared for it.
        if (punchcardInstances != null) {
          // While the base presenter is loading a next page, the result is appended; any other
          // success replaces the list.
          if (isLoading()) {
            onDataLoaded(punchcardInstances);
          } else {
            onRefreshSuccess(punchcardInstances);
          }
        }
      }

      @Override public void failure(String error) {
        // Refresh is checked first, then next-page loading; anything else counts as a failed
        // initial load.
        if (isRefreshing()) {
          onRefreshFailed(error);
        } else if (isLoading()) {
          onLoadError(error);
        } else {
          onLoadFailed(error);
        }
      }
    };
  }

  @Override public void startLoadingPage(int page) {
    super.startLoadingPage(page);
    // The page number stays in params, so later requests see the last page set unless they reset
    // it.
    params.setPage(page);
    PunchcardAPI api = getApi();
    api.getPunchcardInstanceList(params, false, createListener());
  }

  @Override public void loadData() {
    params.setPage(1);
    PunchcardAPI api = getApi();
    api.getPunchcardInstanceList(params, false, createListener());
  }

  @Override public void onRefreshSuccess(BaseData data) {
    super.onRefreshSuccess(data);
    if (data != null) {
      PunchcardInstanceList items = (PunchcardInstanceList) data;
      getView().showItems(items.getZallavex(), items.getTotalEntries());
    } else {
      // A null refresh result clears the list and sets the threshold to 0.
      getView().showItems(new ArrayList<PunchcardInstance>(), 0);
    }
  }

  @Override public void refreshData() {
    super.refreshData();
    params.setPage(1);
    PunchcardAPI api = getApi();
    // refreshData passes true as the second argument, where loadData and startLoadingPage pass
    // false.
    api.getPunchcardInstanceList(params, true, createListener());
  }

  @Override public void onDataLoaded(BaseData data) {
    super.onDataLoaded(data);
    if (data != null) {
      PunchcardInstanceList alertList = (PunchcardInstanceList) data;
      getView().appendItems(alertList.getZallavex(), alertList.getTotalEntries());
    }
  }
}
