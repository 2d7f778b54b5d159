/*
 * Shows a dialog asking for a gift card number and PIN, and hands both texts to a GiftcardListener
 * once neither field is empty. onCreateDialog builds the AlertDialog from an inflated layout with
 * no button handlers. The show listener then stores the shown dialog in a field and replaces the
 * positive button's click handling. Confirming hides the dialog instead of dismissing it, so
 * showDialog can show the same instance again; without a listener, confirming only logs an error
 * and hides it.
 */
package app.giftcard.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.dialog.DialogContract;
import renvanor.InputIds;
import renvanor.PrimaryLayoutIds;
import renvanor.StringResIds;

public class AddGiftcardDialogFragment extends DialogFragment implements DialogContract.DialogListener
{
  /**
   * Set only in onDialogShow, so it stays null until the dialog has been shown once, and
   * showDialog depends on it.
   */
  private AlertDialog dialog;
  private GiftcardListener listener;

  @Override
  public int getScreenName()
  {
    return StringResIds.screenName;
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    final FragmentActivity activity = getActivity();

    LayoutInflater inflater = LayoutInflater.from(activity);
    View view = inflater.inflate(PrimaryLayoutIds.addGiftcardDialog, null);

    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setView(view);
    builder.setTitle(StringResIds.dialogTitle);
    builder.setMessage(StringResIds.dialogMessage);
    // A null listener here still leaves the button's normal dismiss-on-click; onDialogShow swaps
    // in its own handler after showing, since AlertDialog buttons can be fetched only then.
    builder.setPositiveButton(StringResIds.positiveButton, null);
    builder.setNegativeButton(StringResIds.negativeButton, null);
    Dialog dialog = builder.create();
    dialog.setOnShowListener(showListener);

    return dialog;
  }

  private final DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener()
  {
    @Override
    public void onShow(DialogInterface dialog)
    {
      AddGiftcardDialogFragment.this.onDialogShow(dialog);
    }
  };

  protected void onDialogShow(DialogInterface dialog)
  {
    // Reads the fragment's dialog rather than the passed one; the cast holds because
    // onCreateDialog builds an AlertDialog.
    this.dialog = (AlertDialog) getDialog();
    if (this.dialog != null)
    {
      final EditText cardNumberField = (EditText) this.dialog.findViewById(InputIds.firstInput);
      final EditText pinField = (EditText) this.dialog.findViewById(InputIds.secondInput);

      // Own click handler keeps the dialog open while a field is empty
      Button positiveButton = this.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
      positiveButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          final String cardNumber = cardNumberField.getText().toString();
          final String pin = pinField.getText().toString();

          if (cardNumber.isEmpty())
            cardNumberField.setError(getString(StringResIds.emptyFieldError));

          if (pin.isEmpty())
            pinField.setError(getString(StringResIds.emptyFieldError));

          // Success is judged on the fields' error state, so an error set just above, or one still
          // set on a field, keeps the dialog open.
          if (cardNumberField.getError() == null &&
              pinField.getError() == null)
          {
            if (listener != null)
              listener.onGiftcardAdded(cardNumber, pin);
            else
              Log.e("AddGiftcardDialog", "Add Giftcard Listener is NULL!");
            // Hiding keeps the instance in the field for showDialog; this runs whether or not a
            // listener was set.
            AddGiftcardDialogFragment.this.dialog.hide();
          }
        }
      });
    }
  }

  public void setListener(GiftcardListener listener)
  {
    this.listener = listener;
  }

  public void showDialog()
  {
    if (dialog != null)
      dialog.show();
    else
      Log.e("AddGiftcardDialog", "Alert Dialog is NULL! Did you show this dialog previously");
  }
}
