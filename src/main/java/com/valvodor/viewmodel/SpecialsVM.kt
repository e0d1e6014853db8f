/*
 * Holds the state behind a paged project list. getProjects loads a page using the inherited filter
 * selections and publishes it to list, while fetch tells observers to request a reload. Navigation
 * goes through navTo, which emits either a project with an image position and URL, or a project
 * id. clearNavTo resets those events once they are handled. Reporting, liking, bookmarking and
 * address lookup each launch a repository call in viewModelScope, and those that return data
 * publish it as LiveData.
 */
package com.valvodor.viewmodel

import android.os.Build
import android.os.Handler
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valvodor.BuildConfig
import com.valvodor.data.MainRepository
import com.valvodor.data.model.CallModel
import com.valvodor.data.model.LikeRequestModel
import com.valvodor.data.model.Project
import com.valvodor.data.model.ReportRequestModel
import com.microsoft.appcenter.analytics.Analytics
import kotlinx.coroutines.launch

/**
 * Passed as the cache-control value on every page request so the results are not served from
 * cache.
 */
private const val CACHE_CONTROL_NO_CACHE = "no-cache"

class SpecialsVM(private val repository: MainRepository) : FiltersBaseVM() {

    enum class SortType {
        FULL, GRID
    }

    enum class NavDestination {
        DETAIL, COMMENTS
    }

    /* Fetch */

    private val _fetch = MutableLiveData<Boolean>()
    val fetch: LiveData<Boolean>
        get() = _fetch

    /* Projects */

    private val _list = MutableLiveData<List<Project>>()
    val list: LiveData<List<Project>>
        get() = _list

    private val _sortType = MutableLiveData<SortType>()
    val sortType: LiveData<SortType>
        get() = _sortType

    /**
     * Current page number, starting at 1; only getProjects changes it.
     */
    private val _pageIndex = MutableLiveData<Int>()

    /* Navigation */

    private val _navToComments = MutableLiveData<Int>()
    val navToComments: LiveData<Int>
        get() = _navToComments

    private val _navToDetail = MutableLiveData<Pair<Project, Pair<Int, String>>>()
    val navToDetail: LiveData<Pair<Project, Pair<Int, String>>>
        get() = _navToDetail

    /* Report */

    private val _serverResponseForReport = MutableLiveData<String>()
    val serverResponseForReport: LiveData<String>
        get() = _serverResponseForReport

    /* Address */

    private val _addresses = MutableLiveData<CallModel>()
    val addresses: LiveData<CallModel>
        get() = _addresses

    /* Handle UI */

    private val _handleBalloons = MutableLiveData<Boolean>()
    val handleBalloons: LiveData<Boolean>
        get() = _handleBalloons

    /* Utils */

    private var pause = false

    /**
     * Setting fetch to true at construction signals observers to load the first page right away.
     */
    init {
        _sortType.value = SortType.FULL
        _pageIndex.value = 1
        _handleBalloons.value = false
        _fetch.value = true
    }

    /* Projects */

    fun getProjects(isNext: Boolean, isRetry: Boolean) {
        // isNext advances the page, for example from 3 to 4. A retry keeps the current page, and
        // any other call restarts at page 1. isNext wins if both flags are true.
        if (isNext) {
            _pageIndex.value = _pageIndex.value!! + 1
        } else if (!isRetry) {
            _pageIndex.value = 1
        }
        viewModelScope.launch {
            // The list is replaced rather than appended, and becomes null if the response or any
            // nested field along the chain is missing.
            _list.value = repository.getProjects(_pageIndex.value!!,
                    CACHE_CONTROL_NO_CACHE, mSelectedSpace.value,
                    mSelectedStyle.value, mSelectedSubject.value)?.obj?.results
            // handleBalloons turns true after the first load finishes and stays true until
            // clearNavTo sets it back to false.
            if (_handleBalloons.value == false) {
                _handleBalloons.value = true
            }
        }
    }

    fun getProjectByImageId(imageId: Int) {
        viewModelScope.launch {
            val list = repository.getProjectByImageId(imageId)?.obj?.results
            // Only the first returned project is used. If none of its images has the requested id,
            // position 0 and an empty URL are sent.
            if (list?.isNotEmpty() == true && list[0].images?.isNotEmpty() == true) {
                val item = list[0]
                var pos = 0
                var url = ""
                for (i in item.images!!.indices) {
                    if (item.images[i].id == imageId) {
                        pos = i
                        url = item.images[i].url.large
                        break
                    }
                }
                navTo(item, pos, NavDestination.DETAIL, url)
            }
        }
    }

    fun like(id: Int) {
        viewModelScope.launch {
            repository.like(LikeRequestModel(id))
        }
    }

    fun bookmark(projectId: Int, imageId: Int) {
        viewModelScope.launch {
            repository.bookmark(projectId, imageId)
        }
    }

    fun setSortType(type: SortType) {
        // The event name is built from the enum name, for example HOME_SORT_GRID.
        Analytics.trackEvent("HOME_SORT_${type.name}")
        _sortType.value = type
        _fetch.value = true
    }

    /* Navigation */

    fun navTo(project: Project, selectedPosition: Int, type: NavDestination, image: String) {
        // After one navigation request is accepted, further requests are ignored for one second,
        // so rapid repeated taps emit a single event.
        if (!pause) {
            pause = true
            Handler().postDelayed({ pause = false }, 1000)
            when (type) {
                NavDestination.DETAIL -> {
                    _navToDetail.value = project to (selectedPosition to image)
                }
                NavDestination.COMMENTS -> {
                    _navToComments.value = project.id
                }
            }
        }
    }

    /**
     * Nulls the navigation values after they are consumed, because LiveData keeps its last value
     * and hands it to any new observer.
     */
    fun clearNavTo() {
        _navToDetail.value = null
        _navToComments.value = null
        _handleBalloons.value = false
    }

    /* Report */

    fun reportImage(description: String, id: Int) {
        viewModelScope.launch {
            // The literal "loading" is published before the request so observers can tell a
            // pending report from a finished one.
            _serverResponseForReport.value = "loading"
            val data = ReportRequestModel(
                id,
                description,
                BuildConfig.VERSION_NAME,
                "Android",
                Build.VERSION.SDK_INT.toString(),
                repository.getDeviceName()
            )
            val result = repository.reportImage(data)
            // A null result means the server could not be reached, status true means the report
            // was accepted, and any other status gets a general error message.
            _serverResponseForReport.value = when (result?.status) {
                null -> "ارتباط با سرور برقرار نشد."
                true -> "گزارش شما با موفقیت ثبت شد و در اسرع وقت پیگیری خواهد شد."
                else -> "خطایی رخ داده است."
            }
        }
    }

    /* Address */

    fun getAddresses(id: Int) {
        viewModelScope.launch {
            _addresses.value = repository.getAddressInfo(id)
        }
    }

    /**
     * Requests a reload by re-emitting true; setSortType does the same after changing the layout.
     */
    fun fetch() {
        _fetch.value = true
    }

}
