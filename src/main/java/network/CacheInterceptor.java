package network;

import android.content.Context;

import app.helpers.CacheSettings;

import fi.c0_2;
import fi.e0_2;
import fi.w_2;
import fi.x_2;

import sdk.core.CoreSdk;

/**
 * Interceptor that sets the Authorization header, drops the access_token query parameter
 * and marks GET responses as cacheable for the seconds set in the CacheSettings for the app.
 */
public class CacheInterceptor implements x_2 {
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
	public e0_2 intercept(a_2 chain) {
		// A request counts as an OAuth token request only when both "client_id" and
		// "client_secret" appear in the checked string.
		boolean isOAuthTokenRequest = chain.b().k().p().contains(
				"client_id") &&
				chain.b().k().p().contains("client_secret");
		// Token requests send the client id and secret joined by a colon, as "Bearer id:secret";
		// all others send the stored access token.
		String basicAuth = isOAuthTokenRequest ? String.format(
				"Bearer %s:%s", CoreSdk.getInstance().getClientId(),
				CoreSdk.getInstance().getClientSecret()) :
				String.format(
						"Bearer %s", CoreSdk.getInstance().getAccessToken());
		// The access_token query parameter is removed so the token travels only in the header.
		w_2 url = chain.b().k().k().q("access_token").c();
		c0_2 request = chain.b().i().d(
				chain.b().e()).a("Authorization", basicAuth)
				.e(chain.b().h(),
						chain.b().a()).h(
						url).b();
		e0_2 response;
		if (chain.b().h().equals("GET")) {
			request.i()
					.c("Cache-Control",
							"only-if-cached, max-age=" + CacheSettings.getCacheMaxAge(context))
					.b();
			// GET responses are rewritten as publicly cacheable; a setting of 300 gives "public,
			// max-age=300".
			response = chain.a(request).Q()
					.j("Cache-Control", "public, max-age=" + CacheSettings.getCacheMaxAge(context))
					.c();
		} else {
			// Non-GET requests keep the server's own caching headers.
			response = chain.a(request);
		}
		
		return response;
	}
}
