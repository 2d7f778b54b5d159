/*
 * Source-retained annotation whose constants list the image group name strings; the annotation is
 * discarded at compile time, but the constants remain usable as ordinary strings.
 */
package com.nornelia.android.olo.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ImageGroupName {

    String DESKTOP_CUSTOMIZE = "desktop-customize";
    String DESKTOP_MENU = "desktop_menu";
    String MARKETPLACE_PRODUCT = "marketplace-product";
    String MOBILE_APP = "mobile-app";
    String MOBILE_APP_LARGE = "mobile-app-large";
    String MOBILE_WEBAPP_CUSTOMIZE = "mobile-webapp-customize";
    String MOBILE_WEBAPP_MENU = "mobile-webapp-menu";
}
