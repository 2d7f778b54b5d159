/*
 * Wraps the BaseModel data of a user profile together with a list of field Metadata. The typed
 * getters first confirm that the key's metadata declares the matching type, then cast the stored
 * value. They throw ClassCastException for unknown keys or other types. Both set methods store a
 * value only when the key has metadata. Metadata must be supplied through the constructor or
 * setMetadata before any typed getter or set call. Date values arrive as strings in either a UTC
 * form or a form carrying its own offset.
 */
package com.solvarix.profile.core.model;

import com.solvarix.corekit.models.BaseModel;
import com.solvarix.profile.ui.widgets.ProfileFieldView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class Profile extends BaseModel {

    public static final String EDIT = "edit";
    public static final String VIEW = "view";
    public static final String VIEW_EDIT = "view_edit";

    /**
     * Source-only marker for String parameters that take EDIT, VIEW or VIEW_EDIT.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ModeType {
    }

    public static final String GMT = "GMT";

    private List<Metadata> mMetadata;

    public Profile(List<Metadata> metadata){
        mMetadata = metadata;
    }

    /**
     * Linear scan that returns the first field whose name matches the key case-insensitively, or
     * null. A null metadata list throws NullPointerException here.
     */
    private Metadata getMetadataByKey(String key){
        for (Metadata eachMetadata: mMetadata) {
            if(eachMetadata.getName().equalsIgnoreCase(key)){
                return eachMetadata;
            }
        }
        return null;
    }

    /**
     * Returns the last six characters of the value; for a value ending in "+05:30", posTimeZone is
     * length-1, so the substring starts at length-6 and yields "+05:30". A value shorter than six
     * characters throws StringIndexOutOfBoundsException.
     */
    private String getTimeZone(String value){
        int posTimeZone = value.length()-1;
        String timezone = value.substring(posTimeZone-5);
        timezone.replace(":", "");
        return timezone;
    }

    /**
     * Confirms that metadata was initialized and that the field with the given key has the given type.
     */
    private boolean matchesType(String key, @Metadata.DataType String type){
        // A null or empty list fails fast, before the lookup.
        if(mMetadata == null || mMetadata.size() <=0)
            throw new ExceptionInInitializerError("Metadata was not initialized for this Profile");
        Metadata metadata = getMetadataByKey(key);
        // An unknown key falls through to false, which makes the typed getters throw
        // ClassCastException.
        if(metadata != null)
            return (metadata.getType().equalsIgnoreCase(type));

        return false;

    }

    /**
     * Parses a date string from the server.
     * @return Date, or null if it cannot be parsed
     */
    private Date parseDate(String date){
       //use this for date to get parsed
        DateFormat databaseFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        // The trailing Z is matched as a literal, so the zone has to be set to UTC explicitly.
        databaseFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        //fallback for date times that carry their own offset
        DateFormat offsetDatabaseFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());

        if (date != null && date.length() > 0) {
            try

            {
                // A value ending in an offset such as "+05:30" fails here, because '+' does not
                // match the literal Z, and so it reaches the fallback below.
                Date dateData = databaseFormat.parse(date);
                return dateData;
            } catch (ParseException e) {
                try {
                    // The zone becomes "GMT" plus the value's tail, for example GMT+05:30. The
                    // fallback pattern reads only up to the milliseconds and ignores the trailing
                    // offset text.
                    offsetDatabaseFormat.setTimeZone(TimeZone.getTimeZone(GMT + getTimeZone(date)));
                    Date offsetDateData = offsetDatabaseFormat.parse(date);
                    return offsetDateData;
                } catch (ParseException f) {
                    return null;
                }
            }
        }else{
            return null;
        }
    }

    /**
     * @param key
     * @return value in Object
     */
    public Object get(String key) {
        return getData().get(key);
    }

    public boolean getAsBoolean(String key){
        if(matchesType(key, Metadata.BOOLEAN)){
            // Boolean.valueOf yields true only for the text "true", in any case; any other value,
            // including null turned into "null", gives false.
            return Boolean.valueOf(String.valueOf(get(key)));
        }
        throw new ClassCastException(String.format("value of %s is not a valid %s", key, Metadata.BOOLEAN));
    }

    public Date getAsDate(String key){
        if(matchesType(key, Metadata.DATE) || matchesType(key, Metadata.DATETIME)){
            Object value = get(key);
            // A string is parsed and may become null if both formats fail. Any other value is cast
            // to Date, so a value of another type throws ClassCastException.
            return ((value instanceof String) ? parseDate((String) value) : (Date)get(key));
        }
        throw new ClassCastException(String.format("value of %s is not a valid %s or %s", key, Metadata.DATE, Metadata.DATETIME));
    }

    public double getAsDouble(String key){
        if(matchesType(key, Metadata.DECIMAL)){
            // Unboxing through a cast needs the stored object to be a Double; an Integer throws
            // ClassCastException and null throws NullPointerException.
            return (double)get(key);
        }
        throw new ClassCastException(String.format("value of %s is not a valid %s", key, Metadata.DECIMAL));
    }

    public int getAsInt(String key){
        if(matchesType(key, Metadata.INTEGER)){
            // Same rule for Integer: a stored Long or Double throws ClassCastException, and null
            // throws NullPointerException.
            return (int)get(key);
        }
        throw new ClassCastException(String.format("value of %s is not a valid %s", key, Metadata.INTEGER));
    }

    public String getAsString(String key){
        // There is no metadata check here, and a missing value gives an empty string rather than
        // null.
        if(get(key) != null){
            return get(key).toString();
        }
        return "";
    }

    public List<Metadata> getMetadata() {
        return mMetadata;
    }

    public String getValue(ProfileFieldView fieldView) {
        return getAsString(fieldView.getFieldName());
    }

    /**
     * put a user data to profile
     */
    public void put(String key, Object value) {
        getData().put(key, value);
    }

    public void set(ProfileFieldView fieldView) {
        Metadata metadata = getMetadataByKey(fieldView.getFieldName());
        // Views whose field name has no metadata are ignored without error.
        if(metadata != null) {
            put(fieldView.getFieldName(), fieldView.getValue());
        }
    }

    public void setMetadata(List<Metadata> metadata) {
        // Copies the list, unlike the constructor, which keeps the caller's list.
        mMetadata = new ArrayList<>(metadata);
    }

    public void set(String key, Object value) {
        // A key with no metadata is dropped without error; put stores the value unchecked.
        Metadata metadata = getMetadataByKey(key);
        if(metadata != null) {
            put(key, value);
        }
    }
}
