/*
 * Drives the full-screen image viewer of project 3 on Robolectric. setUp signs in, opens the
 * project's detail sheet, clicks the full-screen button on its second slide and keeps the viewer
 * fragment that opens above that sheet. Each test then works on this viewer: paging, sharing the
 * page shown, saving with and without the storage permission, saving a second time, and closing
 * back to the detail screen.
 */
package com.valvodor

import android.Manifest
import android.content.Intent
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.valvodor.activity.MainActivity
import com.valvodor.fragment.DetailFragment
import com.valvodor.fragment.ImagesFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Job 13: the full-screen images, opened from an image of the project sheet. */
@RunWith(RobolectricTestRunner::class)
class ImagesTest {
    private lateinit var activity: MainActivity
    private lateinit var detail: DetailFragment
    private lateinit var viewer: ImagesFragment
    /**
     * Looked up on every read, so it always reads the pager in the viewer's current view.
     */
    private val pager get() = viewer.requireView().findViewById<ViewPager>(R.id.vp_photo)
    /**
     * These are the seeded images of project 3, the list the viewer pages through; the !! fails
     * the test if that project is missing from the seed.
     */
    private val images get() = Backend.server.state.seed.project(3)!!.images

    @Before
    fun setUp() {
        freshStart()
        signIn("09125551300")
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { activity.host.navController.currentDestination != null }
        detail = activity.openDetail(3).loaded()
        // the full-screen button of the second image
        val slides = detail.binding.vpRowHomeImages
        // The slides can only be measured once they are laid out, and the next line needs both a
        // second page and a non-zero width.
        waitUntil { slides.childCount > 1 && slides.width > 0 }
        // Pages sit one slide width apart, so the second page is the child whose left edge equals
        // the width: in a 1080-pixel-wide pager, page 0 starts at 0 and page 1 at 1080.
        val second = (0 until slides.childCount).map { slides.getChildAt(it) }.first { it.left == slides.width }
        second.findViewById<View>(R.id.iv_full).performClick()
        viewer = activity.topSheet(detail)
    }

    @Test
    fun showsEveryImageFromTheChosenOneSharesSavesAndCloses() {
        assertEquals(images.size, pager.adapter!!.count)
        // The viewer opens on the image it was opened from, which is index 1 for the second slide.
        assertEquals(1, pager.currentItem)

        pager.currentItem = 2
        viewer.requireView().findViewById<View>(R.id.iiv_photo_share).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The shared link follows the page shown, here index 2, not the page the viewer opened on.
        assertTrue(text, text.contains("/ImageDetails/${images[2].id}"))

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        viewer.requireView().findViewById<View>(R.id.iiv_photo_save).performClick()
        waitUntil { viewer.successDownloadDialog?.findViewById<View>(R.id.cl_download_success)?.visibility == View.VISIBLE }

        viewer.requireView().findViewById<View>(R.id.iiv_photo_back).performClick()
        waitUntil { activity.host.navController.currentDestination!!.id == R.id.detailFragment }
    }

    @Test
    fun savingWithoutTheStoragePermissionSavesThroughMediaStore() {
        viewer.requireView().findViewById<View>(R.id.iiv_photo_save).performClick()
        waitUntil { viewer.successDownloadDialog?.findViewById<View>(R.id.cl_download_success)?.visibility == View.VISIBLE }
        // The save still succeeds, and no permission was requested at any point.
        assertNull(shadowOf(activity).lastRequestedPermission)
    }

    @Test
    fun aSecondSaveShowsTheLoadingStateUntilItIsWritten() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val save = viewer.requireView().findViewById<View>(R.id.iiv_photo_save)
        save.performClick()
        // Read anew on each call, so every check sees whatever dialog the viewer holds at that
        // moment.
        val dialog = { viewer.successDownloadDialog!! }
        waitUntil { dialog().findViewById<View>(R.id.cl_download_success).visibility == View.VISIBLE }
        dialog().findViewById<View>(R.id.textView9).performClick()
        save.performClick()
        // This is checked right after the click with no wait, so the loading panel must be visible
        // before the write completes.
        assertEquals(View.VISIBLE, dialog().findViewById<View>(R.id.cl_download_loading).visibility)
        assertNotEquals(View.VISIBLE, dialog().findViewById<View>(R.id.cl_download_success).visibility)
        waitUntil { dialog().findViewById<View>(R.id.cl_download_success).visibility == View.VISIBLE }   // until it is written
    }
}
