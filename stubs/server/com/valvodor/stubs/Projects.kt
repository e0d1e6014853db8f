// A stand-in for the app's backend, written from the app's callers (ApiService's images/*, like,
// bookmark, profile/addressInfo and filter/* calls; SpecialsVM, SearchVM, HomeVM, DetailVM,
// BookmarksVM and the Project, Image, Url, CallModel, Filters and Trend models): the seeded
// projects, listed, filtered and paged, with what each user liked and bookmarked.
package com.valvodor.stubs

import java.time.LocalDateTime

/** Projects per page of images/normalList and images/explore; an empty page ends the app's paging. */
const val PROJECTS_PER_PAGE = 10

class Bookmark(val id: Int, val userId: String, val projectId: Int, val imageId: Int, val regDate: LocalDateTime)

class LikeBody(val ProjectId: Int?, val postId: Int?)
class BookmarkIds(val Id: Int?, val SelectedId: Int?)
class BookmarkBody(val Project: BookmarkIds?)

class Url(val placeHolder: String, val large: String, val medium: String, val download: String)
class ImageOut(val id: Int, val name: String, val title: String, val description: String?, val average: Int,
               val visited: Int, val url: Url)
class ProjectOut(val id: Int, val title: String, val description: String, val images: List<ImageOut>,
                 val liked: Boolean, val bookmark: Boolean, val likes: Int, val numberOfComments: Int,
                 val profile: ProfileOut?)
class BookmarkOut(val id: Int, val method: String, val parameters: String?, val project: ProjectOut,
                  val regDate: String, val userId: String)
class Title(val title: String)
class FiltersOut(val spaces: List<Title>, val styles: List<Title>, val subjects: List<Title>)
class PhoneOut(val number: String)
class AddressOut(val address: String, val phones: List<PhoneOut>, val profileId: Int)

fun StubServer.imageOut(image: SeedImage): ImageOut {
    val url = png("${image.id}")
    return ImageOut(image.id, "${image.id}.png", image.title, image.description, 0,
        state.imageVisits[image.id] ?: 0, Url(url, url, url, url))
}

/** A project as [user] sees it (liked, bookmark); [firstImage] is moved to the front of its images. */
fun StubServer.projectOut(p: SeedProject, user: User?, firstImage: Int? = null): ProjectOut {
    val likers = state.projectLikes[p.id].orEmpty()
    return ProjectOut(p.id, p.title, p.description, p.images.sortedBy { it.id != firstImage }.map { imageOut(it) },
        user != null && user.id in likers,
        user != null && state.bookmarks.any { it.userId == user.id && it.projectId == p.id },
        p.likes + likers.size, state.comments.count { it.projectId == p.id },
        state.seed.profile(p.profileId)?.let { profileOut(it) })
}

private fun <T> MutableMap<T, MutableSet<String>>.toggle(key: T, userId: String): Boolean {
    val set = getOrPut(key) { HashSet() }
    return if (set.remove(userId)) false else set.add(userId)
}

fun StubServer.projectRoutes() {
    val seed = state.seed
    val newestFirst = seed.projects.sortedByDescending { it.id }

    // The home list, search with filters, and the deep link to an image (imageId: the page that
    // starts with the project holding that image).
    route("GET images/normalList") { request, user ->
        val imageId = request.int("imageId")
        val list = if (imageId != null) {
            newestFirst.dropWhile { p -> p.images.none { it.id == imageId } }
        } else {
            fun matches(name: String, value: String) = request.query(name).isNullOrBlank() || request.query(name) == value
            val term = request.query("term")?.trim().orEmpty()
            newestFirst.filter {
                matches("space", it.space) && matches("style", it.style) && matches("subject", it.subject) &&
                    (it.title.contains(term, true) || it.description.contains(term, true))
            }
        }
        Envelope(true, null, list.page(request.int("page") ?: 1, PROJECTS_PER_PAGE) { projectOut(it, user) })
    }

    // Search with no filter: the most liked (by the seed's count) first.
    route("GET images/explore") { request, user ->
        val list = seed.projects.sortedWith(compareByDescending<SeedProject> { it.likes }.thenBy { it.id })
        Envelope(true, null, list.page(request.int("page") ?: 1, PROJECTS_PER_PAGE) { projectOut(it, user) })
    }

    // Opening a project counts a visit on each of its images.
    route("GET images/get") { request, user ->
        val project = seed.project(request.int("id")) ?: return@route Envelope(false, "پروژه یافت نشد.")
        project.images.forEach { state.imageVisits.merge(it.id, 1, Int::plus) }
        Envelope(true, null, projectOut(project, user))
    }

    authed("POST like/new") { request, user ->
        val body = request.json<LikeBody>()
        val liked = when {
            body.ProjectId != null -> seed.project(body.ProjectId)?.let { state.projectLikes.toggle(it.id, user.id) }
            body.postId != null -> seed.post(body.postId)?.let { state.postLikes.toggle(it.id, user.id) }
            else -> null
        }
        when (liked) {
            null -> Envelope(false, "مطلب یافت نشد.")
            true -> Envelope(true, "پسندیده شد.")
            false -> Envelope(true, "پسند برداشته شد.")
        }
    }

    authed("POST bookmark/set") { request, user ->
        val ids = request.json<BookmarkBody>().Project
        val project = seed.project(ids?.Id) ?: return@authed Envelope(false, "پروژه یافت نشد.")
        val old = state.bookmarks.find { it.userId == user.id && it.projectId == project.id }
        if (old != null) {
            state.bookmarks.remove(old)
            Envelope(true, "از نشان‌شده‌ها برداشته شد.")
        } else {
            val imageId = project.images.find { it.id == ids?.SelectedId }?.id ?: project.images.first().id
            state.bookmarks += Bookmark(state.nextId("bookmark"), user.id, project.id, imageId, LocalDateTime.now())
            Envelope(true, "نشان شد.")
        }
    }

    // Newest first; each project's images start with the one that was showing when it was bookmarked.
    authed("GET bookmark/list") { request, user ->
        val list = state.bookmarks.filter { it.userId == user.id }.reversed()
        Envelope(true, null, list.page(request.int("page") ?: 1, request.int("take") ?: 18) {
            BookmarkOut(it.id, "bookmark", null, projectOut(seed.project(it.projectId)!!, user, it.imageId),
                it.regDate.withNano(0).toString(), user.id)
        })
    }

    route("GET profile/addressInfo") { request, _ ->
        val profile = seed.profile(request.int("id")) ?: return@route Envelope(false, "پیمانکار یافت نشد.", listOf<Any>())
        Envelope(true, null, profile.addresses.map { a -> AddressOut(a.address, a.phones.map { PhoneOut(it) }, profile.id) })
    }

    route("GET filter/list") { _, _ ->
        seed.filters.run { Envelope(true, null, FiltersOut(spaces.map(::Title), styles.map(::Title), subjects.map(::Title))) }
    }

    route("GET filter/trends") { _, _ -> Envelope(true, null, seed.trends) }
}
