// A stand-in for the app's backend, written from the app's callers (ApiService's comment/* calls;
// CommentsVM, DetailVM, BlogDetailVM, CommentsFullAdapter and the CommentsResponse, CommentModel
// and ReplyTo models): comments on projects and blog posts, one level of replies, newest first.
package com.valvodor.stubs

import java.time.LocalDateTime

/**
 * A comment on a project or a blog post; a reply has its top-level comment as [parentId] (0 for a
 * top-level one) and the author it answers as [replyTo] (a reply to a reply joins the same thread).
 */
class Comment(val id: Int, val projectId: Int?, val blogId: Int?, val parentId: Int, val authorId: String,
              val message: String, val regDate: LocalDateTime, val replyTo: String?)

class CommentBody(val Message: String?, val ParentId: Int?, val ProjectId: Int?, val BlogId: Int?)
class DeleteCommentBody(val commentId: Int?)
class ReplyTo(val name: String)
class CommentOut(val id: Int, val message: String, val name: String, val avatar: String, val parentId: Int,
                 val yours: Boolean, val regDate: String, val replyTo: ReplyTo?, val subs: Page<CommentOut>?)

/** Replies shown under each top-level comment (the app's CommentsFullAdapter pages them by 3). */
const val REPLIES_SHOWN = 3

private fun State.thread(projectId: Int?, blogId: Int?, parentId: Int) = comments
    .filter { it.parentId == parentId && (if (projectId != null) it.projectId == projectId else it.blogId == blogId) }
    .sortedByDescending { it.id }

/** A comment as [user] sees it (yours); a top-level one carries the first page of its replies. */
fun StubServer.commentOut(c: Comment, user: User?): CommentOut {
    val author = party(c.authorId)
    val subs = if (c.parentId != 0) null
    else state.thread(c.projectId, c.blogId, c.id).page(1, REPLIES_SHOWN) { commentOut(it, user) }
    return CommentOut(c.id, c.message, author.title, author.avatar, c.parentId, c.authorId == user?.id,
        c.regDate.withNano(0).toString(), c.replyTo?.let { ReplyTo(party(it).title) }, subs)
}

fun StubServer.commentRoutes() {
    // projectId or blogId; parentId 0 for the top level, else the replies to that comment.
    route("GET comment/get") { request, user ->
        val projectId = request.int("projectId")?.takeIf { state.seed.project(it) != null }
        val blogId = request.int("blogId")?.takeIf { state.seed.post(it) != null }
        if (projectId == null && blogId == null) return@route Envelope(false, "مطلب یافت نشد.")
        val list = state.thread(projectId, blogId, request.int("parentId") ?: 0)
        Envelope(true, null, list.page(request.int("page") ?: 1, request.int("take") ?: 10) { commentOut(it, user) })
    }

    authed("POST comment/new") { request, user ->
        val body = request.json<CommentBody>()
        val projectId = body.ProjectId?.takeIf { state.seed.project(it) != null }
        val blogId = if (body.ProjectId != null) null else body.BlogId?.takeIf { state.seed.post(it) != null }
        val parent = state.comments.find { it.id == body.ParentId && it.projectId == projectId && it.blogId == blogId }
        when {
            body.Message.isNullOrBlank() -> Envelope(false, "متن نظر خود را وارد کنید.")
            projectId == null && blogId == null -> Envelope(false, "مطلب یافت نشد.")
            (body.ParentId ?: 0) != 0 && parent == null -> Envelope(false, "نظری که به آن پاسخ می‌دهید یافت نشد.")
            else -> {
                val threadId = parent?.let { if (it.parentId == 0) it.id else it.parentId } ?: 0
                state.comments += Comment(state.nextId("comment"), projectId, blogId, threadId, user.id,
                    body.Message.trim(), LocalDateTime.now(), parent?.authorId)
                Envelope(true, "نظر شما با موفقیت ثبت شد.")
            }
        }
    }

    // Only one's own comments; a top-level comment goes with its replies.
    authed("POST comment/delete") { request, user ->
        val comment = state.comments.find { it.id == request.json<DeleteCommentBody>().commentId }
        when {
            comment == null -> Envelope(false, "نظر یافت نشد.")
            comment.authorId != user.id -> Envelope(false, "فقط نظرهای خودتان را می‌توانید حذف کنید.")
            else -> {
                state.comments.removeAll { it.id == comment.id || it.parentId == comment.id }
                Envelope(true, "نظر شما با موفقیت حذف شد.")
            }
        }
    }
}
