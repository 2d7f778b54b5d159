package com.solvarix.corekit.rest;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Accepts a JSON array or a single primitive, so "a" becomes ["a"]. Any other element gives an
 * empty list.
 */
public class BaseJson$ListStringTypeDeserializer implements JsonDeserializer<List<String>> {
    @Override
    public List<String> deserialize(final JsonElement jsonElement, final Type type, final JsonDeserializationContext context) {

        List<String> stringList = new ArrayList<>();

        if (jsonElement.isJsonArray()) {
            Gson gson = new Gson();
            // A plain Gson is used, so this deserializer is not applied again to the array.
            return gson.fromJson(jsonElement, type);
        } else if (jsonElement.isJsonPrimitive()) {
            stringList.add(jsonElement.getAsString());
        }

        return stringList;
    }
}
