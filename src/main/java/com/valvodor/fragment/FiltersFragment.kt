/*
 * Runs a filter picker in a bottom sheet dialog whose state lives in FiltersVM, seeded from the
 * navigation arguments. The view model's filterList switches the sheet between a main panel and an
 * inner list panel that shows one filter group's adapter. The three selected-value labels follow
 * their own LiveData fields. The search field narrows the current adapter's list, and Go returns
 * the applied filters to the previous screen. setDefaultFilters runs only after every observer and
 * listener is attached.
 */
package com.valvodor.fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.valvodor.R
import com.valvodor.adapter.FilterListAdapter
import com.valvodor.data.ApiClient
import com.valvodor.data.model.Filter
import com.valvodor.databinding.FragmentFiltersBinding
import com.valvodor.viewmodel.FiltersVM
import com.valvodor.viewmodel.factory.VMFactory
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.microsoft.appcenter.analytics.Analytics

class FiltersFragment : BottomSheetDialogFragment() {
    private val args: FiltersFragmentArgs by navArgs()
    /**
     * The view model is scoped to this fragment and is built through VMFactory, which is given
     * ApiClient.client.
     */
    private val viewModel: FiltersVM by viewModels { VMFactory(ApiClient.client) }
    private lateinit var binding: FragmentFiltersBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogThemeLarge)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = FragmentFiltersBinding.inflate(inflater, container, false).let { binding ->
        binding.lifecycleOwner = viewLifecycleOwner
        binding.vm = viewModel
        this.binding = binding

        // A non-null pair opens the inner panel, using its first value as the title and its second
        // as the list adapter. Null returns to the main panel. Every change first hides the
        // keyboard.
        viewModel.filterList.observe(viewLifecycleOwner) {
            forceHideKeyboard()
            changeStateAnimation(it == null)
            if (it != null) {
                collapse()
            } else {
                // The text is cleared before the adapter is set to null below, so the search
                // watcher still finds the previous adapter when this change fires.
                binding.etFilterSearch.setText("")
            }
            binding.tvFilterFilterName.text = it?.first
            binding.rvFilter.adapter = it?.second
        }

        // An empty selection hides its row. Any change also clears the open adapter's selectedText
        // and redraws it. The style and subject observers below repeat this pattern.
        viewModel.selectedSpace.observe(viewLifecycleOwner) {
            binding.tvFilterSelectedSpace.text = it
            binding.clFilterSelectedSpace.visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
            (binding.rvFilter.adapter as? FilterListAdapter)?.run {
                selectedText = null
                notifyDataSetChanged()
            }
        }

        viewModel.selectedStyle.observe(viewLifecycleOwner) {
            binding.tvFilterSelectedStyle.text = it
            binding.clFilterSelectedStyle.visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
            (binding.rvFilter.adapter as? FilterListAdapter)?.run {
                selectedText = null
                notifyDataSetChanged()
            }
        }

        viewModel.selectedSubject.observe(viewLifecycleOwner) {
            binding.tvFilterSelectedSubject.text = it
            binding.clFilterSelectedSubject.visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
            (binding.rvFilter.adapter as? FilterListAdapter)?.run {
                selectedText = null
                notifyDataSetChanged()
            }
        }

        binding.etFilterSearch.addTextChangedListener(object :
            TextWatcher {
            // The filter runs on the adapter's full list each time, so deleting characters widens
            // the result again.
            override fun afterTextChanged(s: Editable?) {
                (binding.rvFilter.adapter as FilterListAdapter).run {
                    // Empty text shows the whole list again. The title match is case-sensitive.
                    filteredList = if (s.isNullOrEmpty()) list else list.filter { filter: Filter -> filter.title.contains(s) }
                    notifyDataSetChanged()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Focusing the search field expands the sheet, and losing focus collapses it again.
        binding.etFilterSearch.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                expand()
            } else {
                collapse()
            }
        }

        binding.btFilterGo.setOnClickListener {
            // The analytics event is sent before the filters are handed back and the dialog
            // closes.
            Analytics.trackEvent("FILTER_GO")

            // Hand the applied filters back to the previous destination
            findNavController().previousBackStackEntry?.savedStateHandle?.set("filters", viewModel.getAppliedFilters())
            dismiss()
        }

        // The defaults come from the navigation arguments, so the observers above render them once
        // the view is active.
        viewModel.setDefaultFilters(args.filters)

        binding.root
    }

    private fun expand() {
        // This works on the dialog's built-in sheet container and needs the dialog to be showing,
        // which holds while its views send events.
        BottomSheetBehavior.from(dialog!!.findViewById<FrameLayout>(R.id.design_bottom_sheet)).apply {
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun collapse() {
        BottomSheetBehavior.from(dialog!!.findViewById<FrameLayout>(R.id.design_bottom_sheet)).apply {
            state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    /**
     * The search field's window token identifies the window whose keyboard is hidden. A flags
     * value of 0 sets no extra options.
     */
    private fun forceHideKeyboard() {
        (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            binding.etFilterSearch.windowToken,
            0
        )
    }

    /**
     * Fades the requested panel in from alpha 0 over 250 ms and hides the other panel when the
     * fade starts. If the target is already visible, it returns at once. For example, a null
     * filterList while the main panel is showing causes no animation.
     */
    private fun changeStateAnimation(showMain: Boolean) {
        if (showMain) {
            if (binding.clFilterMain.visibility == View.VISIBLE) return

            binding.clFilterMain.run {
                alpha = 0f
                animate()
                    .alpha(1f)
                    .setDuration(250)
                    .withStartAction {
                        visibility = View.VISIBLE
                        binding.clFilterInner.visibility = View.GONE
                    }
                    .withEndAction { clearAnimation() }
            }
        } else {
            if (binding.clFilterInner.visibility == View.VISIBLE) return

            binding.clFilterInner.run {
                alpha = 0f
                animate()
                    .alpha(1f)
                    .setDuration(250)
                    .withStartAction {
                        visibility = View.VISIBLE
                        binding.clFilterMain.visibility = View.GONE
                    }
                    .withEndAction { clearAnimation() }
            }
        }
    }
}
