/*
 * Shows a two-button alert whose title, message and button labels come from the argument bundle
 * built by newInstance, and reports which button was pressed to listeners collected from the host
 * activity. onAttach must run before a click for any listener to be told. onCreateDialog reads the
 * bundle and wires each button to loop over those listeners, passing the fragment tag so one host
 * can tell several dialogs apart.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * UI for basic confirm dialog,
 */
public class ConfirmDialogFragment
    extends DialogFragment {

  /**
   * Filled in onAttach; while null or empty, button clicks notify nobody.
   */
  private List<ConfirmListener> listeners;

  /**
   * Title and button values are string resource ids; a title of 0 leaves the dialog untitled,
   * while the message is kept as plain text.
   */
  public static ConfirmDialogFragment newInstance(int title,
      String message, int positiveResId, int negativeResId) {
    ConfirmDialogFragment frag = new ConfirmDialogFragment();
    Bundle args = new Bundle();
    args.putInt("title", title);
    args.putString("message_string", message);
    args.putInt("positive", positiveResId);
    args.putInt("negative", negativeResId);
    frag.setArguments(args);
    return frag;
  }

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);

    if (listeners == null) {
      listeners = new ArrayList<ConfirmListener>();
    }

    // A host that does not implement ConfirmListener is skipped, so the dialog still works but
    // reports clicks to no one.
    try {
      ConfirmListener listener = (ConfirmListener) activity;
      listeners.add(listener);
    }
    catch (ClassCastException e) {
      //Do nothing
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    int title = getArguments().getInt("title");
    // A non-zero resource id stored under "message" takes precedence; newInstance writes no such
    // key, so getInt yields 0 and the plain string under "message_string" is shown instead.
    int messageId = getArguments().getInt("message");
    int positiveId = getArguments().getInt("positive");
    int negativeId = getArguments().getInt("negative");

    AlertDialog.Builder alertDialogBuilder =
        new AlertDialog.Builder(getActivity());

    // set title
    if (title != 0) alertDialogBuilder.setTitle(title);

    // set dialog message
    if (messageId != 0) {
      alertDialogBuilder.setMessage(messageId);
    }
    else {
      alertDialogBuilder.setMessage(getArguments().getString("message_string"));
    }

    // Each listener receives the fragment tag, so the tag given when the dialog is shown is how a
    // host tells which dialog answered.
    alertDialogBuilder.setPositiveButton(positiveId, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int id) {
        if (listeners != null && !listeners.isEmpty()) {
          for (ConfirmListener listener : listeners) {
            listener.onConfirm(getTag());
          }
        }
      }
    });

    alertDialogBuilder.setNegativeButton(negativeId, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int id) {
        if (listeners != null && !listeners.isEmpty()) {
          for (ConfirmListener listener : listeners) {
            listener.onCancel(getTag());
          }
        }
      }
    });

    //create alert dialog
    AlertDialog alertDialog = alertDialogBuilder.create();

    return alertDialog;
  }

  /**
   * Implemented by the host activity to learn whether the positive or negative button was pressed.
   */
  public interface ConfirmListener {
    void onConfirm(String tag);
    void onCancel(String tag);
  }

}
