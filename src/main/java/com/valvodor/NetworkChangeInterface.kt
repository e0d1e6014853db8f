/*
 * Callback that receives a single connected-or-not state as a boolean.
 */
package com.valvodor

interface NetworkChangeInterface {
    fun isConnected(isConnected: Boolean)
}
