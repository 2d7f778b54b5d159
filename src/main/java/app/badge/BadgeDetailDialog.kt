/*
 * Shows a full-screen dialog with one badge's image, title, description and earned date, built
 * from arguments that the companion's newInstance packs from a BadgeView. onCreateView reads those
 * arguments and loads the image with Glide into BadgeImageTarget. It then sets up the buttons: a
 * share action for earned badges, a plain close for unearned ones. For earned badges the target
 * writes the loaded bitmap to the cache directory on an IO thread through saveBadge and stores the
 * file in cacheFile. shareBadge attaches that file only if it is set by the time the user taps
 * share.
 */
package app.badge

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment

import app.badges.BadgeView
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import app.pritavel.util.DateUtils2

import com.olo.pritavel.R

import java.io.File
import java.io.FileOutputStream

// Created through newInstance, which fills in the arguments.
class BadgeDetailDialog : DialogFragment() {

    /**
     * Set from an RxJava IO thread once an earned badge's PNG is written. It stays null before
     * that, when saving fails and for unearned badges, and then sharing sends text only.
     */
    private var cacheFile: File? = null

    /**
     * Glide target that shows the loaded bitmap and, depending on earned, either dims it with an
     * overlay or saves it for sharing; it holds the dialog to reach saveBadge and cacheFile.
     */
    private class BadgeImageTarget(
        private val imageView: ImageView,
        private val overlayImage: ImageView,
        private val earned: Boolean,
        private val rootView: View,
        private val dialog: BadgeDetailDialog,
        private val badgeId: String,
    ) : CustomViewTarget<ImageView, Bitmap>(imageView) {
        /**
         * On failure Glide passes the error drawable; the overlay is hidden so no unearned tint is
         * drawn over it.
         */
        override fun onLoadFailed(drawable: Drawable?) {
            overlayImage.visibility = View.GONE
            drawable?.let(imageView::setImageDrawable)
        }

        /**
         * Shows the drawable Glide supplies when the load is cleared, if there is one.
         */
        override fun onResourceCleared(drawable: Drawable?) {
            drawable?.let { imageView.setImageDrawable(it) }
        }

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            // Unearned badges get a second image: a mutable copy of the bitmap tinted with
            // black_overlay in MULTIPLY mode, which darkens every pixel of the badge.
            if (!earned) {
                overlayImage.visibility = View.VISIBLE
                overlayImage.setImageBitmap(resource.copy(resource.config, true))
                overlayImage.setColorFilter(
                    androidx
                        .core
                        .content
                        .ContextCompat
                        .getColor(
                            rootView.context,
                            R.color.black_overlay,
                        ),
                    PorterDuff.Mode.MULTIPLY,
                )
            } else {
                // Earned badges are saved to the cache so they can be attached when sharing.
                Observable
                    .just(resource)
                    .subscribeOn(Schedulers.io())
                    .map { saveBitmapForBadge(dialog, badgeId, it) }
                    .subscribe { saveBadge -> setBadgeFile(dialog, saveBadge.file) }
            }

            // Runs in both branches, so the plain image shows the bitmap whether or not the badge
            // is earned.
            imageView.setImageBitmap(resource)
        }

        /**
         * Called on the IO scheduler from the chain above, so the PNG write happens off the main
         * thread.
         */
        private fun saveBitmapForBadge(
            dialog: BadgeDetailDialog,
            badgeId: String,
            it: Bitmap,
        ): FileResult = dialog.saveBadge(badgeId, it)

