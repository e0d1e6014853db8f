/*
 * Drives the search tab and the filters sheet of the main screen against the test backend, and
 * compares what the grid shows with lists worked out from the same seed data. explore is the
 * expected order of the unfiltered feed, and matching recomputes the server's filtering by space,
 * style, subject and term. openSearch must run first in each test, because it sets grid, which
 * results reads. The sheet helpers need openFilters to have set sheet. Tests that change the
 * backend's routes or the stored token put them back so that later steps and tests get the usual
 * data.
 */
package com.valvodor

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvodor.adapter.FilterListAdapter
import com.valvodor.adapter.ProjectsGridAdapter
import com.valvodor.data.model.Filter
import com.valvodor.data.model.Filters
import com.valvodor.data.model.Project
import com.valvodor.fragment.DetailFragment
import com.valvodor.fragment.FiltersFragment
import com.valvodor.stubs.Envelope
import com.valvodor.stubs.PROJECTS_PER_PAGE
import com.valvodor.stubs.SeedProject
import com.valvodor.stubs.int
import com.valvodor.stubs.page
import com.valvodor.stubs.projectOut
import com.valvodor.stubs.projectRoutes
import io.paperdb.Paper
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 9 and 10: the search tab (gallery), its trends, keyword, chips and grid, and the filters sheet. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    /**
     * The seed is the data the backend serves, so expected ids come from the same source as the
     * real responses.
     */
    private val seed = Backend.server.state.seed
    /**
     * Most likes first, lower id on ties; for example, likes 9, 7, 7 on ids 5, 8, 2 sort as 5, 2,
     * 8.
     */
    private val explore = seed.projects.sortedWith(compareByDescending<com.valvodor.stubs.SeedProject> { it.likes }.thenBy { it.id })
    private lateinit var main: MainScreen
    private lateinit var grid: RecyclerView
    /**
     * Read afresh on each call so await blocks see the list as it changes; the cast means it only
     * works while the grid adapter is in place.
     */
    private val results get() = (grid.adapter as ProjectsGridAdapter).list.map { it.id }

    @Before
    fun setUp() {
        freshStart()
        signIn()
        main = MainScreen()
    }

    private fun openSearch() {
        // Tab index 1 must land on searchFragment, and its grid is the same view id that the
        // specials tab uses.
        main.tab(1, R.id.searchFragment)
        grid = main.view(R.id.rv_home_full)
    }

    /** Ids of the newest projects that match, as the server filters them (in title or description for a term). */
    private fun matching(space: String? = null, style: String? = null, subject: String? = null, term: String = "") =
        seed.projects.filter { (space == null || it.space == space) && (style == null || it.style == style) &&
            (subject == null || it.subject == subject) && (it.title.contains(term) || it.description.contains(term)) }
            .map { it.id }.sortedDescending().take(10)

    /**
     * A chip counts as shown only while its parent is visible; a hidden chip gives null, which is
     * how clearing is checked.
     */
    private fun chip(id: Int) = main.view<TextView>(id).let { if ((it.parent as View).visibility == View.VISIBLE) it.text.toString() else null }

    @Test
    fun trendsKeywordChipsPagingAndDetail() {
        openSearch()
        // The first page holds 10 projects, in explore order.
        await { results == explore.take(10).map { it.id } }
        await { grid.startsAt(2) } // the two hidden first-load cells take no room

        // a trend chip applies its filter
        val trends = main.view<RecyclerView>(R.id.rv_main_categories)
        await { trends.adapter?.itemCount == seed.trends.size }
        // The first trend whose filter is "Space" is clicked, and its title is the space value the
        // search must then use.
        val kitchen = seed.trends.indexOfFirst { it.filter == "Space" }
        trends.row(kitchen).performClick()
        val space = seed.trends[kitchen].title
        // The grid must then match the seed projects in that space, newest first, at most 10.
        await { results == matching(space) }
        assertEquals(space, chip(R.id.tv_home_spaceFilter))

        // an empty keyword is not searched; a keyword from the keyboard and from the icon is
        val search = main.view<EditText>(R.id.et_search)
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals(null, chip(R.id.tv_home_KeywordFilter))
        // A keyword search keeps the space filter, so the expected list combines both.
        search.setText("مدرن")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        await { results == matching(space, term = "مدرن") }
        assertEquals("جستجوی : مدرن", chip(R.id.tv_home_KeywordFilter))
        // The field is emptied once a search starts, while the keyword lives on in its chip.
        assertEquals("", search.text.toString())
        search.setText("کرج")
        // The search icon starts a search as the keyboard action does, and the new keyword
        // replaces the previous one.
        main.view<View>(R.id.iv_search_go).performClick()
        await { results == matching(space, term = "کرج") }

        // each chip's clear button; with none left the explore list comes back, paged by its footer
        main.view<View>(R.id.cl_home_KeywordFilter).performClick()
        // Clearing the keyword alone leaves the space filter applied.
        await { results == matching(space) }
        assertEquals(null, chip(R.id.tv_home_KeywordFilter))
        main.view<View>(R.id.cl_home_spaceFilter).performClick()
        await { results == explore.take(10).map { it.id } }
        // Bringing the last cell into view binds the footer, which asks for page two, so 10 ids
        // become 20.
        grid.row(grid.adapter!!.itemCount - 1)
        await { results == explore.take(20).map { it.id } }

        // a tap opens the project's detail
        grid.row(2).tap(R.id.view_clickable)
        main.at(R.id.detailFragment)
        // The detail receives the whole Project as a parcelable argument, and its id must be the
        // first explore project.
        assertEquals(explore[0].id, main.fragment<DetailFragment>().requireArguments().getParcelable<Project>("project")!!.id)
    }

    @Test
    fun aProjectWithoutImagesOpensItsDetail() {
        val server = Backend.server
        // Replaces the explore route with one that serves a single project with only an id and a
        // title, paged the same way as the usual route.
        server.route("GET images/explore") { request, user ->
            Envelope(true, null, listOf(SeedProject(id = 900, title = "بی تصویر")).page(request.int("page")!!, PROJECTS_PER_PAGE) { server.projectOut(it, user) })
        }
        try {
            openSearch()
            await { results == listOf(900) }
            grid.row(2).tap(R.id.view_clickable)
            main.at(R.id.detailFragment)
        } finally {
            server.projectRoutes()
        }
    }

    @Test
    fun aFailedFirstPageShowsRetry() {
        // The token is kept so it can be written back; without it the first page fails, and row 0
        // shows the failure layout.
        val token = Paper.book().read<String>("u_t")!!
        Paper.book().delete("u_t")   // with no token the repository sends nothing
        openSearch()
        val retry = { grid.row(0).findViewById<View>(R.id.iv_home_loading_retry) }
        await { grid.row(0).findViewById<View>(R.id.cl_home_loading_fail).visibility == View.VISIBLE }
        // Restored before the retry, so the retry loads the normal first page.
        Paper.book().write("u_t", token)
        retry().performClick()
        await { results == explore.take(10).map { it.id } }
    }

    private lateinit var sheet: View
    private fun sheetView(id: Int): View = sheet.findViewById(id)
    /**
     * Opens the sub-panel behind button and waits until its list is visible and has an adapter; it
     * relies on openFilters having set sheet.
     */
    private fun panel(button: Int): RecyclerView {
        sheetView(button).performClick()
        val list = sheetView(R.id.rv_filter) as RecyclerView
        await { sheetView(R.id.cl_filter_inner).visibility == View.VISIBLE && list.adapter != null }
        return list
    }
    private fun RecyclerView.titles() = (adapter as FilterListAdapter).filteredList.map { it.title }
    /**
     * Choosing an item must return the sheet to its main panel, which is awaited before the next
     * pick; a title that is not listed gives indexOf -1.
     */
    private fun pick(button: Int, title: String) {
        val list = panel(button)
        list.row(list.titles().indexOf(title)).performClick()
        await { sheetView(R.id.cl_filter_main).visibility == View.VISIBLE }
    }
    private fun backToMain() {
        sheetView(R.id.iv_filter_backToMain).performClick()
        await { sheetView(R.id.cl_filter_main).visibility == View.VISIBLE }
    }
    /**
     * As with chip, a hidden parent means nothing is selected and gives null.
     */
    private fun selected(id: Int) = (sheetView(id) as TextView).let { if ((it.parent as View).visibility == View.VISIBLE) it.text.toString() else null }

    private fun openFilters() {
        main.view<View>(R.id.iv_main_filter).performClick()
        main.at(R.id.filtersFragment)
        sheet = main.fragment<FiltersFragment>().requireView()
    }

    @Test
    fun theFiltersSheetPicksClearsAndHandsItsFiltersBack() {
        openSearch()
        openFilters()
        // the catalogue, kept in Paper "f"; a panel's text search narrows its list and an empty text restores it
        val spaces = panel(R.id.bt_filter_space)
        // The panel's list appears only after the catalogue is stored, so its titles are compared
        // with the seed only once Paper "f" holds it.
        await { Paper.book().read<Filters>("f") != null }
        assertEquals(seed.filters.spaces, spaces.titles())
        (sheetView(R.id.et_filter_search) as EditText).setText("اتاق")
        // The search text narrows the space list to the single title that contains it.
        assertEquals(listOf("اتاق خواب"), spaces.titles())
        (sheetView(R.id.et_filter_search) as EditText).setText("")
        assertEquals(seed.filters.spaces, spaces.titles())
        backToMain()

        pick(R.id.bt_filter_space, "اتاق خواب")
        pick(R.id.bt_filter_style, "مدرن")
        pick(R.id.bt_filter_subject, "کابینت")
        assertEquals(listOf("اتاق خواب", "مدرن", "کابینت"),
            listOf(R.id.tv_filter_selectedSpace, R.id.tv_filter_selectedStyle, R.id.tv_filter_selectedSubject).map { selected(it) })
        // clear one from the main panel, one from inside its panel, then all
        sheetView(R.id.iv_filter_clearSubject).performClick()
        assertEquals(null, selected(R.id.tv_filter_selectedSubject))
        // The style is cleared from inside its panel, then the sheet goes back to check the main
        // panel.
        panel(R.id.bt_filter_style)
        sheetView(R.id.bt_filter_clearSelectedFilter).performClick()
        backToMain()
        assertEquals(null, selected(R.id.tv_filter_selectedStyle))
        // The clear-all button empties the space selection that remained.
        sheetView(R.id.bt_filter_clear).performClick()
        assertEquals(null, selected(R.id.tv_filter_selectedSpace))

        // "go" hands the filters to the search list, which loads them
        pick(R.id.bt_filter_space, "اتاق خواب")
        pick(R.id.bt_filter_style, "مدرن")
        // "Go" closes the sheet back to the search tab, whose grid must then use both filters and
        // show one chip for each.
        sheetView(R.id.bt_filter_go).performClick()
        main.at(R.id.searchFragment)
        await { results == matching("اتاق خواب", "مدرن") }
        assertEquals("اتاق خواب", chip(R.id.tv_home_spaceFilter))
        assertEquals("مدرن", chip(R.id.tv_home_styleFilter))
        assertEquals(null, chip(R.id.tv_home_subjectFilter))

        // the sheet opens again with them
        openFilters()
        assertEquals("اتاق خواب", selected(R.id.tv_filter_selectedSpace))
    }

    @Test
    fun theSheetUsesTheStoredCatalogue() {
        // A catalogue written before the sheet opens is the one the panel lists: one space, with
        // no styles or subjects.
        Paper.book().write("f", Filters(listOf(Filter("فقط این")), listOf(), listOf()))
        openSearch()
        openFilters()
        assertEquals(listOf("فقط این"), panel(R.id.bt_filter_space).titles())
    }
}
