/*
 * Builds the home screen: two lists (project images and blogs) whose adapters share this
 * fragment's HomeVM, tap targets that log an Analytics event and then navigate, and observers that
 * react to the view model's LiveData. Navigation goes two ways: section switches go through
 * MainActivity.navigateInViewModel, while detail and order screens go through navigation actions.
 * When a list's data arrives null or empty, a retry view replaces that list until the user taps
 * it. An update banner appears when AppConfig reports a newer version and opens the market through
 * startUpdate. onPause forwards to the view model.
 */
package com.valvodor.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.valvodor.activity.MainActivity
import com.valvodor.adapter.HomeBlogsAdapter
import com.valvodor.adapter.HomeImageAdapter
import com.valvodor.data.ApiClient
import com.valvodor.data.model.Project
import com.valvodor.databinding.FragmentHomeBinding
import com.valvodor.helper.AppConfig
import com.valvodor.helper.getMarketIntent
import com.valvodor.helper.getMarketUrl
import com.valvodor.viewmodel.HomeVM
import com.valvodor.viewmodel.NavigateState
import com.valvodor.viewmodel.factory.VMFactory
import com.microsoft.appcenter.analytics.Analytics

class HomeFragment : Fragment() {

    private lateinit var binding: FragmentHomeBinding

    /**
     * Created lazily and scoped to this fragment, with VMFactory wrapping ApiClient.client; both
     * adapters and all observers below use this one instance.
     */
    val viewModel: HomeVM by viewModels { VMFactory(ApiClient.client) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        // Lets data-binding expressions observe LiveData tied to the view lifecycle, so they stop
        // updating after the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.apply {
            // With no item animator, item changes in both lists are redrawn without animation.
            recyclerView2.itemAnimator = null
            recyclerView.itemAnimator = null
            recyclerView2.adapter = HomeBlogsAdapter(viewLifecycleOwner, viewModel)
            recyclerView.adapter = HomeImageAdapter(viewLifecycleOwner, viewModel)

            tvShowAll.setOnClickListener {
                Analytics.trackEvent("HOME_PROJECT_ALL")
                (requireActivity() as MainActivity).navigateInViewModel(NavigateState.SPECIALS)
            }
            textView3400.setOnClickListener {
                Analytics.trackEvent("HOME_BLOG_ALL")
                (requireActivity() as MainActivity).navigateInViewModel(NavigateState.BLOG)
            }

            // A null value is ignored; a non-null value carries the project plus an Int and String
            // that showProject passes on.
            viewModel.navToDetail.observe(viewLifecycleOwner) {
                if (it != null) showProject(it)
            }
            viewModel.navToBlogDetail.observe(viewLifecycleOwner) {
                // The pair's first value is converted with toInt() for the id argument and second
                // is the title; a null value does nothing.
                it?.run {
                    findNavController().navigate(HomeFragmentDirections.actionHomeFragmentToBlogDetail(id = first.toInt(), title = second))
                }
            }
            constraintLayout9.setOnClickListener {
                Analytics.trackEvent("HOME_ORDER")
                (findNavController().navigate(HomeFragmentDirections.actionHomeFragmentToOrder()))
            }
            constraintLayout09.setOnClickListener {
                Analytics.trackEvent("HOME_GO_SEARCH")
                (requireActivity() as MainActivity).navigateInViewModel(NavigateState.GALLERY)
            }

            viewModel.imageList.observe(viewLifecycleOwner) {
                // Only the empty case changes visibility, so a non-empty value leaves the views as
                // they are.
                if (it.isNullOrEmpty()) {
                    // Nothing loaded: show the retry view instead of the list
                    clHomeRetryProjects.visibility = View.VISIBLE
                    // INVISIBLE keeps the list's space in the layout while the retry view is
                    // shown.
                    recyclerView.visibility = View.INVISIBLE
                    // Retrying requests projects again and shows the list at once; a further null
                    // or empty value brings the retry view back.
                    clHomeRetryProjects.setOnClickListener {
                        viewModel.getProjects()
                        clHomeRetryProjects.visibility = View.GONE
                        recyclerView.visibility = View.VISIBLE
                    }
                }
            }
            viewModel.blogList.observe(viewLifecycleOwner) {
                // Same retry pattern as the project list, but it reloads through loadBlogList.
                if (it.isNullOrEmpty()) {
                    clHomeRetryBlogs.visibility = View.VISIBLE
                    recyclerView2.visibility = View.INVISIBLE
                    clHomeRetryBlogs.setOnClickListener {
                        viewModel.loadBlogList()
                        clHomeRetryBlogs.visibility = View.GONE
                        recyclerView2.visibility = View.VISIBLE
                    }
                }
            }

            // Checked each time onCreateView runs, so closing the banner hides it only for this
            // view instance.
            if (AppConfig.isNewVersionAvailable()) {
                tvHomeUpdate.visibility = View.VISIBLE
                ivHomeCloseUpdate.visibility = View.VISIBLE
                tvHomeUpdate.setOnClickListener {
                    Analytics.trackEvent("SOFT_UPDATE_CLICK")
                    startUpdate()
                }
                ivHomeCloseUpdate.setOnClickListener {
                    Analytics.trackEvent("SOFT_UPDATE_REJECT")
                    tvHomeUpdate.visibility = View.GONE
                    ivHomeCloseUpdate.visibility = View.GONE
                }
            }
        }
        return binding.root
    }

    /**
     * Tries the market intent first. If starting it throws, for example because no app handles it,
     * a plain ACTION_VIEW link to the market URL is tried. If that also throws, a short toast is
     * shown.
     */
    private fun startUpdate() {
        try {
            startActivity(getMarketIntent(requireContext().packageName))
        } catch (E: Exception) {
            // Fall back to opening the market page as a plain link
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getMarketUrl(requireContext().packageName))))
            } catch (e: Exception) {
                Toast.makeText(requireContext(), "\u0644\u0637\u0641\u0627 \u0627\u067e\u0644\u06cc\u06a9\u06cc\u0634\u0646 \u0631\u0627 \u0627\u0632 \u0645\u0627\u0631\u06a9\u062a\u06cc \u06a9\u0647 \u062f\u0631\u06cc\u0627\u0641\u062a \u06a9\u0631\u062f\u0647 \u0627\u06cc\u062f \u0628\u0631\u0648\u0632\u0631\u0633\u0627\u0646\u06cc \u0646\u0645\u0627\u06cc\u06cc\u062f.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The outer pair holds the Project, and the inner pair's Int and String become the next two
     * arguments; the last argument is always 0. This navigates through MainActivity.navigate
     * rather than findNavController.
     */
    private fun showProject(it: Pair<Project, Pair<Int, String>>) {
        (requireActivity() as MainActivity).navigate(
            HomeFragmentDirections.actionHomeFragmentToDetailFragment(it.first, it.second.first, it.second.second, 0)
        )
    }

    override fun onPause() {
        super.onPause()
        // Runs after the superclass call, so the view model hears of each pause of this fragment.
        viewModel.onPause()
    }
}
