/*
 * Shows a list of projects that switches between a one-column list and a two-column staggered
 * grid, driven by LiveData from a view model scoped to the navigation graph. onCreateView either
 * inflates a new binding or reuses one the view model kept, and onDestroyView stores the binding,
 * scroll state and list there, so coming back to this screen can skip a refetch. The isRestored
 * flag ties these two steps to the fetch and list observers. Values under keys in this back-stack
 * entry's saved state update the full-list adapter in place. Three lazily built dialogs handle
 * reporting an image, saving an image to shared storage, and showing a profile's addresses in a
 * carousel.
 */
package com.valvodor.fragment

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Dialog
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.azoft.carousellayoutmanager.CarouselLayoutManager
import com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener
import com.azoft.carousellayoutmanager.CenterScrollListener
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.valvodor.R
import com.valvodor.activity.BrowserActivity
import com.valvodor.activity.MainActivity
import com.valvodor.adapter.AddressesAdapter
import com.valvodor.adapter.ProjectsFullAdapter
import com.valvodor.adapter.ProjectsGridAdapter
import com.valvodor.adapter.isVisible
import com.valvodor.data.ApiClient
import com.valvodor.data.model.Project
import com.valvodor.databinding.FragmentSpecialsBinding
import com.valvodor.helper.AppConfig
import com.valvodor.helper.getMarketIntent
import com.valvodor.helper.getMarketUrl
import com.valvodor.viewmodel.SpecialsVM
import com.valvodor.viewmodel.factory.VMFactory
import com.microsoft.appcenter.analytics.Analytics

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

import me.zhanghai.android.materialprogressbar.MaterialProgressBar

/**
 * Its public methods store their argument in a field that a later callback reads, so a dialog or a
 * permission result acts on the last value passed.
 */
class SpecialsFragment : Fragment() {

    /**
     * Set in onCreateView, either freshly inflated or taken back from the view model; every
     * observer and listener reaches views through it, and the fragment lifecycle runs onCreateView
     * before onViewCreated.
     */
    internal lateinit var binding: FragmentSpecialsBinding
    /**
     * Built on the first showReportDialog call and then kept; the report response observer updates
     * its progress bar and send button only while it exists.
     */
    private var reportDialog: Dialog? = null
    // Image the cached report dialog sends its report for
    private var reportImageId = 0
    /**
     * Reused across saves: showSuccessDownload puts it back into the loading state each time, and
     * the save thread then switches it to success or dismisses it.
     */
    private var successDownloadDialog: Dialog? = null
    /**
     * Kept so that saveImage can still read the URL after the asynchronous permission result
     * arrives.
     */
    private var urlToSave: String? = null
    /**
     * Non-null only while the addresses dialog is open, because its dismiss listener clears it;
     * showAddresses checks this to decide whether to build a new dialog and fetch addresses.
     */
    private var addressesDialog: Dialog? = null
    /**
     * The addresses observer and its retry button unwrap this with !!, and showAddresses sets it
     * before it asks for addresses.
     */
    internal var projectToShowAddress: Project? = null

