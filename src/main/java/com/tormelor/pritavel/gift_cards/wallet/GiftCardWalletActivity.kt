/*
 * Lists the user's gift cards and lets them open a card, add a new one or pull to refresh. The
 * activity acts as the view of GiftCardWalletPresenter: it attaches in onCreate, detaches in
 * onDestroy and asks the presenter to load cards. The presenter answers through callbacks such as
 * showLoading, showCards, onCardsLoaded and showError, which read cardsState.cards to choose
 * between the list and the empty-state text. A tapped card goes to the detail screen as JSON, and
 * a successful result from the add-card screen triggers a reload.
 */
package com.tormelor.pritavel.gift_cards.wallet

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.helpers.DialogHelper
import com.tormelor.pritavel.gift_cards.add_card.AddGiftCardActivity
import com.tormelor.pritavel.gift_cards.card_detail.GiftCardDetailActivity
import com.google.gson.Gson
import com.olo.pritavel.R
import loading.LoadingIndicator
import presenter.GiftCardWalletPresenter
import adapter.GiftCardsAdapter

class GiftCardWalletActivity : AppCompatActivity(), GiftCardWalletPresenter.PresenterView {

    /**
     * Built lazily on first access, which is the attachView call in onCreate.
     */
    private val viewModel : GiftCardWalletPresenter by lazy { GiftCardWalletPresenter() }
    private lateinit var recyclerGiftCards: RecyclerView
    private lateinit var textViewEmptyCards : TextView
    private lateinit var btnAddGiftCard : Button
    private lateinit var imageViewBack: ImageView
    private lateinit var swipeWallet: SwipeRefreshLayout
    /**
     * Links the add-card launch to the check in onActivityResult.
     */
    private val initiateRequestCode: Int = 101

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gift_card_wallet)
        // Attached before the load calls at the end of onCreate, so the presenter has a view to
        // call back when results arrive.
        viewModel.attachView(this)

        imageViewBack = findViewById(R.id.imageView_giftCards_back)
        recyclerGiftCards = findViewById(R.id.recyclerView_wallet_cards)
        textViewEmptyCards = findViewById(R.id.textView_wallet_emptyCards)
        btnAddGiftCard = findViewById(R.id.button_giftCard_add)
        swipeWallet = findViewById(R.id.swipe_giftCard_wallet)

        imageViewBack.setOnClickListener { finish() }
        // Each tapped card is serialized with Gson and passed under "param_card_number", so the
        // detail screen receives JSON rather than a card number.
        recyclerGiftCards.adapter = GiftCardsAdapter {
            val intent = Intent(this,GiftCardDetailActivity::class.java)
            val gson = Gson()
            val gcJson = gson.toJson(it)
            intent.putExtra("param_card_number", gcJson)
            startActivity(intent)
        }
        btnAddGiftCard.setOnClickListener {
            startActivityForResult(
                Intent(this,AddGiftCardActivity::class.java),
                initiateRequestCode
            )
        }
        // The spinner is turned on here and cleared only in onCardsLoaded.
        swipeWallet.setOnRefreshListener {
            swipeWallet.isRefreshing = true
            this.viewModel.refreshCards()
        }

        // If the intent carries "GC_UID", that single card is requested. When the extra or the
        // extras bundle is absent, the full list is loaded.
        intent?.extras?.getString( "GC_UID" )?.let { gc ->
            viewModel.loadCard(gc)
        } ?: viewModel.loadCards()
    }

    override fun onDestroy() {
        viewModel.detachView()
        super.onDestroy()
    }

    override fun showLoading() {
        LoadingIndicator.show(this)
    }

    /**
     * Hides the loader even when the message is null. Otherwise a dialog is shown whose OK button
     * retries a full load.
     */
    override fun showError(message: String?) {
        LoadingIndicator.hide(this)
        message?.let {
            DialogHelper.showDialog(this, "", it, "Ok") { _, _ -> this.viewModel.loadCards() }
        }
    }

    /**
     * Besides switching between the list and the empty text, this pushes the current cards into
     * the adapter.
     */
    override fun showCards() {
        LoadingIndicator.hide(this)
        if (viewModel.cardsState.cards.isEmpty()) {
            textViewEmptyCards.visibility = View.VISIBLE
            recyclerGiftCards.visibility = View.GONE
        } else {
            recyclerGiftCards.visibility = View.VISIBLE
            textViewEmptyCards.visibility = View.GONE
            (recyclerGiftCards.adapter as GiftCardsAdapter).updateCards(viewModel.cardsState.cards,
                true)
        }
    }

    override fun showRefreshing() {
        swipeWallet.isRefreshing = true
    }

    /**
     * Confirming the dialog reloads the full card list.
     */
    override fun showCardAddedDialog() {
        DialogHelper.showDialog(this, "Success","Gift Card successfully added to wallet!", "Ok") { _, _ -> this.viewModel.loadCards() }
    }

    /**
     * Uses the same list or empty-text switch as showCards but leaves the adapter contents
     * unchanged, and it stops the pull-to-refresh spinner.
     */
    override fun onCardsLoaded() {
        LoadingIndicator.hide(this)
        swipeWallet.isRefreshing = false
        if (viewModel.cardsState.cards.isEmpty()) {
            textViewEmptyCards.visibility = View.VISIBLE
            recyclerGiftCards.visibility = View.GONE
        } else {
            recyclerGiftCards.visibility = View.VISIBLE
            textViewEmptyCards.visibility = View.GONE
        }
    }

    /**
     * Only a RESULT_OK from the add-card screen reloads. A cancelled or other result leaves the
     * list unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == initiateRequestCode && resultCode == RESULT_OK) {
            viewModel.loadCards()
        }
    }

}
