/*
 * Holds the paged bookmark list for a profile screen. getProjects loads a page from the repository
 * and publishes the trimmed projects through list. navTo emits a debounced navigation event, which
 * the screen resets with clearNavTo. fetch raises the fetch flag only once an earlier call has
 * armed it.
 */
package com.valvodor.viewmodel.profile

import android.os.Handler
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valvodor.data.MainRepository
import com.valvodor.data.model.Project
import kotlinx.coroutines.launch

class BookmarksVM(private val repository: MainRepository) : ViewModel() {

    private val _fetch = MutableLiveData<Boolean>()
    private val _setFetch = MutableLiveData<Boolean>()
    /**
     * Set while a navigation event is in flight and cleared one second later by navTo's Handler,
     * so calls within that window are dropped.
     */
    private var pause = false

    private val _pageIndex = MutableLiveData<Int>()
    private val _list = MutableLiveData<List<Project>>()
    private val _navToDetail = MutableLiveData<Pair<Project, Pair<Int, String>>>()

    val fetch: LiveData<Boolean> get() = _fetch
    val list: LiveData<List<Project>> get() = _list
    val navToDetail: LiveData<Pair<Project, Pair<Int, String>>> get() = _navToDetail

    init {
        _pageIndex.value = 1
        _fetch.value = true
    }

    fun getProjects(isNext: Boolean, isRetry: Boolean) {

        when {
            // isNext wins over isRetry. A retry reloads the current page, and anything else
            // restarts at page 1.
            isNext   -> _pageIndex.value = _pageIndex.value!! + 1
            isRetry  -> {}
            else     -> _pageIndex.value = 1
        }

        viewModelScope.launch {

            // Requests 18 items per page. A null result publishes null to list.
            val bookmarksProjects = repository.getBookmarkList(_pageIndex.value!!, 18)

            // Only the first image of each bookmarked project is kept
            _list.value = bookmarksProjects?.let { projects ->
                val list = ArrayList<Project>()
                // Entries whose project is null are skipped.
                projects.forEach { it.project?.let {
                    val images = it.images!!
                    val first = images.first()
                    // Trims the project's own image list in place.
                    images.clear()
                    images.add(first)
                    list.add(it) }
                }
                list
            }
        }
    }

    fun navTo(project: Project, position: Int, image: String) {

        if (!pause) {
            pause = true
            // Handler() binds to the calling thread's Looper, so navTo must run on a thread that
            // has one, such as the main thread.
            Handler().postDelayed({ pause = false }, 1000)
            _navToDetail.value = Pair(project, Pair(position, image))
        }
    }

    fun clearNavTo() {
        // Resetting to null keeps an observer from navigating again when it re-subscribes.
        _navToDetail.value = null
    }

    fun fetch(isShouldFetch: Boolean) {

        // The first call only arms _setFetch, and a later call with true raises _fetch. For
        // example, fetch(true) then fetch(true) sets _fetch true only on the second call. A false
        // argument never raises it.
        if (isShouldFetch && _setFetch.value != null && _setFetch.value!!)
            _fetch.value = true
        else
            _setFetch.value = true
    }
}
