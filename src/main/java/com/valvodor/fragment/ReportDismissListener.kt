/*
 * Closes the given dialog when the view it is attached to is clicked.
 */
package com.valvodor.fragment

import android.app.Dialog
import android.view.View

class ReportDismissListener (private val dialog: Dialog) : View.OnClickListener{
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
