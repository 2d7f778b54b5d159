package app.attr;

/**
 * The name under which the app reads and writes its preferences: the statics of AppPreferences.
 */
public class PreferenceStore extends AppPreferences {
}
