package com.solvarix.corekit.rest;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Subclasses supply the value used for JSON null on read, and for null or "null" text on write.
 */
public abstract class BaseJson$StringTypeAdapter extends TypeAdapter<String> {
    public abstract String defaultValue();

    @Override
    public String read(JsonReader reader) throws IOException {
        JsonToken jsonToken = reader.peek();
        switch (jsonToken){
            case BOOLEAN:
                // Booleans become their text, "true" or "false", instead of failing.
                return reader.nextBoolean()?"true":"false";
            case NULL:
                reader.nextNull();
                return defaultValue();
            default:
                // nextString also accepts numbers and returns their text. Arrays or objects throw
                // here.
                return reader.nextString();
        }
    }

    @Override
    public void write(JsonWriter writer, String value) throws IOException {
        // The string "null", in any case, is replaced by the default just like a real null.
        if (value == null || value.equalsIgnoreCase("null"))
            writer.value(defaultValue());
        else
            writer.value(value);
    }
}
