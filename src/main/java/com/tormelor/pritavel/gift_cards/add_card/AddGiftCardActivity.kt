/*
 * Collects a gift card number and PIN and hands them to AddGiftCardPresenter, which reports back
 * through the showLoading, showSuccess and showError callbacks this activity implements. The add
 * button is enabled only while both fields hold text, rechecked after every edit by one watcher
 * shared by both fields. On success the user must accept the dialog, which sets RESULT_OK and
 * closes the screen so the caller can react; the error dialog's handler does nothing, so the form
 * stays open for another try. The presenter is attached in onCreate and detached in onDestroy.
 */
package com.tormelor.pritavel.gift_cards.add_card

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import app.helpers.DialogHelper
import loading.LoadingIndicator
import addcard.AddGiftCardPresenter
import com.olo.pritavel.R

class AddGiftCardActivity: AppCompatActivity(), AddGiftCardPresenter.AddGiftCardView {
    private lateinit var editTextCardNumber: AppCompatEditText
    private lateinit var editTextCardPin: AppCompatEditText
    private lateinit var buttonAddCard: AppCompatButton
    private val presenter by lazy { AddGiftCardPresenter() }

    private val cardInputWatcher = object: TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            // Example: number "123" with an empty PIN gives false, so the button stays disabled
            // until the PIN gets a character; whitespace-only text counts as filled.
            val isInputValid = editTextCardNumber.text.isNullOrEmpty().not() && editTextCardPin.text.isNullOrEmpty().not()
            buttonAddCard.isEnabled = isInputValid
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun onAddCardClick(v: View) {
        // Both values are sent exactly as typed, with no trimming; the enabled state of the button
        // is the only check that neither field is empty.
        presenter.addCard(editTextCardNumber.text.toString(),editTextCardPin.text.toString())
    }

    private fun onSuccessOk(dialogInterface: DialogInterface, i: Int) {
        setResult(RESULT_OK)
        finish()
    }

    private fun onErrorDismiss(dialogInterface: DialogInterface, i: Int) {

    }

    override fun showLoading() {
        LoadingIndicator.show(this)
    }

    override fun showSuccess(msg: String) {
        LoadingIndicator.hide(this)
        DialogHelper.showDialogCancelable(this,"Success",msg,"Accept",::onSuccessOk,false)

    }

    override fun showError(error: String) {
        LoadingIndicator.hide(this)
        DialogHelper.showDialog(this,"",error,"Ok",::onErrorDismiss)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_gift_card)
        presenter.attachView(this)
        // setting click listeners
        findViewById<View>(R.id.imageView_giftCards_back).setOnClickListener{ onBackClick(it) }
        editTextCardNumber = findViewById(R.id.editText_giftCard_number)
        editTextCardPin = findViewById(R.id.editText_giftCard_pin)
        buttonAddCard = findViewById(R.id.button_giftCard_add)

        editTextCardPin.addTextChangedListener(cardInputWatcher)
        editTextCardNumber.addTextChangedListener(cardInputWatcher)

        buttonAddCard.setOnClickListener(::onAddCardClick)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }
}
