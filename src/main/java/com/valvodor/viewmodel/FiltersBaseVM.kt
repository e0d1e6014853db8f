/*
 * Keeps the chosen space, style, subject and keyword as LiveData strings. The mutable holders are
 * public, so subclasses and callers can write them directly. onSelectFilter writes a value into
 * the holder that matches the given state, and clearFilter resets that holder to an empty string.
 * Both ignore MAIN. The class also stores a saved project list, a Parcelable state and two view
 * binding references for screens to reuse.
 */
package com.valvodor.viewmodel

import android.os.Parcelable

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valvodor.data.model.Project
import com.valvodor.databinding.FragmentSearchBinding
import com.valvodor.databinding.FragmentSpecialsBinding

open class FiltersBaseVM : ViewModel() {

    val mSelectedSpace = MutableLiveData<String>()
    val selectedSpace: LiveData<String> get() = mSelectedSpace

    val mSelectedStyle = MutableLiveData<String>()
    val selectedStyle: LiveData<String> get() = mSelectedStyle

    val mSelectedSubject = MutableLiveData<String>()
    val selectedSubject: LiveData<String> get() = mSelectedSubject

    val mKeyword = MutableLiveData<String>()
    val keyword: LiveData<String> get() = mKeyword

    var savedList: ArrayList<Project>? = null

    var state: Parcelable? = null

    var searchBindingHolder: FragmentSearchBinding? = null

    var homeBindingHolder: FragmentSpecialsBinding? = null


    open fun onSelectFilter(state: FilterState, filter: String) {

        when (state) {
            FilterState.SPACES -> mSelectedSpace.value = filter
            FilterState.STYLE -> mSelectedStyle.value = filter
            FilterState.SUBJECTS -> mSelectedSubject.value = filter

            FilterState.KEYWORD -> mKeyword.value = filter
            else -> {}
        }

    }

    /**
     * Before any selection each value is null, and after clearing it is an empty string, so both
     * mean no selection.
     */
    open fun clearFilter(state: FilterState) {

        when (state) {
            FilterState.SPACES -> mSelectedSpace.value = ""
            FilterState.STYLE -> mSelectedStyle.value = ""
            FilterState.SUBJECTS -> mSelectedSubject.value = ""

            FilterState.KEYWORD -> mKeyword.value = ""
            else -> {}
        }
    }

}
