/*
 * Gson model for a body with user_id and access_token fields. @Expose includes both when
 * exposed-only serialization is used.
 */
package app.social.facebook;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TokenResponse {

    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("access_token")
    @Expose
    private String accessToken;

}
