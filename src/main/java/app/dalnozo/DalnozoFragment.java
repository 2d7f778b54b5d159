/*
 * Shows an eight-field claim form, reads its values on submit and hands them to DalnozoPresenter,
 * which calls back through the DalnozoView methods implemented here. Each show...Error method sets
 * or clears the error text under one field from a string resource id. Blank amount fields are sent
 * as 0. A successful claim shows a dialog whose button finishes the activity, and a failure shows
 * the message in a plain dialog. setLoading shows or dismisses a progress dialog around the
 * request.
 */
package app.dalnozo;

import com.olo.pritavel.R;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.solvarix.uikit.architecture.lce.LceFragment;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.helpers.DialogHelper;
import app.ids2.ResourceIds;
import ordermodels.ClaimedOrder;

/**
 * Generic over the view and presenter types so subclasses can plug in their own pair;
 * createPresenter still builds a plain DalnozoPresenter unless overridden.
 */
public class DalnozoFragment<V extends DalnozoView, P extends DalnozoPresenter<V>> extends LceFragment<V, P> implements DalnozoView {

    /**
     * The layouts carry the error text for each field and the matching inputs below supply the
     * values; all of them are bound in onCreateView before any error or submit call can use them.
     */
    private TextInputLayout transactionIdLayout;
    private TextInputLayout businessDateLayout;
    private TextInputLayout placeIdLayout;
    private TextInputLayout registerNameLayout;
    private TextInputLayout amountLayout;
    private TextInputLayout cardDigitsLayout;
    private TextInputLayout chargedAmountLayout;
    private TextInputLayout totalLayout;
    private TextInputEditText transactionIdInput;
    private TextInputEditText businessDateInput;
    private TextInputEditText placeIdInput;
    private TextInputEditText registerNameInput;
    private TextInputEditText amountInput;
    private TextInputEditText cardDigitsInput;
    private TextInputEditText chargedAmountInput;
    private TextInputEditText totalInput;
    private Button submitButton;
    /**
     * Created lazily by setLoading and replaced by the dialog that ProgressDialog.show returns
     * when loading starts.
     */
    private ProgressDialog progressDialog;

    @Override
    public void showTotalError(Integer error) {
        // getString resolves the resource id passed by the presenter; a null id clears any error
        // shown under the field.
        totalLayout.setError(error != null ? getString(error) : null);
    }

    @Override
    public void showBusinessDateError(Integer error) {
        businessDateLayout.setError(error != null ? getString(error) : null);
    }

    @Override
    protected P createPresenter() {
        // submitForm later casts this presenter back to DalnozoPresenter to call
        // validateAndSubmit, so an override must still return a DalnozoPresenter.
        return (P) new DalnozoPresenter<>();
    }

    @Override
    public void showRegisterNameError(Integer error) {
        registerNameLayout.setError(error != null ? getString(error) : null);
    }

    @Override
    public void showAmountError(Integer error) {
        amountLayout.setError(error != null ? getString(error) : null);
    }

    @Override
    public void showCardDigitsError(Integer error) {
        cardDigitsLayout.setError(error != null ? getString(error) : null);
    }

    @Override
    protected int getContentLayoutId() {
        return ResourceIds.fragmentDalnozo;
    }

    @Override
    public void showChargedAmountError(Integer error) {
        chargedAmountLayout.setError(error != null ? getString(error) : null);
    }

