/*
 * Publishes home screen state: creation starts loads of projects and the blog list, whose results
 * (null if the response or its obj is null) reach observers through read-only LiveData. Navigation
 * requests are posted the same way, and onPause resets them to null so a re-attached observer gets
 * null, not the old target.
 */
package com.valvodor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valvodor.data.MainRepository
import com.valvodor.data.model.Project
import com.valvodor.data.model.blog.BlogItemModel
import kotlinx.coroutines.launch

class HomeVM(private val repository: MainRepository):ViewModel() {

    private val _imageList = MutableLiveData<List<Project>?>()
    val imageList: LiveData<List<Project>?> = _imageList

    private val _blogList = MutableLiveData<ArrayList<BlogItemModel>?>()
    val blogList: LiveData<ArrayList<BlogItemModel>?> = _blogList

    private val _navToDetail = MutableLiveData<Pair<Project, Pair<Int, String>>?>()
    val navToDetail: LiveData<Pair<Project, Pair<Int, String>>?> = _navToDetail

    private val _navToBlogDetail = MutableLiveData<Pair<Int, String>?>()
    val navToBlogDetail: LiveData<Pair<Int, String>?> = _navToBlogDetail

    init {

        getProjects()
        loadBlogList()
    }

    fun getProjects(){

        viewModelScope.launch {
            // Asks for page 1 with "no-cache"; any null in the chain leaves the list null.
            _imageList.value = repository.getProjects(1, "no-cache")?.obj?.results

        }
    }


    fun loadBlogList(){

        viewModelScope.launch {

            _blogList.value = repository.getBlogList(1, null , null)?.obj?.results

        }
    }

    fun navToDetail(project: Project, selectedPosition: Int, image: String) {

        // The project, position and image travel as one nested pair so observers receive all three
        // in a single update.
        _navToDetail.value = Pair(project, Pair(selectedPosition, image))


    }

    fun navToBlogDetail(id: Int, title: String) {
        _navToBlogDetail.value = Pair(id, title)

    }

    fun onPause() {
        _navToDetail.value = null
        _navToBlogDetail.value = null
    }
}
