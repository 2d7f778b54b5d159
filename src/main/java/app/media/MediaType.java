/*
 * Enumerates the two media kinds that are handled: images and videos.
 */
package app.media;

public enum MediaType {
    IMAGE,
    VIDEO
}
