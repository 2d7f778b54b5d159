package network;

import android.util.Log;

import com.solvarix.corekit.models.responses.ErrorResponse;
import com.google.gson.Gson;

import fi.e0_2;
import fi.f0_2;
import fi.x_2;

/**
 * Reports 401 responses whose error code is 4000, 4001 or 4003. Other codes, including 4002 and
 * 4004, pass silently.
 */
public class TokenRevokedInterceptor implements x_2 {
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
			// -1 never matches a revocation code.
			return -1;
		}
	}
	
	@Override
	public e0_2 intercept(a_2 chain)  {
		e0_2 response = chain.a(chain.b());
		f0_2 body = response.a();
		String bodyString = response.a().w();
		
		int responseCode = response.p();
		
		if (responseCode == 401) {
			int code = parseErrorCode(bodyString);
			if (code == 4000 || code == 4001 || code == 4003) {
				listener.onTokenRevoked(code);
				Log.e("TokenRevokedInterceptor", "Token was Revoked with Code:" + code);
			}
		}
		// Rebuilt from the saved string because the body was already read above.
		return response.Q().b(f0_2.q(
				body.o(), bodyString.getBytes())).c();
	}
}