        /**
         * The chain has no observeOn, so this also runs on the IO thread and cacheFile is written
         * off the main thread.
         */
        private fun setBadgeFile(
            dialog: BadgeDetailDialog,
            it: File?,
        ) {
            dialog.cacheFile = it
        }
    }

    /**
     * Full-screen style applied to the window that DialogFragment creates.
     */
    override fun getTheme(): Int = R.style.FullScreenDialogTheme

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.dialog_badge_detail, group, false)
        val badgeImage: ImageView = view.findViewById(R.id.imageView_badge)
        val overlayImage: ImageView = view.findViewById(R.id.imageView_badge_overlay)
        val title: TextView = view.findViewById(R.id.textView_badge_title)
        val description: TextView = view.findViewById(R.id.textView_badge_description)
        val dateTitle: TextView = view.findViewById(R.id.textView_badge_dateTitle)
        val dateDescription: TextView = view.findViewById(R.id.textView_badge_dateDescription)
        val continueButton: Button = view.findViewById(R.id.button_badge_continue)
        val closeDialogButton: Button = view.findViewById(R.id.button_badge_close)
        val close: ImageView = view.findViewById(R.id.imageView_closeDialog)

        // With no arguments this block is skipped: text, image and the continue listener stay
        // unset, while the two close controls below still get listeners.
        arguments?.let {
            val earned = it.getBoolean(PARAM_EARNED, false)
            val titleText = it.getString(PARAM_TITLE, "")
            val badgeId = it.getString(PARAM_BADGE_ID, "")
            title.text = titleText
            val descriptionString = it.getString(PARAM_DESCRIPTION)
            // A null or empty description hides the view instead of leaving a blank line.
            if (!descriptionString.isNullOrEmpty() && descriptionString.isNotEmpty()) {
                description.visibility = View.VISIBLE
                description.text = descriptionString
            } else {
                description.visibility = View.GONE
            }

            val dateString = it.getString(PARAM_DATE)
            // newInstance always stores a string under this key, so the earned-date text is set
            // for dialogs built through it; the date views are shown only for earned badges below.
            if (dateString != null) {
                dateDescription.text =
                    String.format(
                        getString(R.string.dialog_badge_earned_date),
                        DateUtils2.DateUtilsCompanion.formatDate(dateString, "MM/dd/yy"),
                    )
            }

            val imageUrl = it.getString(PARAM_IMAGE, "")
            // The same placeholder is used while loading and on error; the custom target decides
            // from earned what to do with the bitmap.
            com
                .bumptech
                .glide
                .Glide
                .with(view.context)
                .asBitmap()
                .load(imageUrl)
                .placeholder(R.drawable.md_place_holder_image)
                .error(R.drawable.md_place_holder_image)
                .into(
                    BadgeDetailDialog.BadgeImageTarget(
                        badgeImage,
                        overlayImage,
                        earned,
                        view,
                        this,
                        badgeId,
                    ),
                )

            // Earned: continue becomes a share button with an icon, and a separate close button
            // appears. Unearned: continue just closes, so the extra close button and the date rows
            // are hidden.
            if (earned) {
                closeDialogButton.visibility = View.VISIBLE
                continueButton.text = getString(R.string.share_badge)
                dateDescription.visibility = View.VISIBLE
                dateTitle.visibility = View.VISIBLE
                val drawable: Drawable? = androidx.core.content.ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_share_white,
                )
                continueButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)

            } else {
                continueButton.text = getString(R.string.close)
                closeDialogButton.visibility = View.GONE
                dateDescription.visibility = View.GONE
                dateTitle.visibility = View.GONE
            }

            // The listener captures earned, title and id as read above, so clicks act on the
            // values present when the view was created.
            continueButton.setOnClickListener { v ->
                onContinueClicked(earned, this, titleText, badgeId, v)
            }
        }

        close.setOnClickListener { v ->
            onCloseClicked(this, v)
        }

        closeDialogButton.setOnClickListener { v ->
            onCloseDialogClicked(this, v)
        }

        return view
    }

    /**
     * Builds an ACTION_SEND intent with a fixed title and a message containing the badge title and
     * id. When cacheFile is set, the PNG is attached through FileProvider with read and write
     * grants and the type is image/png; otherwise the type is text/plain. The intent is launched
     * through a chooser.
     */
    private fun shareBadge(title: String, badgeId: String) {
        // Any exception while building the URI or starting the chooser is caught and dropped, so
        // the tap then does nothing.
        try {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.putExtra(Intent.EXTRA_TITLE, "BRIGHT PERKS")
            shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                "I earned the $title Badge\non the Bright Perks App!\nDownload the app to earn yours: www.brightperks.example/badges/$badgeId",
            )
            // cacheFile can still be null here if the background save has not finished or has
            // failed, so the image is optional.
            if (cacheFile != null) {
                val photoUri =
                    FileProvider.getUriForFile(
                        requireContext(),
                        "com.olo.pritavel.provider",
                        cacheFile!!,
                    )
                shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri)
                shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            }
            shareIntent.type = if (cacheFile != null) "image/png" else "text/plain"
            val shareTitle = "BRIGHT PERKS"
            val chooserIntent = Intent.createChooser(shareIntent, shareTitle)
            requireContext().startActivity(chooserIntent)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Writes the bitmap as PNG to cacheDir/<badgeId>.png, overwriting an earlier copy for the same
     * badge, and makes the file readable by all. Any exception, including requireContext throwing
     * after detach, yields FileResult(null).
     */
    private fun saveBadge(badgeId: String, bitmap: Bitmap): FileResult =
        try {
            val file = File(requireContext().cacheDir, "$badgeId.png")
            FileOutputStream(file).use { outputStream ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                outputStream.flush()
            }
            file.setReadable(true, false)
            FileResult(file)
        } catch (e: Exception) {
            FileResult(null)
        }

    /**
     * Marks the dialog cancelable so the back key can dismiss it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCancelable(true)
        return dialog
    }

    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onCreateView, which reads
     * them.
     */
    companion object Factory {
        private const val PARAM_TITLE = "param_title"
        private const val PARAM_DESCRIPTION = "param_description"
        private const val PARAM_DATE = "param_date"
        private const val PARAM_EARNED = "param_earned"
        private const val PARAM_IMAGE = "param_image"
        private const val PARAM_BADGE_ID = "param_badge_id"

        /**
         * Copies the BadgeView fields into the arguments. A missing earned date is stored as an
         * empty string, and a missing badge id is left out, so onCreateView falls back to its
         * default.
         */
        fun newInstance(badgeView: BadgeView): BadgeDetailDialog {
            val dialog = BadgeDetailDialog()
            val args = Bundle()
            args.putString(PARAM_TITLE, badgeView.title)
            args.putString(PARAM_DESCRIPTION, badgeView.description)
            val date = badgeView.earnedDate ?: ""
            args.putString(PARAM_DATE, date)
            args.putBoolean(PARAM_EARNED, badgeView.earned)
            args.putString(PARAM_IMAGE, badgeView.image)
            if (badgeView.badgeId != null) {
                args.putString(PARAM_BADGE_ID, badgeView.badgeId)
            }
            dialog.arguments = args
            return dialog
        }

        /**
         * Continue shares the badge when it is earned and otherwise just dismisses the dialog.
         */
        private fun onContinueClicked(
            earned: Boolean,
            dialog: BadgeDetailDialog,
            title: String,
            badgeId: String,
            v: View,
        ) {
            if (earned) {
                dialog.shareBadge(title, badgeId)
            } else {
                dialog.dismiss()
            }
        }

        /**
         * The close icon and the close button both dismiss the dialog the same way.
         */
        private fun onCloseDialogClicked(dialog: BadgeDetailDialog, v: View) {
            dialog.dismiss()
        }

        private fun onCloseClicked(dialog: BadgeDetailDialog, view: View) {
            dialog.dismiss()
        }
    }
}
