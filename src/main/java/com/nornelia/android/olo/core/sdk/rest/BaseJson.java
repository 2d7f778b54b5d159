/*
 * Gson adapter that reads and writes Date values as strings in one fixed pattern and locale.
 */
package com.nornelia.android.olo.core.sdk.rest;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BaseJson {
    /**
     * Both methods are synchronized because SimpleDateFormat keeps mutable state and a single
     * instance is shared.
     */
    public static class DateTypeDeserializer implements JsonSerializer<Date>, JsonDeserializer<Date> {
        private final DateFormat dateFormat;

        public DateTypeDeserializer(String dateFormatString, Locale locale) {
            this.dateFormat = new SimpleDateFormat(dateFormatString, locale);
        }

        /**
         * An empty string becomes null instead of a parse error; text that does not match the
         * pattern is rethrown as JsonParseException, which fails the whole Gson conversion.
         */
        @Override
        public synchronized Date deserialize(JsonElement jsonElement, Type typeOF, JsonDeserializationContext context) {
            try {
                String date = jsonElement.getAsString();
                return date != null && date.length() > 0 ? dateFormat.parse(date) : null;
            } catch (ParseException exp) {
                throw new JsonParseException(exp);
            }
        }

        @Override
        public synchronized JsonElement serialize(Date date, Type type, JsonSerializationContext jsonSerializationContext) {
            return new JsonPrimitive(dateFormat.format(date));
        }
    }
}
