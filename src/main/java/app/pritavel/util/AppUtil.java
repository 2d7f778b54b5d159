/*
 * Static helpers for the ordering app, in three groups. Analytics and crash reporting sends
 * AppsFlyer events tagged with the stored member and card ids, Medallia screen parameters, and
 * Crashlytics request failures. Input helpers validate and parse phone numbers, hide the keyboard
 * and chain edit fields. The rest converts a location Place into an ordering Restaurant and builds
 * two spinner dialogs. The date dialog recomputes month and day limits in change listeners so that
 * no future date can be chosen. The time dialog maps a one-based hour picker onto a slice of
 * hourLabels and keeps the am/pm picker in step; both dialogs report through the platform picker
 * listener interfaces with a null view.
 */
package app.pritavel.util;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.KeyguardManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.appsflyer.AppsFlyerLib;
import com.nornelia.android.olo.core.restaurant.model.Restaurant;
import com.nornelia.android.olo.core.restaurant.model.calendar.CalendarTimeRange;
import com.nornelia.android.olo.core.restaurant.model.calendar.RestaurantCalendar;
import com.nornelia.android.olo.core.sdk.OloSdk;
import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.locations.core.model.OperatingHours;
import com.solvarix.locations.core.model.OperatingHoursDetailed;
import com.solvarix.locations.core.model.Place;
import com.solvarix.messages.core.api.MessagesAPI;
import com.solvarix.messages.core.api.MessagesParams;
import com.solvarix.messages.core.model.Messages;
import com.tormelor.pritavel.PritaVelApplication;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonObject;
import com.medallia.digital.mobilesdk.MedalliaDigital;
import com.olo.pritavel.R;

import app.attr.PreferenceStore;
import app.dialog.DialogContract;
import sdk.core.CoreSdk;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

public class AppUtil {
    /**
     * Keys of the two custom parameters that trackScreenView hands to Medallia.
     */
    private static String isProdKey = "isProd";
    private static String pageNameKey = "pageName";

    /**
     * A non-null map is changed in place: it gains dt_member_id and dt_card_id, read from stored
     * preferences, before the event goes to AppsFlyer, so callers must pass a map that accepts
     * put. A null map is replaced by a new one holding only those two ids.
     */
    public static void logAppsFlyerEvent(String eventName, Map<String, Object> attributes) {
        if (attributes == null) {
            attributes = new HashMap<>();
        }

        attributes.put("dt_member_id", PreferenceStore.getMemberId(PritaVelApplication.getAppContext()));
        attributes.put("dt_card_id", PreferenceStore.getCardId(PritaVelApplication.getAppContext()));

        AppsFlyerLib.getInstance().logEvent(PritaVelApplication.getAppContext(), eventName, attributes);
    }

    /**
     * Generic events go to AppsFlyer alone, through logAppsFlyerEvent.
     */
    public static void logEvent(String eventName, Map<String, Object> attributes) {
        logAppsFlyerEvent(eventName, attributes);
    }

    /**
     * Sets the Medallia custom parameters to this page name with isProd "true", then logs an
     * AppsFlyer event named after the page; for page "menu" the event name is
     * "dt_view_screen_menu".
     */
    public static void trackScreenView(String pageName) {
        HashMap<String, Object> additionalDataDictionary = new HashMap();
        additionalDataDictionary.put(pageNameKey, pageName);
        additionalDataDictionary.put(isProdKey, "true");
        MedalliaDigital.setCustomParameters(additionalDataDictionary);
        logAppsFlyerEvent("dt_view_screen_" + pageName, null);
    }

    /**
     * Removes only plus signs, parentheses, hyphens and spaces, and keeps every other character.
     * Example: "+1 (555) 123-4567" becomes "15551234567".
     */
    public static String stripPhoneFormatting(String phoneNumber) {
        return phoneNumber.replace("+", "").replace("(", "").replace(")", "").replace("-", "").replace(" ", "");
    }

