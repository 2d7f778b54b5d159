package com.solvarix.corekit.rest;

import android.text.TextUtils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads loose JSON booleans. Subclasses pick the value used for JSON null on read and for a null
 * Boolean on write.
 */
public abstract class BaseJson$BooleanTypeAdapter extends TypeAdapter<Boolean> {
    public abstract boolean defaultValue();

    @Override
    public Boolean read(JsonReader reader) throws IOException {
        JsonToken jsonToken = reader.peek();
        switch (jsonToken) {
            case BOOLEAN:
                return reader.nextBoolean();
            case STRING:
                String string = reader.nextString();
                // An empty string gives false, not the default. Any text other than "true", in any
                // case, also gives false.
                return TextUtils.isEmpty(string) ? false : Boolean.parseBoolean(string);
            case NUMBER:
                // Any nonzero integer is true, so 5 gives true and 0 gives false.
                return reader.nextInt() != 0;
            case NULL:
                reader.nextNull();
                return defaultValue();
            default:
                throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + jsonToken);
        }
    }

    @Override
    public void write(JsonWriter writer, Boolean value) throws IOException {
        if (value == null || value.toString().equalsIgnoreCase("null")) {
            writer.value(defaultValue());
        } else {
            writer.value(value);
        }
    }
}
