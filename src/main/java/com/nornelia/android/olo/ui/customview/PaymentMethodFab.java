/*
 * Inflates a main button with two secondary buttons, for credit card and gift card, that slide and
 * fade in and out as a menu. A click on any of the three rotates the main button and animates the
 * secondary buttons turned on by setShowAddCreditCard and setShowAddGiftCard. It then flips
 * isAddPaymentMethodEnabled and forwards the clicked view to the caller's listener. That flag is
 * the shared state both animation helpers read, with false meaning the menu is closed.
 */
package com.nornelia.android.olo.ui.customview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.nornelia.android.olo.ui.R;

public class PaymentMethodFab extends LinearLayout implements View.OnClickListener {
    /**
     * True while the menu is open; the helpers read it before onClick flips it.
     */
    private boolean isAddPaymentMethodEnabled = false;
    private View.OnClickListener fabClickListener;
    private View addPaymentMethod;
    private View addCreditCard;
    private View addGiftCard;
    private boolean showAddCreditCard;
    private boolean showAddGiftCard;

    public PaymentMethodFab(Context context) {
        super(context);
        init();
    }

    public PaymentMethodFab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PaymentMethodFab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        View parentView = inflate(getContext(), R.layout.fab_payment_method, this);
        addPaymentMethod = parentView.findViewById(R.id.add_payment_method_fab);
        addCreditCard = parentView.findViewById(R.id.add_credit_card_fab);
        addGiftCard = parentView.findViewById(R.id.add_gift_card_fab);

        addPaymentMethod.setOnClickListener(this);
        addCreditCard.setOnClickListener(this);
        addGiftCard.setOnClickListener(this);

        // Posting waits until layout so getHeight returns a measured size; both buttons start
        // hidden, transparent and shifted down by the credit card button's height, matching the
        // start of the open animation.
        parentView.post(()->{
            addGiftCard.setVisibility(GONE);
            addGiftCard.setTranslationY(addCreditCard.getHeight());
            addGiftCard.setAlpha(0.0f);
            addCreditCard.setVisibility(GONE);
            addCreditCard.setTranslationY(addCreditCard.getHeight());
            addCreditCard.setAlpha(0.0f);
        });
        
    }

    /**
     * Rotation is absolute, to 135 degrees when opening and back to 0 when closing, so repeated
     * clicks do not add up.
     */
    private void rotateAddPaymentMethodFab() {
        addPaymentMethod.animate()
                .setDuration(200)
                .rotation(isAddPaymentMethodEnabled ? 0 : 135);
    }

    /**
     * One helper for both directions: when open, each button is reset to visible, opaque and in
     * place, then slides down by its own height, fades out and is set GONE at the end; when
     * closed, it does the reverse and stays visible.
     */
    private void showFabMenu(View ...views) {
        for (View fab : views) {
            if (isAddPaymentMethodEnabled) {
                fab.setVisibility(VISIBLE);
                fab.setAlpha(1.0f);
                fab.setTranslationY(0);
                fab.animate()
                        .setDuration(200)
                        .translationY(fab.getHeight())
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                fab.setVisibility(GONE);
                                super.onAnimationEnd(animation);
                            }
                        })
                        .alpha(0.0f)
                        .start();
            } else {
                fab.setVisibility(VISIBLE);
                fab.setAlpha(0.0f);
                fab.setTranslationY(fab.getHeight());
                fab.animate()
                        .setDuration(200)
                        .translationY(0)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                            }
                        })
                        .alpha(1.0f)
                        .start();
            }
        }
    }

    /**
     * If neither secondary button is turned on, a click only rotates the main button and flips the
     * flag; the forwarded view lets the caller tell which button was pressed.
     */
    @Override
    public void onClick(View view) {
        rotateAddPaymentMethodFab();
        if(showAddCreditCard && showAddGiftCard) {
            showFabMenu(addCreditCard, addGiftCard);
        }
        else if(showAddCreditCard){
            showFabMenu(addCreditCard);
        }
        else if(showAddGiftCard){
            showFabMenu(addGiftCard);
        }
        // Flipped only after the helpers run, because they read the state from before the click.
        isAddPaymentMethodEnabled = !isAddPaymentMethodEnabled;
        if(fabClickListener != null) {
            fabClickListener.onClick(view);
        }
    }

    public void setFabClickListener(View.OnClickListener fabClickListener) {
        this.fabClickListener = fabClickListener;
    }

    public void setShowAddCreditCard(boolean showAddCreditCard) {
        this.showAddCreditCard = showAddCreditCard;
    }

    public void setShowAddGiftCard(boolean showAddGiftCard) {
        this.showAddGiftCard = showAddGiftCard;
    }
}
