package com.valvodor.adapter

/**
 * Each value selects a different row layout, so they must stay distinct.
 */
private const val TYPE_LOADING = 0
private const val TYPE_RECEIVE = 1
private const val TYPE_SEND = 2
private const val TYPE_TYPING = 3
private const val TYPE_NOTHING = 4
