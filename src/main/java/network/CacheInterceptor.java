package network;

import android.content.Context;

import app.helpers.CacheSettings;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;

import sdk.core.CoreSdk;

import java.io.IOException;

/**
 * Interceptor that sets the Authorization header, drops the access_token query parameter
 * and marks GET responses as cacheable for the seconds set in the CacheSettings for the app.
 */
public class CacheInterceptor implements Interceptor {
	/**
	 * Application Context.
	 */
	private final Context context;
	
	/**
	 * Constructor.
	 *
	 * @param context App Context
	 */
	public CacheInterceptor(Context context) {
		this.context = context;
	}
	
	/**
	 * Intercepts any network responses, to forcefully cache a GET response for as long
	 * as configured in CacheSettings app helper.
	 *
	 * @param chain Chain in the network calls
	 *
	 * @return Network response wrapped.
	 */
	@Override
	public Response intercept(Chain chain) throws IOException {
		// A request counts as an OAuth token request only when both "client_id" and
		// "client_secret" appear in the checked string.
		boolean isOAuthTokenRequest = chain.request().url().toString().contains(
				"client_id") &&
				chain.request().url().toString().contains("client_secret");
		// Token requests send the client id and secret joined by a colon, as "Bearer id:secret";
		// all others send the stored access token.
		String basicAuth = isOAuthTokenRequest ? String.format(
				"Bearer %s:%s", CoreSdk.getInstance().getClientId(),
				CoreSdk.getInstance().getClientSecret()) :
				String.format(
						"Bearer %s", CoreSdk.getInstance().getAccessToken());
		// The access_token query parameter is removed so the token travels only in the header.
		HttpUrl url = chain.request().url().newBuilder().removeAllQueryParameters("access_token").build();
		Request request = chain.request().newBuilder().headers(
				chain.request().headers()).addHeader("Authorization", basicAuth)
				.method(chain.request().method(),
						chain.request().body()).url(
						url).build();
		Response response;
		if (chain.request().method().equals("GET")) {
			request.newBuilder()
					.header("Cache-Control",
							"only-if-cached, max-age=" + CacheSettings.getCacheMaxAge(context))
					.build();
			// GET responses are rewritten as publicly cacheable; a setting of 300 gives "public,
			// max-age=300".
			response = chain.proceed(request).newBuilder()
					.header("Cache-Control", "public, max-age=" + CacheSettings.getCacheMaxAge(context))
					.build();
		} else {
			// Non-GET requests keep the server's own caching headers.
			response = chain.proceed(request);
		}
		
		return response;
	}
}
