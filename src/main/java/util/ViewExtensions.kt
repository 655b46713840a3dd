/*
 * View visibility helpers: show and visible both set VISIBLE, hide sets GONE so the view takes no
 * space, plus a short toast.
 */
package util

import android.content.Context
import android.view.View
import android.widget.Toast

// Small view helpers of the saved-audio screens.

fun View.show() {
    visibility = View.VISIBLE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun showToast(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}
