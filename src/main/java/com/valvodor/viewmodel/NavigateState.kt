/*
 * Maps each main tab to a fragment id, exposed as value.
 */
package com.valvodor.viewmodel

import com.valvodor.R

enum class NavigateState(val value: Int) {
    PROFILE(R.id.profileFragment),
    GALLERY(R.id.searchFragment),
    SPECIALS(R.id.specialsFragment),
    BLOG(R.id.blogListFragment),
    HOME(R.id.homeFragment);
}
