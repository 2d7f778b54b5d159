/*
 * Shows a dialog with a punch card's title, an image loaded by Glide from a URL, and a close
 * button that dismisses it. newInstance puts the title and URL into the fragment's arguments under
 * two private keys, and onCreateView reads them back. The dialog must therefore be built through
 * newInstance, because requireArguments throws when a fragment has no arguments.
 */
package punchcard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.bumptech.glide.Glide
import com.olo.pritavel.R

/**
 * Tells the member that a punch card is complete: its title and its image. Created through
 * newInstance, which fills in the arguments.
 */
class PunchCardCompletedDialog : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?,
    ): View {
        // attachToRoot is false because the fragment adds the returned view to its container
        // itself.
        val view = inflater.inflate(R.layout.dialog_punch_card_completed, group, false)
        val title: TextView = view.findViewById(R.id.punch_card_title)
        val image: ImageView = view.findViewById(R.id.punch_card_image)
        val close: Button = view.findViewById(R.id.punch_card_close)
        title.text = requireArguments().getString(PARAM_TITLE)
        Glide.with(this).load(requireArguments().getString(PARAM_URL)).into(image)
        close.setOnClickListener { dismiss() }
        return view
    }

    companion object {
        private const val PARAM_TITLE = "param_title"
        private const val PARAM_URL = "param_url"

        fun newInstance(title: String, url: String): PunchCardCompletedDialog {
            val dialog = PunchCardCompletedDialog()
            val args = Bundle()
            args.putString(PARAM_TITLE, title)
            args.putString(PARAM_URL, url)
            dialog.arguments = args
            return dialog
        }
    }
}