    static {
        // Assigns the two final lookup tables declared further down. months31Days holds the
        // zero-based months with 31 days (0 is January, 11 is December). hourLabels has 23
        // entries, and index i is 24-hour hour i + 1 shown on a 12-hour clock: index 11 is "12"
        // for noon and index 22 is "11" for 23:00.
        months31Days = Arrays.asList(new Integer[]{Integer.valueOf(0), Integer.valueOf(2), Integer.valueOf(4), Integer.valueOf(6), Integer.valueOf(7), Integer.valueOf(9), Integer.valueOf(11)});
        hourLabels = Arrays.asList(new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"});
    }

    /**
     * A null activity does nothing; otherwise the activity and theme go to DialogContract.apply.
     */
    public static void applyWindowTheme(Activity activity, int theme) {
        if (activity != null) {
            DialogContract.apply(activity, theme);
        }
    }

    /**
     * Reports a failed request to Crashlytics as a non-fatal. The log line holds the URL and two
     * booleans: whether an Olo access token is present and whether the loyalty SDK is logged in.
     * The tokens themselves are not logged. The stored member email is set as a custom key, and
     * the recorded Throwable names the URL.
     */
    public static void reportRequestFailure(String url) {
        JsonObject custom_data = new JsonObject();
        custom_data.addProperty("url", url);
        custom_data.addProperty("olo_token", Boolean.valueOf(!TextUtils.isEmpty(OloSdk.getOloUserAccessToken())));
        custom_data.addProperty("loyalty_token", Boolean.valueOf(CoreSdk.getInstance().isLoggedIn()));

        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCustomKey("member.email", PreferenceStore.getUserEmail(PritaVelApplication.getAppContext()));
        crashlytics.log(custom_data.toString());
        crashlytics.recordException(new Throwable("Request Failed: " + url));
    }

    /**
     * Labels for the month picker, in the order of its values 0 to 11, and for the am/pm picker,
     * where 0 is am and 1 is pm.
     */
    private static final String[] monthNames = new String[]{"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    private static final String[] amPmLabels = new String[]{"am", "pm"};

    /**
     * The number is valid only when the stripped text is exactly 10 characters and parses to at
     * least 2000000000, so its first digit is 2 to 9. A parse failure leaves phoneNum at 0, which
     * fails. Examples: "(555) 123-4567" gives 5551234567 and true; "123-456-7890" gives 1234567890
     * and false; "+1 555 123 4567" has 11 digits and is false.
     */
    public static boolean isValidPhoneNumber(String phoneNumber) {
        long phoneNum = 0;
        String formattedPhoneStripped = stripPhoneFormatting(phoneNumber);
        try {
            phoneNum = Long.parseLong(formattedPhoneStripped);
        } catch (NumberFormatException e) {
        }
        if (formattedPhoneStripped.length() != 10 || phoneNum < 2000000000) {
            return false;
        }
        return true;
    }

    /**
     * Entry point for DateValueChangeListener, which cannot reach the private
     * updateDatePickerRanges; newVal is the new month.
     */
    public static void syncDatePickers(NumberPicker yearPicker, int currentYear, int currentMonth, NumberPicker monthPicker, NumberPicker dayPicker, int currentDay, NumberPicker picker, int oldVal, int newVal) {
        updateDatePickerRanges(yearPicker, currentYear, currentMonth, monthPicker, dayPicker, currentDay, picker, oldVal, newVal);
    }

    public static void setStatusBarStyle(Activity activity, int Color, boolean colorIsLight) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            if (colorIsLight) {
                // A light status bar gives dark status bar icons on a light color. The else branch
                // clears every system UI flag, not just this one.
                // Below API 23 nothing changes, including the color.
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
            activity.getWindow().setStatusBarColor(Color);
        }
    }

    public static void setStatusBarColor(Activity activity, int color, boolean colorIsLight) {
        setStatusBarStyle(activity, color, colorIsLight);
    }

    /**
     * Passes the int it receives on as the theme argument of applyWindowTheme.
     */
    public static void trackScreen(Activity activity, int screenName) {
        applyWindowTheme(activity, screenName);
    }

    public static boolean fingerprintAvailable(Activity activity) {
        return isFingerprintAvailable(activity);
    }

    /**
     * Cancels every notification this app has posted, then asks MessagesAPI for messages with
     * default parameters.
     */
    public static void refreshMessages(){
        NotificationManagerCompat.from(PritaVelApplication.getAppContext()).cancelAll();
        new MessagesAPI().getMessages(new MessagesParams.Builder().build(), true, new ListenerModel<BaseModel<Messages>, Messages>(Messages.class){
            @Override
            public void success(Messages messages) {

            }

            @Override
            public void failure(String error) {

            }
        });
    }

    /**
     * Zero-based months that get 31 days in setMaxDayForMonth; the static block fills it.
     */
    private static final List<Integer> months31Days;

    /**
     * Returns null for a null place; otherwise copies identity, address, position, service flags
     * and weekday hours into a new Restaurant.
     */
    public static Restaurant toRestaurant(Place place) {
        if (null != place) {
            Restaurant restaurant = new Restaurant();

            long id;
            try {
                // A null or non-numeric integration id is caught and becomes id 0, and the
                // conversion carries on.
                id = Long.parseLong(place.getIntegrationId());
            } catch (Exception e) {
                id = 0;
                Log.e("PritavelUtil", e.getMessage());
            }

            restaurant.setId(BigInteger.valueOf(id));
            restaurant.setName(place.getLabel());
            // Rounds the distance to two decimals, half up. BigDecimal.valueOf uses the double's
            // shortest string form, so 1.235 becomes 1.24.
            restaurant.setDistance(BigDecimal.valueOf(place.getDistance()).setScale(2, RoundingMode.HALF_UP).doubleValue());

            restaurant.setStreetAddress(place.getAddress());
            restaurant.setCity(place.getCity());
            restaurant.setState(place.getState());
            restaurant.setZip(place.getZipCode());
            restaurant.setLatitude(place.getLatitude());
            restaurant.setLongitude(place.getLongitude());

            // Each flag below is read through getBooleanInfo, so a null extraInfo or a missing key
            // gives false.
            JsonObject extraInfo = place.getExtraInfo();
            // Property availability from the extrainfo map
            restaurant.setCanDeliver(getBooleanInfo(extraInfo, "candeliver"));
            restaurant.setCanPickup(getBooleanInfo(extraInfo, "canpickup"));
            restaurant.setSupportsDineIn(getBooleanInfo(extraInfo, "supportsdinein"));
            restaurant.setSupportsDispatch(getBooleanInfo(extraInfo, "supportsdispatch"));
            restaurant.setSupportsDriveThru(getBooleanInfo(extraInfo, "supportsdrivethru"));
            restaurant.setSupportsCurbside(getBooleanInfo(extraInfo, "supportscurbside"));
            restaurant.setIsAvailable(getBooleanInfo(extraInfo, "isavailable"));
            restaurant.setSupportsGuestOrdering(getBooleanInfo(extraInfo, "supportsguestordering"));
            // and what the order screens read of it: calories on the options, coupons on the review, split payments
            restaurant.setShowCalories(getBooleanInfo(extraInfo, "showcalories"));
            restaurant.setSupportsCoupons(getBooleanInfo(extraInfo, "supportscoupons"));
            restaurant.setSupportsSplitPayments(getBooleanInfo(extraInfo, "supportssplitpayments"));

            // All weekday ranges go into one RestaurantCalendar. The returned list always holds
            // exactly that one calendar, which has no ranges when the place has no detailed hours.
            List<OperatingHoursDetailed> operatingHoursDetailed = place.getOperatingHoursDetailed();
            List<RestaurantCalendar> calendars = new ArrayList<>();
            RestaurantCalendar calendar = new RestaurantCalendar();
            List<CalendarTimeRange> calendarTimeRanges = new ArrayList<>();

            // Devise a simple time formatter for this.
            DateFormat timeFormatter = new SimpleDateFormat("H:mm",
                    PritaVelApplication.getAppContext().getResources().getConfiguration().locale);

            // Times are parsed with pattern "H:mm" in the app's configured locale. Only hour and
            // minute are filled, so "7:30" and "19:05" become times on the epoch day. Days whose
            // hours list is null or empty add no range.
            if (null != operatingHoursDetailed && !operatingHoursDetailed.isEmpty()) {

                for (OperatingHoursDetailed operatingHour : operatingHoursDetailed) {

                    List<OperatingHours> hours = operatingHour.getHours();
                    if (null != hours && !hours.isEmpty()) {

                        // TODO: Multiple times per day get lost here. Revisit this later.
                        CalendarTimeRange calendarTimeRange = new CalendarTimeRange();
                        // The weekday string is copied as the Place gives it.
                        String day = operatingHour.getDay();
                        calendarTimeRange.setWeekday(day);

                        // Parse start time.
                        try {
                            // A null or empty open time leaves start unset, and a ParseException
                            // only logs, so a range can lack a start or an end. Parsing reads a
                            // prefix, so "9:00:00" still gives 9:00.
                            String openTime = hours.get(0).getOpen();
                            if (!TextUtils.isEmpty(openTime)) {
                                Date open = timeFormatter.parse(openTime);
                                calendarTimeRange.setStart(open);
                            }
                        } catch (ParseException e) {
                            Log.e(AppUtil.class.getSimpleName(), e.getMessage());
                        }

                        // Parse end time.
                        try {
                            String closeTime = hours.get(0).getClose();
                            if (!TextUtils.isEmpty(closeTime)) {
                                Date close = timeFormatter.parse(closeTime);
                                calendarTimeRange.setEnd(close);
                            }
                        } catch (ParseException e) {
                            Log.e(AppUtil.class.getSimpleName(), e.getMessage());
                        }

                        // The range is added even when both times failed; it then carries only its
                        // weekday.
                        calendarTimeRanges.add(calendarTimeRange);
                    }

                }
            }

            calendar.setRanges(calendarTimeRanges);
            calendars.add(calendar);
            restaurant.setRestaurantCalendars(calendars);

            return restaurant;
        }
        return null;
    }

    /**
     * Keys are matched exactly; toRestaurant passes them all in lowercase.
     */
    private static boolean getBooleanInfo(JsonObject extraInfo, String key) {
        if (null != extraInfo && null != extraInfo.get(key)) {
            return extraInfo.get(key).getAsBoolean();
        }
        return false;
    }

    /**
     * Rewrites a yyyy-MM-dd date as MM/dd/yyyy, with both formats in the default locale. Input
     * that does not start with a parsable date comes back unchanged. Text after the date is
     * ignored, so a value with a trailing time still converts.
     */
    public static String toUsDate(String restaurantDate) {
        String formattedDate = restaurantDate;

        DateFormat formatInput = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat formatOutput = new SimpleDateFormat("MM/dd/yyyy");
        try {
            Date parsedDate = formatInput.parse(restaurantDate);
            formattedDate = formatOutput.format(parsedDate);
        } catch (ParseException e) {
            // Do Nothing
        }

        return formattedDate;
    }

    /**
     * Uses "US" as the default region and returns null when the call throws NumberParseException.
     */
    public static Phonenumber.PhoneNumber parsePhoneNumber(Context context, String phoneNumber) {
        // A new PhoneNumberUtil is built from the context on every call.
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.createInstance(context);
        try {
            return phoneNumberUtil.parse(phoneNumber, "US");
        } catch (NumberParseException e) {
            return null;
        }
    }

    public static void hideKeyboard(Activity activity) {
        // Without a focused view, a new unattached View stands in so a window token can still be
        // read.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocusedView = activity.getCurrentFocus();
        if (currentFocusedView == null) {
            currentFocusedView = new View(activity);
        }
        imm.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
    }

    /**
     * Bound by bindNextFieldOnEnter. For IME_ACTION_NEXT it hides the keyboard and then moves
     * focus to nextEditText; any other action is left alone.
     */
    private static boolean handleEditorAction(Activity activity, EditText nextEditText, TextView v, int actionId, KeyEvent event) {
        // Returning false means the action is not marked as consumed.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            hideKeyboard(activity);
            nextEditText.requestFocus();
        }
        return false;
    }

