package com.valvodor

import android.content.Intent
import android.net.Uri
import androidx.navigation.NavController
import com.valvodor.activity.MainActivity
import com.valvodor.activity.SplashActivity
import com.valvodor.data.model.Project
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 2: shared links of an image and of a blog post, opened by a signed-in user. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {

    @Before
    fun setUp() {
        freshStart()
        signIn()
    }

    /** The link goes to the launcher activity, which hands it to the main screen; its nav controller. */
    private fun open(link: String): NavController {
        val splash = Robolectric.buildActivity(SplashActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse(link), RuntimeEnvironment.getApplication(), SplashActivity::class.java)).setup().get()
        waitUntil { shadowOf(splash).peekNextStartedActivity() != null && splash.isFinishing }
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        val nav = main.host.navController
        waitUntil { nav.currentDestination != null }
        return nav
    }

    @Test
    fun imageLinkOpensSpecialsThenTheProjectOfThatImage() {
        val nav = open("https://www.app.example/Profile/Project/ImageDetails/32")
        waitUntil { nav.currentDestination!!.id == R.id.detailFragment }
        @Suppress("RestrictedApi")
        assertEquals(R.id.specialsFragment, nav.previousBackStackEntry!!.destination.id)
        val args = nav.currentBackStackEntry!!.arguments!!
        assertEquals(3, args.getParcelable<Project>("project")!!.id)
        assertEquals(1, args.getInt("selectedPosition"))   // 32 is the project's second image
    }

    @Test
    fun blogLinkOpensTheBlogListThenThatPost() {
        val nav = open("https://www.blog-site.example/blog/post/4")
        waitUntil { nav.currentDestination!!.id == R.id.blogDetailFragment }
        assertEquals(R.id.blogListFragment, nav.previousBackStackEntry!!.destination.id)
        assertEquals(4, nav.currentBackStackEntry!!.arguments!!.getInt("id"))
    }

    @Test
    fun aNonNumericIdOpensTheMainScreenAlone() {
        val nav = open("https://www.blog-site.example/blog/post/kitchen")
        // the tab the link would have opened, had its id been a number
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertEquals(R.id.homeFragment, nav.currentDestination!!.id)
    }
}
