/*
 * Backs a list of domain values for one preference, showing each as a single- or multi-select row
 * with its label, an optional image and its selected and user-added state. The constructor copies
 * the preference's domain lists, so filter and clearFilter can rebuild the visible list from the
 * preference while the selection is kept. A tap goes through toggleSelection, which updates the
 * selected list and the remembered single-select index, and only then reaches the listener; a long
 * tap reports only user-added values. An empty visible list is drawn as a single empty-message
 * row.
 */
package com.solvarix.preferences.ui.detail;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solvarix.preferences.core.model.ListDetails;
import com.solvarix.preferences.core.model.Preference;

import resources.Layouts;
import resources.Strings;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DomainListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null; then taps change no selection and long taps are not consumed.
     */
    private final DomainListener mListener;

    private final Preference          mPreference;
    /**
     * Visible values; row positions index into this list, and filter and clearFilter replace its
     * contents.
     */
    private final List<String>        mDomainList;
    /**
     * User-added values; they set each row's user flag and are the only values a long tap reports.
     */
    private final List<String>        mUserList;
    /**
     * Selected values; after any single-select tap it holds zero or one value.
     */
    private final List<String>        mSelectedList;
    /**
     * Details matched by value to supply each row's label and image URL.
     */
    private final List<ListDetails> mListDetails;

    /**
     * When true, a single-select tap on the selected row clears it instead of keeping it selected.
     */
    private boolean mDeselectEnabled = true;
    private boolean mShowImage;
    /**
     * Also serves as the row view type, so onCreateViewHolder can inflate it directly.
     */
    private int     mLayoutId;

    private int     mPlaceholder;
    private String  mEmptyMessage;
    /**
     * Position in mDomainList of the single selected value, or -1 when nothing is selected or the
     * value is filtered out of view.
     */
    private int     mCurrentSelectedIndex = -1;

    public DomainListAdapter(Preference preference) {
        this(preference, null);
    }

    @SuppressWarnings("ConstantConditions")
    public DomainListAdapter(Preference preference, DomainListener listener) {

        mPreference = preference;
        mListener   = listener;

        mDomainList   = new ArrayList<>();
        mUserList     = new ArrayList<>();
        mSelectedList = new ArrayList<>();
        mListDetails = new ArrayList<>();

        // With a null preference every list stays empty, so only the empty row is shown.
        if (preference != null) {

            if (preference.getDomain() != null && preference.getDomain().getList() != null) {
                mDomainList.addAll(preference.getDomain().getList());
            }

            if (preference.getDomain() != null && preference.getDomain().getUser() != null) {
                mUserList.addAll(preference.getDomain().getUser());
            }

            if (preference.getDomain() != null && preference.getDomain().getSelected() != null) {
                mSelectedList.addAll(preference.getDomain().getSelected());
            }

            if (preference.getDomain() != null && preference.getDomain().getListWithDetails() != null) {
                mListDetails.addAll(preference.getDomain().getListWithDetails());
            }

            mLayoutId = preference.isMultiSelect() ? Layouts.item_domain_multi_select : Layouts.item_domain_single_select;

            // Example: domain list [a, b, c] with selection [b] gives index 1.
            if (!preference.isMultiSelect() && !mSelectedList.isEmpty()) {
                mCurrentSelectedIndex = mDomainList.indexOf(mSelectedList.get(0));
            }

            if (!preference.isMultiSelect() && !mDeselectEnabled && mSelectedList.isEmpty() && mDomainList.size() > 0) {
                mSelectedList.add(mDomainList.get(0));
                listener.onDomainClick(mDomainList.get(0));
                mCurrentSelectedIndex = mDomainList.indexOf(mSelectedList.get(0));
            }

        }

    }

    /**
     * @param domainValue The domain value to get the label for
     */
    private String getDomainLabel(String domainValue) {
        // Linear scan where the first detail with an equal value wins; an empty label falls back
        // to the value, and an unmatched value is returned unchanged.
        int size = mListDetails.size();
        for (int i = 0; i < size; i++) {
            String value = mListDetails.get(i).getValue();
            if (domainValue.equals(value)) {
                return TextUtils.isEmpty(mListDetails.get(i).getLabel()) ?
                        value :
                        mListDetails.get(i).getLabel();
            }
        }

        return domainValue;
    }

    /**
     * @param domainValue The domain value to get the url for
     */
    private String getPreferenceImageUrl(String domainValue) {
        // Returns the first matching detail's URL, or an empty string when no detail matches.
        int size = mListDetails.size();
        for (int i = 0; i < size; i++) {
            if (domainValue.equals(mListDetails.get(i).getValue())) {
                return mListDetails.get(i).getImageUrl();
            }
        }
        return "";
    }

    /**
     * Select/de-select the list item at the given position
     */
    private void toggleSelection(int position) {

        // The position must be valid in the current, possibly filtered, mDomainList.
        String domain = mDomainList.get(position);

        // Multi-select only flips membership, so only the tapped row needs redrawing.
        if (mPreference.isMultiSelect()) {
            if (mSelectedList.contains(domain)) {
                mSelectedList.remove(domain);
            } else {
                mSelectedList.add(domain);
            }

            notifyItemChanged(position);
        } else {
            // The index is cleared as well so later filtering and redraws do not mark a removed
            // selection.
            if (mDeselectEnabled && mSelectedList.contains(domain)) {
                mSelectedList.remove(domain);
                mCurrentSelectedIndex = -1;
            } else {
                // The previous row is redrawn before the index moves so it shows as unselected.
                // Example: index 2, tap on row 4, so row 2 is notified, the index becomes 4, and
                // then row 4 is notified.
                mSelectedList.clear();
                mSelectedList.add(domain);
                notifyItemChanged(mCurrentSelectedIndex);
                mCurrentSelectedIndex = position;
            }

            notifyItemChanged(position);
        }

    }

    public void clearFilter() {
        mDomainList.clear();
        // Reloads from the preference itself rather than from the constructor's copy.
        mDomainList.addAll(mPreference.getDomain().getList());

        if (!mSelectedList.isEmpty()) {
            // Positions shift when the list changes, so the selected index is looked up again.
            mCurrentSelectedIndex = mDomainList.indexOf(mSelectedList.get(0));
        }

        notifyDataSetChanged();
    }

    public void enableDeselect(boolean enable) {
        mDeselectEnabled = enable;
    }

    public void enableImage(boolean enable) {
        mShowImage = enable;
    }

    public void filter(String filterText) {
        mDomainList.clear();

        for (String domain : mPreference.getDomain().getList()) {
            // Case-insensitive substring match lowercased with Locale.US. For example "Ab" matches
            // "cab", and an empty filter keeps every value.
            if (domain.toLowerCase(Locale.US).contains(filterText.toLowerCase(Locale.US))) {
                mDomainList.add(domain);
            }
        }

        // If the selected value was filtered out, indexOf gives -1.
        if (!mSelectedList.isEmpty()) {
            mCurrentSelectedIndex = mDomainList.indexOf(mSelectedList.get(0));
        }

        notifyDataSetChanged();
    }

    public List<String> getDomainList() {
        // Returns the adapter's own list, so changes made by a caller alter the rows without any
        // notification.
        return mDomainList;
    }

    @Override
    public int getItemCount() {
        // Example: zero values still give one row, which holds the empty message.
        return mDomainList.isEmpty() ? 1 : mDomainList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Layout ids double as view types, so every position in an empty list maps to the empty
        // layout.
        return mDomainList.isEmpty() ? Layouts.item_empty : mLayoutId;
    }

    public List<String> getSelectedList() {
        // Returns the live selection, which already reflects the most recent tap.
        return mSelectedList;
    }

    public List<String> getUserList() {
        return mUserList;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The empty row needs no binding because its message is set when it is created.
        if (!mDomainList.isEmpty()) {
            DomainViewHolder item = (DomainViewHolder) holder;
            String            name = mDomainList.get(position);

            if (mShowImage) {
                item.showImage(getPreferenceImageUrl(name));
            }

            // Rows get the readable label, while selection and user membership are checked against
            // the raw value.
            item.bind(getDomainLabel(name), mSelectedList.contains(name), mUserList.contains(name));
        }

    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The view type is a layout id, so it is inflated as is.
        View layout = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        RecyclerView.ViewHolder holder;

        // Any other view type gets the empty-message holder.
        if (viewType == mLayoutId) {
            DomainViewHolder domainViewHolder = new DomainViewHolder(layout);

            // Add a simple/multi select click event
            domainViewHolder.mName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener, taps change nothing. The listener receives the row's
                    // domain value.
                    if (mListener != null) {
                        // Toggling first means the listener, reading getSelectedList, already sees
                        // the new state.
                        toggleSelection(domainViewHolder.getLayoutPosition());
                        mListener.onDomainClick(mDomainList.get(domainViewHolder.getLayoutPosition()));
                    }
                }
            });

            // Unbounded preferences allow long clicks on user-added domains
            if (mPreference.isUnbounded()) {
                domainViewHolder.mName.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returning false for values that were not user-added leaves the long
                        // press unconsumed.
                        String domain = mDomainList.get(domainViewHolder.getAdapterPosition());

                        if (mListener != null && mUserList.contains(domain)) {
                            mListener.onDomainLongClick(domain);
                            return true;
                        }

                        return false;
                    }
                });
            }

            // The placeholder is captured when the holder is created, so setPlaceHolder only
            // affects holders created later.
            domainViewHolder.setPlaceHolder(mPlaceholder);

            holder = domainViewHolder;
        } else {
            // The default message is loaded once and cached; setEmptyMessage only reaches empty
            // rows created afterwards.
            if (mEmptyMessage == null) {
                mEmptyMessage = parent.getContext().getString(Strings.empty_domain_list);
            }

            EmptyViewHolder emptyViewHolder = new EmptyViewHolder(layout);
            emptyViewHolder.setEmptyMessage(mEmptyMessage);

            holder = emptyViewHolder;
        }

        return holder;
    }

    public void setEmptyMessage(String emptyMessage) {
        mEmptyMessage = emptyMessage;
    }

    public void setPlaceHolder(int placeholder) {
        mPlaceholder = placeholder;
    }

}
