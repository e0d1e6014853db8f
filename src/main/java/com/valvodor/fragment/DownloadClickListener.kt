/*
 * Download entry of the options popup: closes the popup, then asks the fragment for permission to
 * save the current image's download URL.
 */
package com.valvodor.fragment

import android.view.View
import com.microsoft.appcenter.analytics.Analytics

internal class DownloadClickListener(private val holder: MoreOptionsClickListener) : View.OnClickListener {
    override fun onClick(v: View?) {
        Analytics.trackEvent("DETAIL_DOWNLOAD")

        holder.fragment.sortPopup!!.dismiss()

        holder.fragment.getPermissionToSaveImage(holder.fragment.images[holder.fragment.binding.vpRowHomeImages.currentItem].url.download)
    }
}
