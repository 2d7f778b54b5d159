/*
 * Final holder class for widget constants; it declares no members.
 */
package com.solvarix.profile.ui.widgets;

public final class WidgetConstants {
}
