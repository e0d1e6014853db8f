package com.valvodor.fragment

/**
 * Scrolls the detail page down to the end of its content.
 */
internal class ScrollToCommentsRunnable(private val observer: CommentsObserver) : Runnable {
    override fun run() {
        // The target y is the first child's full height, which scrolls to the bottom.
        observer.fragment.binding.nestedScrollView.smoothScrollTo(
            0,
            observer.fragment.binding.nestedScrollView.getChildAt(0).height
        )
    }
}