    /**
     * Scoped to the navigation graph rather than the fragment, so the view model, and the binding
     * it holds, outlive this fragment's view while the graph stays on the back stack.
     */
    private val viewModel: SpecialsVM by navGraphViewModels(R.id.nav_graph) { VMFactory(ApiClient.getClient()) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each sort change replaces the layout manager and adapter with new instances and swaps
        // which toggle icon looks selected.
        viewModel.sortType.observe(viewLifecycleOwner) { type ->
            if (type == SpecialsVM.SortType.FULL) {
                Glide.with(this).load(R.drawable.ic_no_grid_selected).into(binding.ivHomeSortFull)
                Glide.with(this).load(R.drawable.ic_grid).into(binding.ivHomeSortGrid)
                binding.rvHomeFull.apply {
                    layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
                    adapter = ProjectsFullAdapter(this@SpecialsFragment, viewModel)
                }
            } else {
                Glide.with(this).load(R.drawable.ic_no_grid).into(binding.ivHomeSortFull)
                Glide.with(this).load(R.drawable.ic_grid_selected).into(binding.ivHomeSortGrid)
                binding.rvHomeFull.apply {
                    layoutManager = StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
                    adapter = ProjectsGridAdapter(true, viewModel)
                }
            }
            // The !! holds because both branches just set a layout manager; this applies
            // viewModel.state, the layout state onDestroyView saved, so switching mode or
            // returning keeps the position.
            binding.rvHomeFull.layoutManager!!.onRestoreInstanceState(viewModel.state)
        }
        // Skipped on a restored view, so the reused binding keeps showing its saved list instead
        // of being cleared. Otherwise a true value empties whichever adapter is current and asks
        // the view model for projects; the result comes back through the list observer below.
        viewModel.fetch.observe(viewLifecycleOwner) { fetch ->
            if (isRestored) return@observe
            if (fetch) {
                if (binding.rvHomeFull.adapter is ProjectsFullAdapter)
                    (binding.rvHomeFull.adapter as ProjectsFullAdapter).clear()
                else
                    (binding.rvHomeFull.adapter as ProjectsGridAdapter).clear()
                viewModel.getProjects(false, false)
            }
        }
        // The first call after a restore clears isRestored and shows viewModel.savedList instead
        // of the emitted value, so the list kept in onDestroyView wins over what the LiveData last
        // held. Every later emission goes straight to the current adapter, and from then on the
        // fetch observer no longer skips.
        viewModel.list.observe(viewLifecycleOwner) { list ->
            if (isRestored) {
                isRestored = false
                if (binding.rvHomeFull.adapter is ProjectsFullAdapter)
                    (binding.rvHomeFull.adapter as ProjectsFullAdapter).change(viewModel.savedList)
                else
                    (binding.rvHomeFull.adapter as ProjectsGridAdapter).change(viewModel.savedList)
            } else
                if (binding.rvHomeFull.adapter is ProjectsFullAdapter)
                    (binding.rvHomeFull.adapter as ProjectsFullAdapter).change(list)
                else
                    (binding.rvHomeFull.adapter as ProjectsGridAdapter).change(list)
        }
        // Null values are skipped; the pair carries the project plus an Int and a String that
        // showProject passes on unchanged.
        viewModel.navToDetail.observe(viewLifecycleOwner) { data ->
            if (data != null) showProject(data)
        }
        viewModel.navToComments.observe(viewLifecycleOwner) { id ->
            if (id != null) showComments(id)
        }
        // The string "loading" is treated as a state, not a message: while it holds, the progress
        // bar shows and the send button is disabled, which blocks a second send. Any other value
        // is shown as a toast, and only a value beginning with the prefix checked below also
        // closes the dialog, so other responses leave it open for another try.
        viewModel.serverResponseForReport.observe(viewLifecycleOwner) { response ->
            if (reportDialog != null) {
                reportDialog!!.findViewById<MaterialProgressBar>(R.id.anim_report_sending)?.isVisible = response == "loading"
                reportDialog!!.findViewById<TextView>(R.id.tv_report_send)?.isEnabled =
                    response != "loading"
            }
            if (response != "loading") {
                Toast.makeText(requireContext(), response, Toast.LENGTH_LONG).show()
                if (response?.startsWith("گزارش") == true) reportDialog?.dismiss()
            }
        }
        // Each key in this entry's saved state handle is observed as LiveData. An update is
        // applied only while the full-list adapter is showing; in grid mode it is ignored.
        findNavController().currentBackStackEntry?.savedStateHandle
            ?.getLiveData<Boolean>("likeChange")
            ?.observe(viewLifecycleOwner) { isLiked ->
                if (binding.rvHomeFull.adapter is ProjectsFullAdapter) (binding.rvHomeFull.adapter as ProjectsFullAdapter).updateLike(
                    isLiked
                )
            }
        findNavController().currentBackStackEntry?.savedStateHandle
            ?.getLiveData<Boolean>("bookmarkChange")
            ?.observe(viewLifecycleOwner) { isBookmarked ->
                if (binding.rvHomeFull.adapter is ProjectsFullAdapter) (binding.rvHomeFull.adapter as ProjectsFullAdapter).updateBookmark(
                    isBookmarked
                )
            }
        // Only true values act here and in the dismiss observer below; false is ignored.
        findNavController().currentBackStackEntry?.savedStateHandle
            ?.getLiveData<Boolean>("commentsIncreased")
            ?.observe(viewLifecycleOwner) { increased ->
                if (increased) {
                    if (binding.rvHomeFull.adapter is ProjectsFullAdapter) (binding.rvHomeFull.adapter as ProjectsFullAdapter).updateCommentCount()
                }
            }
        findNavController().currentBackStackEntry?.savedStateHandle
            ?.getLiveData<Boolean>("dismiss")
            ?.observe(viewLifecycleOwner) { dismiss ->
                if (dismiss) {
                    if (binding.rvHomeFull.adapter is ProjectsFullAdapter) (binding.rvHomeFull.adapter as ProjectsFullAdapter).clearInProgress()
                }
            }
        // SNAP_TO_START puts item 0 at the top edge; with the default preference the scroller
        // would stop once the item became visible.
        binding.ivHomeLogo.setOnClickListener {
            Analytics.trackEvent("HOME_LOGO")
            val smoothScroller = object : LinearSmoothScroller(requireContext()) {
                override fun getVerticalSnapPreference(): Int {
                    return SNAP_TO_START
                }
            }
            smoothScroller.targetPosition = 0
            binding.rvHomeFull.layoutManager?.startSmoothScroll(smoothScroller)
        }

        // The loading spinner is hidden in both outcomes. A response counts as usable only when
        // status is true and obj is a non-empty list; anything else, including null, shows the
        // retry button. If the dialog was dismissed first, addressesDialog is null and the safe
        // calls skip every view lookup.
        viewModel.addresses.observe(viewLifecycleOwner) { response ->
            addressesDialog?.findViewById<MaterialProgressBar>(R.id.anim_loading_addresses)?.visibility =
                View.GONE
            if (response?.status == true && response.obj != null && response.obj.isNotEmpty()) {
                addressesDialog?.findViewById<RecyclerView>(R.id.rv_addresses)?.apply {
                    // A vertical carousel that zooms the centred card, with CenterScrollListener
                    // snapping a card to the centre after each scroll.
                    val carouselLayoutManager = CarouselLayoutManager(
                        CarouselLayoutManager.VERTICAL,
                        false
                    )
                    carouselLayoutManager.setPostLayoutListener(
                        CarouselZoomPostLayoutListener()
                    )
                    layoutManager = carouselLayoutManager
                    setHasFixedSize(true)
                    addOnScrollListener(CenterScrollListener())
                    adapter = AddressesAdapter(projectToShowAddress!!, response.obj)
                }
            } else {
                addressesDialog?.findViewById<ImageView>(R.id.iv_addresses_retry)?.let { retry ->
                    retry.visibility = View.VISIBLE
                    // Retry shows the spinner again, hides itself and asks again for the same
                    // profile; the new response comes back to this same observer.
                    retry.setOnClickListener {
                        addressesDialog?.findViewById<MaterialProgressBar>(R.id.anim_loading_addresses)?.visibility =
                            View.VISIBLE
                        addressesDialog?.findViewById<ImageView>(R.id.iv_addresses_retry)?.visibility =
                            View.GONE
                        viewModel.getAddresses(projectToShowAddress!!.profile.id)
                    }
                }
            }
        }

        // Only a true value asks the hosting MainActivity to handle the balloons.
        viewModel.handleBalloons.observe(viewLifecycleOwner) { handle ->
            if (handle) {
                (requireActivity() as MainActivity).handleBalloons()
            }
        }

        // The update banner appears only when AppConfig reports a newer version. Closing it only
        // hides the two views and records nothing, so the next onViewCreated shows them again
        // while the newer version is still reported.
        if (AppConfig.isNewVersionAvailable()) {
            binding.tvHomeUpdate.visibility = View.VISIBLE
            binding.ivHomeCloseUpdate.visibility = View.VISIBLE
            binding.tvHomeUpdate.setOnClickListener {
                Analytics.trackEvent("SOFT_UPDATE_CLICK")
                startUpdate()
            }
            binding.ivHomeCloseUpdate.setOnClickListener {
                Analytics.trackEvent("SOFT_UPDATE_REJECT")
                binding.tvHomeUpdate.visibility = View.GONE
                binding.ivHomeCloseUpdate.visibility = View.GONE
            }
        }

        (requireActivity() as MainActivity).imageId.also { id ->
            if (id != 0) {
                // A non-zero image id left on MainActivity loads its project once; resetting it to
                // 0 stops a later view from loading it again.
                viewModel.getProjectByImageId(id)
                (requireActivity() as MainActivity).imageId = 0
            }
        }

    }

