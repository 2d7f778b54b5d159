/*
 * Marker interface for views that a presenter can attach to.
 */
package com.solvarix.uikit.architecture.mvp;

public interface BaseView {
}
