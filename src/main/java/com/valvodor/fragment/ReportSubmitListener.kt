/*
 * Checks the report dialog's choice and sends the chosen reason for an image or a comment to the
 * detail screen's view model.
 */
package com.valvodor.fragment

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast
import com.valvodor.R

class ReportSubmitListener (private val dialog: Dialog,
                                 private val owner: DetailFragment,
                                 private val isComment: Boolean,
                                 private val id: Int)
    : View.OnClickListener {
    override fun onClick(view: View) {
        // With no radio button checked, the id is -1. The user is then asked to pick one, and
        // nothing is sent.
        if (dialog.findViewById<RadioGroup>(R.id.radioGroup).checkedRadioButtonId == -1)
            Toast.makeText(owner.requireContext(), "لطفا یکی از موارد را انتخاب کنید.", Toast.LENGTH_LONG).show()
        else {
            // For an image report, the option with id textView1140 takes its text from et_report.
            // Any other option, and every option for a comment, sends the checked button's label
            // instead.
            val report: String = if (dialog.findViewById<RadioGroup>(R.id.radioGroup).checkedRadioButtonId == R.id.textView1140 && !isComment)
                dialog.findViewById<EditText>(R.id.et_report).text.toString()
            else {
                val btn = dialog.findViewById<RadioGroup>(R.id.radioGroup).findViewById<View>(
                    dialog.findViewById<RadioGroup>(R.id.radioGroup).checkedRadioButtonId
                ) as RadioButton
                btn.text.toString()
            }
            // An empty text from either path stops the submit with a toast.
            if (report.isEmpty()) {
                Toast.makeText(owner.requireContext(), "لطفا مشکل پیش آمده را بنویسید.", Toast.LENGTH_LONG).show()
                return
            }

            // The dialog is not closed here. id and isComment tell the view model what is being
            // reported.
            owner.viewModel.reportImageOrComment(id, report, isComment)
        }
    }
}
