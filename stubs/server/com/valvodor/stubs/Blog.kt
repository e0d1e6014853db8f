// A stand-in for the app's backend, written from the app's callers (ApiService's blog/* calls;
// BlogListVM, BlogDetailVM, BlogCatsAdapter, BlogListAdapter, HomeBlogsAdapter, BlogDetailAdapter
// and the blog models): the seeded blog posts, their two-level categories, search, related posts
// and a post's content blocks. blog/get answers the post itself, without the envelope.
package com.valvodor.stubs

class BlogCatOut(val id: Int, val parentId: Int, val text: String, val selected: Boolean, val children: List<BlogCatOut>)
class CategoryOut(val parentId: Int, val text: String)
class BlogItemOut(val id: Int, val title: String, val thumbnail: String, val video: String, val categoryLists: List<CategoryOut>)
class BlogListOut(val results: List<BlogItemOut>)
class EmbedOut(val id: Int, val imageTitle: String, val name: String, val phoneCall: String?, val phoneId: Int?,
               val profileId: Int, val profileTitle: String, val profileTypeId: Int, val projectId: Int,
               val projectTitle: String, val urls: Url)
class BlogDetailOut(val title: String, val thumbnail: String, val numberOfVisit: Int, val liked: Boolean,
                    val publishTime: PublishTime, val content: List<Block>, val embeds: List<EmbedOut>)

fun StubServer.blogRoutes() {
    val seed = state.seed
    val newestFirst = seed.posts.sortedByDescending { it.id }

    /** A post's categories: its root one (parentId 0, which every list row reads) and its own. */
    fun categories(post: SeedPost): List<CategoryOut> = seed.blogCategories.flatMap { root ->
        root.children.filter { it.id == post.category }.flatMap { listOf(CategoryOut(0, root.text), CategoryOut(root.id, it.text)) }
    }

    fun itemOut(post: SeedPost) = BlogItemOut(post.id, post.title, png("blog-${post.id}"), absolute(post.video) ?: "", categories(post))

    /** Seed paths made absolute; a video's source is given without its scheme (the app adds "https://"). */
    fun resolve(block: Block): Block = Block(block.tag, block.text, block.attr?.let { BlogAttr(absolute(it.src)) },
        block.children?.map { child ->
            if (block.tag != "video") resolve(child)
            else Block(child.tag, child.text, BlogAttr(absolute(child.attr?.src)?.substringAfter("://")), child.children)
        })

    fun category(c: BlogCategory, parentId: Int): BlogCatOut = BlogCatOut(c.id, parentId, c.text, false, c.children.map { category(it, c.id) })

    route("GET blog/filter") { _, _ -> Envelope(true, null, seed.blogCategories.map { category(it, 0) }) }

    // category: a category's text ("" for all); term: in the title or any block's text.
    route("GET blog/search") { request, _ ->
        val category = request.query("category").orEmpty()
        val term = request.query("term").orEmpty().trim()
        fun texts(blocks: List<Block>?): List<String> = blocks.orEmpty().flatMap { listOfNotNull(it.text) + texts(it.children) }
        val list = newestFirst.filter { post ->
            (category.isBlank() || categories(post).any { it.text == category }) &&
                (post.title.contains(term, true) || texts(post.content).any { it.contains(term, true) })
        }
        Envelope(true, null, BlogListOut(list.page(request.int("page") ?: 1, request.int("take") ?: 20, ::itemOut).results))
    }

    // Posts related to the one titled [title], not that post: same root category first, then the newest.
    route("GET blog/suggest") { request, _ ->
        val title = request.query("title").orEmpty()
        val root = seed.posts.find { it.title == title }?.let { categories(it).firstOrNull()?.text }
        val list = newestFirst.filter { it.title != title }.sortedBy { categories(it).firstOrNull()?.text != root }
        Envelope(true, null, BlogListOut(list.page(request.int("page") ?: 1, request.int("take") ?: 4, ::itemOut).results))
    }

    // Each call counts a visit; liked follows the token's user when one is sent (the app sends none).
    route("GET blog/get") { request, user ->
        val post = seed.post(request.int("id")) ?: throw HttpError(404, "no blog post ${request.query("id")}")
        val visits = state.postVisits.merge(post.id, 1, Int::plus)!!
        val embeds = post.embeds.mapNotNull { e ->
            val project = seed.projectOfImage(e.imageId) ?: return@mapNotNull null
            val image = imageOut(project.images.first { it.id == e.imageId })
            val profile = seed.profile(project.profileId)!!
            EmbedOut(e.id, image.title, image.name, profile.phoneCall, null, profile.id, profile.title, 1,
                project.id, project.title, image.url)
        }
        BlogDetailOut(post.title, png("blog-${post.id}"), post.visits + visits, user != null && user.id in state.postLikes[post.id].orEmpty(),
            post.publishTime, post.content.map(::resolve), embeds)
    }
}
