/*
 * Shows the report text field in the given dialog only while the radio button with id textView1140
 * is checked. For any other checked id it passes false to isVisible.
 */
package com.valvodor.fragment

import android.app.Dialog
import android.widget.EditText
import android.widget.RadioGroup
import com.valvodor.R
import com.valvodor.adapter.isVisible

internal class ReportRadioListener(private val dialog: Dialog) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        val etReport = dialog.findViewById<EditText>(R.id.et_report)
        etReport.isVisible(checkedId == R.id.textView1140)
    }
}
