/*
 * Turns each broadcast it receives into a yes/no connectivity answer for one registered listener.
 * onReceive ignores the intent's contents and queries ConnectivityManager again, so the answer
 * reflects the state at delivery time. Until setListener has been called, results are computed and
 * dropped.
 */
package com.valvodor.br

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.valvodor.NetworkChangeInterface

class NetworkReceiver : BroadcastReceiver() {
    /**
     * Holds only the latest listener; a second setListener replaces the first.
     */
    private var networkChangeInterface: NetworkChangeInterface? = null
    fun setListener(l: NetworkChangeInterface) {
        networkChangeInterface = l
    }

    override fun onReceive(context: Context, intent: Intent) {
        networkChangeInterface?.isConnected(isInternetAvailable(context))
    }

    /**
     * Counts the device as online when the active network uses Wi-Fi, cellular or Ethernet. Any
     * other transport, or no active network, gives false. It checks the transport only, not
     * whether traffic actually gets through.
     */
    private fun isInternetAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val nw = cm.activeNetwork ?: return false
            val actNw = cm.getNetworkCapabilities(nw) ?: return false
            return when {
                actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                actNw.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                else -> false
            }
        } else {
            // Before API 23 the same three kinds are matched through the older NetworkInfo type
            // codes.
            val networkInfo = cm.activeNetworkInfo ?: return false
            return when (networkInfo.type) {
                ConnectivityManager.TYPE_WIFI -> true
                ConnectivityManager.TYPE_MOBILE -> true
                ConnectivityManager.TYPE_ETHERNET -> true
                else -> false
            }
        }
    }
}
