package com.valvodor.adapter.blog

/**
 * Row view-type ids, each of which must stay distinct.
 */
const val ROW_P = 1
const val ROW_H = 2
const val ROW_EMBED = 3
const val ROW_UL = 4
const val ROW_IMG = 5
const val ROW_VIDEO = 6
const val ROW_RELATED_HEADER = 7
const val ROW_RELATED_LOADING = 8
const val ROW_RELATED = 9
const val ROW_COMMENT_ADD = 10
const val ROW_COMMENT_HEADER = 11
const val ROW_COMMENT_LOADING = 12
const val ROW_COMMENT = 13


const val STATE_NONE = 0
const val STATE_ENDED = 4
const val STATE_NO_BUFFERING = 5
const val STATE_BUFFERING = 6

const val RELATED_COUNT = 4
const val COMMENTS_COUNT = 2
