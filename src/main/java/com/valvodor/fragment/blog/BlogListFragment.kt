/*
 * Shows a searchable, category-filterable blog list whose data, navigation and share/open-video
 * events come from BlogListVM as LiveData. The binding is kept across view rebuilds: onDestroyView
 * stores the binding, the list and the scroll state in ViewBindingKeeper when the list has items.
 * The next onCreateView reuses that binding and sets isRestored, and onViewCreated then refills
 * the list if needed and restores the scroll position. onCreateView must therefore run before
 * onViewCreated, which both the lifecycle order and the lateinit binding rely on.
 */
package com.valvodor.fragment.blog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.valvodor.R
import com.valvodor.activity.MainActivity
import com.valvodor.activity.VideoPlayerActivity
import com.valvodor.adapter.blog.BlogListAdapter
import com.valvodor.adapter.isVisibleOrGoneAnimated
import com.valvodor.data.ApiClient
import com.valvodor.databinding.FragmentBlogListBinding
import com.valvodor.helper.ViewBindingKeeper
import com.valvodor.viewmodel.blog.BlogListVM
import com.valvodor.viewmodel.factory.VMFactory
import com.microsoft.appcenter.analytics.Analytics

class BlogListFragment : Fragment() {

    /**
     * Fragment-scoped view model, built through VMFactory with ApiClient.client.
     */
    private val viewModel: BlogListVM by viewModels { VMFactory(ApiClient.client) }
    /**
     * Assigned in onCreateView, either to the kept binding or to a freshly inflated one.
     */
    private lateinit var binding: FragmentBlogListBinding
    /**
     * Set in onCreateView when a kept binding is reused, and read and reset in onViewCreated, so
     * the restore runs once per reuse.
     */
    private var isRestored = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.rv.itemAnimator = null
        binding.rv.adapter = BlogListAdapter(viewLifecycleOwner, viewModel)
        // When a video row is recycled, the adapter's onPause is called, the same call the
        // fragment makes in its own onPause.
        binding.rv.setRecyclerListener { holder ->
            if (holder is BlogListAdapter.VideoViewHolder)
                (binding.rv.adapter as? BlogListAdapter)?.onPause()
        }

        binding.srl.setColorSchemeResources(R.color.white)
        binding.srl.setProgressBackgroundColorSchemeResource(R.color.green)

