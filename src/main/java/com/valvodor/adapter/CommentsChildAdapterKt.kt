@file:JvmName("CommentsChildAdapterKt")

package com.valvodor.adapter

/**
 * Type for ordinary comment rows.
 */
internal const val VIEW_TYPE_DEFAULT = 0

/**
 * Type for the footer row at index list.size.
 */
internal const val VIEW_TYPE_LOADING = 1
