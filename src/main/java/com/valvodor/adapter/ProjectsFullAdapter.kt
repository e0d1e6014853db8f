package com.valvodor.adapter

/**
 * File-private, so ProjectGridAdapter.kt can define the same names separately.
 */
private const val VIEW_TYPE_DEFAULT = 0

private const val VIEW_TYPE_LOADING = 1

private const val VIEW_TYPE_LOADING_FIRST = 2
