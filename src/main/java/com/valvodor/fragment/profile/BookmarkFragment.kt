/*
 * Shows the user's bookmarked projects in a grid and opens a project's detail screen when one is
 * picked. The view model drives the screen: a true fetch value clears the adapter and requests
 * projects, each list value goes into the adapter, and a navToDetail value starts navigation.
 * Values set on this back stack entry's saved state under "bookmarkChange" and "dismiss" trigger a
 * fresh fetch.
 */
package com.valvodor.fragment.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.valvodor.activity.MainActivity
import com.valvodor.adapter.ProjectsGridAdapter
import com.valvodor.data.ApiClient
import com.valvodor.data.model.Project
import com.valvodor.databinding.FragmentBookmarksBinding
import com.valvodor.viewmodel.factory.VMFactory
import com.valvodor.viewmodel.profile.BookmarksVM

class BookmarkFragment : Fragment() {

    private val viewModel by viewModels<BookmarksVM> { VMFactory(ApiClient.client) }
    private var binding: FragmentBookmarksBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Reuses the view from the first inflation, so on return to this screen the list and
        // adapter are kept and the observers below are not registered a second time. The view
        // lives as long as this fragment, so the observers follow the fragment's lifecycle.
        if (binding != null) {
            return binding!!.root
        }
        binding = FragmentBookmarksBinding.inflate(inflater, container, false)
        binding?.vm = viewModel
        binding?.lifecycleOwner = this@BookmarkFragment
        binding?.rvBookmark?.adapter = ProjectsGridAdapter(false, viewModel)


        viewModel.fetch.observe(this) {
            // Only true starts the clear-and-reload, and false values are ignored.
            if (!it) return@observe
            binding!!.rvBookmark.apply {
                (adapter as ProjectsGridAdapter).clear()
                viewModel.getProjects(false, false)
            }
        }
        // The safe cast means list updates are dropped if the adapter is not a
        // ProjectsGridAdapter.
        viewModel.list.observe(this) {
            ((binding!!.rvBookmark.adapter as? ProjectsGridAdapter))?.change(it)
        }
        viewModel.navToDetail.observe(this) {
            it?.apply {
                showProject(it)
            }
        }

        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Boolean>("bookmarkChange")
            ?.observe(this) {
                // Any posted value, true or false, refetches with fetch(false).
                viewModel.fetch(false)
            }
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Boolean>("dismiss")
            ?.observe(this) {
                // Unlike bookmarkChange, only a true value refetches here, using fetch(true).
                if (it) viewModel.fetch(true)
            }

        return binding!!.root
    }

    /**
     * The inner pair is split into the detail screen's second and third arguments, and the last
     * argument is always 0.
     */
    private fun showProject(projectPair: Pair<Project, Pair<Int, String>>) {
        (activity as? MainActivity)?.navigate(
            ProfileFragmentDirections.actionProfileFragmentToDetailFragment(
                projectPair.first, projectPair.second.first, projectPair.second.second, 0
            )
        )
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause, including when showProject moves to the detail screen.
        viewModel.clearNavTo()
    }
}
