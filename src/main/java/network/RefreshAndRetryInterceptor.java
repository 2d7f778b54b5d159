/*
 * Keeps requests authorised when the access token expires, either before sending, when CoreSdk
 * reports it expired, or after a 401 whose error code marks an expired token. refreshToken lets
 * one thread call CoreSdk while concurrent threads block on this object until it finishes;
 * withToken then rewrites the access_token in the URL or body. The after-the-fact path retries
 * once and returns that retry's response; otherwise the buffered body is re-wrapped into the
 * returned response.
 */
package network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.solvarix.corekit.models.responses.ErrorResponse;
import com.google.gson.Gson;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Interceptor;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

import sdk.core.CoreSdk;

public class RefreshAndRetryInterceptor implements Interceptor {
	/**
	 * True while one thread is inside CoreSdk.refreshAccessToken, so only one refresh runs at a
	 * time.
	 */
	private final AtomicBoolean refreshing = new AtomicBoolean(false);
	private final Context context;
	
	public RefreshAndRetryInterceptor(Context context) {
		this.context = context;
	}
	
	private String bodyToString(RequestBody requestBody) {
		try {
			okio.Buffer buffer = new okio.Buffer();
			if (requestBody != null) {
				requestBody.writeTo(buffer);
				return buffer.readUtf8();
			}
		} catch (IOException e) {
			return "";
		}
		return "";
	}
	
	private int parseErrorCode(String body) {
		try {
			Gson gson = new Gson();
			return gson.fromJson(body, ErrorResponse.class).getCode();
		} catch (Exception ignored) {
			return -1;
		}
	}
	
	private boolean isTokenExpiredError(String body) {
		int code = parseErrorCode(body);
		// Only codes 4002 and 4004 count as an expired token; any parse failure, including an
		// empty body that Gson maps to null, gives -1 and so false.
		return code == 4002 || code == 4004;
	}
	
	private Request withToken(Request request, String accessToken) {
		final String oldToken = request.url().toString();
		
		if (oldToken.contains("access_token")) {
			// The pattern needs exactly 64 word characters after access_token=, so a 64-character
			// old token is swapped for the new one while a 40-character one is left untouched.
			final String newToken = oldToken.replaceFirst("access_token=(\\w){64}", "access_token=" + accessToken);
			Request newRequest = null;
			try {
				URL url = new URL(newToken);
				newRequest = request.newBuilder().headers(
						request.headers()).method(request.method(),
						request.body()).url(url).build();
			} catch (MalformedURLException ignored) {}
			return newRequest;
		}
		
		// Reached only when the URL has no access_token; a form-style body holding it is rewritten
		// the same way, and a request with neither is returned unchanged.
		String reqBody = bodyToString(request.body());
		if (!TextUtils.isEmpty(reqBody)) {
			if (reqBody.contains("access_token")) {
				reqBody = reqBody.replaceFirst("access_token=(\\w){64}", "access_token=" + accessToken);
				RequestBody newBody = RequestBody.create(request.body().contentType(), reqBody);
				return request.newBuilder().headers(
						request.headers()).method(request.method(),
						newBody).url(
						request.url()).build();
			}
		}
		
		return request;
	}
	
	private void refreshToken() {
		if (refreshing.compareAndSet(false, true)) {
			Log.d("RefreshAndRetry", "Refreshing token.");
			try {
				CoreSdk.getInstance().refreshAccessToken();
			} catch (RuntimeException ignored) {
			}
			// Clearing the flag and notifying under the monitor means a waiter, which tests the
			// flag while holding the same monitor, cannot miss the wake-up; a RuntimeException
			// from the refresh is swallowed so this still runs.
			synchronized (this) {
				refreshing.compareAndSet(true, false);
				notifyAll();
			}
		} else {
			Log.d("RefreshAndRetry", "Already refreshing token, waiting for it to finish.");
			//Block this thread until refreshing is complete.
			try {
				synchronized (this) {
					while (refreshing.get()) {
						wait();
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				// The interrupt flag is restored so intercept can turn it into an
				// InterruptedIOException.
				Thread.currentThread().interrupt();
			}
		}
	}
	
	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		
		// A POST to oauth/token is excluded so the token request itself never triggers a refresh.
		if (CoreSdk.getInstance().isTokenExpired() && CoreSdk.getInstance().isLoggedIn() &&
				!(request.method().equals("POST") && request.url().toString().contains("oauth/token"))) {
			refreshToken();
			if (Thread.currentThread().isInterrupted()) {
				throw new InterruptedIOException("Interrupted while waiting for token refresh");
			}
			request = withToken(request, CoreSdk.getInstance().getAccessToken());
		}
		
		Response response = chain.proceed(request);
		ResponseBody body = response.body();
		String bodyString = response.body().string();
		
		int responseCode = response.code();
		
		if (responseCode == 401 && CoreSdk.getInstance().isLoggedIn() &&
				isTokenExpiredError(bodyString)) {
			refreshToken();
			if (Thread.currentThread().isInterrupted()) {
				throw new InterruptedIOException("Interrupted while waiting for token refresh");
			}
			Request newRequest = withToken(request, CoreSdk.getInstance().getAccessToken());
			Log.d("RefreshAndRetry", "Retrying request w/ Refreshed Token.");
			return chain.proceed(newRequest);
		}
		return response.newBuilder().body(ResponseBody.create(
				body.contentType(), bodyString.getBytes())).build();
	}
}
