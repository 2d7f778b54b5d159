/*
 * Callbacks for LorviDorHandler; onOpen or onClick may receive a null response after a failed
 * request, and onFinished follows every handled result.
 */
package lorvidor;

import okhttp3.ResponseBody;
import retrofit2.Response;

public interface LorviDorListener {
  void onClick(String url, Response<ResponseBody> response);

  void onOpen(String url, Response<ResponseBody> response);

  void onFinished();
}
