/*
 * Shows a per-image options popup on the detail screen, anchored just below the more-options icon.
 * The first click builds the popup and caches it in the owner's sortPopup, so later clicks only
 * show that same instance again. The report and save rows get listeners that receive this object
 * and reach the screen through fragment, while the share row is handled inline. Nothing happens
 * while the image pager has no adapter or no pages.
 */
package com.valvodor.fragment

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.valvodor.R
import com.microsoft.appcenter.analytics.Analytics

@Suppress("NAME_SHADOWING")
class MoreOptionsClickListener (private val owner: DetailFragment) : View.OnClickListener{
    // The option listeners reach the detail screen through this listener.
    internal val fragment get() = owner

    override fun onClick(view: View) {
        Analytics.trackEvent("DETAIL_MORE_OPTIONS")
        // The share action indexes owner.images by the pager's current item, so the popup is
        // offered only when the pager has at least one page.
        if (owner.binding.vpRowHomeImages.adapter != null && owner.binding.vpRowHomeImages.adapter!!.count != 0) {
            // The popup is built only once, so every listener made here keeps the first inflated
            // sortPopupLayout for as long as owner.sortPopup stays set.
            if (owner.sortPopup == null) {

                val inflater = owner.requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val sortPopupLayout = inflater.inflate(R.layout.popup_project_option, null)

                // Passing true makes the popup focusable so it takes touches and back presses.
                // With isOutsideTouchable and a background set, a touch outside the popup closes
                // it.
                owner.sortPopup = PopupWindow(
                    sortPopupLayout,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    true
                )
                owner.sortPopup!!.isOutsideTouchable = true
                owner.sortPopup!!.setBackgroundDrawable(
                    ColorDrawable(
                        ContextCompat.getColor(
                            owner.requireContext(),
                            R.color.transparent
                        )
                    )
                )
                val reportOption = sortPopupLayout.findViewById<TextView>(R.id.tv_projectOptions_report)
                reportOption.setOnClickListener(ReportImageClickListener(this))
                val saveOption = sortPopupLayout.findViewById<TextView>(R.id.tv_projectOptions_save)
                saveOption.setOnClickListener(DownloadClickListener(this))
                val shareOption = sortPopupLayout.findViewById<TextView>(R.id.tv_projectOptions_share)
                shareOption.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        Analytics.trackEvent("DETAIL_SHARE")
                        // The popup is closed first. The text is then built from the image on the
                        // pager page that is showing at the moment of the click.
                        owner.sortPopup!!.dismiss()
                        val text =
                            "این عکس رو در اپلیکیشن دکورا دیدم، گفتم برات بفرستم." + "\n" +
                                    "https://www.decora.example/Profile/Project/ImageDetails/" + owner.images[owner.binding.vpRowHomeImages.currentItem].id +
                                    "\n\n" +
                                    "نصب اپلیکیشن دکورا:" + "\n" +
                                    "https://decora.example/app"
                        val intent = Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, text)
                        intent.type = "text/plain"
                        // Any exception from starting the chooser is caught and dropped, so a
                        // failed share ends with no message to the user.
                        try {
                            sortPopupLayout.context.startActivity(
                                Intent.createChooser(
                                    intent,
                                    "اشتراک گذاری تصویر"
                                )
                            )
                        } catch (e: java.lang.Exception) {}
                    }
                })
            }
            // The offsets are in pixels: 60 to the right, and upward by the icon height minus 70.
            // For example, a 100-pixel icon gives a y offset of -30, so the popup overlaps the
            // lowest 30 pixels of the icon.
            owner.sortPopup!!.showAsDropDown(
                owner.binding.ivRowHomeMore,
                60,
                -(owner.binding.ivRowHomeMore.height - 70)
            )
        }
    }
}
