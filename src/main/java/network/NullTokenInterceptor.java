package network;

import android.text.TextUtils;
import android.util.Log;

import app.helpers.JsonUtils;

import com.solvarix.corekit.authentication.core.model.Authentication;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fi.e0_2;
import fi.f0_2;
import fi.x_2;

public class NullTokenInterceptor implements x_2 {
	public interface NullTokenListener {
		void onNullToken(String json);
	}
	private final String tokenPath = "oauth/token";
	private final NullTokenListener listener;
	
	public NullTokenInterceptor(NullTokenListener listener) {
		this.listener = listener;
	}
	
	@Override
	public e0_2 intercept(a_2 chain) {
		// Only URLs containing "oauth/token" are inspected; all other requests pass straight
		// through.
		if (chain.b().k().toString().contains(tokenPath)) {
			e0_2 response = chain.a(chain.b());
			f0_2 body = response.a();
			String bodyString = response.a().w();
			if (response.L()) {
				JsonParser parser = new JsonParser();
				JsonObject json = parser.parse(bodyString).getAsJsonObject();
				Authentication auth = JsonUtils.fromJsonObject(json, Authentication.class);
				// A successful token response with an empty access token is reported. The refresh
				// token is cut to its first four characters plus "..." before logging.
				if (auth != null && TextUtils.isEmpty(auth.getAccessToken())) {
					String refreshToken = auth.getRefreshToken();
					if (!TextUtils.isEmpty(refreshToken)) {
						json.addProperty("refresh_token", refreshToken.substring(0,4) + "...");
					}
					listener.onNullToken(json.toString());
					Log.e("NullTokenInterceptor", "Null Token Server Response: " + json.toString());
				}
			}
			// The response is rebuilt with a body made from the string read above, so later
			// readers still get the content.
			return response.Q().b(f0_2.q(
					body.o(), bodyString.getBytes())).c();
		}
		return chain.a(chain.b());
	}
}
