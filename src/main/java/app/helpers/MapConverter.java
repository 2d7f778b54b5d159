/*
 * Converts a loosely typed map into a typed object by writing it to JSON and reading that JSON
 * back as the target class or type. Conversion goes through one Gson instance that is built on
 * first use from the SDK's controller configuration, so the SDK must be set up before the first
 * call. Once built, the instance is reused and later configuration changes have no effect on it.
 */
package app.helpers;

import com.solvarix.corekit.config.ControllerConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import sdk.core.CoreSdk;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MapConverter {
    private static Gson gson;

    /**
     * Serializing and then deserializing lets the configured type adapters coerce map values such
     * as strings or numbers into the field types of the target.
     */
    public static <T> T fromMap(HashMap<String, Object> map, Class<T> classType) {
        return buildGson().fromJson(buildGson().toJson(map), classType);
    }

    /**
     * Same conversion as fromMap, but for generic targets described by a Type, for example a list
     * type built with TypeToken.
     */
    public static <T> T fromMapToType(HashMap<String, Object> map, Type type) {
        return buildGson().fromJson(buildGson().toJson(map), type);
    }

    private static Gson buildGson() {
        if (gson == null) {
            ControllerConfig controllerConfig = CoreSdk.getInstance().getConfig().getControllerConfig();
            // Registers the same adapter for each boxed type and its primitive, so fields of
            // either kind are converted alike. Because of excludeFieldsWithoutExposeAnnotation,
            // only target fields marked @Expose are filled; any other field keeps its default
            // value.
            gson = new GsonBuilder()
                    .registerTypeAdapter(Integer.class, controllerConfig.getIntegerTypeAdapter())
                    .registerTypeAdapter(int.class, controllerConfig.getIntegerTypeAdapter())
                    .registerTypeAdapter(Double.class, controllerConfig.getDoubleTypeAdapter())
                    .registerTypeAdapter(double.class, controllerConfig.getDoubleTypeAdapter())
                    .registerTypeAdapter(Boolean.class, controllerConfig.getBooleanTypeAdapter())
                    .registerTypeAdapter(boolean.class, controllerConfig.getBooleanTypeAdapter())
                    .registerTypeAdapter(String.class, controllerConfig.getStringTypeAdapter())
                    .registerTypeAdapter(new TypeToken<List<String>>() {}.getType(),
                            controllerConfig.getListStringDeserializer())
                    .registerTypeAdapter(Date.class, controllerConfig.getTimezoneDateDeserializer("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                            "yyyy-MM-dd'T'HH:mm:ss.SSS"))
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();
        }

        return gson;
    }
}
