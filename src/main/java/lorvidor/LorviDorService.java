package lorvidor;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The full URL given to LorviDorHandler.open is passed again as fetchUrl's argument.
 */
public interface LorviDorService {
  @POST
  Call<ResponseBody> fetchUrl(@Url String url);
}
