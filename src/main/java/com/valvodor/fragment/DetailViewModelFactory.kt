/*
 * Supplies a ViewModelProvider.Factory on demand, and each call to invoke builds a new VMFactory
 * around the client returned by ApiClient.getClient().
 */
package com.valvodor.fragment

import androidx.lifecycle.ViewModelProvider
import com.valvodor.data.ApiClient
import com.valvodor.viewmodel.factory.VMFactory

internal object DetailViewModelFactory : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return VMFactory(ApiClient.getClient())
    }
}
