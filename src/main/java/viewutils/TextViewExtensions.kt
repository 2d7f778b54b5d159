package viewutils

import android.widget.TextView
import app.util3.ViewUtils

/** Shows [text] as HTML; the Kotlin form of ViewUtils.setHtmlText. */
fun TextView.setHtmlText(text: String?) {
    ViewUtils.setHtmlText(this, text)
}
