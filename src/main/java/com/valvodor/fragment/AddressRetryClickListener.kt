/*
 * Restarts loading a profile's addresses from the addresses dialog: shows the spinner, hides the
 * retry icon and asks the view model again, whose result then reaches AddressesObserver.
 */
package com.valvodor.fragment

import android.view.View
import android.widget.ImageView
import com.valvodor.R
import me.zhanghai.android.materialprogressbar.MaterialProgressBar

internal class AddressRetryClickListener(
    private val observer: AddressesObserver
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // AddressesObserver hides this spinner again whatever the new result is.
        observer.fragment.addressesDialog?.findViewById<MaterialProgressBar>(R.id.anim_loading_addresses)?.run {
            visibility = View.VISIBLE
        }

        observer.fragment.addressesDialog?.findViewById<ImageView>(R.id.iv_addresses_retry)?.run {
            visibility = View.GONE
        }

        observer.fragment.viewModel.getAddresses(observer.fragment.item.profile.id)
    }
}
