/*
 * Renders one badge row. bind sets the title, starts a Glide bitmap load into BadgeImageTarget and
 * points the row click at the callback. The target decides when the image arrives whether the row
 * shows a darkened overlay copy, so a recycled row's overlay follows the badge bound last. Rows
 * are made only through the FACTORY companion, because the constructor is private.
 */
package badges

import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.badges.BadgeView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.olo.pritavel.R

internal class BadgeViewHolder private constructor(view: View) : RecyclerView.ViewHolder(view) {

    fun bind(badgeView: BadgeView, onItemClick: (BadgeView) -> Unit) {
        val titleView = itemView.findViewById<TextView>(R.id.textView_badge_title)
        val imageView = itemView.findViewById<ImageView>(R.id.imageView_badge)
        titleView.text = badgeView.title
        // Placeholder and error use the same drawable, so loading and failure look alike in the
        // row.
        Glide.with(imageView).asBitmap().load(badgeView.image)
                .placeholder(R.drawable.md_place_holder_image)
                .error(R.drawable.md_place_holder_image)
                .into(BadgeViewHolder.BadgeImageTarget(imageView, this, badgeView))
        // The listener is replaced on every bind, so a reused row reports the badge it now shows.
        itemView.setOnClickListener { onItemClick(badgeView) }
    }

    companion object FACTORY {
        fun create(parent: ViewGroup): BadgeViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_badge_view, parent,
                    false)
            // The row is inflated with attachToRoot false because RecyclerView attaches it itself.
            return BadgeViewHolder(layoutInflater)
        }
    }

    /**
     * Holds the holder and badge from the bind call so the callbacks can reach the overlay view in
     * the same row and read earned.
     */
    class BadgeImageTarget(private val imageView: ImageView,
                           private val holder: BadgeViewHolder,
                           private val badgeView: BadgeView)
        :
            CustomViewTarget<ImageView, Bitmap>(
            imageView) {
        override fun onLoadFailed(placeholder: Drawable?) {
            // The overlay is only made visible in onResourceReady, so hiding it here keeps a reused row from
            // still dimming a badge that is no longer unearned.
            val imageOverlay = holder.itemView.findViewById<ImageView>(R.id.imageView_badge_overlay)
            imageOverlay.visibility = ImageView.GONE
            placeholder?.let {
                imageView.setImageDrawable(it)
            }
        }

        /**
         * A non-null drawable from Glide replaces the image here, but the overlay's visibility is
         * left as it was.
         */
        override fun onResourceCleared(errorDrawable: Drawable?) {
            errorDrawable?.let {
                imageView.setImageDrawable(it)
            }
        }

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            // Badges not yet earned get a darkened copy of the image laid over them
            if (!badgeView.earned) {
                val imageOverlay = holder.itemView.findViewById<ImageView>(R.id.imageView_badge_overlay)
                imageOverlay.visibility = ImageView.VISIBLE
                // The overlay is given its own mutable copy instead of the Bitmap object used for
                // the base image.
                val overlayBitmap = resource.copy(resource.config, true)
                imageOverlay.setImageBitmap(overlayBitmap)
                // MULTIPLY with black_overlay darkens every pixel of the overlay copy, which is
                // drawn over the unchanged base image.
                imageOverlay.setColorFilter(ContextCompat.getColor(holder.itemView.context,
                    R.color.black_overlay), PorterDuff.Mode.MULTIPLY)
            } else {
                val imageOverlay = holder.itemView.findViewById<ImageView>(R.id.imageView_badge_overlay)
                imageOverlay.visibility = ImageView.GONE
            }
            // For earned badges the overlay is hidden. The base image is
            // set in both cases.
            imageView.setImageBitmap(resource)
        }
    }
}
