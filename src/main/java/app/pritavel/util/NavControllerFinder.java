package app.pritavel.util;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

/**
 * An extension class to find NavController associated with current Host Fragment
 */

public final class NavControllerFinder {

    /**
     * Find NavController with current Host Fragment
     * @param context owner of the findrequest
     * @param ancestor Host fragment
     * @param navHostId resource id of the host fragment
     * @return nav controller of ancestor host fragment
     */
    public static NavController findNavController(Fragment context,
                                                 Class<?> ancestor, int navHostId) {
        // The search starts at the parent, so context itself is never matched.
        Fragment p = context.getParentFragment();

        while (p != null) {
            if (ancestor.isInstance(p)) {
                NavHostFragment navHost =
                        (NavHostFragment) p.getChildFragmentManager().findFragmentById(navHostId);
                // The search stops at the first matching ancestor. If that ancestor has no host
                // with navHostId, the result is null and further ancestors are not tried.
                if (navHost == null) {
                    return null;
                }
                return navHost.getNavController();
            }
            p = p.getParentFragment();
        }
        // Null when no ancestor is an instance of the given class.
        return null;
    }

}
