/*
 * Base fragment for refreshable screens whose content view is a RecyclerView, adding two optional
 * animations. When it attaches, it reads from resources and private shared preferences whether
 * list animation is on. onCreateView takes the list from the superclass content view and gives it
 * a vertical LinearLayoutManager. showContent fades, and optionally slides, the list into place
 * when content turns visible from hidden. Before each activity launch, setExitTransition uses
 * mSelectedPosition and the visible rows to make the rows above and below the selected one slide
 * apart as the window's exit transition.
 */
package com.solvarix.uikit.widget.list;

import com.solvarix.uikit.architecture.refreshable.RefreshableView;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.transition.Slide;
import android.transition.Transition;
import android.transition.TransitionSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resids.BoolResources;
import app.resids.StringResources;

import com.solvarix.uikit.architecture.refreshable.BaseRefreshableFragment;
import com.solvarix.uikit.widget.LoadingView;

public abstract class BaseListFragment<V extends RefreshableView, P extends ListPresenter<V>> extends BaseRefreshableFragment<V, P> {

    private static final String TAG = "List";


    /**
     * Adapter position of the selected row, or NO_POSITION for none; setExitTransition reads it
     * once and resets it, so each selection drives at most one exit animation.
     */
    protected int mSelectedPosition = RecyclerView.NO_POSITION;
    protected LinearLayoutManager mLinearLayoutManager;
    protected RecyclerView mListView;

    /**
     * Loaded in onAttach, so it holds the preference value at attach time and ignores later
     * changes until the next attach.
     */
    private boolean mIsListAnimationEnabled;
    private boolean mDefaultValueFromXml;
    private String mPreferenceKey;

    private static final long ENTER_ANIMATION_DURATION = 600;
    private static final long TRANSITION_DURATION = 800;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The boolean resource is the fallback used while the preference has never been written;
        // the string resource names the preference key.
        mDefaultValueFromXml = context.getResources().getBoolean(BoolResources.list_animation_enabled_default);
        mPreferenceKey = context.getResources().getString(StringResources.list_animation_preference_key);

