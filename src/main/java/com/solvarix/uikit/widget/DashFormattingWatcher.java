/*
 * A TextWatcher that keeps an EditText's text grouped with dashes into three, three and then the
 * rest, so "1234567" shows as "123-456-7". On each single-character insert or delete it strips the
 * dashes, regroups the text, writes it back and places the cursor. Pastes and multi-character
 * edits are not reformatted. The watcher removes itself around each setText so its own write does
 * not re-enter onTextChanged.
 */
package com.solvarix.uikit.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class DashFormattingWatcher implements TextWatcher {

    private final EditText editText;

    public DashFormattingWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Drops the character at pos when length exceeds pos, and otherwise cuts the string to pos.
     * For example, ("123456", 2, 6) gives "12" plus "456", which is "12456".
     */
    public static String removeCharAt(String s, int pos,int length) {
        int matcher = 1;
        if (length > pos  ) {
            matcher = pos + 1;
            return s.substring(0, pos) + s.substring(matcher);
        } else {
            return s.substring(0, pos);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // A single character was typed.
        if (before == 0 && count == 1) { // adding char

            String stringGiven = s.toString();

            if (stringGiven != null && stringGiven.length() > 0) {

                // Dashes are stripped so the grouping below works on plain characters.
                stringGiven = stringGiven.replace("-", "");

                // Work only with split substring
                String stringSectionOne = null;
                String stringSectionTwo = null;
                String stringSectionThree = null;

                if (stringGiven.length() >= 3) {
                    stringSectionOne = stringGiven.substring(0, 3);

                } else if (stringGiven.length() < 3) {
                    stringSectionOne = stringGiven;
                }

                // For example, "12345" gives sections "123" and "45" and becomes "123-45", while
                // "1234567" gives "123", "456" and "7".
                if (stringGiven.length() >= 6) {

                    stringSectionTwo = stringGiven.substring(3, 6);
                    stringSectionThree = stringGiven.substring(6);
                } else if (stringGiven.length() > 3 && stringGiven.length() < 6) {
                    stringSectionTwo = stringGiven.substring(3);
                }

                StringBuffer sb = new StringBuffer();

                if (stringSectionOne != null && stringSectionOne.length() > 0) {
                    sb.append(stringSectionOne);
                }

                if (stringSectionTwo != null && stringSectionTwo.length() > 0) {
                    sb.append("-");
                    sb.append(stringSectionTwo);
                }

                if (stringSectionThree != null && stringSectionThree.length() > 0) {
                    sb.append("-");
                    sb.append(stringSectionThree);
                }

                editText.removeTextChangedListener(this);
                editText.setText(sb.toString());

                // Typing at index 3 or 7 puts a dash before the new character, so the cursor skips
                // two places. For example, typing "4" after "123" gives "123-4" with the cursor at
                // 5. The position is then clamped to the text length.
                int position = start == 3 || start == 7 ? start + 2 : start + 1;

                if (position <= editText.getText().toString().length()) {

                    editText.setSelection(position);
                } else {
                    editText.setSelection(editText.getText().toString().length());
                }

                editText.addTextChangedListener(this);
            } else {
                editText.removeTextChangedListener(this);
                editText.setText("");
                editText.addTextChangedListener(this);
            }


        }


        // A single character was deleted.
        if (before == 1 && count == 0) { // removing char

            String stringGiven = s.toString();

            if (stringGiven != null && stringGiven.length() > 0) {

                stringGiven = stringGiven.replace("-", "");

                // A deletion at index 3 or 7, where the formatted text holds a dash, also removes
                // the character before that dash. For example, deleting the dash in "123-45"
                // leaves s as "12345" and gives removeCharAt("12345", 2, 4), which is "1245",
                // shown as "124-5". At index 7, "123-4567" becomes "123457", shown as "123-457".
                if (start == 3) {
                    stringGiven = removeCharAt(stringGiven, start - 1, s.toString().length() - 1);
                } else if (start == 7) {
                    stringGiven = removeCharAt(stringGiven, start - 2, s.toString().length() - 2);
                }


                // Work only with split substring
                String stringSectionOne = null;
                String stringSectionTwo = null;
                String stringSectionThree = null;

                if (stringGiven.length() >= 3) {
                    stringSectionOne = stringGiven.substring(0, 3);

                } else if (stringGiven.length() < 3) {
                    stringSectionOne = stringGiven;
                }

                if (stringGiven.length() >= 6) {

                    stringSectionTwo = stringGiven.substring(3, 6);
                    stringSectionThree = stringGiven.substring(6);
                } else if (stringGiven.length() > 3 && stringGiven.length() < 6) {
                    stringSectionTwo = stringGiven.substring(3);
                }

                StringBuffer sb = new StringBuffer();
                if (stringSectionOne != null && stringSectionOne.length() > 0) {
                    sb.append(stringSectionOne);
                }
                if (stringSectionTwo != null && stringSectionTwo.length() > 0) {
                    sb.append("-");
                    sb.append(stringSectionTwo);
                }
                if (stringSectionThree != null && stringSectionThree.length() > 0) {
                    sb.append("-");
                    sb.append(stringSectionThree);
                }

                editText.removeTextChangedListener(this);
                editText.setText(sb.toString());

                int position;

                // The cursor stays at start, or moves back one when a dash was deleted together
                // with its neighbour.
                if (start == 3 || start == 7) {
                    position = start - 1;
                } else {
                    position = start;
                }

                if (position <= editText.getText().toString().length()) {

                    editText.setSelection(position);
                } else {
                    editText.setSelection(editText.getText().toString().length());

                }
                editText.addTextChangedListener(this);
            } else {
                editText.removeTextChangedListener(this);
                editText.setText("");
                editText.addTextChangedListener(this);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
