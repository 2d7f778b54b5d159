/*
 * Static helpers for basket and product-option handling: summing basket quantities, naming a card
 * brand from its number, and building the selection label for an option group. Others classify
 * option groups by their description text and start login and logout through OloSdk. The helpers
 * share no state. loginUser reports its result through LoginCallback, while logoutUser only writes
 * the outcome to the log.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nornelia.android.olo.core.basket.model.BasketProduct;
import com.nornelia.android.olo.core.product.model.ProductOption;
import com.nornelia.android.olo.core.product.model.ProductOptionGroup;
import com.nornelia.android.olo.core.sdk.OloSdk;
import com.nornelia.android.olo.core.sdk.parameters.LoginPost;
import com.nornelia.android.olo.core.sdk.rest.ListenerApiModel;
import com.nornelia.android.olo.core.user.model.LoginResponse;
import com.nornelia.android.olo.core.user.model.User;
import com.solvarix.corekit.authentication.core.api.AuthParams;
import com.olo.pritavel.R;

import java.util.List;

public class OloUtils {

    /**
     * Receives the result of loginUser: success gets back the same AuthParams that were passed in,
     * and failure gets the SDK's error message.
     */
    public interface LoginCallback {
        void onLoginSuccess(AuthParams authParams);
        void onLoginFailure(String errorMessage);
    }

    public static int totalQuantity(List<BasketProduct> products) {
        // A null list gives 0 and a null quantity counts as 0, so quantities 2, null and 3 give 5;
        // the sum is an int and wraps if it goes past Integer.MAX_VALUE.
        int totalBasketQuantity = 0;
        if (products != null) {
            for (BasketProduct basketProduct : products) {
                totalBasketQuantity += basketProduct.getQuantity() != null ? basketProduct.getQuantity() : 0;
            }
        }
        return totalBasketQuantity;
    }

    public static String detectCardBrand(String cardPAN) {
        String cardBrand = "";

        // Each pattern must match the whole string, so spaces or dashes in the number make every
        // test fail and the result is empty; a null cardPAN throws NullPointerException. The
        // leading digits decide the brand: 34 or 37 is Amex, 4 is Visa, 51 to 55 or 677189 is
        // Mastercard, and 6011 or 65 is Discover, so a 4 followed by fifteen digits gives Visa.
        if (cardPAN.matches("^3[47][0-9]{5,}$")) {
            cardBrand = "Amex";
        } else if (cardPAN.matches("^4[0-9]{6,}([0-9]{3})?$")) {
            cardBrand = "Visa";
        }
        else if (cardPAN.matches("^(5[1-5][0-9]{4}|677189)[0-9]{5,}$")) {
            cardBrand = "Mastercard";
        }
        else if (cardPAN.matches("^6(?:011|5[0-9]{2})[0-9]{3,}$")) {
            cardBrand = "Discover";
        }
        else {
            cardBrand = "";
        }
        return cardBrand;
    }


    public static String buildSelectLabel(ProductOptionGroup group, Context context) {
        // A null or empty limit counts as 0, meaning no bound; a non-numeric one makes
        // Integer.parseInt throw NumberFormatException.
        int maxQuantity = !TextUtils.isEmpty(group.getMaxSelects()) ? Integer.parseInt(group.getMaxSelects()) : 0;
        int minQuantity = !TextUtils.isEmpty(group.getMinSelects()) ? Integer.parseInt(group.getMinSelects()) : 0;
        // A mandatory group, or any group whose max is 1, always gets the max-one label whatever
        // its min; a mandatory group with min 2 and max 4 still gets it.
        if ((group.getMandatory() == null || !group.getMandatory())
                && maxQuantity != 1) {
            // For optional groups, min 2 and max 4 give the range label with 2 and 4, and min 3
            // with max 3 gives the equal label with 3. Min 2 alone gives the no-max label, max 4
            // alone gives the no-min label, and neither gives the no-min-max label.
            if (minQuantity > 0 && maxQuantity > 0) {
                if(minQuantity == maxQuantity) return context.getString(R.string.product_option_select_label_equal_min_max, minQuantity);
                return context.getString(R.string.product_option_select_label_text, minQuantity, maxQuantity);
            } else if (minQuantity > 0) {
                return context.getString(R.string.product_option_select_label_text_no_max, minQuantity);
            } else if (maxQuantity > 0) {
                return context.getString(R.string.product_option_select_label_text_no_min, maxQuantity);
            } else {
                return context.getString(R.string.product_option_select_label_text_no_min_max);
            }
        }
        return context.getString(R.string.product_option_select_label_text_max_one);
    }

    public static boolean isCustomizable(ProductOptionGroup productOptionGroup) {
        String description = productOptionGroup.getDescription();
        boolean isSingleOption = false;
        // The result is true only when the description contains "customize" in any case and the
        // group has exactly one option whose name also contains it; a null description or option
        // name throws NullPointerException.
        if (productOptionGroup.getOptions() != null && productOptionGroup.getOptions().size() == 1) {
            ProductOption productOption = productOptionGroup.getOptions().get(0);
            isSingleOption = productOption.getName().toLowerCase().contains("customize");
        }

        return description.toLowerCase().contains("customize") && isSingleOption;
    }

    public static boolean isMealOrSize(ProductOptionGroup productOptionGroup) {
        // The match is case-insensitive and can fall anywhere in the description, so "Medium Size"
        // and "Meal Deal" both count; a null description throws NullPointerException.
        return productOptionGroup.getDescription().toLowerCase().contains("meal")
                || productOptionGroup.getDescription().toLowerCase().contains("size");
    }

    public static void loginUser(AuthParams authParams, final LoginCallback callback) {

        // Only the email and password go into the request; the LoginResponse is never read, and on
        // success the callback gets back the caller's own authParams.
        LoginPost params = new LoginPost();
        params.setLogin(authParams.getEmail());
        params.setPassword(authParams.getPassword());

        Log.d("OloUtils", " Olo Login :" + authParams.getEmail());
        OloSdk.login(params, new ListenerApiModel<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                Log.e("OloUtils", "success");
                callback.onLoginSuccess(authParams);
            }

            @Override
            public void onFailure(String errorMessage) {
                Log.e("OloUtils", "onFailure" + errorMessage);
                callback.onLoginFailure(errorMessage);
            }
        });
    }

    public static void logoutUser() {

        // Nothing is returned or called back, so callers cannot learn whether logout succeeded;
        // both outcomes only reach the log.
        OloSdk.logout(new ListenerApiModel<User>() {
            @Override
            public void onSuccess(User response) {
                Log.e("OloUtils", "OLO Logout Successful");
            }

            @Override
            public void onFailure(String errorMessage) {
                Log.e("OloUtils", "OLO Logout failed " + errorMessage);
            }
        });
    }

}
