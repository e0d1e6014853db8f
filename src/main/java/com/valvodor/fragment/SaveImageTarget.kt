/*
 * Takes a bitmap loaded by Glide and writes it as a full-quality JPEG into a DECORA folder, on a
 * background thread. Below Android Q it writes a file directly in external storage and then asks
 * the media scanner to index it. From Q on it inserts a MediaStore row under Pictures/DECORA and
 * writes through the stream that row returns. Both paths report back on the UI thread through the
 * owner's successDownloadDialog, which may be null. On success its loading layout is swapped for
 * the success layout; on an IOException it is closed and a toast is shown.
 */
package com.valvodor.fragment

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.content.ContentValues
import android.view.View
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.valvodor.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

@Suppress("DEPRECATION")
class SaveImageTarget (private val owner: DetailFragment, private val fileName: String): CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // Compression and disk writes run on a new thread so they stay off the main thread. Every
        // UI change is posted back with runOnUiThread.
        Thread {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                val externalStorageDirectory =
                    File(Environment.getExternalStorageDirectory().absolutePath, "DECORA", )
                // The result of mkdirs is not checked. If the folder cannot be made, the
                // FileOutputStream below throws instead, and control lands in the IOException
                // branch.
                externalStorageDirectory.mkdirs()
                val file = File(externalStorageDirectory, fileName)
                file.let {
                    var out: FileOutputStream? = null
                    try {
                        out = FileOutputStream(it)
                        // Quality 100 is the highest JPEG setting.
                        resource.compress(Bitmap.CompressFormat.JPEG, 100, out)
                        owner.requireActivity().runOnUiThread {
                            owner.successDownloadDialog?.findViewById<ConstraintLayout>(R.id.cl_download_loading)?.visibility = View.INVISIBLE
                            owner.successDownloadDialog?.findViewById<ConstraintLayout>(R.id.cl_download_success)?.visibility = View.VISIBLE
                        }
                    } catch (e: IOException) {
                        owner.requireActivity().runOnUiThread {
                            owner.successDownloadDialog?.dismiss()
                            Toast.makeText(owner.requireContext(), "خطا در ذخیره تصویر", Toast.LENGTH_SHORT).show()
                        }
                    } finally {
                        try {
                            out?.close()
                        } catch (e: IOException) {
                        }
                    }
                }
                // Scanning runs after the try block whether or not the write succeeded. The null
                // callback means no scan result is waited for.
                MediaScannerConnection.scanFile(owner.requireContext(), arrayOf(file.path), arrayOf("image/jpeg"), null)
            } else {
                val values = ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                    put(
                        MediaStore.MediaColumns.RELATIVE_PATH,
                        Environment.DIRECTORY_PICTURES + File.separator + "DECORA"
                    )
                }
                val contentResolver = owner.requireActivity().contentResolver
                contentResolver.run {
                    var out: OutputStream? = null
                    try {
                        val uri =
                            insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                        // insert can return a null uri. When it does, or when no stream opens, the
                        // write is skipped and neither success nor error is shown, so the dialog
                        // stays in its loading state.
                        out = uri?.let { openOutputStream(uri) }
                        if (out != null) {
                            resource.compress(Bitmap.CompressFormat.JPEG, 100, out)
                            owner.requireActivity().runOnUiThread {
                                owner.successDownloadDialog?.findViewById<ConstraintLayout>(R.id.cl_download_loading)?.visibility = View.INVISIBLE
                                owner.successDownloadDialog?.findViewById<ConstraintLayout>(R.id.cl_download_success)?.visibility = View.VISIBLE
                            }
                        }
                    } catch (e: IOException) {
                        owner.requireActivity().runOnUiThread {
                            owner.successDownloadDialog?.dismiss()
                            Toast.makeText(owner.requireContext(), "خطا در ذخیره تصویر", Toast.LENGTH_SHORT).show()
                        }
                    } finally {
                        out?.close()
                    }
                }
            }
        }.start()
    }

    /**
     * Nothing is cleared here; the bitmap handed to onResourceReady is used only by the thread
     * started there.
     */
    override fun onLoadCleared(placeholder: Drawable?) {}
}
