/*
 * Shows the detail screen's address dialog, building it once and keeping it in the owner's
 * addressesDialog until it is dismissed. The first run builds a full-width, centred dialog with a
 * transparent window background, wires its show-info and close views, and asks the view model for
 * the profile's addresses. Later runs, while the dialog is still kept, only show it again.
 * Dismissing clears addressesDialog, so the next run rebuilds the dialog and requests the
 * addresses again.
 */
package com.valvodor.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.valvodor.R
import com.valvodor.activity.BrowserActivity
import com.microsoft.appcenter.analytics.Analytics

class ShowAddressesRunnable (private val owner: DetailFragment) : Runnable{

    override fun run() {
        if (owner.addressesDialog == null) {
            val dialog = Dialog(owner.requireContext())
            // The title feature must be dropped before setContentView, because window features
            // cannot be requested once content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_address_info)
            val dialogWindow = dialog.window
            dialogWindow?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            dialogWindow?.setGravity(Gravity.CENTER)
            // A transparent window background lets the layout's own background show in place of
            // the default dialog frame.
            dialogWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val showInfo = dialog.findViewById<TextView>(R.id.tv_address_showInfo)
            showInfo.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    Analytics.trackEvent("VISIT_CARD_SHOW_DETAIL")
                    // Opens BrowserActivity with a url extra built from the shown item's profile
                    // id. The dialog stays open behind it.
                    val profileIntent = Intent(owner.requireActivity(), BrowserActivity::class.java)
                    profileIntent.putExtra(
                        "url",
                        "https://decora.example/profile/" + owner.item.profile.id)
                    owner.startActivity(profileIntent)
                }
            })
            val close = dialog.findViewById<ImageView>(R.id.iv_address_close)
            close.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    dialog.dismiss()
                }
            })
            dialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
                override fun onDismiss(dialogInterface: DialogInterface?) {
                    // Clearing the reference on every dismiss, whether by the close icon, back or
                    // an outside touch, is what forces a fresh build on the next run.
                    owner.addressesDialog = null
                }
            })
            owner.addressesDialog = dialog
            // Addresses are requested once per dialog creation, not on every show, and once the
            // dialog is kept, so that an answer at hand finds it.
            owner.viewModel.getAddresses(owner.item.profile.id)
        }

        owner.addressesDialog!!.show()
    }
}
