/*
 * Holds one badge's display fields and whether and when it was earned.
 */
package app.badges

data class BadgeView(
    val id: Int,
    val title: String,
    val description: String?,
    val image: String,
    val earned: Boolean,
    val earnedDate: String? = null,
    val badgeId: String? = null
)
