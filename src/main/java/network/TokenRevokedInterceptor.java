/*
 * Inspects every response for a 401 whose JSON error code is 4000, 4001 or 4003 and passes that
 * code to the listener; the response is still returned. The body is read once into a string and
 * re-wrapped so later readers can consume it.
 */
package network;

import android.util.Log;

import com.solvarix.corekit.models.responses.ErrorResponse;
import com.google.gson.Gson;

import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Interceptor;

import java.io.IOException;

public class TokenRevokedInterceptor implements Interceptor {
	public interface TokenRevokedListener {
		void onTokenRevoked(int code);
	}
	private final TokenRevokedListener listener;
	
	public TokenRevokedInterceptor(TokenRevokedListener listener) {
		this.listener = listener;
	}
	
	private int parseErrorCode(String body) {
		try {
			Gson gson = new Gson();
			return gson.fromJson(body, ErrorResponse.class).getCode();
		} catch (Exception ignored) {
			return -1;
		}
	}
	
	@Override
	public Response intercept(Chain chain) throws IOException {
		Response response = chain.proceed(chain.request());
		ResponseBody body = response.body();
		String bodyString = response.body().string();
		
		int responseCode = response.code();
		
		if (responseCode == 401) {
			int code = parseErrorCode(bodyString);
			// Codes 4002 and 4004 are not in this set; RefreshAndRetryInterceptor treats those as
			// an expired token.
			if (code == 4000 || code == 4001 || code == 4003) {
				listener.onTokenRevoked(code);
				Log.e("TokenRevokedInterceptor", "Token was Revoked with Code:" + code);
			}
		}
		return response.newBuilder().body(ResponseBody.create(
				body.contentType(), bodyString.getBytes())).build();
	}
}
