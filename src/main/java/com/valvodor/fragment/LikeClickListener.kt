/*
 * Toggles the like on the shown item. The count and flag change locally at once, and the animation
 * plays forward or backward. The like request is then sent, and the new state goes to the previous
 * screen.
 */
package com.valvodor.fragment

import android.view.View
import androidx.navigation.fragment.findNavController
import com.valvodor.databinding.FragmentProjectDetailBinding
import com.microsoft.appcenter.analytics.Analytics

internal class LikeClickListener(
    private val binding: FragmentProjectDetailBinding,
    private val fragment: DetailFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        binding.ivRowHomeLike.setMinAndMaxFrame(0, 10)

        if (fragment.item.liked) {
            Analytics.trackEvent("DETAIL_UNLIKE")

            // Example: 5 likes while liked shows 4, and then the flag below turns false.
            binding.tvRowHomeLikeCount.text = (--fragment.item.likes).toString()
            binding.ivRowHomeLike.speed = -2f
        } else {
            Analytics.trackEvent("DETAIL_LIKE")

            binding.tvRowHomeLikeCount.text = (++fragment.item.likes).toString()
            binding.ivRowHomeLike.speed = 2f
        }

        binding.ivRowHomeLike.playAnimation()

        fragment.item.liked = !fragment.item.liked

        fragment.viewModel.like(fragment.item.id)

        fragment.findNavController().previousBackStackEntry?.savedStateHandle
            ?.set("likeChange", fragment.item.liked)
    }
}
