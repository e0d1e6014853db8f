/*
 * Shows a list of images from navigation arguments in a full-height bottom sheet slider, with
 * buttons to close, share and save the image on screen. The arguments fill imageList, which feeds
 * the pager. The pager's current page index picks the image for both the share link and the
 * download URL. Saving checks storage permission only below Android 10 and resumes through
 * onRequestPermissionsResult. saveImage then shows a shared progress dialog, loads the bitmap with
 * Glide and writes it as JPEG on a worker thread. On success the dialog switches to its success
 * view; on failure it is dismissed and a toast appears.
 */
package com.valvodor.fragment

import android.Manifest
import android.app.Dialog
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.navArgs

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.valvodor.R
import com.valvodor.adapter.SliderAdapter
import com.valvodor.data.model.Image
import com.valvodor.databinding.FragmentImagesBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.microsoft.appcenter.analytics.Analytics

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

/**
 * Runs as a bottom sheet dialog, so dismiss() closes the whole sheet and dialog is non-null while
 * the view exists.
 */
class ImagesFragment : BottomSheetDialogFragment() {

    /**
     * Supplies the image list and the index of the page to open first.
     */
    private val args: ImagesFragmentArgs by navArgs()
    private lateinit var binding: FragmentImagesBinding
    /**
     * Holds the images in pager order, so binding.vpPhoto.currentItem can be used directly as an
     * index into it.
     */
    private val imageList = arrayListOf<Image>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate so the theme is in place before the sheet dialog is built.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogThemeLarge)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentImagesBinding.inflate(inflater, container, false).apply {
            // Ties the binding's observers to the view lifecycle rather than the fragment's, which
            // outlives the view.
            lifecycleOwner = viewLifecycleOwner
        }
        imageList.addAll(args.imageList.images)
        binding.vpPhoto.adapter = SliderAdapter(null, imageList, true, false, false, null)
        // Set after the adapter so the index falls within the loaded pages; position 2 opens the
        // third image.
        binding.vpPhoto.currentItem = args.position
        // Attached after the adapter is set, so the indicator has pages to count.
        binding.indicatorImages.attachToPager(binding.vpPhoto)
        binding.iivPhotoBack.setOnClickListener {
            dismiss()
        }
        // Deferred until the pager has been laid out, so the sheet container exists when expand()
        // looks it up.
        binding.vpPhoto.post {
            expand()
        }
        binding.iivPhotoShare.setOnClickListener {
            Analytics.trackEvent("IMAGE_SHARE")
            // The id in the link comes from the page on screen when the button is tapped, not the
            // page that was opened first.
            val linkText =
                "این عکس رو در اپلیکیشن چیدانه دیدم، گفتم برات بفرستم.\n" +
                        "https://www.app-site.example/Profile/Project/ImageDetails/${imageList[binding.vpPhoto.currentItem].id}" +
                        "\n\n" +
                        "نصب اپلیکیشن چیدانه:\n" +
                        "https://app-site.example/app"
            val intent: Intent = Intent(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_TEXT, linkText)
            intent.type = "text/plain"
            // Any exception from launching the chooser is caught, so a failed share ends quietly
            // with no message.
            try {
                requireContext().startActivity(Intent.createChooser(intent, "اشتراک گذاری تصویر"))
            } catch (e: Exception) {
            }
        }
        binding.iivPhotoSave.setOnClickListener {
            Analytics.trackEvent("IMAGE_DOWNLOAD")
            // From Android 10 the image goes through MediaStore, which needs no storage permission.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Both branches send the same request with code 1, and the answer arrives in
                // onRequestPermissionsResult.
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        requireActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                ) {
                    requestPermissions(
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1
                    )
                } else {
                    requestPermissions(
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1
                    )
                }
            } else {
                saveImage(imageList[binding.vpPhoto.currentItem].url.download)
            }
        }
        return binding.root
    }

    private fun expand() {
        // design_bottom_sheet is the container the material sheet dialog wraps the content in;
        // forcing STATE_EXPANDED opens the sheet at full height instead of its peek height.
        val bottomSheetBehavior =
            BottomSheetBehavior.from(dialog!!.findViewById<FrameLayout>(R.id.design_bottom_sheet))
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun saveImage(url: String) {
        val fileName = url.substring(url.lastIndexOf('/') + 1, url.length)
        // The dialog opens in its loading state before Glide starts, so the user sees progress
        // during the network load.
        showSuccessDownload()
        // Glide.with(this) binds the request to the fragment's lifecycle, so Glide cancels the
        // load when the fragment stops.
        Glide.with(this)
            .asBitmap()
            .load(url)
            .into(object : CustomTarget<Bitmap?>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {
                    // onResourceReady is delivered on the main thread, so JPEG compression and
                    // disk writes run on a separate thread. Every UI change goes back through
                    // runOnUiThread. The activity is taken now, while the sheet is attached; it may be
                    // dismissed before the thread ends.
                    val activity = requireActivity()
                    Thread {
                        // Below Android 10 the file is written straight into a folder at the root
                        // of external storage, which is what the permission check in onCreateView
                        // covers.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            val folder = File(Environment.getExternalStorageDirectory().absolutePath, "VALVODOR")
                            // The result of mkdirs is ignored; if the folder already exists, the
                            // call changes nothing.
                            folder.mkdirs()
                            // A FileOutputStream on an existing name truncates it, so saving the
                            // same URL twice overwrites the earlier file.
                            val file = File(folder, fileName)
                            var fos: FileOutputStream? = null
                            try {
                                fos = FileOutputStream(file)
                                // Always encodes JPEG at quality 100, whatever the source format
                                // was, to match the image/jpeg type given to the scanner and
                                // MediaStore.
                                resource.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                                activity.runOnUiThread {
                                    successDownloadDialog?.run {
                                        findViewById<ConstraintLayout>(R.id.cl_download_loading)?.visibility = View.INVISIBLE
                                        findViewById<ConstraintLayout>(R.id.cl_download_success)?.visibility = View.VISIBLE
                                    }
                                }
                            } catch (e: IOException) {
                                activity.runOnUiThread {
                                    successDownloadDialog?.dismiss()
                                    Toast.makeText(activity, "خطا در ذخیره تصویر", Toast.LENGTH_SHORT).show()
                                }
                            } finally {
                                try {
                                    fos?.close()
                                } catch (e: IOException) {
                                }
                            }
                            // Runs after the finally block has closed the stream, whether or not
                            // the write succeeded. Scanning adds the file to the media index so
                            // gallery apps list it.
                            MediaScannerConnection.scanFile(
                                activity,
                                arrayOf(file.path),
                                arrayOf("image/jpeg"),
                                null
                            )
                        } else {
                            // RELATIVE_PATH places the entry under Pictures/VALVODOR, and
                            // MediaStore creates that folder itself.
                            val contentValues = ContentValues().apply {
                                put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                                put(
                                    MediaStore.Images.Media.RELATIVE_PATH,
                                    Environment.DIRECTORY_PICTURES + File.separator + "VALVODOR"
                                )
                            }

                            val resolver = activity.contentResolver
                            var stream: OutputStream? = null
                            try {
                                val uri = resolver.insert(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    contentValues
                                )
                                // If insert returns null, no stream is opened and nothing is
                                // compressed; that is reported as a failed save.
                                stream = uri?.let {
                                    resolver.openOutputStream(it)
                                }

                                stream?.let {
                                    resource.compress(Bitmap.CompressFormat.JPEG, 100, it)
                                    activity.runOnUiThread {
                                        successDownloadDialog?.run {
                                            findViewById<ConstraintLayout>(R.id.cl_download_loading)?.visibility = View.INVISIBLE
                                            findViewById<ConstraintLayout>(R.id.cl_download_success)?.visibility = View.VISIBLE
                                        }
                                    }
                                } ?: throw IOException("no stream")
                            } catch (e: IOException) {
                                activity.runOnUiThread {
                                    successDownloadDialog?.dismiss()
                                    Toast.makeText(activity, "خطا در ذخیره تصویر", Toast.LENGTH_SHORT).show()
                                }
                            } finally {
                                try {
                                    // Closing the stream finishes the MediaStore write; a failure
                                    // to close is ignored.
                                    stream?.close()
                                } catch (e: IOException) {
                                }
                            }
                        }
                    }.start()
                }

                // Called on the main thread when Glide cannot fetch or decode the URL, so the UI
                // is updated here without runOnUiThread.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    successDownloadDialog?.dismiss()
                    Toast.makeText(requireContext(), "خطا در ذخیره تصویر", Toast.LENGTH_SHORT).show()
                }

                // The target never puts the bitmap into a view, so there is nothing to clear.
                override fun onLoadCleared(placeholder: Drawable?) {}
            });
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            // Matches the request code 1 used by the save button.
            1 -> {
                // If request is cancelled, the result arrays are empty.
                if ((grantResults.isNotEmpty()
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                ) {
                    // Reads currentItem again at grant time, so if the user swiped while the
                    // permission prompt was open, the image now on screen is saved.
                    saveImage(imageList[binding.vpPhoto.currentItem].url.download)
                } else {
                    Toast.makeText(
                        requireContext(),
                        "اپلیکیشن اجازه دسترسی به حافظه تلفن همراهتان را ندارد",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                return
            }
        }
    }

    /**
     * One dialog is reused for every save. It is created once on first use and shown again
     * afterwards, back in its loading state.
     */
    var successDownloadDialog: Dialog? = null
    private fun showSuccessDownload() {
        // Posted to the UI thread, so this can be called from any thread; the dialog is always
        // built and shown on the main thread.
        requireActivity().runOnUiThread {
            if (successDownloadDialog == null) {
                // Built with the fragment's context and kept in the field, so later saves skip
                // this setup.
                successDownloadDialog = Dialog(requireContext())
                successDownloadDialog?.run {
                    requestWindowFeature(Window.FEATURE_NO_TITLE)
                    setContentView(R.layout.dialog_download_ok)
                    // Stretches the window to full width and clears the default background so the
                    // layout's own shape shows.
                    window?.let {
                        it.setLayout(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        it.setGravity(Gravity.CENTER)
                        it.setBackgroundDrawable(
                            ColorDrawable(Color.TRANSPARENT)
                        )
                    }
                    // The button in the layout closes only this dialog, not the bottom sheet.
                    findViewById<TextView>(R.id.textView9).setOnClickListener {
                        dismiss()
                    }
                }
            }
            successDownloadDialog?.run {
                // Reset to loading on every show, because a reused dialog may still be showing the
                // success view from the last save.
                findViewById<ConstraintLayout>(R.id.cl_download_loading)?.visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.cl_download_success)?.visibility = View.INVISIBLE
                show()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes the dialog along with the sheet's view. The field is not cleared, so a later save
        // reuses the same Dialog object.
        successDownloadDialog?.dismiss()
    }
}
