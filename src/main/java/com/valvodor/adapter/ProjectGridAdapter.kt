package com.valvodor.adapter

/**
 * File-private, so the same names in ProjectsFullAdapter.kt do not clash.
 */
private const val VIEW_TYPE_DEFAULT = 0

private const val VIEW_TYPE_LOADING = 1

private const val VIEW_TYPE_LOADING_FIRST_1 = 2

private const val VIEW_TYPE_LOADING_FIRST_2 = 3
