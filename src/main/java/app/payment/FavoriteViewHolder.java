/*
 * Binds a row with a favorite switch and a name field, and can hide or show the header and field
 * together. The field's hint is the hint string plus an asterisk, built once in the constructor.
 * Focus and text listeners then recolor only the asterisk: green while the field is empty and
 * unfocused, field_color otherwise. Both listeners share the same Spannable, so every restyle
 * works on one hint object.
 */
package app.payment;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.olo.pritavel.R;

public class FavoriteViewHolder extends RecyclerView.ViewHolder {

    final SwitchCompat favoriteSwitch;
    final EditText favoriteEditText;

    private final View headerLabel;
    /**
     * Kept as a plain View, but setupHint casts it to TextInputLayout, so favorite_input_layout
     * must be one or the constructor throws ClassCastException.
     */
    private final View inputLayout;

    public FavoriteViewHolder(View itemView) {
        super(itemView);
        favoriteSwitch = itemView.findViewById(R.id.favorite_switch);
        favoriteEditText = itemView.findViewById(R.id.favorite_edit_text);
        headerLabel = itemView.findViewById(R.id.favorite_header_text_label);
        inputLayout = itemView.findViewById(R.id.favorite_input_layout);

        setupHint((TextInputLayout) inputLayout, itemView.getContext()
                .getString(R.string.payment_favorite_hint_text));
    }

    /**
     * Picks the asterisk color from focus and content. Focused gives field_color, unfocused with
     * text gives field_color, and unfocused and empty gives asterisk_green. The span covers only
     * the character at hintText.length(), e.g. index 4 of "Name*", and the hint is then reapplied
     * with setHint.
     */
    private void applyHintStyle(Spannable hint, String hintText, TextInputLayout inputLayout, View v, boolean hasFocus) {
        if (hasFocus) {
            hint.setSpan(new ForegroundColorSpan(itemView.getContext().getResources()
                            .getColor(R.color.field_color))
                    , hintText.length(), hintText.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            inputLayout.setHint(hint);
        } else if (!TextUtils.isEmpty(inputLayout.getEditText().getText())) {
            hint.setSpan(new ForegroundColorSpan(itemView.getContext().getResources()
                            .getColor(R.color.field_color))
                    , hintText.length(), hintText.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            inputLayout.setHint(hint);
        } else {
            hint.setSpan(new ForegroundColorSpan(itemView.getContext().getResources()
                            .getColor(R.color.asterisk_green))
                    , hintText.length(), hintText.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            inputLayout.setHint(hint);
        }
    }

    private void setupHint(final TextInputLayout inputLayout, final String hintText) {
        // The asterisk goes after the hint text, and the first span colors only the text part with
        // field_color, e.g. 0 to 4 of "Name*".
        final Spannable hint = new SpannableString(hintText + "*");
        hint.setSpan(new ForegroundColorSpan(itemView.getContext().getResources()
                        .getColor(R.color.field_color))
                , 0, hintText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The starting asterisk color follows applyHintStyle's unfocused cases: field_color if the
        // field already holds text, asterisk_green if it is empty.
        if (!TextUtils.isEmpty(inputLayout.getEditText().getText())) {
            hint.setSpan(new ForegroundColorSpan(itemView.getContext().getResources()
                            .getColor(R.color.field_color))
                    , hintText.length(), hintText.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            hint.setSpan(new ForegroundColorSpan(itemView.getContext().getResources()
                            .getColor(R.color.asterisk_green))
                    , hintText.length(), hintText.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        inputLayout.setHint(hint);

        // Listen to focus change on the EditText
        inputLayout.getEditText().setOnFocusChangeListener((v, hasFocus) -> {
            applyHintStyle(hint, hintText, inputLayout, v, hasFocus);
        });

        // Of the three callbacks only afterTextChanged acts, so recoloring runs once per edit,
        // after the text is final.
        inputLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Recolor the asterisk from the current focus and content, so clearing the text
                // while unfocused turns it green again.
                applyHintStyle(hint, hintText, inputLayout, inputLayout.getEditText(),
                        inputLayout.getEditText().hasFocus());

                inputLayout.setHint(hint);
            }
        });
    }

    /**
     * Resets the switch and field for a reused row. The field is cleared first so the name never
     * adds onto earlier text, and a null or empty name leaves it blank. Since these edits fire the
     * text watcher, the asterisk color follows too.
     */
    public void bindFavorite(boolean isFavorite, String name) {
        favoriteSwitch.setChecked(isFavorite);
        if (!TextUtils.isEmpty(name)) {
            favoriteEditText.setText("");
            favoriteEditText.append(name);
        } else {
            favoriteEditText.setText("");
        }
    }

    /**
     * Uses GONE, so header and field take no space; the switch is left untouched.
     */
    public void setFavoriteVisible(boolean isFavoriteVisible) {
        headerLabel.setVisibility(isFavoriteVisible ? View.VISIBLE : View.GONE);
        inputLayout.setVisibility(isFavoriteVisible ? View.VISIBLE : View.GONE);
    }
}