        // handle navigation
        viewModel.navToDetail.observe(viewLifecycleOwner) {
            // Null values are ignored, so a cleared event does not navigate.
            it ?: return@observe
            // navigate throws IllegalArgumentException when the action is not valid from the
            // current destination, for example on a repeated emission after leaving the list; that
            // case is swallowed.
            try {
                findNavController().navigate(
                    BlogListFragmentDirections.actionBlogListToDetail(it.first, it.second)
                )
            } catch (ignored: IllegalArgumentException) {
            }
        }
        viewModel.shareText.observe(viewLifecycleOwner) {
            it ?: return@observe
            val sendIntent = Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, it)
            sendIntent.type = "text/plain"
            // Failures to start the chooser are ignored, so sharing just does nothing.
            try {
                startActivity(Intent.createChooser(sendIntent, "اشتراک گذاری مطلب"))
            } catch (ignored: Exception) {
            }
        }
        viewModel.openUrl.observe(viewLifecycleOwner) {
            it ?: return@observe
            // first is the URL and second the title; a null title is passed as an empty string.
            startActivity(Intent(requireContext(), VideoPlayerActivity::class.java)
                .putExtra("url", it.first).putExtra("title", it.second ?: ""))
        }

        // set events to UI
        binding.srl.setOnRefreshListener {
            // The swipe spinner is hidden at once, so it does not wait on the view model's reload.
            binding.srl.isRefreshing = false
            viewModel.onRefresh()
        }
        binding.ivHomeSortFull.setOnClickListener {
            Analytics.trackEvent("BLOG_FILTERS")
            findNavController().navigate(R.id.blogCatsFragment)
        }
        // handle category select
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<String>(
            "selected"
        )
            ?.observe(viewLifecycleOwner) {
                // Values written under "selected" to this back-stack entry's saved state go to the
                // view model, which then drives the category chip below.
                viewModel.setSelectedCat(it)
            }
        binding.ivBlogClearCat.setOnClickListener {
            viewModel.setSelectedCat(null)
        }
        viewModel.selectedCat.observe(viewLifecycleOwner) {
            // The chip shows only for a non-null, non-empty category.
            binding.clBlogCatFilter.isVisible = !it.isNullOrEmpty()
            binding.ivBlogCatFilterName.text = it
        }
        // hides the keyboard once the list is dragged
        val scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reacts only when a drag starts, not when a scroll flings or settles.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    forceHideKeyboard()
                }
            }
        }
        binding.ivBlogShowSearch.setOnClickListener {
            Analytics.trackEvent("BLOG_SEARCH")
            // Collapses the app bar while the search bar is shown.
            binding.appBarHome.setExpanded(false)
            binding.clBlogSearch.visibility = View.VISIBLE
            forceShowKeyboard()
        }
        binding.ivSearchCancel.setOnClickListener {
            binding.appBarHome.setExpanded(true)
            binding.clBlogSearch.visibility = View.GONE
            // Skips the setter when the term is already null, which avoids an extra emission.
            if (viewModel.selectedTerm.value != null) {
                viewModel.setSelectedTerm(null)
            }
            isVisibleOrGoneAnimated(binding.clHomeKeywordFilter, false)
            forceHideKeyboard()
        }
        // handle keyword filter by real time
        binding.etSearch.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    isVisibleOrGoneAnimated(binding.ivSearchClearText, s.isNullOrEmpty().not())
                    // Empty text clears the term and hides the keyword chip; otherwise the term
                    // follows every keystroke.
                    if (s.isNullOrEmpty()) {
                        viewModel.setSelectedTerm(null)
                        isVisibleOrGoneAnimated(binding.clHomeKeywordFilter, false)
                    } else {
                        viewModel.setSelectedTerm(binding.etSearch.text.toString())
                    }
                    // The keyboard-hiding scroll listener is attached once typing happens, so
                    // dragging the list before any search leaves the keyboard alone.
                    binding.rv.addOnScrollListener(scrollListener)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            }
        )
        // Setting empty text fires afterTextChanged, which clears the term and hides both the
        // clear button and the chip.
        binding.ivSearchClearText.setOnClickListener { binding.etSearch.setText("") }
        // handle IME action search
        binding.etSearch.setOnEditorActionListener { view, actionId, key ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The search bar and keyboard close only when there is text, but the chip is
                // labelled and shown either way. Returning true consumes the search action, and
                // other actions return false for default handling.
                if (binding.etSearch.text.isNullOrEmpty().not()) {
                    binding.clBlogSearch.visibility = View.GONE
                    forceHideKeyboard()
                }
                binding.tvHomeKeywordFilter.text =
                    "\u062c\u0633\u062a\u200c\u0648\u200c\u062c\u0648\u06cc: ${binding.etSearch.text}"
                isVisibleOrGoneAnimated(binding.clHomeKeywordFilter, true)
                return@setOnEditorActionListener true
            } else false
        }
        binding.ivHomeClearKeywordFilter.setOnClickListener {
            viewModel.setSelectedTerm(null)
            isVisibleOrGoneAnimated(binding.clHomeKeywordFilter, false)
        }
        // handle the list restore
        if (isRestored) {
            // A new view model may start with an empty list, so it is filled from the kept list
            // before redrawing. Restoring the layout state afterwards puts the scroll position
            // back over the refilled rows.
            if (viewModel.list.value!!.isEmpty()) viewModel.list.value!!.addAll(ViewBindingKeeper.blogList!!)
            binding.rv.adapter!!.notifyDataSetChanged()
            binding.rv.layoutManager!!.onRestoreInstanceState(ViewBindingKeeper.blogListState)
            isRestored = false
        }
        // open a blog passed in by the activity
        if ((requireActivity() as MainActivity).blogId != 0) {
            viewModel.navToDetail((requireActivity() as MainActivity).blogId, "")
            (requireActivity() as MainActivity).blogId = 0
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A kept root may still be attached to the container from the previous view. Removing the
        // container's children detaches it, so it can be added again without an existing-parent
        // error.
        return if (ViewBindingKeeper.blogListBinding != null) {
            container?.removeAllViews()
            binding = ViewBindingKeeper.blogListBinding!!
            // The kept binding is re-pointed at the new view lifecycle and the current view model.
            binding.lifecycleOwner = viewLifecycleOwner
            binding.vm = viewModel
            isRestored = true
            binding.root
        } else {
            binding = FragmentBlogListBinding.inflate(inflater, container, false)
            binding.lifecycleOwner = viewLifecycleOwner
            binding.vm = viewModel
            binding.root
        }
    }

    override fun onPause() {
        super.onPause()
        // Pending navigation is cleared on leaving the foreground, and the adapter is paused as
        // well.
        viewModel.clearNavTo()
        (binding.rv.adapter as? BlogListAdapter)?.onPause()
    }

    private fun forceHideKeyboard() {
        val imm =
            activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // Uses a safe cast and a null check, so this does nothing when detached from an activity.
        imm?.hideSoftInputFromWindow(binding.etSearch.windowToken, 0)
    }

    private fun forceShowKeyboard() {
        // The search field takes focus first so the forced keyboard types into it.
        binding.etSearch.requestFocus()
        val imm =
            activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // State is kept only when the list has items. An empty list leaves whatever
        // ViewBindingKeeper already held untouched.
        if (viewModel.list.value!!.isNotEmpty()) {
            ViewBindingKeeper.blogListBinding = binding
            ViewBindingKeeper.blogList = viewModel.list.value!!
            ViewBindingKeeper.blogListState =
                binding.rv.layoutManager!!.onSaveInstanceState()
        }
    }
}
