/*
 * Shows a bottom sheet where the user picks a blog category. A single RecyclerView switches
 * between a top-level list and a sub-category list, driven by BlogCatsVM LiveData. When the view
 * model publishes a selection, the choice is written to the previous back stack entry's saved
 * state under "selected" and the sheet closes, so the calling screen reads that key.
 */
package com.valvodor.fragment.blog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.valvodor.R
import com.valvodor.adapter.blog.BlogCatsAdapter
import com.valvodor.adapter.isVisibleOrGone
import com.valvodor.data.ApiClient
import com.valvodor.databinding.FragmentBlogCatsBinding
import com.valvodor.viewmodel.blog.BlogCatsVM
import com.valvodor.viewmodel.factory.VMFactory
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class BlogCatsFragment : BottomSheetDialogFragment() {

    private val viewModel by viewModels<BlogCatsVM> { VMFactory(ApiClient.client) }
    private lateinit var binding: FragmentBlogCatsBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog is built, so the large bottom sheet
        // theme applies to it.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogThemeLarge)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentBlogCatsBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.vm = viewModel

        // A null or empty list is ignored, so an empty load leaves the current adapter in place.
        viewModel.cats.observe(viewLifecycleOwner) {
            if (!it.isNullOrEmpty()) {
                binding.rv.adapter = BlogCatsAdapter(false, viewModel)
            }
        }

        // A non-empty sub-category list swaps in an adapter in sub-category mode (true) and
        // reveals the back control.
        viewModel.subCats.observe(viewLifecycleOwner) {
            if (!it.isNullOrEmpty()) {
                binding.rv.adapter = BlogCatsAdapter(true, viewModel)
                binding.clBlogCatsBack.isVisibleOrGone(true)
            }
        }

        viewModel.selected.observe(viewLifecycleOwner) {
            findNavController().previousBackStackEntry?.savedStateHandle?.set("selected", it)
            this.dismiss()
        }

        // Back builds a fresh top-level adapter over the same view model instead of reloading,
        // then hides itself again.
        binding.clBlogCatsBack.setOnClickListener {
            binding.rv.adapter = BlogCatsAdapter(false, viewModel)
            binding.clBlogCatsBack.isVisibleOrGone(false)
        }


        return binding.root
    }


}
