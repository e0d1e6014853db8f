/*
 * Loads the order archive in pages of 50 and reorders each page so orders awaiting action come
 * first, followed by a blank separator entry. When page 1 yields results, it also fetches the live
 * orders. The cancel and accept calls forward to the repository and publish the response on their
 * own LiveData. init requests page 1 as soon as the view model is created.
 */
package com.valvodor.viewmodel.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valvodor.data.MainRepository
import com.valvodor.data.model.OrderArchiveResult
import com.valvodor.data.model.OrderLiveModelResponse
import com.valvodor.data.model.StatusMessageModel
import kotlinx.coroutines.launch
import java.util.Collections

class OrdersVM(private val repository: MainRepository) : ViewModel() {

    private val _page = MutableLiveData<Int>()
    private val _orderList = MutableLiveData<Pair<ArrayList<OrderArchiveResult>?, Boolean>>()
    private val _liveOrderList = MutableLiveData<OrderLiveModelResponse>()
    private val _cancelOrderResponse = MutableLiveData<StatusMessageModel>()
    private val _cancelOrderResponseTOP = MutableLiveData<StatusMessageModel>()
    private val _acceptResponse = MutableLiveData<StatusMessageModel>()


    val orderList: LiveData<Pair<ArrayList<OrderArchiveResult>?, Boolean>> get() = _orderList
    val liveOrderList: LiveData<OrderLiveModelResponse> get() = _liveOrderList
    val cancelOrderResponse: LiveData<StatusMessageModel> get() = _cancelOrderResponse
    val cancelOrderResponseTOP: LiveData<StatusMessageModel> get() = _cancelOrderResponseTOP
    val acceptResponse: LiveData<StatusMessageModel> get() = _acceptResponse

    init {
        getOrderArchive(true, false, false)
    }

    fun getOrderArchive(isFirst: Boolean, isNext: Boolean, isRetry: Boolean) {

        when {
            // isNext takes priority over isRetry. A retry re-requests the current page, and any
            // other call resets the page to 1.
            isNext   -> _page.value = _page.value!! + 1
            isRetry  -> {}
            else     -> _page.value = 1
        }

        viewModelScope.launch {

            val archive = repository.getOrderArchive(_page.value!!, 50)

            archive?.obj?.results?.let {
                // Orders with a pending action ("nothing" or "accept") are moved to the front,
                // followed by an empty entry acting as a separator
                var counter = -1
                // counter marks the last slot of the pending block, and each pending order is
                // swapped into the next slot. For example, [done A, accept, done B, nothing]
                // becomes [accept, nothing, done B, done A]. Pending orders keep their relative
                // order, but the others may not.
                for (i in it.indices) {

                    if (it[i].action?.name == "nothing" || it[i].action?.name == "accept") {
                        counter++
                        Collections.swap(it, i, counter)
                    }
                }

                // The blank entry goes right after the pending block and is added only when at
                // least one order matched.
                if (counter + 1 > 0)
                    it.add(counter + 1, OrderArchiveResult(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null))

                // Live orders are requested only for page 1 and only when the archive has results.
                if (_page.value == 1)
                    getLiveOrders()
            }

            // Published even when the archive or its results are null, paired with isFirst.
            _orderList.value = Pair(archive?.obj?.results, isFirst)
        }
    }

    private fun getLiveOrders() {

        viewModelScope.launch {
            val orders = repository.getLiveOrders()
            _liveOrderList.value = orders?.obj
        }
    }

    fun cancelOrder(id: Int) {

        viewModelScope.launch {
            val response = repository.cancelOrder(id)
            _cancelOrderResponse.value = response
        }
    }
    /**
     * Same repository call as cancelOrder, but published on a separate LiveData so its observer
     * can tell which entry point produced the response.
     */
    fun cancelOrderTOP(id: Int) {

        viewModelScope.launch {
            val response = repository.cancelOrder(id)
            _cancelOrderResponseTOP.value = response
        }
    }

    /**
     * Publishes the repository's response directly, including a null one.
     */
    fun acceptPeymankar(id: Int) {

        viewModelScope.launch {
            _acceptResponse.value = repository.acceptPeymankar(id)
        }
    }
}
