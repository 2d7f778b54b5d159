/*
 * Supplies one GiftcardFragment per giftcard to a view pager, passing each card's number, balance,
 * image URL and formatted response date through the fragment's argument Bundle. The list and the
 * date are public fields that the caller replaces through setGiftcards and setDate. setGiftcards
 * first rebinds the pages the base class still has registered, then reports every page as changed
 * so the pager rebuilds them from getItem.
 */
package giftcard.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import app.dialog.RegisteredFragmentPagerAdapter;
import app.util3.DateHelper;

import com.solvarix.giftcards.core.model.CardClass;
import com.solvarix.giftcards.core.model.Giftcard;

import renvanor.StringResIds;

import java.util.Date;
import java.util.List;

public class GiftcardPagerAdapter
        extends RegisteredFragmentPagerAdapter {

    /**
     * Response time shared by all pages; null means the pages show no date. Set it before
     * setGiftcards so the rebinding there uses the new value.
     */
    public Date date;

    public List<Giftcard> giftcards;

    private final Context context;
    private final GiftcardActionListener actionListener;

    public GiftcardPagerAdapter(FragmentManager fm, Context context, List<Giftcard> giftcards, GiftcardActionListener actionListener) {
        super(fm);
        this.context = context;
        this.giftcards = giftcards;
        this.actionListener = actionListener;
    }

    /**
     * A null entry yields a fragment without arguments, which shows nothing but still gets the
     * listener. The date text is the DateHelper display date, a comma, then DateHelper.formatDate
     * for the same date, with no space between them.
     */
    @Override
    public Fragment getItem(int position) {
        Giftcard giftcard = getGiftcard(position);
        GiftcardFragment fragment = new GiftcardFragment();

        if (giftcard != null) {
            CardClass cardClass = giftcard.getCardClass();

            String responseString = "";
            if (date != null)
                responseString = DateHelper.formatDisplayDate(date, context) + "," + DateHelper.formatDate(context, date);

            Bundle data = new Bundle();
            data.putString("primary_id", giftcard.getCardNumber());
            data.putString(GiftcardFragment.ARG_BALANCE, giftcard.getBalance());
            data.putString(GiftcardFragment.ARG_GIFTCARD_IMAGE_URL, cardClass != null ? cardClass.getImageUrl() : "");
            data.putString(GiftcardFragment.ARG_RESPONSE_DATE, responseString);
            fragment.setArguments(data);
        }

        fragment.setActionListener(actionListener);

        return fragment;
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException, as it also does in
     * getPageTitle.
     */
    public Giftcard getGiftcard(int position) {
        return giftcards.get(position);
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * Expects a non-null list. Only indices below the new list's size are rebound, and an index
     * whose fragment is not registered returns null and is skipped.
     */
    public void setGiftcards(List<Giftcard> giftcards) {
        this.giftcards = giftcards;

        for (int i = 0; i < this.giftcards.size(); i++)
        {
            Giftcard giftcard = this.giftcards.get(i);
            GiftcardFragment fragment = (GiftcardFragment) getRegisteredFragment(i);

            if(fragment != null)
            {
                fragment.bindGiftcard(giftcard, date);
            }
        }

        //getItemPosition returns POSITION_NONE, so this recreates every page.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return giftcards.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // The title is the balance_label string, a space and the raw balance text, so a balance of
        // 25.00 ends the title with " 25.00".
        Giftcard gc = giftcards.get(position);

        return context.getString(StringResIds.balance_label) + " " + gc.getBalance();
    }

}
