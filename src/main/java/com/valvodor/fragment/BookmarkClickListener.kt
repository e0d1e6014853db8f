/*
 * Toggles the bookmark of the shown item. It plays the bookmark animation forward or backward and
 * sends the bookmark request with the item and the image currently shown in the pager. It then
 * flips the local flag and hands the new state to the previous screen through its saved state
 * handle.
 */
package com.valvodor.fragment

import android.view.View
import androidx.navigation.fragment.findNavController
import com.valvodor.databinding.FragmentProjectDetailBinding
import com.microsoft.appcenter.analytics.Analytics

internal class BookmarkClickListener(
    private val binding: FragmentProjectDetailBinding,
    private val fragment: DetailFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Stops when there are no images, because the current image's id is read below.
        if (binding.vpRowHomeImages.adapter == null || binding.vpRowHomeImages.adapter!!.count == 0)
            return

        binding.ivRowHomeBookmark.setMinAndMaxFrame(0, 33)

        if (fragment.item.bookmark) {
            Analytics.trackEvent("DETAIL_UNBOOKMARK")

            // A negative speed plays the 0 to 33 frame range backwards.
            binding.ivRowHomeBookmark.speed = -3f

            fragment.viewModel.bookmark(
                fragment.item.id,
                fragment.images[binding.vpRowHomeImages.currentItem].id
            )
        } else {
            Analytics.trackEvent("DETAIL_BOOKMARK")

            binding.ivRowHomeBookmark.speed = 2f

            fragment.viewModel.bookmark(
                fragment.item.id,
                fragment.images[binding.vpRowHomeImages.currentItem].id
            )
        }

        binding.ivRowHomeBookmark.playAnimation()

        fragment.item.bookmark = !fragment.item.bookmark

        // The previous screen reads this key to update its own copy of the item.
        fragment.findNavController().previousBackStackEntry?.savedStateHandle
            ?.set("bookmarkChange", fragment.item.bookmark)
    }
}
