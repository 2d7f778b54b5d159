package network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.solvarix.corekit.models.responses.ErrorResponse;
import com.google.gson.Gson;

import fi.c0_2;
import fi.d0_2;
import fi.e0_2;
import fi.f0_2;
import fi.x_2;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

import sdk.core.CoreSdk;

public class RefreshAndRetryInterceptor implements x_2 {
	/**
	 * True while one thread refreshes. Other threads wait on this instance's monitor until it is
	 * cleared.
	 */
	private final AtomicBoolean refreshing = new AtomicBoolean(false);
	private final Context context;
	
	public RefreshAndRetryInterceptor(Context context) {
		this.context = context;
	}
	
	private String bodyToString(d0_2 requestBody) {
		try {
			ui.f_2 buffer = new ui.f_2();
			if (requestBody != null) {
				requestBody.i(buffer);
				return buffer.g0();
			}
		} catch (IOException e) {
			// Returns "" for a null body or a write failure.
			return "";
		}
		return "";
	}
	
	private int parseErrorCode(String body) {
		try {
			Gson gson = new Gson();
			return gson.fromJson(body, ErrorResponse.class).getCode();
		} catch (Exception ignored) {
			// Gives -1 when the body is not a parsable error, so no known code matches.
			return -1;
		}
	}
	
	private boolean isTokenExpiredError(String body) {
		int code = parseErrorCode(body);
		// Only codes 4002 and 4004 trigger a refresh and retry.
		return code == 4002 || code == 4004;
	}
	
	private c0_2 withToken(c0_2 request, String accessToken) {
		final String oldToken = request.k().toString();
		
		if (oldToken.contains("access_token")) {
			// Replaces only a 64-character word token after "access_token=". The URL is tried
			// before the body, and a malformed rewritten URL yields null.
			final String newToken = oldToken.replaceFirst("access_token=(\\w){64}", "access_token=" + accessToken);
			c0_2 newRequest = null;
			try {
				URL url = new URL(newToken);
				newRequest = request.i().d(
						request.e()).e(request.h(),
						request.a()).j(url).b();
			} catch (MalformedURLException ignored) {}
			return newRequest;
		}
		
		String reqBody = bodyToString(request.a());
		if (!TextUtils.isEmpty(reqBody)) {
			if (reqBody.contains("access_token")) {
				reqBody = reqBody.replaceFirst("access_token=(\\w){64}", "access_token=" + accessToken);
				d0_2 newBody = d0_2.d(request.a().b(), reqBody);
				return request.i().d(
						request.e()).e(request.h(),
						newBody).h(
						request.k()).b();
			}
		}
		
		// Returned unchanged when neither the URL nor the body contains access_token.
		return request;
	}
	
	private void refreshToken() {
		// Only the thread that flips the flag calls refreshAccessToken. RuntimeExceptions are
		// swallowed so the flag is always cleared.
		if (refreshing.compareAndSet(false, true)) {
			Log.d("RefreshAndRetry", "Refreshing token.");
			try {
				CoreSdk.getInstance().refreshAccessToken();
			} catch (RuntimeException ignored) {
			}
			// Clearing and notifyAll happen under the monitor so waiters cannot miss the wake-up.
			synchronized (this) {
				refreshing.compareAndSet(true, false);
				notifyAll();
			}
		} else {
			Log.d("RefreshAndRetry", "Already refreshing token, waiting for it to finish.");
			//Block this thread until refreshing is complete.
			try {
				synchronized (this) {
					// The loop guards against spurious wake-ups. An interrupt ends the wait early,
					// possibly before the refresh is done.
					while (refreshing.get()) {
						wait();
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public e0_2 intercept(a_2 chain) {
		c0_2 request = chain.b();
		
		// Refreshes pre-emptively when the token is known to be expired. This is skipped for a
		// POST to oauth/token, so a token request does not start another refresh.
		if (CoreSdk.getInstance().isTokenExpired() && CoreSdk.getInstance().isLoggedIn() &&
				!(request.h().equals("POST") && request.k().toString().contains("oauth/token"))) {
			refreshToken();
			request = withToken(request, CoreSdk.getInstance().getAccessToken());
		}
		
		e0_2 response = chain.a(request);
		f0_2 body = response.a();
		String bodyString = response.a().w();
		
		int responseCode = response.p();
		
		// A 401 with code 4002 or 4004 gets exactly one retry with the new token. The retried
		// response is returned as is.
		if (responseCode == 401 && CoreSdk.getInstance().isLoggedIn() &&
				isTokenExpiredError(bodyString)) {
			refreshToken();
			c0_2 newRequest = withToken(request, CoreSdk.getInstance().getAccessToken());
			Log.d("RefreshAndRetry", "Retrying request w/ Refreshed Token.");
			return chain.a(newRequest);
		}
		// Rebuilt from the saved string because the body was already read above.
		return response.Q().b(f0_2.q(
				body.o(), bodyString.getBytes())).c();
	}
}
