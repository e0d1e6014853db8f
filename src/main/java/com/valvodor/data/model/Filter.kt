/*
 * Holds a single title string and nothing else.
 */
package com.valvodor.data.model

data class Filter(val title: String)