        // Read from a private preferences file named animation_preferences, so a settings screen
        // must write the same file and key for the value to take effect.
        SharedPreferences preferences = context.getSharedPreferences("animation_preferences", Context.MODE_PRIVATE);
        mIsListAnimationEnabled = preferences.getBoolean(mPreferenceKey, mDefaultValueFromXml);
    }

    /**
     * Overridable so subclasses can supply another manager; setExitTransition queries this method
     * rather than the field, and finds a visible range only when the result is a
     * LinearLayoutManager.
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        return mLinearLayoutManager;
    }

    protected boolean isListAnimationEnabled() {
        return mIsListAnimationEnabled;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // mListView is set only when the content view is a RecyclerView; the setLayoutManager call
        // below depends on it being set.
        if (mContentView instanceof RecyclerView) {
            mListView = (RecyclerView) mContentView;
        }

        mLinearLayoutManager = new LinearLayoutManager(getActivity());

        mListView.setLayoutManager(mLinearLayoutManager);

        return rootView;
    }


    protected void setExitTransition() {
        if (isListAnimationEnabled()) {
            // Without a selection nothing is changed, and the window keeps whatever exit
            // transition it already had.
            if (mSelectedPosition != RecyclerView.NO_POSITION) {
                // Clearing the transition-group flag on the whole tree first means only the rows
                // marked below move as single units.
                setAllViewsToHaveTransitionGroupFalse(getView());

                int selectedPosition = mSelectedPosition;
                // Consumed here so a later launch without a new selection does not reuse it.
                mSelectedPosition = RecyclerView.NO_POSITION;

                // Defaulting both ends to the selected row makes both loops below empty when the
                // manager is not linear.
                int firstVisible = selectedPosition, lastVisible = selectedPosition;
                if (getLayoutManager() instanceof LinearLayoutManager) {
                    firstVisible = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
                    lastVisible = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
                } else if (getLayoutManager() instanceof GridLayoutManager) {
                    firstVisible = ((GridLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
                    lastVisible = ((GridLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
                }

                // Slide(Gravity.TOP) moves its targets out through the top edge, so in the exit
                // set the rows above the selection leave upward.
                Transition topToBottomSlide = new Slide(Gravity.TOP);
                Transition bottomToTopSlide = new Slide(Gravity.BOTTOM);

                // Example: visible rows 3 to 9 with row 5 selected gives rows 3 and 4 here and
                // rows 6 to 9 in the loop below.
                if (firstVisible != selectedPosition) {
                    for (int i = firstVisible; i < selectedPosition; i++) {
                        // findViewByPosition returns null for rows not laid out; the instanceof
                        // check skips those, and also non-ViewGroup rows, which cannot be
                        // transition groups.
                        final View view = getLayoutManager().findViewByPosition(i);
                        if (view instanceof ViewGroup) {
                            ((ViewGroup) view).setTransitionGroup(true);
                            topToBottomSlide.addTarget(view);
                            bottomToTopSlide.addTarget(view);
                        }
                    }
                }

                // Rows below the selection get Slide(Gravity.BOTTOM) in the exit set, so they
                // leave downward and the list opens around the selected row.
                Transition bottomToTopSlideBelow = new Slide(Gravity.BOTTOM);
                Transition topToBottomSlideBelow = new Slide(Gravity.TOP);

                if (lastVisible != selectedPosition) {
                    for (int i = selectedPosition + 1; i <= lastVisible; i++) {
                        final View view = getLayoutManager().findViewByPosition(i);
                        if (view instanceof ViewGroup) {
                            ((ViewGroup) view).setTransitionGroup(true);
                            bottomToTopSlideBelow.addTarget(view);
                            topToBottomSlideBelow.addTarget(view);
                        }
                    }
                }

                TransitionSet exitTransitionSet = new TransitionSet();
                TransitionSet returnTransitionSet = new TransitionSet();

                // A slide is added only when it has targets, so a selection at the top or bottom
                // of the visible range yields a set with one slide; null propagation makes every
                // target start at once instead of staggered by distance.
                if (topToBottomSlide.getTargets() != null && topToBottomSlide.getTargets().size() > 0) {
                    exitTransitionSet.addTransition(topToBottomSlide);
                    topToBottomSlide.setPropagation(null);

                    returnTransitionSet.addTransition(bottomToTopSlide);
                    bottomToTopSlide.setPropagation(null);
                }
                if (bottomToTopSlideBelow.getTargets() != null && bottomToTopSlideBelow.getTargets().size() > 0) {
                    exitTransitionSet.addTransition(bottomToTopSlideBelow);
                    bottomToTopSlideBelow.setPropagation(null);

                    returnTransitionSet.addTransition(topToBottomSlideBelow);
                    topToBottomSlideBelow.setPropagation(null);
                }

                // Both sets run for 800 ms, against 600 ms for the list entry animation in
                // showContent.
                exitTransitionSet.setDuration(TRANSITION_DURATION);
                returnTransitionSet.setDuration(TRANSITION_DURATION);

                // Only the exit set is installed on the window; the return transition is cleared
                // and return-transition overlap is allowed.
                getActivity().getWindow().setExitTransition(exitTransitionSet);
                getActivity().getWindow().setReturnTransition(null);
                getActivity().getWindow().setAllowReturnTransitionOverlap(true);
            }
        }
    }

    /**
     * Recurses depth-first through every descendant ViewGroup; plain Views are left untouched.
     */
    private void setAllViewsToHaveTransitionGroupFalse(final View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            group.setTransitionGroup(false);
            for (int i = 0; i < group.getChildCount(); i++)
                setAllViewsToHaveTransitionGroupFalse(group.getChildAt(i));
        }
    }

    @Override
    public void showContent() {
        // The swipe-refresh wrapper is optional, hence the null check.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        }

        // When content is already showing, only the error and loading views are hidden, so
        // repeated calls do not replay the entry animation.
        if (mContentView.getVisibility() == View.VISIBLE) {
            mErrorView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.GONE);
        } else {
            mErrorView.setVisibility(View.GONE);
            mContentView.setVisibility(View.VISIBLE);

            mLoadingView.setVisibility(View.GONE);

            // The entry animation runs only when the loading spinner is enabled; otherwise the
            // list appears at once with whatever alpha and translation it already had.
            boolean isSpinnerEnabled = LoadingView.isSpinnerEnabled(getContext());
            if (isSpinnerEnabled) {
                boolean isListAnimation = getResources().getBoolean(BoolResources.list_slide_in_enabled);

                // Alpha drops to zero before animating to 1 over 600 ms with ease-in-out timing.
                mListView.setAlpha(0);
                if (isListAnimation) {
                    Point point = new Point();
                    getActivity().getWindowManager().getDefaultDisplay().getSize(point);

                    // Starting one full display height below its place, for example 1920 pixels
                    // down on a 1920-pixel-tall display, the list rises into view while it fades
                    // in.
                    mListView.setTranslationY(point.y);

                    mListView.animate()
                            .translationY(0)
                            .setDuration(ENTER_ANIMATION_DURATION)
                            .alpha(1)
                            .setInterpolator(new AccelerateDecelerateInterpolator())
                            .start();
                } else {
                    mListView.animate()
                            .setDuration(ENTER_ANIMATION_DURATION)
                            .alpha(1)
                            .setInterpolator(new AccelerateDecelerateInterpolator())
                            .start();
                }
            }
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // The exit transition has to be on the window before the launch so that it applies to this
        // activity change.
        setExitTransition();
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Same ordering as startActivity: the transition is prepared first, then the launch.
        setExitTransition();
        super.startActivityForResult(intent, requestCode);
    }

}
