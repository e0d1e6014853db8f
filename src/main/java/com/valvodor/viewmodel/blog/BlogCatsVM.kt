/*
 * Holds blog categories for a screen: on creation it publishes the top-level list in cats, taken
 * from the repository if it is already stored there and otherwise fetched. subCats and selected
 * are only ever set by callers, through updateList and selected.
 */
package com.valvodor.viewmodel.blog

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valvodor.data.MainRepository
import com.valvodor.data.model.blog.BlogCatItem
import kotlinx.coroutines.launch

class BlogCatsVM(private val repository: MainRepository) : ViewModel() {

    private val _cats = MutableLiveData<ArrayList<BlogCatItem>>()
    val cats: LiveData<ArrayList<BlogCatItem>> = _cats

    private val _subCats = MutableLiveData<ArrayList<BlogCatItem>>()
    val subCats: LiveData<ArrayList<BlogCatItem>> = _subCats

    private val _selected = MutableLiveData<String>()
    val selected: LiveData<String> = _selected

    init {
        getFilters()
    }

    // Categories are fetched once and then served from the repository cache
    private fun getFilters() {
        // A null from getBlogCats triggers the fetch; a stored list, even an empty one, is
        // published at once without a request.
        if (repository.getBlogCats() == null) {
            viewModelScope.launch {
                val response = repository.fetchBlogCats()
                // A null response or body ends the coroutine quietly, leaving cats without a value
                // and nothing stored.
                val obj = response?.obj ?: return@launch
                repository.setBlogCats(obj)
                _cats.value = obj
            }
        } else {
            _cats.value = repository.getBlogCats()
        }
    }

    fun updateList(list: ArrayList<BlogCatItem>) {
        _subCats.value = list
    }

    fun selected(cat: String) {
        _selected.value = cat
    }
}
