/*
 * Shows the earned badges from a view model shared with the host activity, with pull-to-refresh
 * and a detail dialog when a badge is tapped. onCreateView looks up the views, sets the adapter
 * and refresh listener, and starts observing state before it returns the view. Each state update
 * syncs the refresh spinner and, when earned badges are present, maps them to BadgeView rows,
 * passing each badge's name as badgeId.
 */
package app.badges.ui2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.badge.BadgeDetailDialog
import app.badges.BadgeView
import app.badges.ui.BadgeViewModel
import app.badges.ui.BadgeViewState
import badges.BadgeAdapter
import com.olo.pritavel.R

class BadgeListFragmentV2 : Fragment() {

    /**
     * Because of activity scope, this fragment reads the same state as any other fragment of the
     * activity that holds this view model.
     */
    private val viewModel by viewModels<BadgeViewModel>(
        ownerProducer = { requireActivity() },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )

    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var recyclerViewBadges: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_badges, parent, false)
        recyclerViewBadges = view.findViewById(R.id.recyclerView_badges)
        swipeRefresh = view.findViewById(R.id.swipeRefresh_badges)

        recyclerViewBadges.adapter = BadgeAdapter { badge ->
            val activity = this.activity
            if (activity != null) {
                BadgeDetailDialog.newInstance(badge).show(activity.supportFragmentManager, "BadgeDetailDialogFragment")
            }
        }

        swipeRefresh.setOnRefreshListener { viewModel.loadBadges() }

        // This call comes after both lateinit views are assigned, since render reads them on the
        // first update.
        observeState()

        return view
    }

    private fun observeState() {
        viewModel.stateLiveData.observe(viewLifecycleOwner) { state ->
            render(state)
        }
    }

    private fun render(state: BadgeViewState){
        swipeRefresh.isRefreshing = state.refreshLoading
        // When earnedBadges or its data is null, the adapter keeps the rows it already has.
        state.earnedBadges
            ?.data
            ?.let { list ->
                val adapter = (recyclerViewBadges.adapter as BadgeAdapter)
                val views = list.map{
                    BadgeView(
                        id = it.id,
                        title = it.label,
                        description = it.description,
                        image = it.imageUrl,
                        earned =it.earned,
                        earnedDate = it.grantedAt,
                        badgeId = it.name
                    )
                }
                adapter.submitBadges(views)
            }
    }

    companion object BadgeListFragmentV2Factory {
        fun newInstance(): BadgeListFragmentV2 {
            return BadgeListFragmentV2()
        }
    }
}
