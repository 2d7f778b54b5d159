/*
 * Shows a pick-one profile attribute as a read-only field that opens a single-choice dialog.
 * Options are a key-to-label map taken from the attribute's domain list, or from a built-in Base64
 * JSON string resource when the domain is absent or empty. The attribute stores the chosen key,
 * and the field shows that key's label.
 */
package profile.form;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Base64;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.solvarix.challenges.core.model.ProfileAttribute;
import com.solvarix.challenges.core.model.ProfileAttributeDomain;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import resourceids.DialogStringIds;

public class ChoiceViewHolder extends TextViewHolder {

    private final Context context;

    /**
     * Insertion order matters: the dialog label at index i and the key at index i come from the
     * same iteration order.
     */
    private LinkedHashMap<String, String> options;

    public ChoiceViewHolder(View itemView) {
        super(itemView);

        // Not focusable, so taps open the dialog instead of a keyboard.
        editText.setFocusable(false);
        context = itemView.getContext();
        // Defaults are loaded here so options is never null before the first bind.
        options = loadOptions(context);
    }

    // Default options come from a Base64-encoded JSON array kept in the string resources
    private LinkedHashMap<String, String> loadOptions(Context context) {
        String json = decodeBase64(context.getResources().getString(DialogStringIds.default_choice_options));
        return parseOptions(json);
    }

    /**
     * Returns the key's position in insertion order, or -1 when the key is absent or null.
     * AlertDialog takes -1 as no item checked.
     */
    private int indexOfOption(String selectedKey) {
        int index = 0;
        for (String key : options.keySet()) {
            if (key.equals(selectedKey)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Each array element is read as a string holding one JSON object and parsed by Gson into a
     * map. The results are merged in order, so ["{\"a\":\"A\"}","{\"b\":\"B\"}"] gives {a=A, b=B}.
     * A repeated key takes the later label but keeps its first position. On JSONException the
     * options parsed so far are returned.
     */
    private LinkedHashMap<String, String> parseOptions(String json) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        Type type;
        try {
            Gson gson = new Gson();
            type = new TypeToken<LinkedHashMap<String, String>>() {
            }.getType();
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                LinkedHashMap<String, String> elementMap = gson.fromJson(array.getString(i), type);
                map.putAll(elementMap);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    private String decodeBase64(String data) {
        // Bytes are decoded as UTF-8 so non-ASCII labels survive.
        byte[] decodedValue = Base64.decode(data, Base64.DEFAULT);
        return new String(decodedValue, StandardCharsets.UTF_8);
    }

    private void showOptionDialog() {
        // Labels follow the map's order, which lets the clicked index map back to a key.
        final CharSequence[] labels = options.values().toArray(new CharSequence[options.size()]);
        int selectedItem = indexOfOption(getAttribute().getValue());
        new AlertDialog.Builder(context)
                .setTitle(DialogStringIds.choice_dialog_title)
                .setSingleChoiceItems(labels, selectedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same iteration order as the labels, so keys.get(which) is the key of the
                        // clicked label.
                        ArrayList<String> keys = new ArrayList<>(options.keySet());
                        final String value = keys.get(which);
                        // The key is stored and the label only displayed. bindValue also
                        // re-attaches the click listener.
                        getAttribute().setValue(value);
                        bindValue(value);
                        dialog.dismiss();
                    }
                }).create().show();
    }

    @Override
    public void setAttribute(ProfileAttribute attribute) {
        super.setAttribute(attribute);
        ProfileAttributeDomain domain = attribute.getDomain();
        // A null or empty domain list falls back to the built-in options.
        if (domain != null && domain.getList() != null && !domain.getList().isEmpty()) {
            // Maps from the domain list are merged in order. A later duplicate key overwrites the
            // label but keeps its position.
            options = new LinkedHashMap<>();
            for (Map<String, String> map : domain.getList()) {
                options.putAll(map);
            }
        } else {
            options = loadOptions(context);
        }
    }

    @Override
    public void bindValue(String value) {
        // A value that is not a known key gives null, which leaves the field empty.
        editText.setText(options.get(value));
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionDialog();
            }
        });
    }
}
