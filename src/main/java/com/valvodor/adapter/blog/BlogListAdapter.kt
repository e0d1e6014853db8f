package com.valvodor.adapter.blog

/**
 * View-type ids must stay distinct so each row gets the right holder.
 */
private const val VIEW_TYPE_DEFAULT = 0
private const val VIEW_TYPE_VIDEO = 1
private const val VIEW_TYPE_LOADING = 2
private const val VIEW_TYPE_LOADING_PASHM = 3

private const val LOADING_ROWS_COUNT = 5
