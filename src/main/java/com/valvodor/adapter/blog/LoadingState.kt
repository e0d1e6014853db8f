/*
 * States of BlogListAdapter's tail rows, set from BlogListVM and by retry.
 */
package com.valvodor.adapter.blog

enum class LoadingState {
    LOADING, ENDED, FAILED, NO_ITEMS
}
