/*
 * Writes any value, including null, to the Android debug log under one fixed tag.
 */
package com.valvodor.helper

import android.util.Log

fun logger(log: Any?) {
    Log.d("testt", log.toString())
}
