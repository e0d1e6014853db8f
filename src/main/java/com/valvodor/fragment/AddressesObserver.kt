/*
 * Applies each addresses result to the detail fragment's addresses dialog. It always hides the
 * loading spinner first. On success it fills the dialog's list as a vertical zooming carousel.
 * Otherwise it shows a retry icon whose AddressRetryClickListener restarts the load, which leads
 * back to this observer.
 */
package com.valvodor.fragment

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.azoft.carousellayoutmanager.CarouselLayoutManager
import com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener
import com.azoft.carousellayoutmanager.CenterScrollListener
import com.valvodor.R
import com.valvodor.adapter.AddressesAdapter
import com.valvodor.data.model.CallModel
import me.zhanghai.android.materialprogressbar.MaterialProgressBar

internal class AddressesObserver(
    val fragment: DetailFragment
) : Observer<CallModel?> {
    override fun onChanged(result: CallModel?) {
        fragment.addressesDialog?.findViewById<MaterialProgressBar>(R.id.anim_loading_addresses)?.run {
            visibility = View.GONE
        }

        // A null result, a false status, or a null or empty address list all take the retry
        // branch.
        if (result?.status == true && !result.obj.isNullOrEmpty()) {
            fragment.addressesDialog?.findViewById<RecyclerView>(R.id.rv_addresses)?.run {
                this.layoutManager =
                    CarouselLayoutManager(CarouselLayoutManager.VERTICAL, false)
                        .apply {
                            this.setPostLayoutListener(CarouselZoomPostLayoutListener())
                        }
                setHasFixedSize(true)
                addOnScrollListener(CenterScrollListener())
                adapter =
                    AddressesAdapter(
                        fragment.item, result.obj
                    )
            }
        } else {
            fragment.addressesDialog?.findViewById<ImageView>(R.id.iv_addresses_retry)?.run {
                visibility = View.VISIBLE
                // A new listener is set on each failure, replacing the one set before.
                setOnClickListener(AddressRetryClickListener(this@AddressesObserver))
            }
        }
    }
}
