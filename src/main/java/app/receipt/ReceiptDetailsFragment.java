/*
 * Shows receipt fields passed in as string arguments and submits them for validation.
 * onViewCreated fills the views from the transactionId, transactionDate, storeId and subtotal
 * arguments and parses the subtotal once. submitForm reads the fields back, converts the displayed
 * date to yyyy-MM-dd, and calls validateAndSubmit with balance and taxes fixed at zero. The
 * presenter answers through showMessage, which ends loading, or showResult, which opens
 * ReceiptSavedDialog. A single ProgressDialog is created lazily and reused.
 */
package app.receipt;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.olo.pritavel.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.dalnozo.DalnozoFragment;
import app.dalnozo.DalnozoPresenter;
import ordermodels.ClaimedOrder;

/**
 * Shows the receipt fields passed in as arguments and submits them through DalnozoPresenter.
 */
public class ReceiptDetailsFragment extends DalnozoFragment {
    private TextView transactionView;
    private TextView dateView;
    private TextView storeView;
    private TextView subtotalView;
    /**
     * Parsed once from the subtotal argument and submitted as is, so the amount never comes back
     * from the formatted currency text.
     */
    private Double subtotal;
    private ProgressDialog progressDialog;

    /**
     * Reverses the on-screen date layout: the text must match "MM /dd /yyyy", including the spaces
     * before each slash, so it must agree with what receipt_date_format produces.
     */
    private String formatDate(String unformatted) {
        try {
            SimpleDateFormat fromFormat = new SimpleDateFormat("MM /dd /yyyy");
            SimpleDateFormat toFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = fromFormat.parse(unformatted);
            return toFormat.format(date);
        } catch (ParseException e) {
            // A date that does not parse gives an empty string, and submitForm still sends that
            // empty string.
            return "";
        }
    }

    private void showSuccessDialog() {
        FragmentManager manager = getChildFragmentManager();
        // The dialog cannot be cancelled, so the user can leave it only through its buttons, both
        // of which open the history screen.
        ReceiptSavedDialog dialog = new ReceiptSavedDialog();
        dialog.setCancelable(false);
        dialog.show(manager, "receipt_saved");
    }

    @Override
    protected void submitForm() {
        DalnozoPresenter presenter = (DalnozoPresenter) getPresenter();
        String transactionId = transactionView.getText().toString();
        String storeId = storeView.getText().toString();
        String date = formatDate(dateView.getText().toString());
        Double amount = subtotal;
        Double balance = 0.0;
        Double taxes = 0.0;
        presenter.validateAndSubmit(transactionId, storeId, date, null, null, amount, balance, taxes);
    }

    @Override
    public void showMessage(int code, String msg) {
        super.showMessage(code, msg);
        // Every message from the presenter ends the loading state, whatever its code.
        setLoading(false);
    }

    @Override
    public void setLoading(boolean shouldLoad) {
        // The dialog is built on the first call, so getActivity must be non-null then.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity(), R.style.AppCompatAlertDialogStyle);
            progressDialog.setTitle("");
            progressDialog.setMessage(getString(R.string.loading));
        }

        // These two checks keep repeated calls from showing the dialog twice or dismissing one
        // that is already hidden.
        if (shouldLoad && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        if (!shouldLoad && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        transactionView = (TextView) view.findViewById(R.id.transaction_value);
        dateView = (TextView) view.findViewById(R.id.date_value);
        storeView = (TextView) view.findViewById(R.id.store_value);
        subtotalView = (TextView) view.findViewById(R.id.subtotal_value);

        Bundle bundle = getArguments();
        // A missing transactionDate argument throws a NullPointerException. A value with fewer
        // than three slash-separated parts throws an ArrayIndexOutOfBoundsException on the next
        // line.
        String[] date = bundle.getString("transactionDate").split("/");
        transactionView.setText(bundle.getString("transactionId"));
        dateView.setText(String.format(getString(R.string.receipt_date_format), date[0], date[1], date[2]));
        storeView.setText(bundle.getString("storeId"));
        // A missing or non-numeric subtotal argument throws here, before the currency text is set.
        subtotal = Double.parseDouble(bundle.getString("subtotal"));
        subtotalView.setText(String.format(getString(R.string.receipt_currency), subtotal));
    }

    @Override
    public void showResult(ClaimedOrder result) {
        // Only a successful result reaches this method, and the returned order itself is not used.
        showSuccessDialog();
    }
}
