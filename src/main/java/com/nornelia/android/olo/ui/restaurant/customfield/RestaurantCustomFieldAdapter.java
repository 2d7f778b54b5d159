/*
 * Lists restaurant custom fields, plus an optional trailing select-address row, and keeps a map
 * from field id to the latest text each field reported. Holders write into that map through the
 * listener set up at creation, and each write also invokes the base callback. The validation
 * methods read the map, copy values into the items, and set error and focus flags. They then call
 * notifyDataSetChanged so rebinding shows errors and moves focus. The map therefore drives both
 * validation and what a rebound row displays.
 */
package com.nornelia.android.olo.ui.restaurant.customfield;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.core.restaurant.model.RestaurantCustomField;
import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.base.list.BaseListAdapter;
import com.nornelia.android.olo.ui.base.listener.BaseCallback;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RestaurantCustomFieldAdapter extends BaseListAdapter<CustomFieldItem, RecyclerView.ViewHolder> {

    /**
     * Filled only by view-holder reports; a field that was never bound or typed into has no entry.
     */
    private final Map<BigInteger, String> customFieldMap = new HashMap<>();
    private View.OnClickListener selectAddressClickListener;
    private final BaseCallback baseCallback;
    private final boolean showSelectAddress;

    public RestaurantCustomFieldAdapter(boolean showSelectAddress, BaseCallback baseCallback, View.OnClickListener selectAddressClickListener) {
        this.baseCallback = baseCallback;
        this.showSelectAddress = showSelectAddress;
        this.selectAddressClickListener = selectAddressClickListener;
    }

    /**
     * Shallow copy; the keys and strings are immutable, so callers cannot change the adapter's map
     * through the result.
     */
    private Map<BigInteger, String> copyHashMap(Map<BigInteger, String> source) {

        Map<BigInteger, String> copy = new HashMap<>();

        for (Map.Entry<BigInteger, String> entry :  source.entrySet()) {
            copy.put(entry.getKey(), entry.getValue());
        }

        return copy;
    }

    public Map<BigInteger, String> getCustomFieldMap() {
        return copyHashMap(customFieldMap);
    }

    @Override
    protected int getEmptyListMessage() {
        return R.string.empty_restaurant_custom_field_message;
    }

    @Override
    public int getItemViewType(int position) {

        if (null == dataList || dataList.isEmpty()) {
            return super.getItemViewType(position);
        }

        // With the address row enabled it takes the final position, e.g. with 4 items position 3
        // is the address row.
        if (showSelectAddress && (position + 1) == getItemCount()) {
            return R.layout.item_custom_field_select_address;
        }

        return R.layout.item_restaurant_custom_field;
    }

    /**
     * Returns false on the first required field whose map value is missing or empty; rows without
     * a custom field are skipped, and an empty list yields true.
     */
    public boolean isRequiredFieldsFilled() {

        for (CustomFieldItem customFieldItem : dataList) {

            RestaurantCustomField restaurantCustomField = customFieldItem.getRestaurantCustomField();

            if (null == restaurantCustomField) {
                continue;
            }

            String value = customFieldMap.get(restaurantCustomField.getId());

            if (restaurantCustomField.getRequired() && TextUtils.isEmpty(value)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Every field with a non-empty regex must match its whole value, a missing value being tested
     * as ""; the last failing row gets the focus flag, and each row's value is refreshed from the
     * map so rebinding keeps the text. Returns true when nothing fails.
     */
    public boolean checkCustomFieldValidationRegex(String errorMessage) {
        boolean hasError = false;
        CustomFieldItem customFieldItemError = null;

        for (CustomFieldItem customFieldItem : dataList) {
            RestaurantCustomField restaurantCustomField = customFieldItem.getRestaurantCustomField();

            if (restaurantCustomField == null) {
                continue;
            }

            String validationRegex = restaurantCustomField.getValidationRegex();
            String value = customFieldMap.get(restaurantCustomField.getId());

            if (!TextUtils.isEmpty(validationRegex)) {
                Pattern pattern = Pattern.compile(validationRegex);
                Matcher matcher = pattern.matcher(value == null ? "" : value);

                if (!matcher.matches()) {
                    customFieldItem.setHasError(true);
                    customFieldItem.setErrorMessage(errorMessage);
                    customFieldItemError = customFieldItem;
                    hasError = true;
                } else {
                    customFieldItem.setHasError(false);
                    customFieldItem.setErrorMessage(null);
                }
            }
            // Runs for every field row, even with no regex, so a row with no map entry gets a null
            // value.
            customFieldItem.setValue(value);
        }

        if (hasError) {
            if (customFieldItemError != null) {
                customFieldItemError.setRequestFocus(true);
            }
            // Rebinds only on failure, so errors and focus appear; a fully valid pass leaves the
            // rows as shown.
            this.notifyDataSetChanged();
        }

        return !hasError;
    }

    @Override
    protected void onBindListViewHolder(RecyclerView.ViewHolder holder, int position) {
        CustomFieldItem customFieldItem = dataList.get(position);

        boolean scrollToLast;

        if (showSelectAddress) {
            // With the address row, the last custom field sits at count minus 2, e.g. count 5
            // gives position 3.
            scrollToLast = (position + 2) == getItemCount();
        } else {
            scrollToLast = (position + 1) == getItemCount();
        }

        if (holder instanceof CustomFieldViewHolder) {
            CustomFieldViewHolder customFieldViewHolder = (CustomFieldViewHolder) holder;

            // The map value is passed so text typed since the last validation wins over the item's
            // stored value.
            customFieldViewHolder.bind(customFieldItem, customFieldMap.get(customFieldItem.getRestaurantCustomField().getId()), scrollToLast);
            // Clears the focus flag after one bind, so later rebinds such as scrolling do not grab
            // focus again.
            customFieldItem.setRequestFocus(false);
        } else if (holder instanceof SelectAddressViewHolder) {
            ((SelectAddressViewHolder) holder).bind(customFieldItem.getAddress());
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateListViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        // The view type is the layout id itself, so it is inflated directly.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        if (viewType == R.layout.item_restaurant_custom_field) {

            viewHolder = new CustomFieldViewHolder(view, (BigInteger customFieldId, String value) -> {
                customFieldMap.put(customFieldId, value);
                baseCallback.invoke();
            });
        } else {
            // Any view type other than the field layout is treated as the select-address row.
            view.setOnClickListener(this.selectAddressClickListener);

            viewHolder = new SelectAddressViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * Marks rows whose id is in the list and clears the error flag on all others, copying the map
     * value into a row only when it is non-null. The last matching row gets the focus flag, and
     * the list is always rebound.
     */
    public void setCustomFieldError(List<BigInteger> customFieldErrorList, String errorMessage){

        CustomFieldItem customFieldItemError = null;

        for (CustomFieldItem customFieldItem : dataList) {
            if (customFieldItem.getRestaurantCustomField() == null) {
                continue;
            }
            boolean match = false;
            for (BigInteger bigInteger : customFieldErrorList) {

                if (customFieldItem.getRestaurantCustomField().getId().equals(bigInteger)) {
                    match = true;
                    break;
                }
            }
            String value = customFieldMap.get(customFieldItem.getRestaurantCustomField().getId());

            if (null != value) {
                customFieldItem.setValue(value);
            }
            customFieldItem.setHasError(match);

            if (match) {
                customFieldItem.setErrorMessage(errorMessage);
                customFieldItemError = customFieldItem;
            }
        }

        if (customFieldItemError != null) {
            customFieldItemError.setRequestFocus(true);
        }
        this.notifyDataSetChanged();
    }
}
