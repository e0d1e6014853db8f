/*
 * Drives a paged blog list. getList fetches one page for the current page number, category and
 * search term, appends it to the shared list and reports the outcome through loadingState. The
 * filter setters and onRefresh reset paging and empty the list but do not fetch, so the caller
 * must follow them with getList(false). The remaining LiveData fields carry one-off navigation,
 * share and open-URL requests, and clearNavTo clears all three together.
 */
package com.valvodor.viewmodel.blog

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valvodor.adapter.blog.LoadingState
import com.valvodor.data.MainRepository
import com.valvodor.data.model.blog.BlogItemModel
import kotlinx.coroutines.launch

class BlogListVM(private val repository: MainRepository) : ViewModel() {

    private val _navToDetail = MutableLiveData<Pair<Int, String>>()
    val navToDetail: LiveData<Pair<Int, String>> = _navToDetail

    private val _list = MutableLiveData(ArrayList<BlogItemModel>())
    val list: LiveData<ArrayList<BlogItemModel>> = _list

    private val _page = MutableLiveData(0)
    val page: LiveData<Int> = _page

    private val _selectedCat = MutableLiveData<String>()
    val selectedCat: LiveData<String> = _selectedCat

    private val _selectedTerm = MutableLiveData<String>()
    val selectedTerm: LiveData<String> = _selectedTerm

    private val _loadingState = MutableLiveData<Pair<LoadingState, Int?>>()
    val loadingState: LiveData<Pair<LoadingState, Int?>> = _loadingState

    private val _shareText = MutableLiveData<String?>()
    val shareText: LiveData<String?> = _shareText

    private val _openUrl = MutableLiveData<Pair<String, String?>?>()
    val openUrl: LiveData<Pair<String, String?>?> = _openUrl

    fun navToDetail(id: Int, title: String) {
        _navToDetail.value = Pair(id, title)
    }

    fun share(title: String, id: Int) {
        _shareText.value = "$title\n\nمطالعه مطلب: \n https://www.blog-site.example/blog/post/$id"
    }

    fun openURL(url: String, title: String?) {
        _openUrl.value = Pair(url, title)
    }

    fun clearNavTo() {
        // Observers of navToDetail, shareText and openUrl receive null after this and must skip it.
        _navToDetail.value = null
        _shareText.value = null
        _openUrl.value = null
    }

    /**
     * isNext advances the page before the request: after a reset the page is 0, getList(false)
     * loads page 0, and each getList(true) then loads 1, 2 and so on.
     */
    fun getList(isNext: Boolean) {
        if (isNext) {
            _page.value = _page.value!! + 1
        }
        viewModelScope.launch {
            val response = repository.getBlogList(_page.value!!, _selectedCat.value, _selectedTerm.value)
            val data = response?.obj?.results
            // The list is changed in place, so observers of list are not notified. loadingState
            // carries the outcome instead, with the count of appended items given only for
            // LOADING; for example, a page of 10 gives (LOADING, 10).
            _loadingState.value = when {
                data == null -> Pair(LoadingState.FAILED, null)
                // An empty page means NO_ITEMS if nothing was loaded before, and ENDED otherwise.
                data.isEmpty() && _list.value!!.isEmpty() -> Pair(LoadingState.NO_ITEMS, null)
                data.isEmpty() && _list.value!!.isNotEmpty() -> Pair(LoadingState.ENDED, null)
                else -> {
                    _list.value!!.addAll(data)
                    Pair(LoadingState.LOADING, data.size)
                }
            }
        }
    }

    fun onRefresh() {
        _page.value = 0
        _list.value!!.clear()
        _loadingState.value = Pair(LoadingState.LOADING, null)
    }

    fun setSelectedCat(cat: String?) {
        _selectedCat.value = cat
        _page.value = 0
        _list.value!!.clear()
        _loadingState.value = Pair(LoadingState.LOADING, null)
    }

    /**
     * Repeating the current term is ignored so the list is not reset, whereas setSelectedCat
     * resets even for the same category.
     */
    fun setSelectedTerm(term: String?) {
        if (term == _selectedTerm.value)
            return
        _selectedTerm.value = term
        _page.value = 0
        _list.value!!.clear()
        _loadingState.value = Pair(LoadingState.LOADING, null)
    }
}