    /**
     * Runs the checks in order and returns true only when all of them pass: API 23 or later, a
     * secured lock screen, the fingerprint system feature, and the runtime permission. The
     * permission is USE_FINGERPRINT below API 28 and USE_BIOMETRIC from API 28 on. Each failing
     * step logs its reason and returns false.
     */
    public static boolean isFingerprintAvailable(Activity activity) {
        Log.d("PritavelUtil", "Testing Fingerprint Settings");
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            Log.d("PritavelUtil", "This Android version does not support secured fingerprint authentication.");
            return false;
        }

        // Keyguard manager is used to handle the screen lock.
        KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        // A null KeyguardManager skips this check instead of failing it.
        if (keyguardManager != null && !keyguardManager.isKeyguardSecure()) {
            // The user hasn't set up a lock screen.
            Log.d("PritavelUtil", "User hasn't enabled Lock Screen");
            return false;
        }

        if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) {
            Log.d("PritavelUtil", "Device has no fingerprint feature");
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                Log.d("PritavelUtil", "User hasn't granted permission to use Fingerprint");
                return false;
            }
        } else {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.USE_BIOMETRIC) != PackageManager.PERMISSION_GRANTED) {
                Log.d("PritavelUtil", "User hasn't granted permission to use Biometrics");
                return false;
            }
        }

        Log.d("PritavelUtil", "Fingerprint authentication is set.\n");
        return true;
    }

    /**
     * Shows a spinner dialog for today or an earlier date. Years run from minYear to this year,
     * and months are zero-based and shown by name; startMonth is zero-based too. On OK the
     * listener receives the year, zero-based month and day with a null view, and CANCEL does
     * nothing.
     */
    public static void showDatePicker(Activity activity, int startMonth, int startDay, int startYear, int minYear, DatePickerDialog.OnDateSetListener onDateSetListener) {
        Calendar calendar = Calendar.getInstance();
        // MONTH is zero-based.
        final int currentYear = calendar.get(Calendar.YEAR);
        final int currentMonth = calendar.get(Calendar.MONTH);
        final int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View customLayout = activity.getLayoutInflater().inflate(R.layout.layout_date_picker_spinner, null);
        final NumberPicker dayPicker = (NumberPicker) customLayout.findViewById(R.id.day_picker);
        final NumberPicker yearPicker = (NumberPicker) customLayout.findViewById(R.id.year_picker);
        final NumberPicker monthPicker = (NumberPicker) customLayout.findViewById(R.id.month_picker);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        monthPicker.setDisplayedValues(monthNames);
        monthPicker.setValue(startMonth);
        // A month change recomputes the limits through DateValueChangeListener with the new month.
        // A year change does the same through onYearChanged with the new year.
        monthPicker.setOnValueChangedListener(new DateValueChangeListener(yearPicker, currentYear, currentMonth, monthPicker, dayPicker, currentDay));
        yearPicker.setMaxValue(currentYear);
        yearPicker.setMinValue(minYear);
        yearPicker.setValue(startYear);
        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                onYearChanged(currentYear, monthPicker, currentMonth, dayPicker, currentDay, picker, oldVal, newVal);
            }
        });
        // When the start date falls in the current month of this year, later months and days after
        // today are capped. Otherwise the day limit comes from startMonth, and February gets 29
        // here whatever the year, until a picker changes.
        if (yearPicker.getValue() == currentYear && monthPicker.getValue() == currentMonth) {
            monthPicker.setMaxValue(currentMonth);
            dayPicker.setMaxValue(currentDay);
        } else {
            setMaxDayForMonth(dayPicker, startMonth, 29);
        }
        // The day maximum is set before the minimum of 1 and the start day.
        dayPicker.setMinValue(1);
        dayPicker.setValue(startDay);
        builder.setPositiveButton("OK", (dialog, which) -> onDatePicked(onDateSetListener, yearPicker, monthPicker, dayPicker, dialog, which));
        builder.setNegativeButton("CANCEL", (dialog, which) -> onDateCancel(dialog, which));
        AlertDialog dialog = builder.create();
        dialog.setView(customLayout);
        dialog.show();
    }

    /**
     * Shows a spinner dialog for a time. minuteInterval must be positive: minutes run from 0 in
     * steps of it, so 15 gives "00", "15", "30" and "45" on picker values 0 to 3. In 24-hour mode
     * the hour picker holds plain hours. In 12-hour mode its values 1 to n index a slice of
     * hourLabels, and the am/pm picker is kept in step.
     */
    public static void showTimePicker(Activity activity, int startHour, int startMinute, int startAmPm, int startHour24, int lastPmHour, int minuteInterval, boolean is24Hour, TimePickerDialog.OnTimeSetListener onTimeSetListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View customLayout = activity.getLayoutInflater().inflate(R.layout.layout_time_picker_spinner, null);
        final NumberPicker hourPicker = (NumberPicker) customLayout.findViewById(R.id.hour_picker);
        final NumberPicker minutePicker = (NumberPicker) customLayout.findViewById(R.id.minute_picker);
        final NumberPicker amPmPicker = (NumberPicker) customLayout.findViewById(R.id.ampm_picker);
        ((TextView) customLayout.findViewById(R.id.time_picker_title)).setText(R.string.order_detail_time_picker_title);
        amPmPicker.setDisplayedValues(amPmLabels);
        amPmPicker.setMaxValue(amPmLabels.length - 1);
        amPmPicker.setValue(startAmPm);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue((60 / minuteInterval) - 1);
        List<String> minutesLabels = new ArrayList();
        for (int i = 0; i < 60; i += minuteInterval) {
            minutesLabels.add(String.format(Locale.getDefault(), "%02d", new Object[]{Integer.valueOf(i)}));
        }
        minutePicker.setDisplayedValues(minutesLabels.toArray(new String[minutesLabels.size()]));
        // Integer division rounds down: startMinute 40 with interval 15 selects index 2, which
        // shows "30".
        minutePicker.setValue(startMinute / minuteInterval);
        // hourLabels index i holds 24-hour hour i + 1, so this keeps hours startHour24 through
        // lastPmHour + 12, with lastPmHour given as a pm hour. Example: startHour24 10 and lastPmHour
        // 9 give "10", "11", "12", "1" … "9". Needs startHour24 >= 1 and lastPmHour <= 11, or
        // subList throws.
        List<String> hourSubsetLabels = hourLabels.subList(startHour24 - 1, lastPmHour + 11 + 1);
        String[] hourLabelsArray = hourSubsetLabels.toArray(new String[hourSubsetLabels.size()]);
        // In 24-hour mode the minimum is startHour24, or 0 when startHour24 is 12, and the maximum
        // is lastPmHour + 12, such as 21 for lastPmHour 9.
        if (is24Hour) {
            amPmPicker.setVisibility(View.GONE);
            if (startHour24 == 12) {
                hourPicker.setMinValue(0);
            } else {
                hourPicker.setMinValue(startHour24);
            }
            hourPicker.setMaxValue(lastPmHour + 12);
            hourPicker.setValue(startHour);
        } else {
            amPmPicker.setVisibility(View.VISIBLE);
            // Value v shows hourSubsetLabels[v - 1]. Wrapping is off, so scrolling stops at the
            // first and last hour.
            hourPicker.setDisplayedValues(hourLabelsArray);
            hourPicker.setMinValue(1);
            hourPicker.setMaxValue(hourLabelsArray.length);
            hourPicker.setWrapSelectorWheel(false);
            // Turns startHour into a 12-hour value: 0 becomes 12, 13 to 23 lose 12, and anything
            // else is kept, so 14 gives 2.
            int localStartHour12 = startHour != 0 ? startHour > 12 ? startHour - 12 : startHour == 12 ? 12 : startHour : 12;
            // noonIndex is the slice index of "12", or -1 when the slice does not reach noon.
            // hourLabels holds "12" only once, so at most one index matches. In the slice from
            // "10" to "9" it is 2, which is picker value 3.
            int noonIndex = -1;
            for (int i = 0; i < hourSubsetLabels.size(); i++) {
                if (Integer.parseInt(hourSubsetLabels.get(i)) == 12) {
                    noonIndex = i;
                }
            }
            // Selects the start hour on its half of the day. For am, an hour below the first label
            // picks value 1; otherwise only entries before noon are searched. For pm, an hour
            // above the last label picks the last value; otherwise the search starts at noon. With
            // the slice from "10" to "9": startHour 14 finds 2 at index 4, value 5, and startHour
            // 8 in am selects value 1, "10".
            if (startAmPm == 0) {
                if (localStartHour12 < Integer.parseInt(hourSubsetLabels.get(0))) {
                    hourPicker.setValue(1);
                } else {
                    for (int i = 0; i < noonIndex; i++) {
                        if (Integer.parseInt(hourSubsetLabels.get(i)) == localStartHour12) {
                            hourPicker.setValue(i + 1);
                        }
                    }
                }
            } else if (localStartHour12 > Integer.parseInt(hourSubsetLabels.get(hourSubsetLabels.size() - 1))) {
                hourPicker.setValue(hourSubsetLabels.size());
            } else {
                for (int i = Math.max(noonIndex, 0); i < hourSubsetLabels.size(); i++) {
                    if (Integer.parseInt(hourSubsetLabels.get(i)) == localStartHour12) {
                        hourPicker.setValue(i + 1);
                    }
                }
            }
            final int finalNoonIndex = noonIndex;
            // noonIndex is fixed when the dialog opens. Both listeners use it to translate between
            // picker values and slice indexes, which differ by one.
            hourPicker.setOnValueChangedListener((numberPicker, oldVal, newVal) -> syncHourAndAmPm(finalNoonIndex, amPmPicker, hourPicker, numberPicker, oldVal, newVal));
            final List<String> list = hourSubsetLabels;
            amPmPicker.setOnValueChangedListener((numberPicker, oldVal, newVal) -> onAmPmChanged(list, hourPicker, finalNoonIndex, numberPicker, oldVal, newVal));
        }
        // OK reports the hour in 24-hour form and the minute as index times interval, with a null
        // view; CANCEL does nothing.
        builder.setPositiveButton("OK", (dialog, which) -> notifyTimeSet(onTimeSetListener, is24Hour, hourPicker, hourSubsetLabels, amPmPicker, minutePicker, minuteInterval, dialog, which));
        builder.setNegativeButton("CANCEL", (dialog, which) -> onTimeCancel(dialog, which));
        AlertDialog timePickerDialog = builder.create();
        timePickerDialog.setView(customLayout);
        timePickerDialog.show();
    }

    // Switches the am/pm picker when the hour picker scrolls across noon.
    private static void syncHourAndAmPm(int noonIndex, NumberPicker amPmPicker, NumberPicker hourPicker, NumberPicker picker, int oldVal, int newVal) {
        if (newVal == noonIndex + 1 && oldVal == noonIndex) {
            amPmPicker.setValue(1);
        }
        if (oldVal == noonIndex + 1 && newVal == noonIndex) {
            amPmPicker.setValue(0);
            hourPicker.setValue(noonIndex);
        }
    }

    // Moves the hour picker to the same hour on the other side of noon.
    private static void onAmPmChanged(List<String> list, NumberPicker hourPicker, int noonIndex, NumberPicker amPmPicker, int oldVal, int newVal) {
        // Reads the current hour label and looks for the same hour on the side now selected, using
        // the rules showTimePicker applies to the start hour.
        int localStartHour12 = Integer.parseInt(list.get(hourPicker.getValue() - 1));
        if (amPmPicker.getValue() == 0) {
            // Going to am from "12" moves to the entry just before noon: in the slice from "10" to
            // "9" that is value 2, "11". The later search finds no am "12" and leaves it there.
            if (localStartHour12 == 12) {
                hourPicker.setValue(noonIndex);
            }
            // With the slice from "10" to "9", switching "2" to am gives 2 < 10 and selects value
            // 1, "10". Switching "10" to pm gives 10 > 9 and selects the last value, 12, "9".
            if (localStartHour12 < Integer.parseInt(list.get(0))) {
                hourPicker.setValue(1);
            } else {
                for (int i = 0; i < noonIndex; i++) {
                    if (Integer.parseInt(list.get(i)) == localStartHour12) {
                        hourPicker.setValue(i + 1);
                    }
                }
            }
        } else if (localStartHour12 > Integer.parseInt(list.get(list.size() - 1))) {
            hourPicker.setValue(list.size());
        } else {
            for (int i = Math.max(noonIndex, 0); i < list.size(); i++) {
                if (Integer.parseInt(list.get(i)) == localStartHour12) {
                    hourPicker.setValue(i + 1);
                }
            }
        }
    }

    private static void notifyTimeSet(TimePickerDialog.OnTimeSetListener onTimeSetListener, boolean is24Hour, NumberPicker hourPicker, List<String> list, NumberPicker amPmPicker, NumberPicker minutePicker, int minuteInterval, DialogInterface dialog, int which) {
        if (onTimeSetListener != null) {
            // The 12-hour conversion turns am "12" into 0, keeps other am labels, keeps pm "12" as
            // 12, and adds 12 to other pm labels, so pm "3" gives 15. The minute is index times
            // interval, for example 2 x 15 = 30. In 24-hour mode the picker value is the hour.
            onTimeSetListener.onTimeSet(null, is24Hour ? hourPicker.getValue() : amPmPicker.getValue() == 0 ? Integer.parseInt(list.get(hourPicker.getValue() - 1)) == 12 ? 0 : Integer.parseInt(list.get(hourPicker.getValue() - 1)) : Integer.parseInt(list.get(hourPicker.getValue() - 1)) == 12 ? 12 : Integer.parseInt(list.get(hourPicker.getValue() - 1)) + 12, minutePicker.getValue() * minuteInterval);
        }
    }

    private static void onTimeCancel(DialogInterface dialog, int which) {
    }

    /**
     * Gregorian rule: a year divisible by 4 is leap, except centuries not divisible by 400; 2000
     * is leap and 1900 is not.
     */
    private static boolean isLeapYear(int year) {
        boolean isLeap;
        if (year % 4 == 0) {
            isLeap = year % 100 != 0 || year % 400 == 0;
        } else {
            isLeap = false;
        }
        return isLeap;
    }

    /**
     * Runs on a month change, where newVal is the new zero-based month. Outside the current year,
     * or before the current month, all 12 months are allowed and the day limit follows the month,
     * with February at 29 in a leap year and 28 otherwise. In the current year at or past the
     * current month, months stop at the current one and days stop at today.
     */
    private static void updateDatePickerRanges(NumberPicker yearPicker, int currentYear, int currentMonth, NumberPicker monthPicker, NumberPicker dayPicker, int currentDay, NumberPicker picker, int oldVal, int newVal) {
        if (isLeapYear(yearPicker.getValue())) {
            if (yearPicker.getValue() != currentYear || newVal < currentMonth) {
                monthPicker.setMaxValue(11);
                if (newVal == 1) {
                    dayPicker.setMaxValue(29);
                } else {
                    setMaxDayForMonth(dayPicker, newVal, 28);
                }
            } else {
                monthPicker.setMaxValue(currentMonth);
                dayPicker.setMaxValue(currentDay);
            }
        } else if (yearPicker.getValue() != currentYear || newVal < currentMonth) {
            monthPicker.setMaxValue(11);
            setMaxDayForMonth(dayPicker, newVal, 28);
        } else {
            monthPicker.setMaxValue(currentMonth);
            dayPicker.setMaxValue(currentDay);
        }
    }

    /**
     * Sets the same limits as updateDatePickerRanges, but newVal is the new year and the month is
     * read from monthPicker. Moving to the current year with a later month selected lowers the
     * month maximum to currentMonth, and NumberPicker pulls a larger value down to it, so the day
     * cap of currentDay fits.
     */
    private static void onYearChanged(int currentYear, NumberPicker monthPicker, int currentMonth, NumberPicker dayPicker, int currentDay, NumberPicker picker, int oldVal, int newVal) {
        if (isLeapYear(newVal)) {
            if (newVal != currentYear || monthPicker.getValue() < currentMonth) {
                monthPicker.setMaxValue(11);
                if (monthPicker.getValue() == 1) {
                    dayPicker.setMaxValue(29);
                } else {
                    setMaxDayForMonth(dayPicker, monthPicker.getValue(), 28);
                }
            } else {
                monthPicker.setMaxValue(currentMonth);
                dayPicker.setMaxValue(currentDay);
            }
        } else if (newVal != currentYear || monthPicker.getValue() < currentMonth) {
            monthPicker.setMaxValue(11);
            setMaxDayForMonth(dayPicker, monthPicker.getValue(), 28);
        } else {
            monthPicker.setMaxValue(currentMonth);
            dayPicker.setMaxValue(currentDay);
        }
    }

    /**
     * newVal is a zero-based month: listed months get 31 days, February (1) gets maxFebDay, and
     * the rest get 30, so 3 (April) gives 30.
     */
    private static void setMaxDayForMonth(NumberPicker dayPicker, int newVal, int maxFebDay) {
        if (months31Days.contains(Integer.valueOf(newVal))) {
            dayPicker.setMaxValue(31);
        } else if (newVal == 1) {
            dayPicker.setMaxValue(maxFebDay);
        } else {
            dayPicker.setMaxValue(30);
        }
    }

    /**
     * The month is passed on zero-based, as the picker holds it, and the DatePicker argument is
     * null.
     */
    private static void onDatePicked(DatePickerDialog.OnDateSetListener onDateSetListener, NumberPicker yearPicker, NumberPicker monthPicker, NumberPicker dayPicker, DialogInterface dialog, int which) {
        if (onDateSetListener != null) {
            onDateSetListener.onDateSet(null, yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
        }
    }

    private static void onDateCancel(DialogInterface dialog, int which) {
    }

    /**
     * True when a non-empty Olo ordering URL is stored in preferences.
     */
    public static boolean hasStoredAccount() {
        return !TextUtils.isEmpty(PreferenceStore.getOloOrderingUrl(PritaVelApplication.getAppContext()));
    }

    /**
     * Filled in the static block. "1" to "11" repeat after "12", so a label alone can't tell am
     * from pm, and callers track its position instead.
     */
    private static final List<String> hourLabels;

    /**
     * Chains fields: the Next action in editText hides the keyboard and focuses nextField.
     */
    public static void bindNextFieldOnEnter(Activity activity, EditText editText, EditText nextField) {
        editText.setOnEditorActionListener((v, actionId, event) -> handleEditorAction(activity, nextField, v, actionId, event));
    }
}
