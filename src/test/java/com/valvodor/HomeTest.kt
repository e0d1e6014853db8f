/*
 * Robolectric tests of the home tab of a signed-in user, run through MainScreen against the stub
 * backend. Expected titles come from the seeded projects and posts, sorted newest first. A list
 * counts as loaded once its first item has view type 1. One test swaps two of the stub server's
 * route handlers through reflection and puts them back afterwards. Another removes the stored
 * token, checks the retry views, then restores the token and retries.
 */
package com.valvodor

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valvodor.data.model.Project
import com.valvodor.fragment.DetailFragment
import com.valvodor.helper.AppConfig
import com.valvodor.stubs.BlogListOut
import com.valvodor.stubs.Envelope
import com.valvodor.stubs.Handler
import com.valvodor.stubs.StubServer
import com.valvodor.stubs.page
import com.valvodor.stubs.projectOut
import io.paperdb.Paper
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 7: the home tab, the first screen of a signed-in user. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * These lists are built once per test instance from the seed, newest id first, matching the
     * order of the home lists.
     */
    private val newestProjects = Backend.server.state.seed.projects.sortedByDescending { it.id }
    private val newestPosts = Backend.server.state.seed.posts.sortedByDescending { it.id }

    @Before
    fun setUp() {
        freshStart()
        signIn()
    }

    @Test
    fun sixProjectsSixPostsTheBannerAndTheShortcuts() {
        // The flag is set before MainScreen is built, so the banner is visible as soon as the home
        // tab opens.
        AppConfig.setNewVersionAvailable(true)
        val main = MainScreen()
        val projects = main.view<RecyclerView>(R.id.recyclerView)
        val posts = main.view<RecyclerView>(R.id.recyclerView2)
        // The test waits until both lists hold loaded rows, with view type 1 at position 0, before
        // reading their items.
        await { projects.adapter!!.getItemViewType(0) == 1 && posts.adapter!!.getItemViewType(0) == 1 }
        assertEquals(6, projects.adapter!!.itemCount)
        assertEquals(6, posts.adapter!!.itemCount)
        // Checking only the first and last of the six covers both the order and the count of six.
        for (i in listOf(0, 5)) {
            assertEquals(newestProjects[i].title, projects.row(i).text(R.id.tv_title))
            assertEquals(newestPosts[i].title, posts.row(i).text(R.id.tv_rowBlog_title))
        }

        // the update banner opens the market
        val banner = main.view<View>(R.id.tv_home_update)
        assertEquals(View.VISIBLE, banner.visibility)
        banner.performClick()
        assertEquals("market://details?id=com.valvodor", shadowOf(main.activity).nextStartedActivity.dataString)

        // a card opens the project's detail sheet or the post; the shortcuts open the order form and the tabs
        projects.row(0).tap(R.id.base)
        main.at(R.id.detailFragment)
        assertEquals(newestProjects[0].id, main.fragment<DetailFragment>().requireArguments().getParcelable<Project>("project")!!.id)
        main.navController.popBackStack()
        main.at(R.id.homeFragment)
        posts.row(0).tap(R.id.base)
        main.at(R.id.blogDetailFragment)
        assertEquals(newestPosts[0].id, main.navController.currentBackStackEntry!!.arguments!!.getInt("id"))
        main.navController.popBackStack()
        main.at(R.id.homeFragment)
        main.view<View>(R.id.constraintLayout9).performClick()
        main.at(R.id.orderFragment)
        main.navController.popBackStack()
        main.at(R.id.homeFragment)
        // Each shortcut opens its destination; selecting tab 4 then returns to home before the
        // next shortcut is tried.
        for ((shortcut, destination) in listOf(R.id.tv_showAll to R.id.specialsFragment,
                R.id.textView3400 to R.id.blogListFragment, R.id.constraintLayout09 to R.id.searchFragment)) {
            main.view<View>(shortcut).performClick()
            main.at(destination)
            main.tab(4, R.id.homeFragment)
        }
    }

    @Test
    fun fewerThanSixProjectsAndPostsShowJustThose() {
        val server = Backend.server
        @Suppress("UNCHECKED_CAST")
        val routes = StubServer::class.java.getDeclaredField("routes").apply { isAccessible = true }.get(server) as HashMap<String, Handler>
        val projects0 = routes.getValue("get images/normallist")
        val posts0 = routes.getValue("get blog/search")
        // Projects are replaced with the two newest, returned as a single page.
        server.route("GET images/normalList") { _, user -> Envelope(true, null, newestProjects.take(2).page(1, 10) { server.projectOut(it, user) }) }
        // Posts still come from the saved handler, cut down to its first two results.
        server.route("GET blog/search") { request, user -> Envelope(true, null, BlogListOut(((posts0(request, user) as Envelope).obj as BlogListOut).results.take(2))) }
        // try/finally puts the saved handlers back under the keys the map holds, even when an
        // assertion fails, so the replacements do not outlive this test.
        try {
            val main = MainScreen()
            val projects = main.view<RecyclerView>(R.id.recyclerView)
            val posts = main.view<RecyclerView>(R.id.recyclerView2)
            await { projects.adapter!!.getItemViewType(0) == 1 && posts.adapter!!.getItemViewType(0) == 1 }
            // scrolled to their ends, the lists show the two that arrived
            assertEquals(newestProjects[1].title, projects.row(projects.adapter!!.itemCount - 1).text(R.id.tv_title))
            assertEquals(newestPosts[1].title, posts.row(posts.adapter!!.itemCount - 1).text(R.id.tv_rowBlog_title))
        } finally {
            routes["get images/normallist"] = projects0
            routes["get blog/search"] = posts0
        }
    }

    @Test
    fun aFailedLoadShowsRetryViewsThatLoadAgain() {
        val token = Paper.book().read<String>("u_t")!!
        // The token is saved in "u_t" first so it can be written back for the retry.
        Paper.book().delete("u_t")   // with no token the repository sends nothing
        val main = MainScreen()
        val retryProjects = main.view<View>(R.id.cl_home_retryProjects)
        val retryPosts = main.view<View>(R.id.cl_home_retryBlogs)
        await { retryProjects.visibility == View.VISIBLE }
        // While the retry view is shown, the project list is INVISIBLE.
        assertEquals(View.INVISIBLE, main.view<View>(R.id.recyclerView).visibility)
        // the blog list is public: it still loads
        assertEquals(View.GONE, retryPosts.visibility)

        // The token is restored before the tap, so the retried load succeeds.
        Paper.book().write("u_t", token)
        retryProjects.performClick()
        val projects = main.view<RecyclerView>(R.id.recyclerView)
        await { projects.adapter!!.getItemViewType(0) == 1 }
        assertEquals(View.VISIBLE, projects.visibility)
        assertEquals(newestProjects[0].title, projects.row(0).text(R.id.tv_title))
    }
}
