/*
 * Gson fills each field from the snake_case JSON key named in its annotation. Together they give a
 * place's menus, home page, social pages and delivery-service links, all as plain strings.
 */
package com.tormelor.api.places.models

import com.google.gson.annotations.SerializedName

data class Links(
        @SerializedName("beverage_menu") val beverageMenu: String,
        @SerializedName("door_dash_link") val doorDashLink: String,
        @SerializedName("facebook") val facebook: String,
        @SerializedName("food_menu") val foodMenu: String,
        @SerializedName("grubhub_link") val grubhubLink: String,
        @SerializedName("home_page") val homePage: String,
        @SerializedName("instagram") val instagram: String,
        @SerializedName("postmates_link") val postmatesLink: String,
        @SerializedName("twitter") val twitter: String
)
