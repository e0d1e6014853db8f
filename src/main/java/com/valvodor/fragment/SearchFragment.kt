/*
 * Drives a search screen that shows a row of trends and a grid of projects, both fed by a view
 * model shared across the navigation graph, along with filter chips and a keyword box. Keyboard
 * search, the go icon and the filters screen's result push input into the view model. LiveData
 * observers set up in onViewCreated push results back into the views. When the grid holds items,
 * onDestroyView parks the binding, scroll state and item list in the view model, and onCreateView
 * later hands that binding back; isRestored then makes the first list emission show the saved
 * list, and keeps the fetch observer from reloading until that emission arrives.
 */
package com.valvodor.fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.RecyclerView
import com.valvodor.R
import com.valvodor.activity.MainActivity
import com.valvodor.adapter.ProjectsGridAdapter
import com.valvodor.adapter.TrendsAdapter
import com.valvodor.data.ApiClient
import com.valvodor.data.model.Project
import com.valvodor.databinding.FragmentSearchBinding
import com.valvodor.helper.AppConfig
import com.valvodor.viewmodel.NavigateState
import com.valvodor.viewmodel.SearchVM
import com.valvodor.viewmodel.factory.VMFactory
import com.ethanhua.skeleton.Skeleton
import com.microsoft.appcenter.analytics.Analytics
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.overlay.BalloonOverlayAnimation
import com.skydoves.balloon.overlay.BalloonOverlayCircle

class SearchFragment : Fragment() {

    private lateinit var binding: FragmentSearchBinding
    /**
     * Scoped to the nav_graph back stack entry, so the view model outlives this fragment's view
     * and is shared with other destinations in that graph; VMFactory builds it from
     * ApiClient.client.
     */
    private val viewModel: SearchVM by navGraphViewModels(R.id.nav_graph) { VMFactory(ApiClient.client) }
    /**
     * Set only when onCreateView reuses a parked binding, and cleared by the first list emission
     * afterwards.
     */
    private var isRestored: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Reuse the binding kept in the view model so the loaded list and scroll position survive
        if (viewModel.searchBindingHolder != null) {
            // Removes any views still in the container before handing back the previously created
            // root.
            container?.removeAllViews()
            binding = viewModel.searchBindingHolder!!
            // The parked binding still points at the old view's lifecycle, so it is rebound to the
            // new one; binding.vm needs no reset because the binding came from this same view
            // model.
            binding.lifecycleOwner = viewLifecycleOwner
            isRestored = true
            return binding.root
        }
        // attachToParent is false because the fragment manager adds the returned view itself.
        binding = FragmentSearchBinding.inflate(inflater, container, false)
        binding.vm = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shows seven placeholder rows over the current adapter; the trends observer below
        // replaces them when it assigns its own adapter.
        Skeleton.bind(binding.rvMainCategories)
            .angle(30)
            .count(7)
            .duration(800)
            .adapter(binding.rvMainCategories.adapter)
            .load(R.layout.row_trend_skeletone)
            .show()
        // A null model or an empty obj list sets the adapter to null, which removes the
        // placeholders and leaves the row empty; otherwise each emission gets a fresh
        // TrendsAdapter.
        viewModel.trendList.observe(viewLifecycleOwner, Observer { model ->
            binding.rvMainCategories.adapter= model?.let { trends ->
                if(!trends.obj.isNullOrEmpty())
                    TrendsAdapter(viewModel, trends.obj!!)
                else
                    null
            }
        })
        binding.rvHomeFull.addOnScrollListener(homeScrollListener())
        binding.ivMainFilter.setOnClickListener {
            Analytics.trackEvent("SEARCH_SHOW_FILTER")
            (activity as? MainActivity)?.navigate(SearchFragmentDirections.actionSearchFragmentToFiltersFragment(viewModel.getFilterList()))
        }
        // The filters screen returns its selection under "filters" in this back stack entry's
        // SavedStateHandle, so the result is picked up when navigating back here.
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Array<String>>("filters")
            ?.observe(viewLifecycleOwner, Observer {
                viewModel.setFilterList(it)
            })

        // Each of the four chips shows its text and becomes GONE when the text is empty; for
        // example, clearing the style hides the style chip.
        viewModel.selectedSpace.observe(viewLifecycleOwner, Observer {
            binding.tvHomeSpaceFilter.text = it
            binding.clHomeSpaceFilter.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
        })
        viewModel.selectedStyle.observe(viewLifecycleOwner, Observer {
            binding.tvHomeStyleFilter.text = it
            binding.clHomeStyleFilter.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
        })
        viewModel.selectedSubject.observe(viewLifecycleOwner, Observer {
            binding.tvHomeSubjectFilter.text = it
            binding.clHomeSubjectFilter.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
        })
        viewModel.keyword.observe(viewLifecycleOwner, Observer {
            binding.tvHomeKeywordFilter.text = it
            binding.clHomeKeywordFilter.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
        })

