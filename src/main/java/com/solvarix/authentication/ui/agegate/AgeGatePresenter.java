/*
 * Decides whether a submitted birthdate is old enough. A date before the same moment eighteen
 * years ago goes to registration as yyyy-MM-dd text; any later date gets the age restriction
 * message.
 */
package com.solvarix.authentication.ui.agegate;

import com.solvarix.uikit.architecture.mvp.BasePresenter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AgeGatePresenter<T extends AgeGateView> extends BasePresenter<T> {

    public void birthdateSubmitted(Date birthdate) {

        Calendar birthdays = Calendar.getInstance();
        Calendar currentDate = Calendar.getInstance();
        // currentDate keeps today's month, day and time of day and only moves the year back. For
        // example, in year Y the cutoff is this instant in Y-18. The comparison is strict, so only
        // dates earlier than that instant pass.
        currentDate.set(Calendar.YEAR, (birthdays.get(Calendar.YEAR) - 18));

        if (birthdate.before(currentDate.getTime())) {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            getView().startRegisterActivity(dateFormat.format(birthdate));
        } else {
            // under 18: show the age restriction message
            getView().startAgeRestrictedDialog();
        }
    }
}
