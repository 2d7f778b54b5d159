/*
 * Keeps the access token, MFA token and channel, refresh token and a list of accepted punch card
 * ids in one private SharedPreferences file. Every method opens that same file by name, so all
 * values share one store and no call order is needed. Writes use apply(), which updates the
 * in-memory values at once and writes to disk in the background. The punch card ids are kept as
 * one comma-joined string rather than a set.
 */
package com.tormelor.api.common.local

import android.content.Context

object CommonSharedPreferences {

    private const val PREF_NAME = "cheetah_api_prefs_name"
    private const val TOKEN = "access_token"
    private const val MFA_TOKEN = "mfa_token"
    private const val MFA_CHANNEL = "mfa_channel"
    private const val REFRESH_TOKEN = "refresh_token"
    private const val PUNCHCARD_ACCEPTED_IDS = "punchcard_accepted_ids"

    fun saveToken(
        context: Context,
        token: String,
    ) = context
        .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        .edit()
        .putString(TOKEN, token)
        .apply()

    /**
     * Returns an empty string when no token has been saved, whereas the MFA and refresh token
     * getters return null.
     */
    fun getToken(context: Context): String = context
        .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        .getString(TOKEN, "") ?: ""

    fun saveMfaToken(
        context: Context,
        token: String,
    ) = context
        .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        .edit()
        .putString(MFA_TOKEN, token)
        .apply()

    fun getMfaToken(context: Context): String? = context
        .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        .getString(MFA_TOKEN, null)

    fun deleteMfaToken(context: Context) {
        val sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.remove(MFA_TOKEN)
        editor.apply()
    }
    fun getMfaChannel(context: Context): String? = context
        .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        .getString(MFA_CHANNEL, null)

    fun saveMfaChannel(
        context: Context,
        channel: String,
    ) = context
        .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        .edit()
        .putString(MFA_CHANNEL, channel)
        .apply()

    fun deleteMfaChannel(context: Context) {
        val sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.remove(MFA_CHANNEL)
        editor.apply()
    }

    fun saveRefreshToken(context: Context, token: String) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(REFRESH_TOKEN, token)
            .apply()
    }

    fun getRefreshToken(context: Context): String? {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .getString(REFRESH_TOKEN, null)
    }

    fun savePunchCardAcceptedId(
        id: Int,
        context: Context,
    ) {
        // Appends without checking for duplicates; repeated ids are removed only when read back.
        val sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val acceptedIds = sharedPreferences.getString(PUNCHCARD_ACCEPTED_IDS, "") ?: ""
        // An empty stored value splits into one empty entry, so the first save of id 5 stores ",5"
        // and a later save of 7 stores ",5,7".
        val idList = acceptedIds.split(",").toMutableList()
        idList.add(id.toString())
        val editor = sharedPreferences.edit()
        editor.putString(PUNCHCARD_ACCEPTED_IDS, idList.joinToString(","))
        editor.apply()
    }

    fun getPunchCardAcceptedIds(context: Context): List<Int> {
        val sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val acceptedIds = sharedPreferences.getString(PUNCHCARD_ACCEPTED_IDS, "") ?: ""
        // Entries that do not parse as integers, such as the leading empty one, are dropped, and
        // distinct keeps the first occurrence, so ",5,7,5" reads back as [5, 7].
        return acceptedIds.split(",").mapNotNull { it.toIntOrNull() }.distinct()
    }
}
