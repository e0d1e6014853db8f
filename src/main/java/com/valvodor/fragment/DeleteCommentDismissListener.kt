/*
 * Closes the given dialog whenever the view it is attached to is clicked.
 */
package com.valvodor.fragment

import android.app.Dialog
import android.view.View

class DeleteCommentDismissListener (private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
