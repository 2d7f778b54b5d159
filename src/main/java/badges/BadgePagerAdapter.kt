/*
 * Backs a two-page ViewPager2 with badge list fragments: position 0 gets a new BadgeListFragmentV2
 * and any other position a new BadgeListFragment.
 */
package badges

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.badges.ui2.BadgeListFragment
import app.badges.ui2.BadgeListFragmentV2

internal class BadgePagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        return if (position == 0) {
            BadgeListFragmentV2.newInstance()
        } else {
            BadgeListFragment.newInstance()
        }
    }
}
