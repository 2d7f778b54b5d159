/*
 * Loads one punch card through PunchCardPresenter and shows its heading, image, expiry, punch
 * count and a row of punch slots. onCreate binds the views, attaches itself as the presenter's
 * view and asks for the card by the ID or type ID passed in the intent extras. The presenter then
 * calls back showLoading, onContentLoaded, onSuccess or onError, and these read the shared result
 * through presenter.getResponse(). The IDs of accepted cards are kept in CommonSharedPreferences;
 * onSuccess writes them and onContentLoaded uses them to decide whether the action button is
 * enabled.
 */
package com.tormelor.pritavel.zallavex

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import app.pritavel.util.DateUtils2
import app.helpers.DialogHelper
import viewutils.setHtmlText
import adapter.PunchAdapter
import com.bumptech.glide.Glide
import com.tormelor.api.common.local.CommonSharedPreferences
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.snackbar.Snackbar
import com.olo.pritavel.R
import loading.LoadingIndicator
import presenters.PunchCardPresenter

class PunchCardDetailsActivity: AppCompatActivity(), PunchCardPresenter.View {
    companion object {
        private const val BUNDLE_PUNCH_CARD_ID = "punch_card_id"
        private const val BUNDLE_PUNCH_CARD_TYPE_ID = "punch_card_type_id"
        private const val BUNDLE_PUNCH_CARD_COMPLETED = "punch_card_completed"
    }

    private lateinit var tvHeading: TextView
    private lateinit var tvSubHeading: TextView
    private lateinit var ivPunchCard: ImageView
    private lateinit var tvBody: TextView
    private lateinit var actionButton: AppCompatButton
    private lateinit var closeButton: AppCompatButton
    private lateinit var rvPunches: RecyclerView
    private lateinit var tvExpires: TextView
    private lateinit var tvPunchDetail: TextView

    private var completed: Boolean = false

    /**
     * Created on first use, which is the attachView call in onCreate.
     */
    private val presenter by lazy {
        PunchCardPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_punch_card_details)

        presenter.attachView(this)

        tvBody = findViewById(R.id.body_text_view)
        tvHeading = findViewById(R.id.heading_text_view)
        tvSubHeading = findViewById(R.id.sub_heading_text_view)
        ivPunchCard = findViewById(R.id.imageView_punchcard)
        actionButton = findViewById(R.id.button_punchcard_continue)
        closeButton = findViewById(R.id.button_punchcard_close)
        rvPunches = findViewById(R.id.recyclerView_punches)
        tvExpires = findViewById(R.id.textView_punch_expires)
        tvPunchDetail = findViewById(R.id.textView_punch_detail)

        val backButton: ImageView = findViewById(R.id.imageView_zallaVex_back)
        backButton.setOnClickListener { finish() }

        // Punch items are laid out in centered rows that wrap onto new lines.
        val flexboxLayoutManager = FlexboxLayoutManager(this).apply {
            justifyContent = JustifyContent.CENTER
            alignItems = AlignItems.CENTER
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP
        }

        rvPunches.layoutManager = flexboxLayoutManager
        closeButton.setOnClickListener {
            finish()
        }

        actionButton.setOnClickListener {
            presenter.onActionClicked()
        }

        // With no extras nothing is loaded. If both IDs are present, loadPunchCard runs twice:
        // first for the ID with false, then for the type ID with true.
        intent.extras?.let { bundle ->
            completed = bundle.getBoolean(BUNDLE_PUNCH_CARD_COMPLETED, false)
            bundle.getString(BUNDLE_PUNCH_CARD_ID)?.let { pcId ->
                presenter.loadPunchCard(pcId, false)
            }
            bundle.getString(BUNDLE_PUNCH_CARD_TYPE_ID)?.let { pcId ->
                presenter.loadPunchCard(pcId, true)
            }
        }
    }

    override fun onDestroy() {
        // Detached before super.onDestroy() so the presenter drops its reference to this activity.
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * Every callback hides the loading indicator. A null message leaves the screen open with no
     * dialog; otherwise pressing Ok closes the activity.
     */
    override fun onError(message: String?) {
        LoadingIndicator.hide(this)
        message?.let {
            DialogHelper.showDialog(this, "Error", message, "Ok") { _, _ -> finish() }
        }
    }

    override fun onSuccess(message: String?) {
        LoadingIndicator.hide(this)
        val punchCardResponse = presenter.getResponse()
        // This check is case-sensitive, unlike the lowercase check in onContentLoaded, so a status
        // of "Active" is not saved. A missing id is saved as 0.
        if (punchCardResponse?.status == "active") {
            CommonSharedPreferences.savePunchCardAcceptedId(presenter.getResponse()?.id ?: 0, this)
        }

        message?.let {
            Snackbar.make(this, findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show()
        }
    }

    override fun onContentLoaded() {
        LoadingIndicator.hide(this)

        presenter.getResponse()?.let { response ->
            val acceptedIds = CommonSharedPreferences.getPunchCardAcceptedIds(this)

            tvHeading.setHtmlText(response.heading)
            tvSubHeading.setHtmlText(response.subheading)
            tvBody.setHtmlText(response.body)

            // Falls back to the accept string when the response has no action text.
            val actionText = response.action ?: getString(R.string.accept)

            actionButton.setHtmlText(actionText)
            val isActive = response.status?.lowercase() == "active"
            // Enabled only when the status isn't "active" in any letter case and the ID hasn't
            // been saved as accepted. For example, status "Active" disables the button, and so
            // does a pending card whose ID was saved earlier.
            actionButton.isEnabled = !isActive && !acceptedIds.contains(response.id)

            Glide.with(this)
                .load(response.imageUrl)
                .placeholder(R.color.gray)
                .error(R.drawable.md_place_holder_image)
                .into(ivPunchCard)

            // The card type's expiry date wins over the card's own date. When both are null, the
            // label is hidden.
            val punchExpiration = response.punchcardType?.expirationDate ?: response.expirationDate
            if (punchExpiration != null) {
                tvExpires.text = String.format(getString(R.string.punch_card_expires), DateUtils2.format(punchExpiration, "MM/dd/yy"))
            } else {
                tvExpires.visibility = View.GONE
            }

            // Builds one slot per required punch, or no slots when the count is null.
            rvPunches.adapter = PunchAdapter(response.requiredPunches ?: 0)

            // Total the punches across the transaction history
            val punchCount: Int = response.transactions
                ?.map { it.punches ?: 0 }
                ?.sumOf { it } ?: 0

            // This label always shows the summed count, even when the card is marked completed.
            tvPunchDetail.text = String.format(getString(R.string.punch_card_punches_count), punchCount)

            (rvPunches.adapter as PunchAdapter).setPunches(if (completed) response.requiredPunches ?: 0 else punchCount)
        }
    }

    /**
     * Shows the shared loading indicator; each presenter callback above hides it again.
     */
    override fun showLoading() {
        LoadingIndicator.show(this)
    }
}
