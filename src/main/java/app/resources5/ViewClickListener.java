/*
 * Single-method callback that receives the view that was clicked.
 */
package app.resources5;

import android.view.View;

public interface ViewClickListener{
    void onClick(View v);
}
