/*
 * Static helpers that show one of three panels. Switching to loading is instant. Switching to
 * content or error fades out the loading panel when LoadingView.isSpinnerEnabled holds for the
 * content view's context, and is instant otherwise. Each fade resets the loading panel's alpha to
 * 1 when it ends, so a later showLoadingView shows it fully opaque.
 */
package com.solvarix.uikit.architecture.lce;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.view.View;

import com.solvarix.uikit.widget.LoadingView;

public class LceViewSwitcher {
    @TargetApi(11)
    public static void showContentView(final View loadingView, final View contentView, final View errorView) {
        final boolean isSpinnerEnabled = contentView != null ? LoadingView.isSpinnerEnabled(contentView.getContext()) : true;
        // If content is already showing, the others are just hidden without fading, so a repeated
        // success does not replay the animation.
        if (contentView.getVisibility() == View.VISIBLE) {
            errorView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        } else if (!isSpinnerEnabled) {
            loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        } else {
            errorView.setVisibility(View.GONE);
            // Over 300 ms the content fades in from alpha 0 while the loading panel fades out from
            // 1.
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator alphaContent = ObjectAnimator.ofFloat(contentView, "alpha", 0f, 1f);
            ObjectAnimator alphaLoading = ObjectAnimator.ofFloat(loadingView, "alpha", 1f, 0f);
            animatorSet.playTogether(alphaContent, alphaLoading);
            animatorSet.setDuration(300);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Both panels have their translation set to zero at the start and end of the
                    // fade, so they fade in place.
                    contentView.setTranslationY(0f);
                    loadingView.setTranslationY(0f);
                    contentView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    loadingView.setVisibility(View.GONE);
                    loadingView.setAlpha(1f);
                    contentView.setTranslationY(0f);
                    loadingView.setTranslationY(0f);
                }
            });
            animatorSet.start();
        }
    }

    public static void showErrorView(final View loadingView, final View contentView, final View errorView) {
        final boolean isSpinnerEnabled = contentView != null ? LoadingView.isSpinnerEnabled(contentView.getContext()) : true;

        if (!isSpinnerEnabled) {
            // On the instant path no alpha is changed, so the views keep whatever alpha they had.
            contentView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
            AnimatorSet animatorSet = new AnimatorSet();
            // With a single value, ofFloat starts from the view's current alpha. Over 200 ms the
            // error panel goes to 1 and the loading panel to 0, starting from wherever they are.
            ObjectAnimator alphaError = ObjectAnimator.ofFloat(errorView, "alpha", 1f);
            ObjectAnimator alphaLoading = ObjectAnimator.ofFloat(loadingView, "alpha", 0f);
            animatorSet.playTogether(alphaError, alphaLoading);
            animatorSet.setDuration(200);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // The error panel is made visible at the start so the fade-in can be seen; it
                    // ends at alpha 1.
                    errorView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    loadingView.setVisibility(View.GONE);
                    loadingView.setAlpha(1f);
                }
            });
            animatorSet.start();
        }
    }

    public static void showLoadingView(View loadingView, View contentView, View errorView) {
        // No animation; the loading panel is shown at whatever alpha it last had, which the fades
        // above reset to 1.
        contentView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }
}
