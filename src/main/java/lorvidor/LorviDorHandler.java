/*
 * Sends a POST to a given URL and reports the outcome to a listener. open validates the URL,
 * builds a Retrofit service with that URL as its base and enqueues the call. Success and failure
 * both end in handleResponse, which picks a callback from the URL text and then calls onFinished.
 * With a null listener, every result is dropped.
 */
package lorvidor;

import android.util.Log;
import android.webkit.URLUtil;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LorviDorHandler {

  private final LorviDorListener listener;

  public LorviDorHandler(LorviDorListener listener) {
    this.listener = listener;
  }

  protected LorviDorService createService(String url) {
    // The base URL has to end with a slash
    String urlNew = url;
    // The request itself still targets the full URL passed to fetchUrl; this adjusted copy only
    // satisfies the base.
    if (!url.endsWith("/")) {
      urlNew = urlNew + "/";
    }
    Retrofit mRetrofit = new Retrofit.Builder()
      .baseUrl(urlNew)
      .addConverterFactory(GsonConverterFactory.create())
      .build();

    return mRetrofit.create(LorviDorService.class);
  }

  public void open(final String url) {
    // An invalid URL sends no request and only signals onFinished.
    if (!URLUtil.isValidUrl(url)) {
      if (listener != null) {
        Log.d("LorviDorHandler", "ems_open url not valid");
        listener.onFinished();
      }
      return;
    }

    LorviDorService openService = createService(url);
    Call<ResponseBody> call = openService.fetchUrl(url);
    call.enqueue(new Callback<ResponseBody>() {
      @Override
      public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        handleResponse(url, response);
      }

      @Override
      public void onFailure(Call<ResponseBody> call, Throwable t) {
        handleFailure(url, t.getMessage());
      }
    });
  }

  protected void handleResponse(String url, Response<ResponseBody> response) {
    if (listener == null) {
      return;
    }
    if (URLUtil.isValidUrl(url)) {
      // A URL containing both open and click goes to onOpen, and one containing neither gets only
      // onFinished.
      if (url.contains("open")) {
        listener.onOpen(url, response);
      } else if (url.contains("click")) {
        listener.onClick(url, response);
      }
    }
    listener.onFinished();
  }

  protected void handleFailure(String url, String message) {
    Log.d("LorviDorHandler", String.valueOf(message));
    // A failure is treated as a response of null, so listeners must accept a null response.
    handleResponse(url, null);
  }
}
