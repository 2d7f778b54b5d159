/*
 * Gson adapters that read loosely typed JSON into Boolean, Double, Integer, String, List<String>
 * and Date fields, accepting values sent as strings, numbers or null. The four primitive adapters
 * are abstract, so each registration supplies the defaultValue used for JSON null on read and for
 * a null field on write. The list deserializer turns a lone value into a one-element list. The
 * date adapter parses with a UTC pattern first and falls back to a local pattern whose zone comes
 * from the end of the string.
 */
package com.solvarix.corekit.rest;

import android.text.TextUtils;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The Gson adapters of the corekit REST stack, registered by Controller through ControllerConfig.
 */
public class BaseJson {

    /**
     * Subclasses fix the value that stands in for null, so a missing flag never reaches the model
     * as a null Boolean.
     */
    public abstract static class BooleanTypeAdapter extends TypeAdapter<Boolean> {
        public abstract boolean defaultValue();

        @Override
        public Boolean read(JsonReader reader) throws IOException {
            JsonToken jsonToken = reader.peek();
            switch (jsonToken) {
                case BOOLEAN:
                    return reader.nextBoolean();
                case STRING:
                    String string = reader.nextString();
                    // An empty string gives false rather than defaultValue(); other text is true
                    // only for "true" in any case, so "yes" gives false.
                    return TextUtils.isEmpty(string) ? false : Boolean.parseBoolean(string);
                case NUMBER:
                    // Numeric flags: 0 gives false and any other integer gives true, e.g. 2 gives
                    // true; a fractional number such as 1.5 makes nextInt throw
                    // NumberFormatException.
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
            // A String value of "null" is not possible here, so in effect only a null Boolean is
            // replaced by the default.
            if (value == null || value.toString().equalsIgnoreCase("null")) {
                writer.value(defaultValue());
            } else {
                writer.value(value);
            }
        }
    }

    public abstract static class DoubleTypeAdapter extends TypeAdapter<Double> {
        public abstract double defaultValue();

        @Override
        public void write(JsonWriter writer, Double value) throws IOException {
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
                    // Only the exact empty string maps to the default; blank or non-numeric text
                    // such as " " or "n/a" makes parseDouble throw NumberFormatException.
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

    public abstract static class IntegerTypeAdapter extends TypeAdapter<Integer> {
        public abstract int defaultValue();

        @Override
        public Integer read(JsonReader reader) throws IOException {
            JsonToken jsonToken = reader.peek();
            switch (jsonToken) {
                case STRING:
                    // Unlike the Double adapter there is no empty-string case, so "" as well as
                    // "12.5" throws NumberFormatException; "42" gives 42.
                    return Integer.parseInt(reader.nextString());
                case NUMBER:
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

    /**
     * Accepts either ["a","b"] or a bare "a", which becomes ["a"]; a JSON object yields an empty
     * list.
     */
    public static class ListStringTypeDeserializer implements JsonDeserializer<List<String>> {
        @Override
        public List<String> deserialize(final JsonElement jsonElement, final Type type, final JsonDeserializationContext context) {

            List<String> stringList = new ArrayList<>();

            if (jsonElement.isJsonArray()) {
                // A fresh Gson has none of these adapters registered, so parsing the array does
                // not call this deserializer again.
                Gson gson = new Gson();
                return gson.fromJson(jsonElement, type);
            } else if (jsonElement.isJsonPrimitive()) {
                stringList.add(jsonElement.getAsString());
            }

            return stringList;
        }
    }

    public abstract static class StringTypeAdapter extends TypeAdapter<String> {
        public abstract String defaultValue();

        @Override
        public String read(JsonReader reader) throws IOException {
            JsonToken jsonToken = reader.peek();
            switch (jsonToken){
                case BOOLEAN:
                    return reader.nextBoolean()?"true":"false";
                case NULL:
                    reader.nextNull();
                    return defaultValue();
                default:
                    // Numbers come back as their text, e.g. 12 gives "12"; an object or array
                    // token makes nextString throw.
                    return reader.nextString();
            }
        }

        @Override
        public void write(JsonWriter writer, String value) throws IOException {
            // Besides null, the literal text "null" in any case is written as the default instead.
            if (value == null || value.equalsIgnoreCase("null"))
                writer.value(defaultValue());
            else
                writer.value(value);
        }
    }

    /**
     * Methods are synchronized because the two SimpleDateFormat instances are shared and
     * localFormat's time zone is changed on each fallback parse.
     */
    public static class TimezoneDateTypeDeserializer implements JsonSerializer<Date>, JsonDeserializer<Date> {
        private final DateFormat utcFormat;
        private final DateFormat localFormat;

        public TimezoneDateTypeDeserializer(final String utcFormatString, final String localFormatString) {
            this.utcFormat = new SimpleDateFormat(utcFormatString, Locale.US);
            // The primary pattern is read and written in UTC with US symbols, so parsing and
            // serialize agree regardless of device settings.
            this.utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            // The fallback pattern uses the device locale; its zone is set per call in deserialize
            // before parsing.
            this.localFormat = new SimpleDateFormat(localFormatString, Locale.getDefault());
        }

        /**
         * Returns the string's last six characters, which the fallback uses as the offset in a
         * "GMT" zone ID.
         */
        private String extractOffset(final String dateStr){
            String dateOffset = dateStr.substring(dateStr.length() - 1 - 5);
            dateOffset.replace(":", "");
            return dateOffset;
        }

        @Override
        public synchronized Date deserialize(final JsonElement jsonElement, final Type type, final JsonDeserializationContext context) {

            Date date;
            try{
                String dateString = jsonElement.getAsString();
                // Empty strings map to a null Date instead of a parse failure.
                if (dateString != null && dateString.length() > 0){
                    date = utcFormat.parse(dateString);
                    return date;
                } else {
                    return null;
                }
            } catch (ParseException e) {
                try {
                    String dateString = jsonElement.getAsString();
                    if (dateString != null && dateString.length() > 0){
                        String dateOffset = this.extractOffset(dateString);
                        // TimeZone.getTimeZone returns GMT for an ID it cannot read, so the
                        // fallback then parses in GMT.
                        localFormat.setTimeZone(TimeZone.getTimeZone("GMT" + dateOffset));
                        date = localFormat.parse(dateString);
                        return date;
                    } else {
                        return null;
                    }
                } catch (ParseException fallbackException) {
                    // When both patterns fail, the first pattern's ParseException is wrapped, so
                    // the error names the UTC pattern.
                    throw new JsonParseException(e);
                }
            }
        }

        @Override
        public synchronized JsonElement serialize(final Date date, final Type type, final JsonSerializationContext jsonSerializationContext) {
            // Dates are always sent in the UTC pattern, never the local one.
            return new JsonPrimitive(utcFormat.format(date));
        }
    }
}
