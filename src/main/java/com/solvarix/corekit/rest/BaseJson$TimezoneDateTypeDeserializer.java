package com.solvarix.corekit.rest;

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
import java.util.TimeZone;

/**
 * Parses with the UTC pattern first, then with the local pattern. Serializes only with the UTC
 * pattern.
 */
public class BaseJson$TimezoneDateTypeDeserializer implements JsonSerializer<Date>, JsonDeserializer<Date> {
    private final DateFormat utcFormat;
    private final DateFormat localFormat;

    /**
     * SimpleDateFormat keeps state, so both methods below are synchronized on this instance.
     */
    public BaseJson$TimezoneDateTypeDeserializer(final String utcFormatString, final String localFormatString) {
        this.utcFormat = new SimpleDateFormat(utcFormatString, Locale.US);
        this.utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        this.localFormat = new SimpleDateFormat(localFormatString, Locale.getDefault());
    }

    private String extractOffset(final String dateStr){
        // Takes the last six characters, so "...+05:30" gives "+05:30". Strings shorter than six
        // throw StringIndexOutOfBoundsException.
        String dateOffset = dateStr.substring(dateStr.length() - 1 - 5);
        dateOffset.replace(":", "");
        return dateOffset;
    }

    @Override
    public synchronized Date deserialize(final JsonElement jsonElement, final Type type, final JsonDeserializationContext context) {

        Date date;
        try{
            String dateString = jsonElement.getAsString();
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
                    // The local format's zone is reset on every fallback from the parsed text.
                    // Synchronization keeps other calls from changing it in between.
                    localFormat.setTimeZone(TimeZone.getTimeZone("GMT" + dateOffset));
                    date = localFormat.parse(dateString);
                    return date;
                } else {
                    return null;
                }
            } catch (ParseException e1) {
                throw new JsonParseException(e);
            }
        }
    }

    @Override
    public synchronized JsonElement serialize(final Date date, final Type type, final JsonSerializationContext jsonSerializationContext) {
        return new JsonPrimitive(utcFormat.format(date));
    }
}
