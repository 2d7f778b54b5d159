/*
 * Declares the typed view holder for the fire levels layout: one public final reference per view
 * the layout names, plus a SauceTheme view model that binds text in both directions. The
 * constructor only stores the views it is handed, so a subclass must locate them and pass them in
 * the exact parameter order; FireLevelsBindingImpl does this from a bindings array and supplies
 * the setViewModel logic. mViewModel is the state the two classes share: the subclass writes it in
 * setViewModel and reads it both when pushing text to views and when pushing edits back to the
 * model.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.rewards.ui.SauceTheme;

/**
 * Extends ViewDataBinding so that dirty tracking, rebind scheduling and observable registration
 * come from the data binding runtime; this class adds only view references and the view-model
 * slot.
 */
public abstract class FireLevelsBinding extends ViewDataBinding {
  /**
   * None of the guide fields is read by the binding code; they are exposed for callers, which must
   * not rely on them carrying any bound value.
   */
  @NonNull
  public final View bottomContentTextGuide;

  @NonNull
  public final View bottomFlameArrayGuide;

  @NonNull
  public final View bottomFlameIconGuide;

  @NonNull
  public final View bottomFlameTextGuide;

  @NonNull
  public final View bottomLevelTextGuide;

  @NonNull
  public final AppCompatTextView bodyTextView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final View divider2;

  @NonNull
  public final AppCompatTextView detailsTextView;

  /**
   * fireLevel1 to fireLevel5 are five separate fields, not an array, so code that walks the levels
   * must name each one.
   */
  @NonNull
  public final AppCompatImageView fireLevel1;

  @NonNull
  public final AppCompatImageView fireLevel2;

  @NonNull
  public final AppCompatImageView fireLevel3;

  @NonNull
  public final AppCompatImageView fireLevel4;

  @NonNull
  public final AppCompatImageView fireLevel5;

  @NonNull
  public final AppCompatImageView flameIcon;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final Guideline leftCircleGuide;

  @NonNull
  public final Guideline leftFlameArrayGuide;

  @NonNull
  public final View leftFlameIconGuide;

  @NonNull
  public final View leftFlameTextGuide;

  @NonNull
  public final Guideline leftGuide;

  /**
   * amountTextView is a plain TextView, unlike the AppCompatTextView fields around it.
   */
  @NonNull
  public final TextView amountTextView;

  @NonNull
  public final AppCompatTextView subtitleTextView;

  @NonNull
  public final Guideline rightCircleGuide;

  @NonNull
  public final Guideline rightFlameArrayGuide;

  @NonNull
  public final View rightFlameIconGuide;

  @NonNull
  public final View rightFlameTextGuide;

  @NonNull
  public final Guideline rightGuide;

  @NonNull
  public final View topContentTextGuide;

  @NonNull
  public final View topFlameIconGuide;

  @NonNull
  public final AppCompatTextView titleTextView;

  @NonNull
  public final AppCompatTextView youHaveTextView;

  /**
   * Protected so the subclass can read it in its inverse listeners and in executeBindings; nothing
   * here assigns it, so it stays null until setViewModel runs.
   */
  protected SauceTheme mViewModel;

  /**
   * Arguments are matched by position, and this order does not follow the field order
   * (detailsTextView comes right after bottomLevelTextGuide, bodyTextView right after flameIcon),
   * so a caller that swaps two views of the same type stores them in the wrong fields without any
   * error.
   */
  protected FireLevelsBinding(Object _bindingComponent, View root, int localFieldCount,
      View bottomContentTextGuide, View bottomFlameArrayGuide, View bottomFlameIconGuide,
      View bottomFlameTextGuide, View bottomLevelTextGuide, AppCompatTextView detailsTextView,
      ConstraintLayout contentLayout, View divider, View divider2,
      AppCompatImageView fireLevel1, AppCompatImageView fireLevel2, AppCompatImageView fireLevel3,
      AppCompatImageView fireLevel4, AppCompatImageView fireLevel5, AppCompatImageView flameIcon,
      AppCompatTextView bodyTextView, AppCompatImageView iconView, Guideline leftCircleGuide,
      Guideline leftFlameArrayGuide, View leftFlameIconGuide, View leftFlameTextGuide,
      Guideline leftGuide, AppCompatTextView titleTextView, TextView amountTextView,
      AppCompatTextView subtitleTextView, Guideline rightCircleGuide, Guideline rightFlameArrayGuide,
      View rightFlameIconGuide, View rightFlameTextGuide, Guideline rightGuide,
      View topContentTextGuide, View topFlameIconGuide, AppCompatTextView youHaveTextView) {
    // localFieldCount tells the base class how many observable registration slots to reserve; the
    // subclass passes 1, which the view model uses.
    super(_bindingComponent, root, localFieldCount);
    this.bottomContentTextGuide = bottomContentTextGuide;
    this.bottomFlameArrayGuide = bottomFlameArrayGuide;
    this.bottomFlameIconGuide = bottomFlameIconGuide;
    this.bottomFlameTextGuide = bottomFlameTextGuide;
    this.bottomLevelTextGuide = bottomLevelTextGuide;
    this.bodyTextView = bodyTextView;
    this.contentLayout = contentLayout;
    this.divider = divider;
    this.divider2 = divider2;
    this.detailsTextView = detailsTextView;
    this.fireLevel1 = fireLevel1;
    this.fireLevel2 = fireLevel2;
    this.fireLevel3 = fireLevel3;
    this.fireLevel4 = fireLevel4;
    this.fireLevel5 = fireLevel5;
    this.flameIcon = flameIcon;
    this.iconView = iconView;
    this.leftCircleGuide = leftCircleGuide;
    this.leftFlameArrayGuide = leftFlameArrayGuide;
    this.leftFlameIconGuide = leftFlameIconGuide;
    this.leftFlameTextGuide = leftFlameTextGuide;
    this.leftGuide = leftGuide;
    this.amountTextView = amountTextView;
    this.subtitleTextView = subtitleTextView;
    this.rightCircleGuide = rightCircleGuide;
    this.rightFlameArrayGuide = rightFlameArrayGuide;
    this.rightFlameIconGuide = rightFlameIconGuide;
    this.rightFlameTextGuide = rightFlameTextGuide;
    this.rightGuide = rightGuide;
    this.topContentTextGuide = topContentTextGuide;
    this.topFlameIconGuide = topFlameIconGuide;
    this.titleTextView = titleTextView;
    this.youHaveTextView = youHaveTextView;
  }

  /**
   * In FireLevelsBindingImpl this stores the model, registers it for change events and schedules a
   * rebind; null is accepted, and the next bind then writes null to every bound text view.
   */
  public abstract void setViewModel(@Nullable SauceTheme viewModel);
}