        binding.rvHomeFull.apply {
            adapter = ProjectsGridAdapter(false, viewModel)
            // Reapplies the scroll position that onDestroyView saved in viewModel.state.
            layoutManager!!.onRestoreInstanceState(viewModel.state)
        }
        viewModel.fetch.observe(viewLifecycleOwner, fetchObserver(this))
        // After a restore, the first emission shows savedList and clears the flag; later emissions
        // show the projects they carry.
        viewModel.list.observe(viewLifecycleOwner, Observer { projects ->
            if (isRestored) {
                isRestored = false
                (binding.rvHomeFull.adapter as ProjectsGridAdapter).change(viewModel.savedList)
            } else
                (binding.rvHomeFull.adapter as? ProjectsGridAdapter)?.change(projects)
        })
        viewModel.navToDetail.observe(viewLifecycleOwner, Observer { project ->
            project?.let { showProject(it) }
        })

        // Only the search action is consumed, even when the field is empty; any other action
        // returns false and is left to default handling.
        binding.etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Analytics.trackEvent("SEARCH_GO_FROM_KEYBOARD")
                // isSelected serves as the "field has text" flag kept by the TextWatcher below, so
                // an empty query is ignored. The keyword is set before the field is cleared, and
                // clearing it deselects the icon again.
                if (binding.ivSearchGo.isSelected) {
                    viewModel.setKeyword(binding.etSearch.text)
                    forceHideKeyboard()
                    binding.etSearch.setText("")
                }
                return@setOnEditorActionListener true
            }
            false
        }
        binding.ivSearchGo.setOnClickListener {
            Analytics.trackEvent("SEARCH_GO_FROM_ICON")
            if (binding.ivSearchGo.isSelected) {
                viewModel.setKeyword(binding.etSearch.text)
                forceHideKeyboard()
                binding.etSearch.setText("")
            }
        }
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                binding.ivSearchGo.isSelected = !s.isNullOrEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        binding.ivSearchLogo.setOnClickListener {
            Analytics.trackEvent("SEARCH_LOGO")
            (activity as MainActivity).navigateInViewModel(NavigateState.HOME)
        }

        // The hint is shown until the balloon is first dismissed, because its dismiss listener
        // calls setFilterLearned.
        if(!AppConfig.isFilterLearned())
            showBalloon()
    }

    // Hint balloon pointing at the filter button
    private fun showBalloon() {
        // Tied to the view lifecycle owner. A click on the balloon, on its overlay, or outside it
        // dismisses the balloon and so marks the filter as learned.
        val cuteBalloon: Balloon = Balloon.Builder(requireContext())
            .setIsVisibleArrow(false)
            .setIsVisibleOverlay(true)
            .setIsStatusBarVisible(false)
            .setOverlayColorResource(R.color.shadowBalloon)
            .setBalloonOverlayAnimation(BalloonOverlayAnimation.FADE)
            .setLayout(R.layout.balloon_filter)
            .setDismissWhenOverlayClicked(true)
            .setOverlayShape(BalloonOverlayCircle(45.0f))
            .setBalloonAnimation(BalloonAnimation.CIRCULAR)
            .setLifecycleOwner(viewLifecycleOwner)
            .setBackgroundColorResource(R.color.white)
            .setArrowColorResource(R.color.white)
            .setDismissWhenClicked(true)
            .setDismissWhenTouchOutside(true)
            .setOnBalloonDismissListener { AppConfig.setFilterLearned() }
            .build()
        // Anchors the hint below the filter icon.
        cuteBalloon.showAlignBottom(binding.ivMainFilter)
    }

    // Paging is driven by the grid's footer row, so scrolling itself needs no handling here.
    private fun homeScrollListener() = object : RecyclerView.OnScrollListener() {}

    // A fetch request reloads from page 1 into a cleared grid, except while a restored view still
    // has to show its saved list.
    private fun fetchObserver(fragment: SearchFragment) = Observer<Boolean> { fetch ->
        if (fetch && !fragment.isRestored) {
            (fragment.binding.rvHomeFull.adapter as ProjectsGridAdapter).clear()
            fragment.viewModel.getProjects(false, false)
        }
    }

    /**
     * The pair carries the project, then an Int and a String that go in as the next two navigation
     * arguments, with 0 passed as the last argument.
     */
    private fun showProject(details: Pair<Project, Pair<Int, String>>) {
        (activity as? MainActivity)?.navigate(
            SearchFragmentDirections.actionSearchFragmentToDetailFragment(
                details.first,
                details.second.first,
                details.second.second,
                0
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The navigation request is cleared so that a view created later does not act on a detail
        // request left over from this one.
        viewModel.clearNavTo()

        // Reset first, so that an empty or missing grid parks nothing and the next onCreateView
        // inflates fresh. A search with zero results therefore leads to a new binding and a reload
        // the next time the screen is shown.
        viewModel.searchBindingHolder = null
        (binding.rvHomeFull.adapter as? ProjectsGridAdapter)?.list?.let {
            if (it.isNotEmpty()) {
                // Only a non-empty grid parks its binding, layout manager state and current list
                // for the next view.
                viewModel.searchBindingHolder = binding
                viewModel.state = binding.rvHomeFull.layoutManager!!.onSaveInstanceState()
                viewModel.savedList = (binding.rvHomeFull.adapter as? ProjectsGridAdapter)?.list
            }
        }
    }

    private fun forceHideKeyboard() {
        // Hides the keyboard using the search field's window token, with no flags.
        val imm: InputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.etSearch.windowToken, 0)
    }

}
