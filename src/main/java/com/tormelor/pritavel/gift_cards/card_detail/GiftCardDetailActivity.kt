/*
 * Shows one stored gift card, with its number, formatted balance, PIN and a Codabar barcode of the
 * number, plus a delete action. onCreate attaches GiftCardDetailPresenter and passes it the card
 * number from the "param_card_number" extra, after which the presenter calls back into
 * showLoading, showCardDetails, showError or showDeleteSuccess. showCardDetails pulls the card
 * from presenter.getCard() instead of receiving it as an argument, and fills nothing when that
 * returns null. Deletion goes through presenter.deleteCard, and the screen closes only after the
 * success dialog is accepted.
 */
package com.tormelor.pritavel.gift_cards.card_detail

import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeEncoder
import app.helpers.DialogHelper
import app.util3.ViewUtils
import loading.LoadingIndicator
import carddetail.GiftCardDetailPresenter
import com.olo.pritavel.R

class GiftCardDetailActivity : AppCompatActivity(),
    GiftCardDetailPresenter.GiftCardDetailView {
    private lateinit var textViewCardNumber: TextView
    private lateinit var textViewBalance: TextView
    private lateinit var textViewPin: TextView
    private lateinit var buttonDelete : AppCompatButton
    private lateinit var imageViewBarcode: ImageView
    private lateinit var textViewBarcode: TextView
    private lateinit var textViewCopy: TextView

    private val presenter by lazy { GiftCardDetailPresenter() }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun onDeleteClick(v: View){
        presenter.deleteCard()
    }

    private fun onErrorOk(dialogInterface: DialogInterface, i: Int) {
    }

    private fun onDeleteSuccessOk(dialogInterface: DialogInterface, i: Int) {
        finish()
    }
    override fun showLoading()  {
        LoadingIndicator.show(this)
    }

    override fun showError(error: String?) {
        LoadingIndicator.hide(this)
        // A null error message falls back to a generic retry prompt, so the dialog never shows an
        // empty body.
        DialogHelper.showDialog(this,"Something went wrong!",error?:"Please try again.","Ok",::onErrorOk)
    }

    override fun showDeleteSuccess() {
        LoadingIndicator.hide(this)
        DialogHelper.showDialogCancelable(this,"Success","Card deleted successfully.","Accept",::onDeleteSuccessOk,false)
    }

    override fun showCardDetails() {
        presenter.getCard()?.let {
            textViewCardNumber.text = it.cardNumber
            // The balance is not set directly; it is inserted into the giftCard_detail_balance
            // format string, so its look depends on that resource's placeholder.
            textViewBalance.text = String.format(getString(R.string.giftCard_detail_balance),it.balance)
            textViewPin.text = it.pin
            textViewBarcode.text = it.cardNumber
            try {
                val barcodeEncoder = BarcodeEncoder()
                // 400 and 80 are the bitmap's width and height in pixels; Codabar encodes only
                // digits and a few symbols, so a card number with other characters throws and is
                // caught below.
                val bitmap: Bitmap = barcodeEncoder.encodeBitmap(it.cardNumber, BarcodeFormat.CODABAR,400, 80)
                imageViewBarcode.setImageBitmap(bitmap)
            }catch (e:Exception){
                // the barcode image stays empty when encoding fails
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gift_card_detail)
        textViewBalance = findViewById(R.id.textView_giftCard_balance)
        textViewCardNumber = findViewById(R.id.textView_giftCard_cardNumber)
        textViewPin = findViewById(R.id.textView_giftCard_pinNumber)
        buttonDelete = findViewById(R.id.button_giftCard_delete)
        imageViewBarcode = findViewById(R.id.imageView_giftCard_barcode)
        textViewBarcode = findViewById(R.id.textView_giftCard_barcode)
        textViewCopy = findViewById(R.id.textView_giftCard_copy_2)
        ViewUtils.setHtmlText(textViewCopy, getString(R.string.giftCards_t_n_c))
        // setting click listeners
        findViewById<ImageView>(R.id.imageView_giftCards_back).setOnClickListener{ onBackClick(it) }
        buttonDelete.setOnClickListener{onDeleteClick(it)}
        presenter.attachView(this)
        // Without this extra loadCard is never called, so the fields keep their layout defaults;
        // attachView is called just above, before loading starts.
        intent.extras?.let {
            it.getString("param_card_number")?.let {
                presenter.loadCard(it)
            }
        }
    }

    override fun onDestroy() {
        // Pairs with attachView in onCreate and runs before super.onDestroy.
        presenter.detachView()
        super.onDestroy()
    }

    companion object {
    }
}
