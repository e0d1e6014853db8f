/*
 * Runs a filter picker on top of the base selection state. On creation it loads the filter
 * options, from the repository cache when present, otherwise by fetching them and caching the
 * result. setState records the open panel and publishes a title plus a FilterListAdapter built
 * from the matching options and the current selection. A pick through onSelectFilter clears that
 * published pair. The clear methods reset selections to empty strings, and getAppliedFilters and
 * setDefaultFilters exchange selections as a three-element array.
 */
package com.valvodor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.valvodor.adapter.FilterListAdapter
import com.valvodor.data.MainRepository
import com.valvodor.data.model.Filters
import com.microsoft.appcenter.analytics.Analytics

import kotlinx.coroutines.launch

class FiltersVM(private val repository: MainRepository) : FiltersBaseVM() {

    private val _state = MutableLiveData<FilterState>()
    private val _filters = MutableLiveData<Filters?>()

    private val _filterList = MutableLiveData<Pair<String, FilterListAdapter>?>()
    val filterList: LiveData<Pair<String, FilterListAdapter>?> get() = _filterList

    init {
        getFilters()
    }

    fun setState(state: FilterState) {
        _state.value = state
        Analytics.trackEvent("FILTER_${state.name}")
        // If the options have not loaded yet, only the panel is recorded and the analytics event
        // sent. A later setState call is needed to publish a list once _filters is set.
        if (_filters.value == null) return

        when (state) {
            // The adapter receives this view model, the options for the panel and the current
            // selection, which is null before anything is chosen.
            FilterState.SPACES -> _filterList.value =
                Pair(
                    "فضا",
                    FilterListAdapter(
                        this,
                        FilterState.SPACES,
                        _filters.value!!.spaces,
                        mSelectedSpace.value
                    )
                )
            FilterState.STYLE -> _filterList.value =
                Pair(
                    "سبک",
                    FilterListAdapter(this, FilterState.STYLE, _filters.value!!.styles, mSelectedStyle.value)
                )
            FilterState.SUBJECTS -> _filterList.value =
                Pair(
                    "موضوع",
                    FilterListAdapter(
                        this,
                        FilterState.SUBJECTS,
                        _filters.value!!.subjects,
                        mSelectedSubject.value
                    )
                )
            // MAIN publishes null so no adapter is offered. KEYWORD falls to else and leaves the
            // last published pair unchanged.
            FilterState.MAIN -> {
                _filterList.value = null
            }
            else -> {}
        }
    }

    private fun getFilters() {
        // On a cache miss the coroutine returns early when the response or its obj is null,
        // leaving _filters null and every setState call without a list.
        if (repository.getFilters() == null)
            viewModelScope.launch {
                val model = repository.fetchFilters()
                val filters = model?.obj ?: return@launch
                repository.setFilters(filters)
                _filters.value = filters
            }
        else _filters.value = repository.getFilters()
    }


    /**
     * Only the three list filters are reset; the keyword keeps its value.
     */
    fun clearFilters() {
        Analytics.trackEvent("FILTER_CLEAR_ALL")
        mSelectedSpace.value = ""
        mSelectedStyle.value = ""
        mSelectedSubject.value = ""
    }

    fun clearSelectedFilter() {
        // Inside the template the safe call yields null when no panel has been set, so the event
        // becomes "FILTER_CLEAR_null_INNER".
        Analytics.trackEvent("FILTER_CLEAR_${_state.value?.name}_INNER")
        if (_state.value != null) {
            when (_state.value!!) {
                FilterState.SPACES -> mSelectedSpace.value = ""
                FilterState.STYLE -> mSelectedStyle.value = ""
                FilterState.SUBJECTS -> mSelectedSubject.value = ""
                else -> {}
            }
        }
    }

    /**
     * The order is space, style, subject, the same order setDefaultFilters reads. Entries may be
     * null or empty.
     */
    fun getAppliedFilters() =
        arrayOf(mSelectedSpace.value, mSelectedStyle.value, mSelectedSubject.value)

    override fun onSelectFilter(state: FilterState, filter: String) {
        super.onSelectFilter(state, filter)
        // After the base class stores the pick, the published title and adapter become null, the
        // same value MAIN produces.
        _filterList.value = null
    }

    /**
     * Needs at least three entries, or it throws ArrayIndexOutOfBoundsException; extra entries are
     * ignored. For example, arrayOf("a","b","c") sets space a, style b and subject c.
     */
    fun setDefaultFilters(filters: Array<String>) {
        mSelectedSpace.value = filters[0]
        mSelectedStyle.value = filters[1]
        mSelectedSubject.value = filters[2]
    }


}
