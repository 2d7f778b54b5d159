/*
 * Retrofit GET declarations for content pages: the list at ENDPOINT and one page at
 * ENDPOINT/{name}, where the id fills that path segment. Both calls send the params map as query
 * parameters.
 */
package com.solvarix.content.core.api.contentpages;

import com.solvarix.content.core.model.contentpages.ContentPage;
import com.solvarix.content.core.model.contentpages.ContentPages;
import com.solvarix.corekit.models.BaseModel;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.Map;

interface ContentPagesInterface {

  public static final String ENDPOINT = "api/content_pages";

  @GET(ENDPOINT) Call<BaseModel<ContentPages>> getContentPages(
      @QueryMap Map<String, Object> params);

  @GET(ENDPOINT + "/{name}") Call<BaseModel<ContentPage>> getContentPage(@Path("name") String id,
      @QueryMap Map<String, Object> params);

}