    /**
     * Tries the market intent first. If starting it throws, for example because no app handles it,
     * this falls back to a VIEW intent on the market URL. If that also throws, a toast is shown
     * instead.
     */
    private fun startUpdate() {
        try {
            startActivity(getMarketIntent(requireContext().packageName))
        } catch (e: Exception) {
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(getMarketUrl(requireContext().packageName))
                    )
                )
            } catch (e: Exception) {
                Toast.makeText(
                    requireContext(),
                    "لطفا اپلیکیشن را از مارکتی که دریافت کرده اید بروزرسانی نمایید.",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * True from the moment onCreateView reuses a held binding until the list observer's first
     * call.
     */
    private var isRestored = false

    /**
     * When the view model holds a binding from an earlier view, its root is returned again instead
     * of inflating a new one, and the container is emptied first. The view model is assigned only
     * on a fresh inflate, because a reused binding already has it. The lifecycle owner is set in
     * both paths because each view has its own viewLifecycleOwner, and the old one ends with the
     * old view.
     */
    @Suppress("DEPRECATION", "USELESS_CAST")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return if (viewModel.homeBindingHolder != null) {
            container?.removeAllViews()
            (viewModel.homeBindingHolder).also { binding = it as FragmentSpecialsBinding }!!.root!!
                .also { isRestored = true; binding.lifecycleOwner = viewLifecycleOwner }
        } else FragmentSpecialsBinding.inflate(inflater, container, false).apply {
            vm = viewModel
            lifecycleOwner = viewLifecycleOwner
            binding = this
        }.root
    }

    /**
     * Navigates only when the host is MainActivity, through its navigate method. The project, the
     * inner pair's Int and String, and 0 go to the detail route in that order.
     */
    private fun showProject(data: Pair<Project, Pair<Int, String>>) {
        if (activity is MainActivity)
            (activity as MainActivity).navigate(
                SpecialsFragmentDirections.actionSpecialsFragmentToDetailFragment(
                    data.first,
                    data.second.first,
                    data.second.second,
                    0
                )
            )
    }

    /**
     * When AppConfig turns comments off, a toast is shown instead of navigating; otherwise the
     * route gets false, the id, null and 0 in that order.
     */
    private fun showComments(id: Int) {
        if (AppConfig.isCommentsActive()) {
            if (activity is MainActivity)
                (activity as MainActivity).navigate(
                    SpecialsFragmentDirections.actionSpecialsFragmentToCommentsFragment(
                        false,
                        id,
                        null,
                        0
                    )
                )
        } else
            Toast.makeText(requireActivity(), "بخش نظرات موقتا غیر فعال می باشد.", Toast.LENGTH_LONG)
                .show()
    }

    /**
     * Keeps the binding, the layout state and the current adapter's list in the view model only
     * when that list has items. With an empty or null list nothing is written, so whatever the
     * view model held before stays as it was. clearNavTo runs first in every case.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.clearNavTo()
        // The adapter type decides where the list is read from. In the full-list branch the safe
        // cast turns a null adapter into a null list, which counts as empty.
        if (!(binding.rvHomeFull.adapter is ProjectsGridAdapter)) {
            if ((binding.rvHomeFull.adapter as? ProjectsFullAdapter)?.list.isNullOrEmpty()) {
            } else {
                viewModel.homeBindingHolder = binding
                viewModel.state = binding.rvHomeFull.layoutManager!!.onSaveInstanceState()
                viewModel.savedList =
                    (binding.rvHomeFull.adapter as? ProjectsFullAdapter)?.list
            }
        } else {
            if ((binding.rvHomeFull.adapter as ProjectsGridAdapter).list.isNullOrEmpty()) {
            } else {
                viewModel.homeBindingHolder = binding
                viewModel.state = binding.rvHomeFull.layoutManager!!.onSaveInstanceState()
                viewModel.savedList =
                    (binding.rvHomeFull.adapter as ProjectsGridAdapter?)?.list
            }
        }
    }

    /**
     * Records the image id before showing, so a reused dialog, whose listeners were wired once at
     * creation, reports the latest image. The first call builds a full-width dialog with a
     * transparent window, wires its listeners and shows it. Later calls only show it again, with
     * the previous selection and text still in place.
     */
    fun showReportDialog(imageId: Int) {
        reportImageId = imageId
        if (reportDialog != null) reportDialog!!.show()
        else {
            reportDialog = Dialog(requireContext())
            reportDialog?.apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setContentView(R.layout.dialog_report_project)
                window?.apply {
                    setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    setGravity(Gravity.CENTER)
                    setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                }
                findViewById<ImageView>(R.id.ic_report_close).setOnClickListener {
                    reportDialog!!.dismiss()
                }
                // The free-text field is visible only while the option with id textView1140 is
                // checked.
                findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener { _, id ->
                    findViewById<EditText>(R.id.et_report).isVisible(id == R.id.textView1140)
                }
                // With no option checked, RadioGroup returns -1 and a toast asks for a choice.
                // With the free-text option checked, the report is the typed text; otherwise it is
                // the label of the checked button. An empty result gets another toast, and a
                // non-empty one goes to reportImage with reportImageId; the outcome returns
                // through the serverResponseForReport observer.
                findViewById<TextView>(R.id.tv_report_send).setOnClickListener {
                    if (findViewById<RadioGroup>(R.id.radioGroup).checkedRadioButtonId == -1) {
                        Toast.makeText(
                            requireContext(),
                            "لطفا یکی از موارد را انتخاب کنید.",
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        val result = if (findViewById<RadioGroup>(R.id.radioGroup).checkedRadioButtonId == R.id.textView1140)
                            findViewById<EditText>(R.id.et_report).text.toString() else
                            (findViewById<RadioGroup>(R.id.radioGroup).findViewById<View>(
                                findViewById<RadioGroup>(R.id.radioGroup).checkedRadioButtonId
                            ) as RadioButton).text.toString()
                        if (result.isEmpty())
                            Toast.makeText(
                                requireContext(),
                                "لطفا مشکل پیش آمده را بنویسید.",
                                Toast.LENGTH_LONG
                            ).show()
                        else viewModel.reportImage(result, reportImageId)
                    }
                }
            }.also { it?.show() }
        }
    }

    /**
     * Does nothing when no URL is stored. Otherwise it shows the download dialog in its loading
     * state and has Glide decode the URL into a bitmap. The file is written on a new thread, so
     * compression and storage work stay off the main thread, and each dialog or toast change is
     * posted back with runOnUiThread.
     */
    @Suppress("NAME_SHADOWING")
    private fun saveImage() {
        urlToSave?.let { url ->
            showSuccessDownload()
            // Takes the text after the last slash: a URL ending in /photos/cat.jpg gives cat.jpg.
            // A URL with no slash keeps its whole text, because lastIndexOf returns -1 and the
            // start becomes 0.
            val fileName = url.subSequence(url.lastIndexOf('/') + 1, url.length).toString()
            Glide.with(this).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    Thread {
                        // Below Android 10 the file is written straight into an AppImages folder
                        // at the root of external storage, which needs the write permission asked
                        // for in getPermissionToSaveImage. mkdirs does nothing if the folder
                        // already exists, and the bitmap is always saved as JPEG at quality 100.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            val root =
                                Environment.getExternalStorageDirectory().absolutePath.toString()
                            val myDir = File("$root/AppImages")
                            myDir.mkdirs()
                            val file = File(myDir, fileName)
                            var outStream: FileOutputStream? = null
                            try {
                                outStream = FileOutputStream(file)
                                resource.compress(Bitmap.CompressFormat.JPEG, 100, outStream)
                                requireActivity().runOnUiThread {
                                    successDownloadDialog?.findViewById<ConstraintLayout>(R.id.cl_download_loading)?.visibility =
                                        View.INVISIBLE
                                    successDownloadDialog?.findViewById<ConstraintLayout>(R.id.cl_download_success)?.visibility =
                                        View.VISIBLE
                                }
                            } catch (e: IOException) {
                                requireActivity().runOnUiThread {
                                    successDownloadDialog?.dismiss()
                                    Toast.makeText(
                                        requireContext(),
                                        "خطا در ذخیره تصویر",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            } finally {
                                try {
                                    outStream?.close()
                                } catch (e: IOException) {
                                }
                            }
                            // This sits after the try block, so it runs in every case and asks the
                            // media scanner to index the path, which lets gallery apps list the
                            // image.
                            MediaScannerConnection.scanFile(
                                requireContext(),
                                arrayOf<String>(file.path),
                                arrayOf("image/jpeg"),
                                null
                            )
                        } else {
                            // From Android 10 a MediaStore entry is inserted under
                            // Pictures/AppImages, and the bitmap is streamed into it through the
                            // content resolver, with no file path involved. A null uri or stream
                            // becomes an IOException, so it takes the same failure path: the
                            // dialog is dismissed and an error toast is shown.
                            val values = ContentValues()
                            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                        values.put(
                            MediaStore.Images.Media.RELATIVE_PATH,
                            Environment.DIRECTORY_PICTURES + File.separator + "AppImages"
                        )

                        val uri = requireActivity().contentResolver.insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            values
                        )
                        var outputStream: OutputStream? = null
                        try {
                            outputStream = uri?.let { uri ->
                                requireActivity().contentResolver.openOutputStream(uri)
                            }
                            if (outputStream != null) {
                                resource.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                                requireActivity().runOnUiThread {
                                    successDownloadDialog?.findViewById<ConstraintLayout>(R.id.cl_download_loading)?.visibility =
                                        View.INVISIBLE
                                    successDownloadDialog?.findViewById<ConstraintLayout>(R.id.cl_download_success)?.visibility =
                                        View.VISIBLE
                                }
                            } else throw IOException("no stream")
                        } catch (e: IOException) {
                            requireActivity().runOnUiThread {
                                successDownloadDialog?.dismiss()
                                Toast.makeText(
                                    requireContext(),
                                    "خطا در ذخیره تصویر",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } finally {
                            try {
                                outputStream?.close()
                            } catch (e: IOException) {
                            }
                        }
                        }
                    }.start()
                }

                // CustomTarget requires this override; no view here displays the bitmap, so there
                // is nothing to clear.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
        }
    }

    /**
     * Request code 1 matches the request in getPermissionToSaveImage. A grant runs saveImage with
     * the stored urlToSave; a denial, or an empty result array such as a cancelled request gives,
     * shows a toast.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == 1) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveImage()
            } else {
                Toast.makeText(
                    requireContext(),
                    "اپلیکیشن اجازه دسترسی به حافظه تلفن همراهتان را ندارد",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * The URL is stored first, so saveImage finds it whether it runs now or after the permission
     * result. Either outcome of the rationale check sends the same request with code 1.
     */
    fun getPermissionToSaveImage(url: String) {
        urlToSave = url
        // From Android 10 the image goes through MediaStore, which needs no storage permission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(requireContext(), WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    requireActivity(),
                    WRITE_EXTERNAL_STORAGE
                )
            ) {
                requestPermissions(
                    arrayOf(WRITE_EXTERNAL_STORAGE),
                    1
                )
            } else {
                requestPermissions(
                    arrayOf(WRITE_EXTERNAL_STORAGE),
                    1
                )
            }
        } else saveImage()
    }

    /**
     * Posts its work to the UI thread, so callers on any thread can use it. The dialog is built
     * only once, with a text view that just dismisses it, and is kept for later saves.
     */
    private fun showSuccessDownload() {
        requireActivity().runOnUiThread {
            successDownloadDialog =
                successDownloadDialog ?: Dialog(requireContext()).apply {
                    requestWindowFeature(Window.FEATURE_NO_TITLE)
                    setContentView(R.layout.dialog_download_ok)
                    window?.apply {
                        setLayout(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        setGravity(Gravity.CENTER)
                        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    }
                    findViewById<TextView>(R.id.textView9).setOnClickListener {
                        dismiss()
                    }
                }
            // A reused dialog starts again in its loading state.
            successDownloadDialog!!.findViewById<View>(R.id.cl_download_loading).visibility = View.VISIBLE
            successDownloadDialog!!.findViewById<View>(R.id.cl_download_success).visibility = View.INVISIBLE
            successDownloadDialog!!.show()
        }
    }

    /**
     * Records the project for the addresses observer, then on the UI thread builds a dialog only
     * if none is open. Because dismissing clears addressesDialog, every new opening rebuilds the
     * dialog, so the profile button's listener always captures the current project. That button
     * opens BrowserActivity with a URL made of a fixed prefix and the profile id.
     */
    fun showAddresses(project: Project) {
        projectToShowAddress = project
        requireActivity().runOnUiThread {
            if (addressesDialog == null) {
                addressesDialog =
                    Dialog(requireContext()).apply {
                        requestWindowFeature(Window.FEATURE_NO_TITLE)
                        setContentView(R.layout.dialog_address_info)
                        window?.apply {
                            setLayout(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            setGravity(Gravity.CENTER)
                            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        }
                        findViewById<TextView>(R.id.tv_address_showInfo).setOnClickListener {
                            Analytics.trackEvent("VISIT_CARD_SHOW_DETAIL")
                            startActivity(
                                Intent(requireActivity(), BrowserActivity::class.java).apply {
                                    putExtra(
                                        "url",
                                        "https://app.example/profile/" + project.profile.id
                                    )
                                }
                            )
                        }
                        findViewById<ImageView>(R.id.iv_address_close).setOnClickListener {
                            dismiss()
                        }
                        setOnDismissListener {
                            addressesDialog = null
                        }
                    }
                // Asked once the dialog is kept: the result arrives through the addresses observer
                // in onViewCreated, which fills this dialog's carousel.
                viewModel.getAddresses(project.profile.id)
            }
            // If the dialog is already open, a repeat call only shows it again and sends no new
            // request.
            addressesDialog!!.show()
        }
    }
}
