/*
 * Watches responses from requests whose URL contains oauth/token and reports a successful one
 * whose access token is empty. The body is read into a string once, inspected, then rebuilt into a
 * fresh response so callers can still read it; other requests pass straight through.
 */
package network;

import android.text.TextUtils;
import android.util.Log;

import app.helpers.JsonUtils;

import com.solvarix.corekit.authentication.core.model.Authentication;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Interceptor;

import java.io.IOException;

public class NullTokenInterceptor implements Interceptor {
	public interface NullTokenListener {
		void onNullToken(String json);
	}
	private final String tokenPath = "oauth/token";
	private final NullTokenListener listener;
	
	public NullTokenInterceptor(NullTokenListener listener) {
		this.listener = listener;
	}
	
	@Override
	public Response intercept(Chain chain) throws IOException {
		if (chain.request().url().toString().contains(tokenPath)) {
			Response response = chain.proceed(chain.request());
			ResponseBody body = response.body();
			// A response body can be read only once, so it is buffered here and re-wrapped below.
			String bodyString = response.body().string();
			if (response.isSuccessful()) {
				JsonParser parser = new JsonParser();
				JsonObject json = parser.parse(bodyString).getAsJsonObject();
				Authentication auth = JsonUtils.fromJsonObject(json, Authentication.class);
				if (auth != null && TextUtils.isEmpty(auth.getAccessToken())) {
					String refreshToken = auth.getRefreshToken();
					if (!TextUtils.isEmpty(refreshToken)) {
						// Only the first four characters of the refresh token survive in the JSON
						// that is reported and logged, e.g. "abcd1234" becomes "abcd...".
						json.addProperty("refresh_token", refreshToken.substring(0,4) + "...");
					}
					listener.onNullToken(json.toString());
					Log.e("NullTokenInterceptor", "Null Token Server Response: " + json.toString());
				}
			}
			return response.newBuilder().body(ResponseBody.create(
					body.contentType(), bodyString.getBytes())).build();
		}
		return chain.proceed(chain.request());
	}
}
