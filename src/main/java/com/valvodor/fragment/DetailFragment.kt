/*
 * Shows one project in a large bottom sheet, with its header, image slider, like and bookmark
 * controls, a short comment list with an input box, and call, chat, order and more-options
 * actions. The project comes either from the navigation argument or is loaded through DetailVM by
 * id. The LiveData observers registered in initObservers then fill the views and react to server
 * responses for comments, reports and deletions. Report, delete-comment and download dialogs are
 * kept in fields so those observers can update or dismiss them. Results pass to neighbouring
 * back-stack entries through the saved-state keys "commentsIncreased" and "dismiss".
 */
package com.valvodor.fragment

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.valvodor.R
import com.valvodor.activity.MainActivity
import com.valvodor.adapter.CommentsShortAdapter
import com.valvodor.adapter.SliderAdapter
import com.valvodor.data.model.Image
import com.valvodor.data.model.ImageList
import com.valvodor.data.model.Project
import com.valvodor.databinding.FragmentProjectDetailBinding
import com.valvodor.helper.AppConfig
import com.valvodor.viewmodel.DetailVM
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.microsoft.appcenter.analytics.Analytics
import me.zhanghai.android.materialprogressbar.MaterialProgressBar

class DetailFragment : BottomSheetDialogFragment() {
    private val args: DetailFragmentArgs by navArgs()
    internal val viewModel: DetailVM by viewModels { DetailViewModelFactory() }
    internal lateinit var binding: FragmentProjectDetailBinding
    /**
     * Set in onCreateView from args.project, or from the first non-null project emission when that
     * argument is null; onReceiveData and the click handlers read it, and reading it before either
     * assignment throws.
     */
    internal lateinit var item: Project
    private lateinit var mAdapter: SliderAdapter
    /**
     * Starts empty, so showImages called before the first project emission with images passes an
     * empty list.
     */
    internal var images = ArrayList<Image>()
    /**
     * Holds the most recently shown report dialog so the report-response observer can toggle its
     * progress bar and dismiss it; while it is null the ?. calls in that observer do nothing.
     */
    private var reportDialog: Dialog? = null
    /**
     * Same role as reportDialog, for the delete-comment confirmation and its response observer.
     */
    private var deleteCommentDialog: Dialog? = null
    internal var addressesDialog: Dialog? = null
    var sortPopup: PopupWindow? = null
    /**
     * Created once in showSuccessDownload and reused on later saves.
     */
    var successDownloadDialog: Dialog? = null
    /**
     * Remembered before the permission request so that saveImage can still read it after
     * onRequestPermissionsResult.
     */
    private var urlToSave: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run in onCreate, before the dialog is built, for the custom theme to
        // apply.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogThemeLarge)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentProjectDetailBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.vm = viewModel
        // Observers are registered once the binding exists, because every observer writes into
        // binding views.
        initObservers()
        // With a project argument the header is filled at once and only refreshed by id; without
        // one, only args.id is known and the header waits for the project observer.
        if (args.project != null) {
            item = args.project!!
            onReceiveData()
            viewModel.getProjectDetail(item.id)
        } else {
            viewModel.getProjectDetail(args.id)
        }
        // This preview is hidden once the project emits real images.
        Glide.with(requireContext()).load(args.image).transform(RoundedCorners(35)).into(binding.ivDetailSample)

