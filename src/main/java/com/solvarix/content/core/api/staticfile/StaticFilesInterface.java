/*
 * Retrofit GET requests for static files. One fills the name into the path and returns the file
 * body as a String. The other returns a list page parsed into StaticFiles.
 */
package com.solvarix.content.core.api.staticfile;

import com.solvarix.content.core.model.staticfile.StaticFiles;
import com.solvarix.corekit.models.BaseModel;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.Map;

interface StaticFilesInterface {
    String ENDPOINT = "api/static_files";

    @GET("api/static_files/{name}")
    Call<String> getStaticFile(@Path("name") String name, @QueryMap Map<String, Object> queryParams);

    @GET("api/static_files")
    Call<BaseModel<StaticFiles>> getStaticFiles(@QueryMap Map<String, Object> queryParams);
}
