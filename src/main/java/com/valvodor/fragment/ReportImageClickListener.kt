/*
 * Report entry of the options popup: logs the event, closes the popup and opens the report dialog
 * for the image currently shown in the pager.
 */
package com.valvodor.fragment

import android.view.View
import com.microsoft.appcenter.analytics.Analytics

internal class ReportImageClickListener(private val holder: MoreOptionsClickListener) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        Analytics.trackEvent("DETAIL_REPORT_IMAGE")

        holder.fragment.sortPopup!!.dismiss()

        holder.fragment.showReportDialog(
            holder.fragment.images[holder.fragment.binding.vpRowHomeImages.currentItem].id,
            false
        )
    }
}
