package mfamethod

/**
 * What the channel picker shows: the MFA token of the sign-in and which channels the account has.
 */
data class OtpMethodViewState(val mfaToken: String, private val email: Boolean, private val phone: Boolean) {

    fun hasEmail() = email

    fun hasPhone() = phone
}
