/*
 * Wraps the member_attributes list returned by the profile update.
 */
package com.tormelor.api.profile.model

import com.google.gson.annotations.SerializedName

data class MemberAttrs(
        @SerializedName("member_attributes")
        val memberAttributes: List<MemberAttr>
)
