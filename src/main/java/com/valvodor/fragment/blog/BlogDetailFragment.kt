/*
 * Shows one blog post: it observes the view model's post response and either fills the header, the
 * like, share and font controls and a RecyclerView adapter, or shows a retry panel when the
 * response has no content. The other LiveData observers turn view-model events into navigation to
 * comments, project detail, order or another post, into keyboard show and hide calls, and into
 * comment report and delete dialogs. Those dialogs learn their progress and result from string
 * messages on two more LiveData streams. onResume hides the activity's nav bar, and onPause shows
 * it again and pauses the adapter's media.
 */
package com.valvodor.fragment.blog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView

import com.valvodor.R
import com.valvodor.activity.MainActivity
import com.valvodor.adapter.blog.BlogDetailAdapter
import com.valvodor.adapter.isVisibleOrGoneAnimated
import com.valvodor.data.ApiClient
import com.valvodor.databinding.FragmentBlogDetailBinding
import com.valvodor.helper.AppConfig
import com.valvodor.viewmodel.blog.BlogDetailVM
import com.valvodor.viewmodel.factory.VMFactory
import com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener
import com.microsoft.appcenter.analytics.Analytics

import me.zhanghai.android.materialprogressbar.MaterialProgressBar

class BlogDetailFragment : Fragment() {
    /**
     * Navigation arguments; args.id serves as the post id for liking, the share link and the
     * comments screen.
     */
    val args by navArgs<BlogDetailFragmentArgs>()
    /**
     * The view model is scoped to this fragment and built by VMFactory around ApiClient.client.
     */
    val viewModel by viewModels<BlogDetailVM> { VMFactory(ApiClient.client) }
    /**
     * Kept so the report-response observer can toggle this dialog's progress bar and send button
     * and dismiss it; each showReportDialog call replaces it.
     */
    private var reportDialog: Dialog? = null
    /**
     * Kept so the delete-response observer can update and dismiss the open delete dialog; each
     * showDeleteComment call replaces it.
     */
    private var deleteCommentDialog: Dialog? = null
    /**
     * Assigned in onCreateView; onPause, the keyboard helpers and showTextSizeBox all read it, so
     * they must run after the view exists.
     */
    private lateinit var binding: FragmentBlogDetailBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentBlogDetailBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        // Each emission rebuilds the screen from scratch, including a new adapter and fresh click
        // listeners, so a retry that succeeds goes through the same path as a first load.
        viewModel.list.observe(
            viewLifecycleOwner
        ) { response ->
            if (response?.content.isNullOrEmpty()) {
                binding.progressImage.visibility = View.GONE
                binding.logo.visibility = View.GONE
                binding.clSplashRetry.visibility = View.VISIBLE
                // Retry asks the view model for the detail again and restores the loading visuals;
                // the new result comes back through this same observer.
                binding.clSplashRetry.setOnClickListener {
                    viewModel.getDetail()
                    binding.progressImage.visibility = View.VISIBLE
                    binding.logo.visibility = View.VISIBLE
                    binding.clSplashRetry.visibility = View.GONE
                }
                return@observe

            }
            binding.rv.itemAnimator = null
            binding.rv.adapter = BlogDetailAdapter(viewLifecycleOwner, viewModel)
            // The `!!` cannot fail here, because a null response already returned through the
            // isNullOrEmpty check above.
            binding.ivBlogLike.setImageResource(if (response!!.liked) R.drawable.ic_like_full else R.drawable.ic_like_border)
            binding.ivBlogLike.setOnClickListener {
                Analytics.trackEvent("BLOG_DETAIL_LIKE")
                // The like is applied optimistically: the local flag flips and the icon changes at
                // once, without waiting on the like call. For example, liked=false becomes true
                // after a tap and shows the full icon.
                viewModel.like(args.id)
                response.liked = !response.liked
                binding.ivBlogLike.setImageResource(if (response.liked) R.drawable.ic_like_full else R.drawable.ic_like_border)
            }
            binding.ivBlogFontSize.setOnClickListener {
                Analytics.trackEvent("BLOG_DETAIL_FONT")
                // The font button slides the size panel into view; imageView15 slides it back.
                showTextSizeBox(true)
            }
            binding.imageView15.setOnClickListener {
                showTextSizeBox(false)
            }
            binding.seekBar2.apply {
                value = viewModel.getFontSize()
                // Each slider change stores the size in AppConfig, passes it to the view model and
                // rebinds every row so the text redraws at the new size.
                addOnChangeListener { _, value, _ ->
                    AppConfig.setTextSize(value)
                    viewModel.fontSizeChange(value)
                    binding.rv.adapter?.notifyDataSetChanged()

                }
            }
            binding.ivBlogShare.setOnClickListener {
                Analytics.trackEvent("BLOG_DETAIL_SHARE")

                // The share text is the post title, then a fixed line and the post's address built
                // from args.id.
                val shareString = response.title!! +
                        "\n\nمطالعه مطلب: \n https://www.blog-site.example/blog/post/${args.id}"
                val sendIntent = Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, shareString)
                sendIntent.type = "text/plain"
                // Any exception thrown while starting the chooser is caught and ignored, so the
                // tap then does nothing.
                try {
                    requireContext().startActivity(
                        Intent.createChooser(sendIntent, "اشتراک گذاری مطلب")
                    )
                } catch (ex: java.lang.Exception) {
                }
            }
            binding.tvBlogTitle.text = response.title
            binding.textView28.text = response.title
            binding.appBarLayout.addOnOffsetChangedListener(OnOffsetChangedListener { appBarLayout, verticalOffset ->
                val p = -verticalOffset.toFloat() / appBarLayout.height
                isVisibleOrGoneAnimated(binding.tvBlogTitle, p > 0.7)
            })
            binding.tvBlogViews.text = response.numberOfVisit.toString()
            response.publishTime.apply {
                // The date is built from publishTime's year, month and day. If publishTime is
                // null, each part is rendered as "null".
                binding.tvBlogDate.text = "${this?.year}/${this?.month}/${this?.day}"
            }
            binding.tvBlogCatName.text = "معماری"
            // The loading overlay is hidden only after a response with content.
            isVisibleOrGoneAnimated(binding.clLoading, false)
        }
        // pause video playback when a video item is recycled
        binding.rv.addRecyclerListener {
            // Only recycling a video holder triggers the pause, and the pause is applied to the
            // whole adapter.
            if (it is BlogDetailAdapter.VideoViewHolder) {
                (binding.rv.adapter as? BlogDetailAdapter)?.pause()
            }
        }
        viewModel.setArgs(args)
        binding.ivBlogBack.setOnClickListener { findNavController().navigateUp() }
        // The emitted id is not used. The target comes from getReplyTargetId, and nothing happens
        // if comments are turned off in AppConfig or the target is null or 0.
        viewModel.replyTo.observe(viewLifecycleOwner) { id ->
            if (!AppConfig.isCommentsActive()) return@observe
            if ((viewModel.getReplyTargetId() ?: 0) == 0) return@observe
            (requireActivity() as? MainActivity)?.navigate(
                BlogDetailFragmentDirections.actionBlogDetailToComments(
                    true, args.id, viewModel.comments.value, viewModel.getReplyTargetId() ?: 0
                )
            );
            // The comments screen takes the reply over; this post's own form keeps no target.
            viewModel.clearReplyTo()
        }
        viewModel.navToComments.observe(viewLifecycleOwner) {
            // Only a true value opens the comments screen. In that case the fragment passes no
            // reply target (0).
            if (!it) return@observe
            (requireActivity() as? MainActivity)?.navigate(
                BlogDetailFragmentDirections.actionBlogDetailToComments(
                    true, args.id, viewModel.comments.value, 0
                )
            )
        }
        // The outer first value is passed as the last navigation argument, and the inner pair
        // supplies the int and string arguments of the project screen.
        viewModel.navToDetail.observe(viewLifecycleOwner) { pair ->
            if (pair == null) return@observe
            showProject(pair)
        }
        viewModel.navToOrder.observe(viewLifecycleOwner) { pair ->
            if (pair == null) return@observe
            (requireActivity() as? MainActivity)?.navigate(
                BlogDetailFragmentDirections.actionBlogDetailFragmentToOrderFragmentDialog(
                    pair.first, pair.second
                )
            )
        }
        // A null value is skipped; true forces the keyboard open and false hides it.
        viewModel.showKeyboard.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            if (it) {
                forceShowKeyboard()
            } else {
                forceHideKeyboard()
            }
        }
        viewModel.showDialog.observe(viewLifecycleOwner) { result ->
            if (result == null) return@observe
            // The first value chooses the dialog: true opens delete and false opens report. The
            // second value is the comment id.
            if (result.first) {

                showDeleteComment(result.second)
            } else {

                showReportDialog(result.second)
            }
        }

        // "loading" works as a sentinel: it shows the progress bar, disables send and produces no
        // toast. Any other message is toasted, and only a message starting with the fixed prefix
        // below dismisses the dialog.
        viewModel.serverResponseForReport.observe(viewLifecycleOwner) { message ->
            reportDialog?.findViewById<MaterialProgressBar>(R.id.anim_report_sending)?.isVisible =
                (message == "loading")
            reportDialog?.findViewById<TextView>(R.id.tv_report_send)?.isEnabled =
                (message != "loading")
            if (message == "loading") return@observe
            Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
            if (message?.startsWith("گزارش") == true) {
                reportDialog?.dismiss()
            }
        }
        viewModel.serverResponseForDeleteComment.observe(viewLifecycleOwner) { message ->
            deleteCommentDialog?.findViewById<MaterialProgressBar>(R.id.anim_deleting)?.isVisible =
                (message == "loading")
            deleteCommentDialog?.findViewById<TextView>(R.id.tv_ok)?.isEnabled =
                (message != "loading")
            if (message == "loading") return@observe
            // A message with this prefix counts as success: the dialog closes and the comment list
            // reloads without a toast. Any other message is only toasted.
            if (message?.startsWith("نظر شما با") == true) {
                deleteCommentDialog?.dismiss()
                viewModel.getCommentsList(false)
            } else {
                Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
            }
        }
        viewModel.navToBlogDetail.observe(viewLifecycleOwner) { pair ->
            if (pair == null) return@observe
            // Another post opens through this fragment's nav controller directly rather than
            // through MainActivity.navigate.
            findNavController().navigate(
                BlogDetailFragmentDirections.actionBlogDetailToBlogDetail(
                    pair.first, pair.second
                )
            )
        }

        return binding.root
    }

    /** Navigates to the project detail screen. */
    private fun showProject(it: Pair<Int, Pair<Int, String>>) {
        (activity as? MainActivity)?.navigate(
            BlogDetailFragmentDirections.actionBlogDetailFragmentToDetailFragment(
                null, it.second.first, it.second.second, it.first
            )
        )
    }

    override fun onPause() {
        super.onPause()
        // Pausing the view model and the adapter's media here means leaving the screen stops
        // playback; the nav bar hidden by onResume is shown again.
        viewModel.onPause()
        (binding.rv.adapter as? BlogDetailAdapter)?.pause()
        (requireActivity() as MainActivity).showNavBar(true)
    }

    private fun forceHideKeyboard() {
        val input = activity?.getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager
        // The app bar's window token is used only to identify the window whose keyboard should
        // close.
        input.hideSoftInputFromWindow(binding.appBarLayout.windowToken, 0)
    }

    private fun forceShowKeyboard() {
        val imm = activity?.getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager
        // SHOW_FORCED keeps the keyboard open even when no text field has explicitly requested it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    override fun onResume() {
        super.onResume()
        (requireActivity() as MainActivity).showNavBar(false)
    }

    private fun showReportDialog(id: Int) {
        // A new dialog is built on every call, and the field then points at the newest one.
        reportDialog = Dialog(requireContext())
        reportDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        reportDialog?.setContentView(R.layout.dialog_report_comment)
        val window: Window? = reportDialog?.window
        if (window != null) {
            window.setLayout(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            window.setGravity(Gravity.CENTER)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        reportDialog?.findViewById<ImageView>(R.id.ic_report_close)?.setOnClickListener {
            reportDialog?.dismiss()
        }
        reportDialog?.findViewById<TextView>(R.id.tv_report_send)?.setOnClickListener {
            // -1 means no radio button is selected, so a prompt is toasted and nothing is sent.
            if (reportDialog?.findViewById<RadioGroup>(R.id.radioGroup)?.checkedRadioButtonId == -1) {
                Toast.makeText(
                    requireContext(), "لطفا یکی از موارد را انتخاب کنید.", Toast.LENGTH_LONG
                ).show()
            } else {
                // The selected button's visible label is sent as the report reason.
                val radioButton =
                    reportDialog?.findViewById<RadioGroup>(R.id.radioGroup)!!.findViewById<RadioButton>(
                        reportDialog?.findViewById<RadioGroup>(R.id.radioGroup)!!.checkedRadioButtonId
                    )
                viewModel.reportComment(
                    id, radioButton.text.toString()
                )
            }
        }
        reportDialog?.show()
    }

    private fun showDeleteComment(commentId: Int) {
        deleteCommentDialog = Dialog(requireContext())
        deleteCommentDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        deleteCommentDialog?.setContentView(R.layout.dialog_delete_comment)
        val window: Window? = deleteCommentDialog?.window
        if (window != null) {
            window.setLayout(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            window.setGravity(Gravity.CENTER)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        deleteCommentDialog?.findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener {
            deleteCommentDialog?.dismiss()
        }
        deleteCommentDialog?.findViewById<TextView>(R.id.tv_ok)?.setOnClickListener {
            // OK does not close the dialog itself; it closes only when the delete observer
            // receives the success message.
            viewModel.deleteComment(commentId)
        }

        deleteCommentDialog?.show()
    }

    /**
     * Shows the panel by moving it up by its own height (a height of 200 gives -200) and hides it
     * by returning it to 0, animating over 150 ms.
     */
    fun showTextSizeBox(show: Boolean) {
        binding.clDetailFontSize.clearAnimation()
        binding.clDetailFontSize.animate()
            .translationY(if (show) -binding.clDetailFontSize.height.toFloat() else 0f)
            .setDuration(150L).withEndAction {
                binding.clDetailFontSize.clearAnimation()
            }
    }
}
