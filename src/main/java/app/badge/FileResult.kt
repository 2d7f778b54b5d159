/*
 * Wraps the file saveBadge wrote, or null when the write failed.
 */
package app.badge

import java.io.File

internal data class FileResult(val file: File?)
