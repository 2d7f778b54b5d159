/*
 * Shows the gift-cards menu and turns each tap into a navigation: purchase and reload open
 * PritaVelWebContentActivity with a page address and a screen title passed as extras, while the
 * wallet entry opens GiftCardWalletActivity directly. onCreate registers the activity itself as
 * the shared click listener for the three entries, so onClick must branch on the tapped view's id,
 * and the back image closes the screen.
 */
package com.tormelor.pritavel.gift_cards

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.tormelor.pritavel.gift_cards.screens.PritaVelWebContentActivity
import com.tormelor.pritavel.gift_cards.wallet.GiftCardWalletActivity
import com.olo.pritavel.R

class GiftCardsActivity : AppCompatActivity(), View.OnClickListener {
    private var backButton: ImageView? = null

    private fun onBackClick(v: View) {
        finish()
    }

    override fun onClick(v: View?) {
        if (v != null) {
            // The intent is built before the id is checked; the wallet branch ignores it and
            // starts its own, and a view with any other id starts nothing.
            val intent = Intent(this, PritaVelWebContentActivity::class.java)
            when (v.id) {
                R.id.textView_giftCards_purchase -> {
                    intent.putExtra("param_url_content","https://giftcards.example/responsive/personalize_responsive/chooseDesign/store/1")
                    intent.putExtra("param_title", getString(R.string.giftCards_egift_purchase))
                    startActivity(intent)
                }
                R.id.textView_giftCards_reload -> {
                    intent.putExtra("param_url_content","https://giftcards.example/responsive/personalize_responsive/reload/store")
                    intent.putExtra("param_title", getString(R.string.giftCards_reload_title))
                    startActivity(intent)
                }
                R.id.textView_giftCards_wallet -> {
                    startActivity(Intent(this,GiftCardWalletActivity::class.java))
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gift_cards)
        // back button
        backButton = findViewById(R.id.imageView_giftCards_back)
        // The safe call means a layout without this image leaves the screen without a back action
        // instead of crashing.
        backButton?.setOnClickListener{ onBackClick(it) }
        // setting up click listeners
        findViewById<View>(R.id.textView_giftCards_purchase).setOnClickListener(this)
        findViewById<View>(R.id.textView_giftCards_reload).setOnClickListener(this)
        findViewById<View>(R.id.textView_giftCards_wallet).setOnClickListener(this)
    }
}
