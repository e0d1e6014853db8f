/*
 * Treats the user as logged in only when both a stored token and a user name exist.
 */
package com.valvodor.viewmodel

import androidx.lifecycle.ViewModel
import com.valvodor.data.MainRepository

class SplashVM(private val repository: MainRepository) : ViewModel() {

    fun isLoggedIn() =
        repository.getUserToken() != null && repository.getUserName() != null

}
