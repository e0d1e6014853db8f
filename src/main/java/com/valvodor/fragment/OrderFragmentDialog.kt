/*
 * Shows a bottom-sheet order form whose inputs feed a shared OrderVM, and reacts to that view
 * model's LiveData. The four text fields and the time spinner report to setCompleteField under
 * indices 0 to 4, and isFormCompleted switches the send button on or off. The budget field is
 * reformatted with thousands separators, and its parsed integer is kept in a local that the send
 * click passes to requestOrder with the project id. A successful result swaps the form for a
 * looping animation, a failed one shows its message in a toast, and dismissing calls clearNavTo.
 */
package com.valvodor.fragment

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import com.airbnb.lottie.LottieDrawable
import com.valvodor.R
import com.valvodor.activity.MainActivity
import com.valvodor.adapter.CustomDropDownAdapter
import com.valvodor.adapter.isVisible
import com.valvodor.data.ApiClient
import com.valvodor.databinding.FragmentOrderDialogBinding
import com.valvodor.viewmodel.OrderVM
import com.valvodor.viewmodel.factory.VMFactory
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.microsoft.appcenter.analytics.Analytics
import java.text.DecimalFormat

class OrderFragmentDialog : BottomSheetDialogFragment() {

    private lateinit var binding: FragmentOrderDialogBinding

    /**
     * Scoped to the nav_graph back stack entry, so this instance is shared with other destinations
     * in that graph and outlives the dialog.
     */
    private val viewModel: OrderVM by navGraphViewModels(R.id.nav_graph) {
        VMFactory(ApiClient.client)
    }

    private val args: OrderFragmentDialogArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before the dialog is built, for the custom bottom-sheet theme to
        // take effect.
        setStyle(
            STYLE_NORMAL,
            R.style.CustomBottomSheetDialogThemeMedium
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Setting vm and lifecycleOwner lets the layout's binding expressions observe the view
        // model's LiveData for as long as the view lives.
        binding = FragmentOrderDialogBinding.inflate(inflater, container, false).apply {
            vm = viewModel
            lifecycleOwner = viewLifecycleOwner
        }

        binding.spinnerTime.adapter = CustomDropDownAdapter(
            requireContext(),
            resources.getStringArray(R.array.time)
        )
        // The index tells the view model which field changed; the spinner below uses 4.
        binding.etOrderDescription.addTextChangedListener(textWatcher(0))
        binding.etOrderName.addTextChangedListener(textWatcher(1))
        binding.etOrderMobile.addTextChangedListener(textWatcher(2))
        binding.etOrderAddress.addTextChangedListener(textWatcher(3))

        binding.spinnerTime.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The spinner position is sent, not the text of the chosen item.
                viewModel.setCompleteField(4, position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        //for price
        var preLength = 0
        // preLength holds the digit count of the last formatted value; price is the latest parsed
        // amount, read later by the send click.
        var price: Int? = null
        binding.etOrderBudje.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                binding.tvOrderPriceName.visibility =
                    if (!s.isNullOrEmpty()) View.VISIBLE else View.GONE
                // Commas are stripped before parsing, so "1,2345" becomes 12345; any text that
                // fails to parse as an Int leaves price null.
                price = try {
                    s.toString().replace(",", "").toInt()
                } catch (e: Exception) {
                    null
                }
                // only reformat when the number of digits changed, to avoid re-entering endlessly
                if (price == null || "$price".isEmpty() || preLength == "$price".length)
                    return
                preLength = "$price".length
                binding.etOrderBudje.setText(
                    DecimalFormat("###,###,###,###").format(price)
                        .toString()
                )
                // setText puts the cursor at the start, so it is moved back to the end.
                binding.etOrderBudje.setSelection(binding.etOrderBudje.text.length)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        binding.tvOrderSend.setOnClickListener {
            Analytics.trackEvent("ORDER_GO_WHEN_ACTIVE")
            forceHideKeyboard()
            // price may still be null here if the budget field is empty or unparsable.
            viewModel.requestOrder(price, args.projectId.toString())
        }

        binding.tvRowHomeTitle.text = args.profileName

        viewModel.isFormCompleted.observe(viewLifecycleOwner, Observer {
            binding.tvOrderSend.isEnabled = it
        })

        viewModel.result.observe(viewLifecycleOwner, Observer {
            it?.let {
                if (it.status) {
                    binding.nsOrder.isVisible(false)
                    binding.clOrderSuccess.isVisible(true)
                    binding.animSuccess.playAnimation()
                    // Together these make the success animation play forward and back in an
                    // endless loop.
                    binding.animSuccess.repeatMode = LottieDrawable.REVERSE
                    binding.animSuccess.repeatCount = LottieDrawable.INFINITE
                } else {
                    Toast.makeText(requireContext(), it.message, Toast.LENGTH_LONG)
                        .show()
                }
            }
        })

        binding.tvOrderOk.setOnClickListener {
            Analytics.trackEvent("ORDER_FAHMIDAM")
            // Restores the form layout so the next time this view is shown it opens on the form,
            // not the success screen.
            binding.nsOrder.isVisible(true)
            binding.clOrderSuccess.isVisible(false)
            dismiss()
        }

        binding.tvOrderGoToProfile.setOnClickListener {
            Analytics.trackEvent("ORDER_SHOW_PROFILE")
            dismiss()
            (requireActivity() as? MainActivity)?.navigate(
                OrderFragmentDialogDirections.actionOrderFragmentDialogToProfileFragment(
                    true
                )
            )
        }

        // append runs the text watchers, so prefilled mobile and name count toward form
        // completion.
        viewModel.userDetail.observe(viewLifecycleOwner, Observer {
            binding.etOrderMobile.append(it.first)
            binding.etOrderName.append(it.second)
        })

        return binding.root
    }


    /**
     * Returns a watcher that forwards the full text to the view model after each edit, tagged with
     * the given index.
     */
    private fun textWatcher(item: Int): TextWatcher {
        return object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.setCompleteField(item, s)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, whether from a button or from swiping the sheet away.
        viewModel.clearNavTo()
    }

    private fun forceHideKeyboard() {
        //force hide keyboard
        val imm =
            activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Any view in the dialog window would supply a valid token; the budget field is used.
        imm.hideSoftInputFromWindow(binding.etOrderBudje.windowToken, 0)
    }

}
