/*
 * Holds one punch card record read from JSON with Gson, pairing each snake_case key with a
 * camelCase Kotlin property. Every value is nullable, so a key missing from the payload leaves its
 * property at its default. Dates, schedules and image links stay raw strings, with no parsing
 * here. The card's type is nested as a PunchCardType object.
 */
package com.tormelor.api.challenges.model

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor that
 * Gson can call. Because of this, punchcardType starts as an empty PunchCardType rather than null
 * when the payload has no such key.
 */
data class PunchCardResponse(

	@field:SerializedName("id")
	var id: Int? = null,

	@field:SerializedName("member_id")
	var memberId: Int? = null,

	@field:SerializedName("name")
	var name: String? = null,

	@field:SerializedName("label")
	var label: String? = null,

	@field:SerializedName("status")
	var status: String? = null,

	@field:SerializedName("description")
	var description: String? = null,

	@field:SerializedName("required_punches")
	var requiredPunches: Int? = null,

	@field:SerializedName("effectivity_start")
	var effectivityStart: String? = null,

	@field:SerializedName("effectivity_end")
	var effectivityEnd: String? = null,

	@field:SerializedName("usage_start_date")
	var usageStartDate: String? = null,

	@field:SerializedName("usage_end_date")
	var usageEndDate: String? = null,

	@field:SerializedName("usage_schedule")
	var usageSchedule: String? = null,

	@field:SerializedName("heading")
	var heading: String? = null,

	@field:SerializedName("subheading")
	var subheading: String? = null,

	@field:SerializedName("body")
	var body: String? = null,

	@field:SerializedName("details")
	var details: String? = null,

	@field:SerializedName("image_url")
	var imageUrl: String? = null,

	@field:SerializedName("thumb_image_url")
	var thumbImageUrl: String? = null,

	@field:SerializedName("original_image_url")
	var originalImageUrl: String? = null,

	@field:SerializedName("punches")
	var punches: Int? = null,

	@field:SerializedName("start_date")
	var startDate: String? = null,

	@field:SerializedName("expiration")
	var expiration: String? = null,

	@field:SerializedName("punchcard_type")
	var punchcardType: PunchCardType? = PunchCardType()
)
