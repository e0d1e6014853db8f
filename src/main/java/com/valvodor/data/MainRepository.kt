package com.valvodor.data

/**
 * Storage keys. Renaming one leaves values saved under the old key unread.
 */
private const val USER_AVATAR = "u_a"
private const val USER_MOBILE = "u_m"
private const val USER_NAME = "u_n"
private const val USER_TOKEN = "u_t"
private const val FILTERS = "f"
private const val BLOG_FILTERS = "bf"
private const val USER_ID = "u_i"
