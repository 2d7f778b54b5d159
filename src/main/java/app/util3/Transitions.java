/*
 * Builds transitions and starts activities with scene transition animations that carry shared
 * elements. Each start method turns its views into view and transition-name pairs through
 * toSharedElements and passes the resulting options bundle to startActivity or
 * startActivityForResult on an activity or a fragment. createSlideTransition and
 * isAnimationEnabled stand apart from these: the first builds a slide-out/slide-in set for two
 * target ids, and the second reads a user setting that falls back to a resource default.
 */
package app.util3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.transition.Slide;
import android.transition.Transition;
import android.transition.TransitionSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import app.resids.BoolResources;
import app.resids.StringResources;

import java.util.ArrayList;
import java.util.List;

public final class Transitions {

    public static Transition createSlideTransition(View view, int fromTarget, int toTarget) {
        TransitionSet enterAndExitTransitionSet = new TransitionSet();
        // A Slide with no gravity argument leaves toward the bottom edge, while the entering
        // target slides in from the top.
        Transition exitTransition = new Slide();
        exitTransition.addTarget(fromTarget);
        enterAndExitTransitionSet.addTransition(exitTransition);

        Transition enterTransition = new Slide(Gravity.TOP);
        enterTransition.addTarget(toTarget);

        if (view != null) {
            View exitTarget = view.findViewById(fromTarget);
            // Marking the exit target as a transition group makes it slide as one unit rather than
            // child by child. A null view, or a target that isn't a ViewGroup, skips this.
            if (exitTarget instanceof ViewGroup) {
                ((ViewGroup) exitTarget).setTransitionGroup(true);
            }
        }

        enterAndExitTransitionSet.addTransition(enterTransition);
        return enterAndExitTransitionSet;
    }

    /**
     * Pairs each view with its current transition name, in the given order; no views give an empty
     * array.
     */
    private static Pair<View, String>[] toSharedElements(View[] views) {
        List<Pair<View, String>> sharedElements = new ArrayList<>();
        for (View view : views) {
            sharedElements.add(Pair.create(view, ViewCompat.getTransitionName(view)));
        }
        return sharedElements.toArray(new Pair[sharedElements.size()]);
    }

    public static boolean isAnimationEnabled(Context context) {
        boolean transitionEnabled = context.getResources().getBoolean(BoolResources.animationsEnabledByDefault);
        String transitionKey = context.getResources().getString(StringResources.animationPreferenceKey);
        // A boolean stored under the resource-named key takes precedence; without one, the
        // resource default applies.
        return context.getSharedPreferences("animation_preferences", Context.MODE_PRIVATE).getBoolean(transitionKey, transitionEnabled);
    }

    public static void startActivityWithTransition(Activity activity, Intent intent, View... views) {
        activity.startActivity(intent, ActivityOptionsCompat
                .makeSceneTransitionAnimation(activity, toSharedElements(views)).toBundle());
    }

    // this is used for fragment implementation, otherwise use the above method above.
    public static void startFragmentWithTransition(Fragment fragment, Intent intent, View... views) {
        // The fragment's host activity supplies the scene for the animation, so the fragment must
        // be attached when this runs.
        fragment.startActivity(intent, ActivityOptionsCompat
                .makeSceneTransitionAnimation(fragment.getActivity(), toSharedElements(views)).toBundle());
    }

    public static void startActivityForResultWithTransition(Activity activity, Intent intent, int requestCode, View... views) {
        activity.startActivityForResult(intent, requestCode,
                ActivityOptionsCompat
                        .makeSceneTransitionAnimation(activity, toSharedElements(views)).toBundle());
    }

    public static void startFragmentForResultWithTransition(Fragment fragment, Intent intent, int requestCode, View... views) {
        fragment.startActivityForResult(intent, requestCode,
                ActivityOptionsCompat
                        .makeSceneTransitionAnimation(fragment.getActivity(), toSharedElements(views)).toBundle());
    }
}
