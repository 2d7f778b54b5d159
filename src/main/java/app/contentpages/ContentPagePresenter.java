/*
 * Fetches one content page and hands it to the view. The constructor fixes the request params,
 * loadData sends them through a lazily created ContentPagesAPI, and the listener routes success to
 * the view's loadPage and failure to the LCE error path.
 */
package app.contentpages;

import com.solvarix.content.core.api.contentpages.ContentPagesAPI;
import com.solvarix.content.core.api.contentpages.ContentPagesParams;
import com.solvarix.content.core.model.contentpages.ContentPage;
import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.uikit.architecture.lce.LcePresenter;

import app.resources.LayoutStyle;

public class ContentPagePresenter<T extends ContentPageView> extends LcePresenter<T> {
    private ContentPagesAPI api;
    private ContentPagesParams params;

    public ContentPagePresenter (String primaryId, ContentPagesParams params) {
        this.params = params;
        // Without params, a Detail-layout default is built; either way the primary id is written
        // onto the params, so a params object passed by the caller is modified.
        if (params == null) {
            this.params = new ContentPagesParams.Builder ()
                    .setLayout (LayoutStyle.Detail)
                    .build ();
        }
        this.params.setId (primaryId);
    }

    protected ContentPagesAPI getApi () {
        if (api == null) {
            api = new ContentPagesAPI ();
        }
        return api;
    }

    /**
     * Each call returns a new listener bound to this presenter.
     */
    protected ListenerModel<BaseModel<ContentPage>, ContentPage> createListener() {
        return new ListenerModel<BaseModel<ContentPage>, ContentPage>(ContentPage.class) {
            @Override
            public void success(ContentPage object) {
                ContentPagePresenter.this.handleSuccess(object);
            }

            @Override
            public void failure(String errorMessage) {
                ContentPagePresenter.this.handleFailure(errorMessage);
            }
        };
    }

    protected void handleFailure(String error) {
        onLoadFailed(error);
    }

    protected void handleSuccess(ContentPage item) {
        getView().loadPage(item);
    }

    @Override
    public void loadData() {
        // Each load builds a fresh listener, so the result goes to whatever view is attached when
        // the response arrives.
        getApi ().getContentPage (params, true, createListener());

    }
}
