/*
 * Holds the views of one punchcard row and fills them from a PunchcardInstance. bind works out the
 * punch count, sets the progress bar and its text, and shows or hides the heading and expiration
 * lines.
 */
package zallavex;

import com.olo.pritavel.R;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvarix.zallavex.core.model.PunchcardInstance;
import com.solvarix.zallavex.core.model.PunchcardType;

import app.util3.DateHelper;
import app.util3.ViewUtils;

import java.util.ArrayList;
import java.util.TimeZone;

public class PunchcardViewHolder extends RecyclerView.ViewHolder {
  public TextView titleView;
  public TextView headingView;
  public TextView expirationView;
  public ProgressBar progressBar;
  public View progressContainer;

  public PunchcardViewHolder(View itemView) {
    super(itemView);
    titleView = itemView.findViewById(R.id.punch_count_text);
    headingView = itemView.findViewById(R.id.heading_text);
    expirationView = itemView.findViewById(R.id.expiration_text);
    progressBar = itemView.findViewById(R.id.progress_bar);
    progressContainer = itemView.findViewById(R.id.progress_container);
  }

  /**
   * A null card changes nothing, so a reused holder keeps the text and progress of the card it
   * showed before.
   */
  public void bind(PunchcardInstance card) {
    if(card != null) {
      Context context = itemView.getContext();

      int requiredPunches = card.getRequiredPunches();
      // Punches may arrive either as a list of entries or as a plain count
      int currentPunches = 0;
      // An explicit current-punch count wins. Otherwise a punch list counts its entries, an
      // Integer is used as is, and any other value gives 0. For example, a list of 3 punches with
      // 10 required shows 3 of 10.
      if(card.getCurrentPunches() != null) {
        currentPunches = card.getCurrentPunches();
      } else if(card.getPunches() != null) {
        Object val = card.getPunches();
        if(val instanceof ArrayList) {
          currentPunches = ((ArrayList)val).size();
        } else if(val instanceof Integer) {
          currentPunches = (Integer)val;
        }
      }

      String formattedTitle = String.format(context.getResources().getString(R.string.punch_count_format),
          currentPunches, requiredPunches);
      // A separate string is set as the content description, so screen readers do not read out the
      // format used for the visible title.
      String accessibleTitle = context.getResources().getString(R.string.punch_count_description,
          currentPunches, requiredPunches);

      titleView.setText(formattedTitle);
      titleView.setContentDescription(accessibleTitle);
      // The bar's maximum is the required punch count, so its progress matches the numbers in the
      // title text.
      progressBar.setMax(requiredPunches);
      progressBar.setProgress(currentPunches);

      String heading = card.getHeading();
      ViewUtils.setHtmlTextOrHide(headingView, heading);

      PunchcardType type = card.getPunchcardType();
      String expirationVal = null;
      // The expiration line is only built when the card has a type that carries a date; otherwise
      // null is passed below.
      if(type != null && type.getExpirationDate() != null) {
        // The date is formatted in the device's default time zone, so the same card can show a
        // different date in different zones.
        TimeZone timeZone = TimeZone.getDefault();
        expirationVal = String.format(context.getString(R.string.expiration_format),
            DateHelper.formatDateZoned(context, type.getExpirationDate(), timeZone.getID()));
      }
      ViewUtils.setPlainTextOrHide(expirationView, expirationVal);
    }
  }
}
