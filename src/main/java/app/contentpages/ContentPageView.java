/*
 * LCE view contract extended with loadPage, through which the presenter passes the fetched page.
 */
package app.contentpages;

import com.solvarix.content.core.model.contentpages.ContentPage;
import com.solvarix.uikit.architecture.lce.LceView;

public interface ContentPageView
        extends LceView {
    void loadPage (ContentPage item);
}
