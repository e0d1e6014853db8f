/*
 * A bottom-sheet order form that reports each field's text, or the spinner's position, to a shared
 * view model under an index. It shows the budget with thousands separators and sends the order
 * through the view model. Observers enable the send button when the view model reports the form
 * complete. They also swap the form for a looping success animation or toast the failure message,
 * and prefill mobile and name from the user's details. onResume hides the activity's nav bar and
 * onPause shows it again.
 */
package com.valvodor.fragment

import android.content.Context.INPUT_METHOD_SERVICE
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.Toast
import androidx.core.view.isGone
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.airbnb.lottie.LottieDrawable
import com.valvodor.R
import com.valvodor.activity.MainActivity
import com.valvodor.adapter.CustomDropDownAdapter
import com.valvodor.adapter.isVisible
import com.valvodor.data.ApiClient
import com.valvodor.databinding.FragmentOrderBinding
import com.valvodor.viewmodel.OrderVM
import com.valvodor.viewmodel.factory.VMFactory
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.microsoft.appcenter.analytics.Analytics
import java.text.DecimalFormat

class OrderFragment : BottomSheetDialogFragment() {

    /**
     * Scoped to nav_graph, so every destination in that graph that asks the same way gets this one
     * OrderVM, built by VMFactory from ApiClient.client.
     */
    private val viewModel: OrderVM by navGraphViewModels(R.id.nav_graph) { VMFactory(ApiClient.client) }
    private lateinit var binding: FragmentOrderBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogThemeLarge)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Using viewLifecycleOwner lets the binding's vm expressions update only while this view
        // exists.
        binding = FragmentOrderBinding.inflate(inflater, container, false).also {
            it.vm = viewModel
            it.lifecycleOwner = viewLifecycleOwner
        }
        binding.spinnerTime.adapter =
            CustomDropDownAdapter(requireContext(), resources.getStringArray(R.array.time))
        // Indices 0 to 3 name the text fields in setCompleteField and the spinner uses 4, so each
        // index must stay unique and match what OrderVM expects.
        binding.etOrderDescription.addTextChangedListener(textWatcher(0))
        binding.etOrderName.addTextChangedListener(textWatcher(1))
        binding.etOrderMobile.addTextChangedListener(textWatcher(2))
        binding.etOrderAddress.addTextChangedListener(textWatcher(3))
        binding.spinnerTime.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>?, selectedItemView: View?,
                position: Int, id: Long
            ) {
                viewModel.setCompleteField(4, position)
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {}
        }

        // pre is the digit count last formatted; num is the parsed budget, which the send click
        // reads later.
        var pre = 0
        var num: Int? = null
        binding.etOrderBudje.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?, start: Int,
                count: Int, after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {

                binding.tvOrderPriceName.isGone = s.isNullOrEmpty()

                // Commas are stripped before parsing, so "1,234" gives 1234; empty, non-numeric or
                // beyond-Int text gives null, and null is what gets sent.
                num = kotlin.runCatching {
                    s.toString().replace(",", "").toInt()
                }.getOrNull()

                // Reformat with thousands separators only when the digit count changes
                if (num != null && num.toString()
                        .isNotEmpty() && pre != num.toString().length
                ) {
                    // pre must be set before setText. setText re-runs this watcher, and the equal
                    // length then skips the nested reformat. For example, typing 4 after "123"
                    // gives 1234, length 4 against 3, so the text becomes "1,234". Edits that keep
                    // the digit count, such as replacing one digit, are not reformatted.
                    pre = num.toString().length
                    val decimalFormat = DecimalFormat("###,###,###,###")
                    binding.etOrderBudje.setText(decimalFormat.format(num).toString())
                    // setText puts the cursor at the start, so it is moved back to the end for
                    // further typing.
                    binding.etOrderBudje.setSelection(binding.etOrderBudje.text.length)
                }
            }
        })
        binding.tvOrderSend.setOnClickListener {
            Analytics.trackEvent("ORDER_GO_WHEN_ACTIVE")
            forceHideKeyboard()
            viewModel.requestOrder(num, null)
        }

        viewModel.isFormCompleted.observe(viewLifecycleOwner, Observer {
            binding.tvOrderSend.isEnabled = it
        })

        // Null results are ignored. On success the form is hidden and the animation plays forward
        // and backward without end.
        viewModel.result.observe(viewLifecycleOwner, Observer {
            it?.let { response ->
                if (response.status) {
                    binding.nsOrder.isVisible(false)
                    binding.clOrderSuccess.isVisible(true)
                    binding.animSuccess.playAnimation()
                    binding.animSuccess.repeatMode = LottieDrawable.REVERSE
                    binding.animSuccess.repeatCount = LottieDrawable.INFINITE
                } else {
                    Toast.makeText(requireContext(), response.message, Toast.LENGTH_LONG).show()
                }
            }
        })
        // Returns to the form with the entered values still in place.
        binding.tvOrderOk.setOnClickListener {
            Analytics.trackEvent("ORDER_FAHMIDAM")
            binding.nsOrder.isVisible(true)
            binding.clOrderSuccess.isVisible(false)
        }

        binding.tvOrderGoToProfile.setOnClickListener {
            Analytics.trackEvent("ORDER_SHOW_PROFILE")
            (requireActivity() as? MainActivity)?.navigate(
                OrderFragmentDirections.actionOrderFragmentToProfileFragment(
                    true
                )
            )
        }
        binding.ivOrderLogo.setOnClickListener {
            findNavController().navigateUp()
        }

        // append adds to the existing text rather than replacing it. It also fires the fields'
        // watchers, so the prefill reaches the view model's completeness check.
        viewModel.userDetail.observe(viewLifecycleOwner, Observer {
            binding.etOrderMobile.append(it.first)
            binding.etOrderName.append(it.second)
        })
        return binding.root
    }

    /**
     * Each call makes a new watcher that passes the field's Editable, possibly null, to the view
     * model under the given index.
     */
    private fun textWatcher(item: Int) = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            viewModel.setCompleteField(item, s)
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume, so the nav bar is hidden only while this sheet is resumed.
        viewModel.clearNavTo()
        (requireActivity() as MainActivity).showNavBar(true)
    }

    private fun forceHideKeyboard() {
        // The budget field's window token identifies the sheet's window, so the keyboard closes
        // whichever field had focus.
        val imm = activity?.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.etOrderBudje.windowToken, 0)
    }

    override fun onResume() {
        super.onResume()
        (requireActivity() as MainActivity).showNavBar(false)
    }


}
