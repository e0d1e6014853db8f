/*
 * Shows a bottom sheet of comments backed by CommentsVM, where the user can read, post, reply to,
 * report and delete comments. onCreateView inflates the binding, attaches the list adapter and
 * subscribes to the view model's LiveData streams. Comment pages fill the main adapter, child
 * results fill the nested adapter of a visible parent row, and the reply, report and delete
 * responses drive the input, spinners, toasts and dialogs. The report and delete dialogs are built
 * on demand and kept in fields so that later server responses can update or dismiss them.
 */
package com.valvodor.fragment

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valvodor.R
import com.valvodor.adapter.CommentsChildAdapter
import com.valvodor.adapter.CommentsFullAdapter
import com.valvodor.data.ApiClient
import com.valvodor.databinding.FragmentCommentBinding
import com.valvodor.viewmodel.CommentsVM
import com.valvodor.viewmodel.factory.VMFactory
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.microsoft.appcenter.analytics.Analytics
import me.zhanghai.android.materialprogressbar.MaterialProgressBar

class CommentsFragment : BottomSheetDialogFragment() {

    private lateinit var binding: FragmentCommentBinding
    /**
     * Scoped to this fragment and built by VMFactory around ApiClient.client; the adapters also
     * receive this same instance.
     */
    internal val viewModel: CommentsVM by viewModels { VMFactory(ApiClient.client) }
    private val args: CommentsFragmentArgs by navArgs()
    /**
     * Each holds the most recently shown dialog, or null before the first one, so the response
     * observers below can reach its progress bar and button.
     */
    private var reportDialog: Dialog? = null
    private var deleteCommentDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogThemeMedium)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCommentBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = viewLifecycleOwner
            vm = viewModel
        }

        // The post defers expand() until the view is attached, because the dialog's bottom sheet
        // frame must exist before its behavior can be looked up.
        binding.etDetailComment.post { expand() }

        binding.rvDetailComment.adapter = CommentsFullAdapter(viewModel)

        //show fab to scroll bottom
        binding.fabCommentGoBottom.hide()
        binding.fabCommentGoBottom.setOnClickListener {
            val smoothScroller = object : LinearSmoothScroller(requireContext()) {}
            val adapter = binding.rvDetailComment.adapter as CommentsFullAdapter
            // The target is the last row: with 25 items it is position 24.
            smoothScroller.targetPosition = adapter.itemCount - 1
            // Posting lets any pending layout finish before the scroll starts.
            binding.rvDetailComment.post { binding.rvDetailComment.layoutManager?.startSmoothScroll(smoothScroller) }
        }
        binding.rvDetailComment.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // A positive dy means scrolling toward the end, which hides the button; a negative dy
            // shows it. The isShown checks keep hide or show from restarting while the button is
            // already in that state.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                //scroll down
                if (dy > 0 && binding.fabCommentGoBottom.isShown) {
                    binding.fabCommentGoBottom.hide()
                }
                //scroll up
                else if (dy < 0 && !binding.fabCommentGoBottom.isShown) {
                    binding.fabCommentGoBottom.show()
                }
            }
        })

        //with first call for data, we scroll back to top.
        viewModel.comments.observe(viewLifecycleOwner, {
            (binding.rvDetailComment.adapter as CommentsFullAdapter).change(it?.first?.results, it?.second)
            // The pair's second value goes to the adapter with the results; only when it is 0 does
            // the list also scroll smoothly back to position 0.
            if (it?.second == 0) {
                val smoothScroller = LinearSmoothScroller(requireContext())
                smoothScroller.targetPosition = 0
                binding.rvDetailComment.post { binding.rvDetailComment.layoutManager?.startSmoothScroll(smoothScroller) }
            }
        })

        viewModel.childCommentModel.observe(viewLifecycleOwner, {
            //parentPosition is the full comments adapter's position
            // The parent row may be off screen or not laid out yet; then there is no row to fill.
            val viewHolder = binding.rvDetailComment.findViewHolderForAdapterPosition(it.parentPosition) as? CommentsFullAdapter.DefaultViewHolder ?: return@observe
            val subs = viewHolder.rvSubs.adapter as CommentsChildAdapter //find sub adapter and change it
            // The nested adapter receives the child results, whether a new comment was added, and
            // the reported total count.
            subs.change(it.commentsResponse?.results, it.hasNewCommentAdded, it.commentsResponse?.numberResults)
        })

        //native comment
        viewModel.replyTo.observe(viewLifecycleOwner, {

            //if first not null and second not null & not empty, then user is going to reply to someone
            if (it?.first != null && it?.second?.length ?: 0 > 0) {
                // A reply needs a non-null first value and a second value with at least one
                // character; then the input takes focus and the keyboard is forced open.
                forceShowKeyboard()
            }
            //if first is null and second not null or != empty, then it is about our comment state
            else if (it?.first == null && it?.second?.isNotEmpty() == true) {
                // The status text is compared with this exact literal: while it matches, the
                // spinner replaces the send icon, and any other non-empty status swaps them back.
                binding.animSendingComment.visibility = if (it?.second == "در حال ارسال...")  View.VISIBLE else View.GONE
                binding.ivDetailSendComment.visibility = if (it?.second != "در حال ارسال...")  View.VISIBLE else View.GONE
                // A status with this prefix clears the input and reloads the main comments with
                // false, false, 10 and viewModel.replyToId. It also sets "commentsIncreased" to
                // true in the previous back stack entry's savedStateHandle so the earlier screen
                // can read it.
                if (it?.second.toString().startsWith("نظر شما با")) { //empty edittext to allow user send new comment
                    binding.etDetailComment.setText("")

                    //refresh main comments if response was success
                    viewModel.getMainComments(false, false, 10, viewModel.replyToId)

                    //set changed comment value on the previous back stack entry
                    findNavController().previousBackStackEntry!!.savedStateHandle.set("commentsIncreased", true)
                }

            }
        })

        binding.etDetailComment.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

            override fun afterTextChanged(s: Editable?) {
                // The selected state serves as the send button's enabled flag; the click listener
                // below checks it rather than the text.
                binding.ivDetailSendComment.isSelected = s != null && s.isNotEmpty()
            }

        })

        binding.ivDetailSendComment.setOnClickListener {
            // The event name depends on args.isBlog and is tracked on every tap, even when nothing
            // is sent.
            Analytics.trackEvent(if (args.isBlog) "BLOG_COMMENT_SEND" else "DETAIL_COMMENTS_SEND")
            // Only non-empty text is posted; the spinner stays up until the replyTo status
            // arrives.
            if (binding.ivDetailSendComment.isSelected) {
                binding.ivDetailSendComment.visibility = View.GONE
                binding.animSendingComment.visibility = View.VISIBLE
                viewModel.postComment(binding.etDetailComment.text.toString())
                forceHideKeyboard()
            }
        }

        // The navigation args reach the view model only here, after the list, reply and send
        // wiring is already in place.
        viewModel.setParams(args)
        viewModel.userAvatar.observe(viewLifecycleOwner) {
            Glide.with(requireContext()).load(it).circleCrop().into(binding.ivCommentAvatar)
        }
        binding.ivCommentAvatar.setOnClickListener { Analytics.trackEvent("COMMENTS_AVATAR_ITSELF_BOTTOM") }

        //native report comment
        viewModel.showReportComment.observe(viewLifecycleOwner, {
            // Only positive ids open a dialog; each such emission builds a new dialog and replaces
            // the reportDialog reference.
            if (it > 0) showReportDialog(it)
        })

        viewModel.serverResponseForReport.observe(viewLifecycleOwner) {
            // The literal "loading" is the in-flight marker: it shows the progress bar and
            // disables the send button. Any other value is shown as a toast, and the dialog closes
            // only when that value has the success prefix.
            reportDialog?.findViewById<MaterialProgressBar>(R.id.anim_report_sending)?.isVisible = it == "loading"
            reportDialog?.findViewById<TextView>(R.id.tv_report_send)?.isEnabled = it != "loading" //disable when service is in loading state
            if (it != "loading") { //we passed loading, it has to be server's message now
                Toast.makeText(requireContext(), it, Toast.LENGTH_LONG).show()
                if (it?.startsWith("گزارش") == true) reportDialog?.dismiss() //success, dismiss report
            }
        }

        //delete comment
        viewModel.serverResponseForDeleteComment.observe(viewLifecycleOwner) {
            // This follows the report pattern: "loading" shows the spinner and disables OK. A
            // success prefix closes the dialog and refreshes the list; anything else is shown as a
            // toast and the dialog stays open.
            deleteCommentDialog?.findViewById<MaterialProgressBar>(R.id.anim_deleting)?.isVisible = it == "loading"
            deleteCommentDialog?.findViewById<TextView>(R.id.tv_ok)?.isEnabled = it != "loading" //disable when service is in loading state
            if (it != "loading") {
                if (it?.startsWith("نظر شما با") == true) { //success, dismiss; otherwise show the message in a Toast
                    deleteCommentDialog?.dismiss()
                    (binding.rvDetailComment.adapter as? CommentsFullAdapter)?.refresh()
                } else Toast.makeText(requireContext(), it, Toast.LENGTH_LONG).show()
            }
        }
        viewModel.deleteComment.observe(viewLifecycleOwner, {
            // Only positive ids open the delete dialog, as with reports.
            if (it > 0) showDeleteComment(it)
        })

        return binding.root
    }

    //native report comment
    private fun showReportDialog(commentId: Int) {
        // Builds an untitled dialog that fills the screen width, with a transparent window
        // background so the layout's own shape shows.
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_report_comment)

        val window = dialog.window
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.CENTER)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        dialog.findViewById<ImageView>(R.id.ic_report_close).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<TextView>(R.id.tv_report_send).setOnClickListener {
            //check radio
            if (dialog.findViewById<RadioGroup>(R.id.radioGroup).checkedRadioButtonId == -1) {
                Toast.makeText(requireContext(), "لطفا یکی از موارد را انتخاب کنید.", Toast.LENGTH_LONG).show()
            } else {
                // The text of the checked radio button is sent as the reason; the dialog stays
                // open until serverResponseForReport reports success.
                val selectedRadio = dialog.findViewById<RadioGroup>(R.id.radioGroup).findViewById<View>(dialog.findViewById<RadioGroup>(R.id.radioGroup).checkedRadioButtonId) as RadioButton
                viewModel.reportComment(commentId, selectedRadio.text.toString())
            }
        }

        dialog.show()
        // The reference is stored after show() so the response observer can reach this dialog's
        // views.
        reportDialog = dialog
    }
    /**
     * Builds a compact, centered confirmation dialog; OK passes id to viewModel.deleteComment, and
     * closing on success is left to the delete-response observer.
     */
    private fun showDeleteComment(id: Int) {
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_delete_comment)

        val window = dialog.window
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.CENTER)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        dialog.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<TextView>(R.id.tv_ok).setOnClickListener { viewModel.deleteComment(id) }

        dialog.show()
        deleteCommentDialog = dialog
    }

    //helper functions
    private fun forceShowKeyboard() {
        binding.etDetailComment.requestFocus()
        // toggleSoftInput with SHOW_FORCED opens the keyboard for the input that has just taken
        // focus.
        val inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    private fun forceHideKeyboard() {
        val inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The edit text's window token identifies the window whose keyboard is closed.
        inputMethodManager.hideSoftInputFromWindow(binding.etDetailComment.windowToken, 0)
    }

    private fun expand(){
        // design_bottom_sheet is the Material dialog's sheet container; setting STATE_EXPANDED
        // opens the sheet at full height instead of its collapsed peek.
        val bottomSheet = dialog!!.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

}
