package com.solvarix.corekit.rest;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads integers sent as numbers or numeric strings. JSON null maps to the subclass default.
 */
public abstract class BaseJson$IntegerTypeAdapter extends TypeAdapter<Integer> {
    public abstract int defaultValue();

    @Override
    public Integer read(JsonReader reader) throws IOException {
        JsonToken jsonToken = reader.peek();
        switch (jsonToken) {
            case STRING:
                // An empty or non-numeric string is not defaulted here. "" or "1.5" throw
                // NumberFormatException.
                return Integer.parseInt(reader.nextString());
            case NUMBER:
                // nextInt throws if the number has a fraction or is out of int range.
                return reader.nextInt();
            case NULL:
                reader.nextNull();
                return defaultValue();
            default:
                throw new IllegalStateException("Expected Integer but was " + jsonToken);
        }
    }

    @Override
    public void write(JsonWriter writer, Integer value) throws IOException {
        if (value == null || value.toString().equalsIgnoreCase("null"))
            writer.value(defaultValue());
        else
            writer.value(value);
    }
}
