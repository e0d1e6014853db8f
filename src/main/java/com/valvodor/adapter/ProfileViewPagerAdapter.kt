/*
 * Gives a ViewPager2 inside the given fragment three pages: chats at 0, bookmarks at 1, and orders
 * at 2 and at any higher position.
 */
package com.valvodor.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.valvodor.fragment.ChatListFragment
import com.valvodor.fragment.profile.BookmarkFragment
import com.valvodor.fragment.profile.OrdersFragment

class ProfileViewPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> ChatListFragment()
            1 -> BookmarkFragment()
            else -> OrdersFragment()
        }
    }

    override fun getItemCount(): Int {
        return 3
    }
}
