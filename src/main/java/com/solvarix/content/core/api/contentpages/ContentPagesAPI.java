/*
 * Fetches content pages through a Retrofit interface created by the Controller base: either one
 * page by id or the whole list. With ignoreCache set, cached responses for the matching endpoint
 * path are removed before the call is enqueued. The result arrives asynchronously at the listener.
 */
package com.solvarix.content.core.api.contentpages;

import com.solvarix.content.core.model.contentpages.ContentPage;
import com.solvarix.content.core.model.contentpages.ContentPages;
import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.Controller;
import com.solvarix.corekit.models.module.ListenerModel;

public class ContentPagesAPI extends Controller {

  private final ContentPagesInterface mContentPagesInterface;

  public ContentPagesAPI() {
    this.mContentPagesInterface = createRetrofitInterface(ContentPagesInterface.class);
  }

  public void getContentPage(ContentPagesParams params, boolean ignoreCache,
      ListenerModel<BaseModel<ContentPage>, ContentPage> listener) {
    String id = params.getId();
    // The cache key follows the single-page URL. For example, id "faq" clears
    // "api/content_pages/faq".
    if (ignoreCache) removeResponsesFromCache(ContentPagesInterface.ENDPOINT + "/" + id);
    mContentPagesInterface.getContentPage(id, params.getQueryMap()).enqueue(listener);
  }

  public void getContentPages(ContentPagesParams params, boolean ignoreCache,
      ListenerModel<BaseModel<ContentPages>, ContentPages> listener) {
    if (ignoreCache) removeResponsesFromCache(ContentPagesInterface.ENDPOINT);
    mContentPagesInterface.getContentPages(params.getQueryMap()).enqueue(listener);
  }

}
