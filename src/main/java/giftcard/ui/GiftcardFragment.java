/*
 * Shows one giftcard as a page (image, masked and grouped card number, balance and response date)
 * and forwards taps on its buttons to a GiftcardActionListener along with the card's full id. The
 * first fill happens in onViewCreated from the argument Bundle, and bindGiftcard can later refill
 * the same views from a Giftcard model. Both paths end in populateViews, which only logs when the
 * fragment has no view. The date pattern is read in onCreateView into a static formatter shared by
 * every instance, so bindGiftcard with a date depends on a view having been created first.
 */
package giftcard.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util3.ImageLoader;
import app.util3.StringUtils;

import com.solvarix.giftcards.core.model.CardClass;
import com.solvarix.giftcards.core.model.Giftcard;

import app.dialog.DialogContract;
import renvanor.InputIds;
import renvanor.PrimaryLayoutIds;
import renvanor.StringResIds;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GiftcardFragment
extends Fragment
implements DialogContract.DialogListener
{

    private static final String TAG = "GiftcardFragment";
    /**
     * GiftcardPagerAdapter writes the Bundle under these same keys; the card number instead uses
     * the literal key primary_id.
     */
    static final String ARG_GIFTCARD_IMAGE_URL = "GIFTCARD_IMAGE_URL";
    static final String ARG_BALANCE = "BALANCE";
    static final String ARG_RESPONSE_DATE = "RESPONSE_DATE";
    /**
     * Full card number from the primary_id argument; it is passed unmasked to every action
     * callback and masked only for display, and bindGiftcard never changes it.
     */
    private String giftcardId;
    private GiftcardActionListener actionListener;

    /**
     * Static, so it is shared by every GiftcardFragment and rebuilt by whichever one most recently
     * ran onCreateView; it stays null until the first such call.
     */
    private static SimpleDateFormat dateFormat;

    public GiftcardFragment() {
    }

    /**
     * Fills the page's views from already formatted strings and wires the click listeners; the
     * balance text is the balance_label string, a space, then cardBalance. When getView() is null,
     * for example before onCreateView returns or after the view is destroyed, nothing is touched
     * and only an error is logged.
     */
    private void populateViews(String urlPhotoMap, String cardBalance, String responseDate) {

        View v = getView();
        if(v != null) {

            TextView cardBalanceText = (TextView) v.findViewById(InputIds.card_balance);
            TextView cardNumberText  = (TextView) v.findViewById(InputIds.card_number);
            TextView responseDateText  = (TextView) v.findViewById(InputIds.response_date);
            ImageView cardImage = (ImageView) v.findViewById(InputIds.card_image);
            View gcDetailContainer = v.findViewById(InputIds.card_detail_container);
            Button balanceButton = (Button) v.findViewById(InputIds.balance_button);
            Button redeemButton = (Button) v.findViewById(InputIds.redeem_button);
            Button detailsButton = (Button) v.findViewById(InputIds.details_button);

            String balance = getString(StringResIds.balance_label);
            String balanceContentDesc;
            String cardNumber;
            String cardNumberContentDesc;

            balance += " " + cardBalance;
            // The number is masked first and then split into chunks, so grouping works on the
            // masked text; the content description reuses that same masked string for screen
            // readers.
            cardNumber = StringUtils.maskCardNumber(giftcardId);
            cardNumber = StringUtils.groupIntoChunks(cardNumber);
            balanceContentDesc = getString(StringResIds.balance_description, balance);
            cardNumberContentDesc = getString(StringResIds.card_number_description, cardNumber);

            ImageLoader.createBuilder(getContext()).load(urlPhotoMap).into(cardImage);
            cardImage.setContentDescription(getString(StringResIds.card_image_description));
            cardBalanceText.setText(balance);
            cardBalanceText.setContentDescription(balanceContentDesc);
            cardNumberText.setText(cardNumber);
            cardNumberText.setContentDescription(cardNumberContentDesc);
            // A null or empty date hides the text with INVISIBLE rather than GONE, so the row
            // keeps its space in the layout.
            if (TextUtils.isEmpty(responseDate))
            {
                responseDateText.setVisibility(View.INVISIBLE);
                Log.e(TAG, "No Response Date String...");
            }
            else
            {
                responseDateText.setVisibility(View.VISIBLE);
                responseDateText.setText(getResources().getString(StringResIds.response_date_text, responseDate));

            }
            // The detail container and the details button share one listener, so tapping either
            // raises onDetailsClick; each call sets the listeners again, replacing the previous
            // ones.
            gcDetailContainer.setOnClickListener(detailsClickListener);
            balanceButton.setOnClickListener(balanceClickListener);
            redeemButton.setOnClickListener(redeemClickListener);
            detailsButton.setOnClickListener(detailsClickListener);
        }
        else
        {
            Log.e(TAG, "Unable to get Parent View for the Giftcard Fragment!");
        }
    }

    /**
     * The listener is not kept in the arguments; GiftcardPagerAdapter sets it right after creating
     * the fragment, and until then the click listeners drop every tap.
     */
    public void setActionListener(GiftcardActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Refreshes the page from a model instead of arguments: a null giftcard is ignored, a missing
     * CardClass gives an empty image URL, and a null date gives an empty string, which hides the
     * date view. The shown card number still comes from giftcardId set in onViewCreated. A
     * non-null date needs dateFormat, which only onCreateView assigns.
     */
    public void bindGiftcard(Giftcard giftcard, Date responseDate)
    {
        if(giftcard != null) {
            CardClass cardClass = giftcard.getCardClass();
            String cardBalance = giftcard.getBalance();
            String imageUrl = "";

            if(cardClass != null) imageUrl = cardClass.getImageUrl();
            String responseString = "";
            if (responseDate != null)
                responseString = dateFormat.format(responseDate);

            populateViews(imageUrl, cardBalance, responseString);
        }
    }

    @Override
    public int getScreenName() {
        return StringResIds.screen_name;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(PrimaryLayoutIds.fragment_giftcard, container, false);
        // The pattern comes from a string resource; the SimpleDateFormat lint check on this
        // method, which flags construction without an explicit Locale, is suppressed.
        dateFormat = new SimpleDateFormat(getString(StringResIds.date_format));
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments, as when the adapter had no giftcard at that position, the page stays
        // unfilled and gets no click listeners.
        if (getArguments() != null)
        {
            Bundle argList = getArguments();
            // No default here, so giftcardId is null when the key is absent, unlike the other
            // values, which fall back to empty strings.
            giftcardId = argList.getString("primary_id");
            String gcBalance = argList.getString(ARG_BALANCE,"");
            String imageUrl = argList.getString(ARG_GIFTCARD_IMAGE_URL,"");
            String responseDate = argList.getString(ARG_RESPONSE_DATE,"");
            populateViews(imageUrl, gcBalance, responseDate);
        }
    }

    /**
     * Each listener reads actionListener and giftcardId at tap time, so later changes to either
     * are picked up; a null listener drops the tap.
     */
    private final View.OnClickListener balanceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (actionListener != null) actionListener.onBalanceClick(giftcardId);
        }
    };

    private final View.OnClickListener detailsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (actionListener != null) actionListener.onDetailsClick(giftcardId);
        }
    };

    private final View.OnClickListener redeemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (actionListener != null) actionListener.onRedeemClick(giftcardId);
        }
    };

}
