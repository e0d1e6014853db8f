/*
 * Serves the search screen. On creation it requests trends, sets the page index to 1 and sets
 * fetch to true. getProjects asks the repository for one page of projects and publishes the
 * results in list. It uses the explore call when no space, style, subject or keyword is set, and
 * the filtered call otherwise. Each filter change sets fetch to true again. navTo ignores repeated
 * requests for one second, and clearNavTo sets the navigation value back to null.
 */
package com.valvodor.viewmodel

import android.os.Handler
import android.text.Editable

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.valvodor.data.MainRepository
import com.valvodor.data.model.Project
import com.valvodor.data.model.TrendsModel
import com.microsoft.appcenter.analytics.Analytics

import kotlinx.coroutines.launch

/**
 * Sent as the cache-control value with every project request.
 */
private const val CACHE_CONTROL_NO_CACHE = "no-cache"

class SearchVM(private val repository: MainRepository) : FiltersBaseVM() {
    private val _trendList = MutableLiveData<TrendsModel?>()
    val trendList: LiveData<TrendsModel?> = _trendList
    private val _fetch = MutableLiveData<Boolean>()
    val fetch: LiveData<Boolean> = _fetch
    private val _list = MutableLiveData<List<Project>?>()
    val list: LiveData<List<Project>?> = _list
    private val _navToDetail = MutableLiveData<Pair<Project,Pair<Int,String>>?>()
    val navToDetail: LiveData<Pair<Project,Pair<Int,String>>?> = _navToDetail
    /**
     * Set to 1 in init before any call to getProjects, which reads it with !!.
     */
    private val _pageIndex = MutableLiveData<Int>()

    init {
        loadTrendList()
        _pageIndex.value = 1
        _fetch.value = true
    }

    /**
     * isNext moves to the next page. isRetry alone keeps the current page, so page 3 is asked for
     * again. Any other call starts over at page 1.
     */
    fun getProjects(isNext: Boolean, isRetry: Boolean) {
        if (isNext)
            _pageIndex.value = _pageIndex.value!! + 1
        else if (!isRetry) _pageIndex.value = 1
        // An empty string counts as unset here, the same as null.
        if (mSelectedSubject.value.isNullOrEmpty() && mSelectedSpace.value.isNullOrEmpty() && mSelectedStyle.value.isNullOrEmpty() && mKeyword.value.isNullOrEmpty()) {
            viewModelScope.launch {
                val projectList = repository.getExplore(_pageIndex.value!!,CACHE_CONTROL_NO_CACHE)
                // A null response or body sets list to null.
                _list.value = projectList?.obj?.results
            }
        } else
            viewModelScope.launch {
                val projectList = repository.getProjects(
                    _pageIndex.value!!,
                    CACHE_CONTROL_NO_CACHE,
                    mSelectedSpace.value,
                    mSelectedStyle.value,
                    mSelectedSubject.value,
                    // The chip's label is stored with the keyword; only the keyword is searched for.
                    mKeyword.value?.removePrefix("جستجوی : ")
                )
                _list.value = projectList?.obj?.results
            }
    }

    private fun loadTrendList() {
        viewModelScope.launch {
            _trendList.value = repository.getTrends()
        }
    }

    /**
     * The array needs at least three entries, in the order space, style, subject, which is the
     * order getFilterList returns.
     */
    fun setFilterList(filters: Array<String>) {
        mSelectedSpace.value = filters[0]
        mSelectedStyle.value = filters[1]
        mSelectedSubject.value = filters[2]
        _fetch.value = true
    }

    override fun onSelectFilter(state: FilterState, filter: String) {
        super.onSelectFilter(state, filter)
        _fetch.value = true
    }

    override fun clearFilter(state: FilterState) {
        Analytics.trackEvent("SEARCH_CLEAR_${state.name}")
        super.clearFilter(state)
        _fetch.value = true
    }

    fun getFilterList(): Array<String> {
        // Nulls become empty strings, so the array can be passed back to setFilterList.
        return arrayOf(
            mSelectedSpace.value ?: "",
            mSelectedStyle.value ?: "",
            mSelectedSubject.value ?: ""
        )
    }

    private var pause: Boolean = false
    fun setKeyword(keyword: Editable) {
        // Adds the label that getProjects strips off before it searches.
        onSelectFilter(FilterState.KEYWORD,"جستجوی : ${keyword}")
    }

    fun navTo(project: Project,position: Int,image:String){
        // Ignore repeated navigation requests within one second
        if(!pause){
            pause = true
            Handler().postDelayed({
                pause = false
            }, 1000)
            _navToDetail.value = Pair(project, Pair(position,image))
        }
    }
    /**
     * Sets the value to null so a handled navigation request is not kept.
     */
    fun clearNavTo(){
        _navToDetail.value = null
    }
}
