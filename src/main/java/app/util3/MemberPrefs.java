/*
 * Writes the member's mobile number and email as strings into the private "member_prefs"
 * preferences. Each write is committed asynchronously with apply, and a null value removes the
 * key.
 */
package app.util3;

import android.content.Context;

public class MemberPrefs {

    public static void saveMobile(Context context, String mobile){
        context.getSharedPreferences("member_prefs", Context.MODE_PRIVATE)
                .edit()
                .putString("mobile", mobile)
                .apply();
    }

    public static void saveEmail(Context context, String email){
        context.getSharedPreferences("member_prefs", Context.MODE_PRIVATE)
                .edit()
                .putString("email", email)
                .apply();
    }
}