    @Override
    public void showTransactionIdError(Integer error) {
        transactionIdLayout.setError(error != null ? getString(error) : null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are matched by position ids first to eighth in the field order transactionId,
        // businessDate, placeId, registerName, amount, cardDigits, chargedAmount, total; the
        // lookups run on the view the superclass returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        transactionIdLayout = view.findViewById(R.id.first_layout_id);
        businessDateLayout = view.findViewById(R.id.second_layout_id);
        placeIdLayout = view.findViewById(R.id.third_layout_id);
        registerNameLayout = view.findViewById(R.id.fourth_layout_id);
        amountLayout = view.findViewById(R.id.fifth_layout_id);
        cardDigitsLayout = view.findViewById(R.id.sixth_layout_id);
        chargedAmountLayout = view.findViewById(R.id.seventh_layout_id);
        totalLayout = view.findViewById(R.id.eighth_layout_id);
        transactionIdInput = view.findViewById(R.id.first_input_id);
        businessDateInput = view.findViewById(R.id.second_input_id);
        placeIdInput = view.findViewById(R.id.third_input_id);
        registerNameInput = view.findViewById(R.id.fourth_input_id);
        amountInput = view.findViewById(R.id.fifth_input_id);
        cardDigitsInput = view.findViewById(R.id.sixth_input_id);
        chargedAmountInput = view.findViewById(R.id.seventh_input_id);
        totalInput = view.findViewById(R.id.eighth_input_id);
        submitButton = view.findViewById(R.id.submit_button_id);
        // Every click re-reads all inputs through submitForm, so the values sent are the ones on
        // screen at that moment.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });
        return view;
    }

    /**
     * Collects the form as strings, parses the three amounts to doubles and passes everything to
     * the presenter's validateAndSubmit. The presenter decides which fields are in error.
     */
    protected void submitForm() {
        String transactionId = transactionIdInput.getText().toString();
        String placeId = placeIdInput.getText().toString();
        String registerName = registerNameInput.getText().toString();
        // A blank field counts as 0. For example, a blank amount with charged 12.5 and total 12.5
        // sends 0.0, 12.5 and 12.5.
        String amount = TextUtils.isEmpty(amountInput.getText().toString()) ? "0" : amountInput.getText().toString();
        String chargedAmount = TextUtils.isEmpty(chargedAmountInput.getText().toString()) ? "0" : chargedAmountInput.getText().toString();
        String total = TextUtils.isEmpty(totalInput.getText().toString()) ? "0" : totalInput.getText().toString();
        double subtotal;
        double chargedValueNumber;
        double totalValueNumber;
        // If any amount text cannot be parsed, such as "1,5" or "abc", the method returns without
        // calling the presenter and without setting any field error.
        try {
            subtotal = Double.parseDouble(amount);
            chargedValueNumber = Double.parseDouble(chargedAmount);
            totalValueNumber = Double.parseDouble(total);
        } catch (NumberFormatException e) {
            return;
        }
        // The date and card digits are passed as raw text; any checks on them are left to the
        // presenter's validators.
        String businessDate = businessDateInput.getText().toString();
        String cardDigits = cardDigitsInput.getText().toString();
        ((DalnozoPresenter) getPresenter()).validateAndSubmit(transactionId, placeId, businessDate, registerName, cardDigits, Double.valueOf(subtotal), Double.valueOf(chargedValueNumber), Double.valueOf(totalValueNumber));
    }

    @Override
    public void showResult(ClaimedOrder claimedOrder) {
        // The ClaimedOrder itself is not displayed. The dialog uses fixed strings, and its
        // positive button closes the screen.
        DialogHelper.showDialog(getActivity(), getString(R.string.dalnozo_dialog_title), getString(R.string.dalnozo_dialog_message), getString(R.string.dalnozo_dialog_positive), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                closeScreen();
            }
        });
    }

    @Override
    public void showMessage(int code, String message) {
        // Shows the message with an empty title; the code argument is not used here.
        DialogHelper.showMessage(getActivity(), "", message);
    }

    protected void closeScreen() {
        // The isAdded check skips finishing when the fragment is no longer attached by the time
        // the dialog button is clicked.
        if (isAdded()) {
            getActivity().finish();
        }
    }

    @Override
    public void setLoading(boolean loading) {
        // Creates a placeholder so the isShowing checks below have an object. When loading starts,
        // it is replaced by the dialog that ProgressDialog.show creates and displays.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        // With both checks, a second true while a dialog is showing does nothing, and false while
        // nothing is showing does nothing.
        if (loading && !progressDialog.isShowing()) {
            progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.dalnozo_loading_message));
        }
        if (!loading && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showPlaceIdError(Integer error) {
        placeIdLayout.setError(error != null ? getString(error) : null);
    }
}
