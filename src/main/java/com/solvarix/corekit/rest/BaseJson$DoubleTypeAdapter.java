package com.solvarix.corekit.rest;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads doubles sent as numbers or numeric strings. Subclasses supply the value used for null on
 * read and write.
 */
public abstract class BaseJson$DoubleTypeAdapter extends TypeAdapter<Double> {
    public abstract double defaultValue();

    @Override
    public void write(JsonWriter writer, Double value) throws IOException {
        // A null Double is written as the default, so the output never holds JSON null here.
        if (value == null || value.toString().equalsIgnoreCase("null"))
            writer.value(defaultValue());
        else
            writer.value(value);
    }

    @Override
    public Double read(JsonReader reader) throws IOException {
        JsonToken jsonToken = reader.peek();
        double d;
        switch (jsonToken) {
            case STRING:
                String string = reader.nextString();
                // Only the exact empty string falls back to the default. " " or "abc" make
                // parseDouble throw NumberFormatException.
                if ("".equals(string)) {
                    d = defaultValue();
                } else {
                    d = Double.parseDouble(string);
                }
                return d;
            case NUMBER:
                return reader.nextDouble();
            case NULL:
                reader.nextNull();
                return defaultValue();
            default:
                throw new IllegalStateException("Expected Double but was " + jsonToken);
        }
    }
}