        // comments
        binding.rvDetailComment.adapter = CommentsShortAdapter(viewModel)
        // Comments are fetched only while AppConfig reports them active; otherwise the view model
        // sets its comments-off message.
        if (AppConfig.isCommentsActive())
            viewModel.getComments(false, false, hasNewAddedComment = false)
        else
            viewModel.setCommentsOffMsg()
        binding.etDetailComment.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable?) {
                // The send icon's selected state doubles as the "input has text" flag that the
                // click handler checks.
                binding.ivDetailSendComment.isSelected = !text.isNullOrEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding.ivDetailSendComment.setOnClickListener {
            Analytics.trackEvent("DETAIL_COMMENT_SEND")
            // With empty input a tap only records the analytics event.
            if (binding.ivDetailSendComment.isSelected) {
                viewModel.postComment(binding.etDetailComment.text.toString())
                forceHideKeyboard()
            }
        }

        // Plays the large like overlay at double speed.
        binding.ivRowHomeLikeLarge.speed = 2f
        binding.ivDetailAvatar.setOnClickListener(AvatarClickListener)
        binding.ivRowHomeAvatar.setOnClickListener {
            Analytics.trackEvent("DETAIL_AVATAR")
            showAddresses()
        }
        binding.ivDetailChat.setOnClickListener {
            Analytics.trackEvent("DETAIL_CHAT")
            // Until the profile has loaded, a chat tap does nothing; userId is turned into a
            // String for the navigation argument.
            if (viewModel.profile.value != null) {
                findNavController().navigate(
                    DetailFragmentDirections.actionDetailFragmentToChatFragment(
                        viewModel.profile.value!!.userId.toString(),
                        viewModel.profile.value!!.title,
                        viewModel.profile.value!!.avatar))
            }
        }
        return binding.root
    }

    private fun initObservers() {
        // A later back-stack entry can set this key to true, as the comment-success observer below
        // does for its predecessor. Each true value bumps the displayed count by one (e.g. "12"
        // becomes "13") and reloads the short list.
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Boolean>("commentsIncreased")
            ?.observe(viewLifecycleOwner, object : Observer<Boolean> {
                override fun onChanged(value: Boolean) {
                    if (value) {
                        binding.tvRowHomeCommentCount.text = (binding.tvRowHomeCommentCount.text.toString().toInt() + 1).toString()
                        viewModel.getComments(false, false, hasNewAddedComment = false)
                    }
                }
            })

        viewModel.project.observe(viewLifecycleOwner, object : Observer<Project?> {
            override fun onChanged(project: Project?) {
                // Only without a project argument does an emission become item; in that case every
                // non-null emission runs onReceiveData again and resets counts and listeners.
                if (args.project == null && project != null) {
                    item = project
                    onReceiveData()
                }
                if (!project?.images.isNullOrEmpty()) {
                    // Finds where the image originally selected in item now sits in the fresh
                    // list, matching by id. For example, item ids [7, 9, 4] with selectedPosition
                    // 1 give id 9; in a new list [4, 9] index becomes 1. Without a match index
                    // stays -1.
                    var index = -1
                    for (i in 0 until project!!.images.size) {
                        if (item.images!![args.selectedPosition].id == project.images[i].id) {
                            index = i
                            break
                        }
                    }
                    // images is what showImages hands to the full-screen viewer; each emission
                    // replaces it.
                    images = ArrayList(project.images)
                    // Each emission builds a new adapter, so the page indicator is attached again
                    // to the pager.
                    mAdapter = SliderAdapter(this@DetailFragment, project.images, false, false, true, null)
                    binding.vpRowHomeImages.adapter = mAdapter
                    binding.piRowHomeImages.attachToPager(binding.vpRowHomeImages)
                    binding.vpRowHomeImages.currentItem = index
                    // The rounded preview gives way to the slider once real images exist.
                    binding.ivDetailSample.visibility = View.GONE
                }
            }
        })

        viewModel.comments.observe(viewLifecycleOwner, CommentsObserver(this))

        viewModel.serverResponseForComment.observe(viewLifecycleOwner, object : Observer<String?> {
            override fun onChanged(response: String?) {
                // The response equal to this literal is the in-progress state: the progress
                // animation shows and the send icon hides, and any other value reverses both.
                binding.animSendingComment.visibility = if (response == "در حال ارسال...") View.VISIBLE else View.GONE
                binding.ivDetailSendComment.visibility = if (response == "در حال ارسال...") View.GONE else View.VISIBLE
                // A null response becomes "null" through toString and fails this prefix test. On
                // success the input is cleared, comments reload flagged as new, the count is
                // bumped, and the previous entry is told through "commentsIncreased".
                if (response.toString().startsWith("نظر شما با")) {
                    binding.etDetailComment.setText("")
                    viewModel.getComments(false, false, hasNewAddedComment = true)
                    binding.tvRowHomeCommentCount.text = (binding.tvRowHomeCommentCount.text.toString().toInt() + 1).toString()
                    findNavController().previousBackStackEntry?.savedStateHandle?.set("commentsIncreased", true)
                }
            }
        })

        viewModel.replyTo.observe(viewLifecycleOwner, object : Observer<Pair<Int, String>?> {
            override fun onChanged(replayTo: Pair<Int, String>?) {
                if (AppConfig.isCommentsActive()) {
                    // A null or zero reply target opens nothing; any other id opens the full
                    // comments screen aimed at that comment.
                    val target = viewModel.getReplyTargetId() ?: 0
                    if (target != 0) (requireActivity() as? MainActivity)?.navigate(
                            DetailFragmentDirections.actionDetailFragmentToCommentsFragment(false, item.id, viewModel.commentsResponse()!!, target))
                }
            }
        })

        viewModel.serverResponseForReport.observe(viewLifecycleOwner, object : Observer<String?> {
            override fun onChanged(response: String?) {
                // "loading" shows progress and disables send. Any other response is toasted, but
                // the dialog closes only when the text starts with the checked prefix, so other
                // responses leave it open for another try.
                reportDialog?.findViewById<MaterialProgressBar>(R.id.anim_report_sending)?.isVisible = response == "loading"
                reportDialog?.findViewById<TextView>(R.id.tv_report_send)?.isEnabled = response != "loading"
                if (response != "loading") {
                    Toast.makeText(requireContext(), response, Toast.LENGTH_LONG).show()
                    if (response.orEmpty().startsWith("گزارش")) reportDialog?.dismiss()
                }
            }
        })

        viewModel.serverResponseForDeleteComment.observe(viewLifecycleOwner, object : Observer<String?> {
            override fun onChanged(response: String?) {
                // The same loading pattern as reports. Here a success closes the dialog and
                // refreshes the short list without a toast, and any other response is toasted.
                deleteCommentDialog?.findViewById<MaterialProgressBar>(R.id.anim_deleting)?.isVisible = response == "loading"
                deleteCommentDialog?.findViewById<TextView>(R.id.tv_ok)?.isEnabled = response != "loading"
                if (response != "loading") {
                    if (response.orEmpty().startsWith("نظر شما با")) {
                        deleteCommentDialog?.dismiss()
                        (binding.rvDetailComment.adapter as? CommentsShortAdapter)?.refresh()
                    } else
                        Toast.makeText(requireContext(), response, Toast.LENGTH_LONG).show()
                }

            }
        })

        viewModel.userAvatar.observe(viewLifecycleOwner, object : Observer<String?> {
            override fun onChanged(url: String?) {
                Glide.with(requireContext()).load(url).circleCrop().into(binding.ivDetailAvatar)
            }
        })

        viewModel.addresses.observe(viewLifecycleOwner, AddressesObserver(this))

        viewModel.showReportComment.observe(viewLifecycleOwner, object : Observer<Int?> {
            override fun onChanged(value: Int?) {
                // Only a positive comment id opens the report dialog; zero or less is ignored.
                if (value!! > 0) showReportDialog(value, true)
            }
        })

        viewModel.deleteComment.observe(viewLifecycleOwner, object : Observer<Int?> {
            override fun onChanged(value: Int?) {
                if (value!! > 0) showDeleteComment(value)
            }
        })
    }

    private fun onReceiveData() {
        binding.run {
            Glide.with(ivRowHomeAvatar.context).load(item.profile.avatar).placeholder(R.drawable.ic_profile_place_holder).circleCrop().into(ivRowHomeAvatar)
            tvRowHomeProjectName.text = item.title
            tvRowHomeProfileName.text = item.profile.title
            tvRowHomeProfileName.setOnClickListener {
                showAddresses()
                Analytics.trackEvent("DETAIL_TITLE")
            }

            // Liked items are pinned to frame 10 and unliked ones to frame 0; playLikeLargeAnim
            // relies on this when it reads the frame.
            if (item.liked) ivRowHomeLike.setMinAndMaxFrame(10, 10) else ivRowHomeLike.setMinAndMaxFrame(0, 0)
            ivRowHomeLike.setOnClickListener(LikeClickListener(binding, this@DetailFragment))
            // Bookmarked items are pinned to frame 33 and others to frame 0.
            if (item.bookmark) ivRowHomeBookmark.setMinAndMaxFrame(33, 33) else ivRowHomeBookmark.setMinAndMaxFrame(0, 0)
            ivRowHomeBookmark.setOnClickListener(BookmarkClickListener(binding, this@DetailFragment))

            ivRowHomeComment.setOnClickListener {
                // Routes the comment icon through the show-comments handler so both follow the
                // same active and loaded checks.
                binding.tvDetailShowComments.performClick()
            }
            tvRowHomeLikeCount.text = item.likes.toString()
            tvRowHomeCommentCount.text = item.numberOfComments.toString()
            tvDetailShowComments.setOnClickListener {
                Analytics.trackEvent("DETAIL_SHOW_COMMENTS")
                val commentsResponse = viewModel.commentsResponse()
                // The toast appears whenever comments are inactive or not yet loaded; the comments
                // screen opens with reply target 0.
                if (AppConfig.isCommentsActive() && commentsResponse != null) (requireActivity() as? MainActivity)?.navigate(
                    DetailFragmentDirections.actionDetailFragmentToCommentsFragment(false, item.id, commentsResponse, 0))
                else Toast.makeText(requireActivity(), "بخش نظرات موقتا غیر فعال می باشد.", Toast.LENGTH_LONG).show()
            }

            ivRowHomeMore.setOnClickListener(MoreOptionsClickListener(this@DetailFragment))

            ivDetailCall.setOnClickListener {
                Analytics.trackEvent("DETAIL_CALL")
                // ACTION_DIAL only opens the dialer with the number filled in. If no activity
                // handles it, the exception is caught and nothing happens.
                if (item.profile.phoneCall.isNullOrEmpty()) return@setOnClickListener
                try {
                    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${item.profile.phoneCall}")))
                } catch (exception: Exception) {
                }
            }
            tvDetailOrder.setOnClickListener {
                Analytics.trackEvent("DETAIL_ORDER")
                (requireActivity() as? MainActivity)?.navigate(DetailFragmentDirections
                    .actionDetailFragmentToOrderFragmentDialog(item.id, item.profile.title))
            }
        }
    }

    fun playLikeLargeAnim() {
        binding.ivRowHomeLikeLarge.run {
            playAnimation()
            visibility = View.VISIBLE
        }
        // The small like is toggled only while it sits at its unliked frame (0, below 2), so
        // calling this on a liked project does not unlike it.
        if (binding.ivRowHomeLike.frame < 2) binding.ivRowHomeLike.performClick()
    }

    private fun forceHideKeyboard() {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.etDetailComment.windowToken, 0)
    }

    /**
     * Passes a snapshot of images as they are at call time, with position as the starting page.
     */
    fun showImages(position: Int) {
        (requireActivity() as? MainActivity)?.navigate(
            DetailFragmentDirections.actionDetailFragmentToImagesFragment(ImageList(images), position))
    }

    override fun onResume() {
        super.onResume()
        viewModel.clearReplyTo()
    }

    /**
     * The layout depends on isComment, and only project reports get the radio-group listener. The
     * dialog is stored after show so the report observer updates the newest one.
     */
    internal fun showReportDialog(id: Int, isComment: Boolean) {
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(if (isComment) R.layout.dialog_report_comment else R.layout.dialog_report_project)
        val window = dialog.window
        window?.run {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        dialog.findViewById<ImageView>(R.id.ic_report_close).setOnClickListener(ReportDismissListener(dialog))
        if (!isComment) dialog.findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener(ReportRadioListener(dialog))
        dialog.findViewById<TextView>(R.id.tv_report_send).setOnClickListener(ReportSubmitListener(dialog, this, isComment, id))
        dialog.show()
        reportDialog = dialog
    }

    /**
     * OK only asks the view model to delete. Progress, dismissal and refresh come from the
     * serverResponseForDeleteComment observer through deleteCommentDialog.
     */
    private fun showDeleteComment(id: Int) {
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_delete_comment)
        val window = dialog.window
        window?.run {
            setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        dialog.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(DeleteCommentDismissListener(dialog))
        dialog.findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            viewModel.deleteComment(id)
        }
        dialog.show()
        deleteCommentDialog = dialog
    }

    private fun saveImage() {
        // Nothing is saved unless getPermissionToSaveImage stored a URL first.
        if (urlToSave == null) return
        showSuccessDownload()
        // Keeps the text after the last '/', so "a/b/pic.jpg" gives "pic.jpg"; with no '/'
        // lastIndexOf returns -1 and the whole string is kept.
        val fileName = urlToSave!!.substring(urlToSave!!.lastIndexOf('/') + 1, urlToSave!!.length)
        Glide.with(this).asBitmap().load(urlToSave).into(SaveImageTarget(this, fileName))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Request code 1 matches the one used in getPermissionToSaveImage. An empty result, as on
        // a cancelled request, counts as a denial and shows the toast.
        if (requestCode == 1) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveImage()
            } else {
                Toast.makeText(requireContext(), "اپلیکیشن اجازه دسترسی به حافظه تلفن همراهتان را ندارد", Toast.LENGTH_SHORT).show()
            }
        }
    }

    internal fun getPermissionToSaveImage(url: String) {
        // Below Android 10 the storage permission is requested when missing and the save waits for
        // the callback; otherwise saving starts at once.
        urlToSave = url
        // From Android 10 the image goes through MediaStore, which needs no storage permission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
            } else {
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
            }
        } else saveImage()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Tells the entry underneath, through its saved state, that this sheet has closed.
        findNavController().previousBackStackEntry?.savedStateHandle?.set("dismiss", true)
    }

    private fun showSuccessDownload() {
        // runOnUiThread runs the block at once when already on the main thread, and posts it
        // otherwise.
        requireActivity().runOnUiThread(object : Runnable {
            override fun run() {
                if (successDownloadDialog == null) {
                    val dialog = Dialog(this@DetailFragment.requireContext())
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    dialog.setContentView(R.layout.dialog_download_ok)
                    val window = dialog.window
                    window?.run {
                        setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        setGravity(Gravity.CENTER)
                        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    }
                    // The dialog is built once, and its dismiss listener is set only at creation.
                    dialog.findViewById<TextView>(R.id.textView9).setOnClickListener(DownloadDismissListener(dialog))
                    successDownloadDialog = dialog
                }
                // A reused dialog starts again in its loading state.
                successDownloadDialog!!.findViewById<View>(R.id.cl_download_loading).visibility = View.VISIBLE
                successDownloadDialog!!.findViewById<View>(R.id.cl_download_success).visibility = View.INVISIBLE
                successDownloadDialog!!.show()
            }
        })
    }

    private fun showAddresses() {
        // Addresses are shown on the UI thread by a runnable that receives this fragment.
        requireActivity().runOnUiThread(ShowAddressesRunnable(this))
    }
}
