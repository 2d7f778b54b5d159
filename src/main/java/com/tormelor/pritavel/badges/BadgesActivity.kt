/*
 * Shows the user's badges on two swipeable tabs and pops up detail dialogs driven by
 * BadgeViewModel state. onCreate observes the view model's LiveData and applies the current state
 * at once, so the loading overlay is correct before the first emission. It then links the
 * ViewPager2 and TabLayout, wires the back and title views, and asks the view model to load
 * badges. A tap on the title, or a shake through ShakeCallback, opens LogHelperActivity.
 */
package com.tormelor.pritavel.badges

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import app.badge.BadgeDetailDialog
import app.badges.ui.BadgeViewModel
import app.badges.ui.BadgeViewState
import badges.BadgePagerAdapter
import com.tormelor.api.common.utils.log.view.LogHelperActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.olo.pritavel.R
import app.shake.ShakeCallback

class BadgesActivity : AppCompatActivity(), ShakeCallback {

    private val viewModel by viewModels<BadgeViewModel>()
    private lateinit var viewPager: ViewPager2
    private lateinit var tabLayout: TabLayout
    private var backImageView: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_badges)
        viewModel.stateLiveData.observe(this) { onStateChanged(it) }
        // Applying the current state directly covers the time before the observer first fires.
        onStateChanged(viewModel.currentState)

        viewPager = findViewById(R.id.viewPager_badges)
        tabLayout = findViewById(R.id.tabLayout_badges)
        backImageView = findViewById(R.id.imageView_badges_back)

        TabLayoutMediator(
            tabLayout, viewPager
        ) { tab, position ->
            tab.text = when (position) {
                // Position 0 is labelled "Earned" and every other position "Available", so
                // BadgePagerAdapter is expected to supply the pages in that order.
                0 -> "Earned"
                else -> "Available"
            }
        }.apply {
            // The adapter must be set before attach, since TabLayoutMediator throws if the
            // ViewPager2 has no adapter when attached.
            viewPager.adapter = BadgePagerAdapter(this@BadgesActivity)
            this.attach()
        }

        backImageView?.setOnClickListener {
            onBackClicked(it)
        }

        // Loading starts only after the observer is registered, so no emitted state is missed.
        viewModel.loadBadges()

        findViewById<TextView>(R.id.toolbar_textView_title).setOnClickListener {
            onTitleClicked(it)
        }
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onTitleClicked(view: View) {
        val intent = Intent(applicationContext, LogHelperActivity::class.java)
        // NEW_TASK with CLEAR_TOP reuses an existing LogHelperActivity instead of stacking another
        // copy.
        intent.flags = intent.flags or Intent.FLAG_ACTIVITY_NEW_TASK
        intent.flags = intent.flags or Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    private fun onStateChanged(state: BadgeViewState) = applyState(state)

    private fun applyState(state: BadgeViewState) {
        findViewById<View>(R.id.constraintLayout_loading).visibility =
            if (state.loading) View.VISIBLE else View.GONE

        // A selected badge opens one detail dialog; nothing happens when the event or its data is
        // null.
        state.onShowBadgeDetail?.data?.let {
            BadgeDetailDialog.Factory.newInstance(it)
                .show(supportFragmentManager, "BadgeDetailDialogFragment")
        }

        // Each newly earned badge gets its own dialog, so three new badges open three dialogs that
        // all share the same fragment tag.
        state.onNewBadgeEarned?.data?.forEach {
            BadgeDetailDialog.Factory.newInstance(it)
                .show(supportFragmentManager, "BadgeDetailDialogFragment")
        }
    }

    override fun onShake() {
        val intent = Intent(applicationContext, LogHelperActivity::class.java)
        intent.flags = intent.flags or Intent.FLAG_ACTIVITY_NEW_TASK
        intent.flags = intent.flags or Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }
}
