/*
 * Copies ten view ids from R into static fields of one holder class, so the shipping form's code
 * reads them from here.
 */
package app.ids4;

import com.olo.pritavel.R;

/**
 * View ids read by ShippingDetailsActivity.
 */
public final class ViewIds {
    /**
     * Each field equals the R.id of the same name, so renaming an id in the layout requires
     * renaming the matching field here.
     */
    public static final int city = R.id.city;
    public static final int country_state_selector = R.id.country_state_selector;
    public static final int first_name = R.id.first_name;
    public static final int last_name = R.id.last_name;
    public static final int phone_number = R.id.phone_number;
    public static final int save_to_profile_checkbox = R.id.save_to_profile_checkbox;
    public static final int street_address = R.id.street_address;
    public static final int street_address_2 = R.id.street_address_2;
    public static final int submit_button = R.id.submit_button;
    public static final int zip_code = R.id.zip_code;
}
