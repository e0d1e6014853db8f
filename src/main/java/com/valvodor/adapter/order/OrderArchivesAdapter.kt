package com.valvodor.adapter.order

private const val VIEW_TYPE_LOADING_ORDERS = 0
private const val VIEW_TYPE_IN_PROCESS = 1
private const val VIEW_TYPE_ARCHIVE_START = 2
private const val VIEW_TYPE_ARCHIVE = 3
private const val VIEW_TYPE_LOADING_FIRST = 4

/**
 * Only "accept" and "nothing" count as in process. Any other state, including null, is an archive
 * row.
 */
fun getViewType(state: String?): Int {
    return if (state == "accept" || state == "nothing") VIEW_TYPE_IN_PROCESS
    else VIEW_TYPE_ARCHIVE
}

/**
 * Maps a state code to its display label. Unknown or null states give an empty string.
 */
fun getOrderStateName(state: String?): String {
    return when (state) {
        "reject" -> "رد شده"
        "canceled" -> "لغو شده"
        "kire khar" -> "در انتظار تایید کاربر"
        "kire boz" -> "در حال انجام"
        "completion" -> "انجام شده"
        "nothing" -> "در حال بررسی"
        "accept" -> "در انتظار تایید پیمانکاران"
        else -> ""
    }

}
