package app.types;

/**
 * Two environments, staging and production, as plain constants.
 */
public enum Environment {
    STAGING,
    PRODUCTION
}
