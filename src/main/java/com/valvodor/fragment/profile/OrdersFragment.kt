/*
 * Shows the user's orders in three lists: an archive list and two live lists, top and bottom, all
 * fed by LiveData from OrdersVM. The view is inflated once and kept in binding, so the observers
 * are registered only on the first call. orderList delivers pairs: the second value, when true,
 * resets all three lists, and the first value goes to the archive adapter. liveOrderList installs
 * fresh adapters on the live lists. Three result streams (cancel, top cancel, accept) show a toast
 * on failure and pass a success flag to the matching adapter.
 */
package com.valvodor.fragment.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.valvodor.adapter.order.OrderArchivesAdapter
import com.valvodor.adapter.order.OrderLiveAdapterBottom
import com.valvodor.adapter.order.OrderLiveAdapterTOP
import com.valvodor.data.ApiClient
import com.valvodor.databinding.FragmentOrdersBinding
import com.valvodor.viewmodel.factory.VMFactory
import com.valvodor.viewmodel.profile.OrdersVM

class OrdersFragment : Fragment() {

    /**
     * Stays non-null after the first inflation and is never cleared here, so later calls to
     * onCreateView return the same root.
     */
    private var binding: FragmentOrdersBinding? = null
    /**
     * Scoped to this fragment and built through VMFactory with ApiClient.client.
     */
    private val viewModel: OrdersVM by viewModels { VMFactory(ApiClient.client) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Once inflated, the same view is returned and none of the observers below are registered
        // again; they follow the fragment's lifecycle, which the view shares.
        if (binding != null) {
            return binding!!.root
        }

        // Setting vm and lifecycleOwner lets the layout's data-binding expressions read the view
        // model and refresh when its LiveData changes.
        binding = FragmentOrdersBinding.inflate(inflater, container, false).apply {
            vm = viewModel
            lifecycleOwner = this@OrdersFragment
        }

        // Each value is a pair. For example, (list, true) clears the archive and drops both live
        // adapters, then passes list to change. A null value skips the reset and passes null to
        // change.
        viewModel.orderList.observe(this) { data ->

            if (data != null && data.second) {
                (binding!!.rvOrders.adapter as OrderArchivesAdapter).clear()
                // With no adapter set, the live list shows nothing until liveOrderList delivers
                // non-empty results again.
                binding!!.rvOrdersLiveTop.setAdapter(null)
                binding!!.rvOrdersLiveBottom.setAdapter(null)
            }

            (binding!!.rvOrders.adapter as OrderArchivesAdapter).change(data?.first)
        }

        viewModel.liveOrderList.observe(this) { data ->
            if (data != null) {

                // When results are null or empty, no new adapter is set, so the list keeps
                // whatever adapter it already had.
                if (!data.provides?.results.isNullOrEmpty()) {
                    binding!!.rvOrdersLiveTop.setAdapter(
                        OrderLiveAdapterTOP(
                            viewModel, data.provides!!.results!!
                        )
                    )
                }

                // Follows the same rule as the top list, applied to the in-process results.
                if (!data.inProcess?.results.isNullOrEmpty()) {
                    binding!!.rvOrdersLiveBottom.setAdapter(
                        OrderLiveAdapterBottom(
                            data.inProcess!!.results!!
                        )
                    )
                }
            }
        }

        // LiveData delivers only after this fragment is started, which is after this method
        // returns, so the hard casts in the observers find this adapter.
        binding!!.rvOrders.adapter = OrderArchivesAdapter(viewModel)

        // Status is true only for a non-null response whose status is true. A null response shows
        // a fixed message, and any other failure shows the server's message. The adapter receives
        // the status in every case.
        viewModel.cancelOrderResponse.observe(this) { response ->
            val status = (response != null && response.status)

            if (!status) {
                if (response == null) {
                    Toast.makeText(requireContext(), "عدم ارتباط با سرور", Toast.LENGTH_LONG)
                        .show()
                } else {
                    Toast.makeText(requireContext(), response.message, Toast.LENGTH_LONG).show()
                }
            }

            (binding!!.rvOrders.adapter as? OrderArchivesAdapter)?.setCancelStatus(status)
        }

        // The soft cast skips the update when the top list has no adapter, for example after a
        // reset.
        viewModel.cancelOrderResponseTOP.observe(this) { response ->
            val status = (response != null && response.status)

            if (!status) {
                if (response == null) {
                    Toast.makeText(requireContext(), "عدم ارتباط با سرور", Toast.LENGTH_LONG)
                        .show()
                } else {
                    Toast.makeText(requireContext(), response.message, Toast.LENGTH_LONG).show()
                }
            }

            (binding!!.rvOrdersLiveTop.adapter as? OrderLiveAdapterTOP)?.setCancelStatus(status)
        }

        // The accept result goes to the same top adapter that the top cancel result uses.
        viewModel.acceptResponse.observe(this) { response ->
            val status = (response != null && response.status)

            if (!status) {
                if (response == null) {
                    Toast.makeText(requireContext(), "عدم ارتباط با سرور", Toast.LENGTH_LONG)
                        .show()
                } else {
                    Toast.makeText(requireContext(), response.message, Toast.LENGTH_LONG).show()
                }
            }

            (binding!!.rvOrdersLiveTop.adapter as? OrderLiveAdapterTOP)?.setAcceptStatus(status)
        }

        return binding!!.root
    }
}
