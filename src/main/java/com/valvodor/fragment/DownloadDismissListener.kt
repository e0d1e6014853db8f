/*
 * Click handler that dismisses the dialog it was given, whichever view was clicked.
 */
package com.valvodor.fragment

import android.app.Dialog
import android.view.View

internal class DownloadDismissListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
