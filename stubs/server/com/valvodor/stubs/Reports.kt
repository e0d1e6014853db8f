// A stand-in for the app's backend, written from the app's callers (ApiService's report/* calls and
// reportBugAsync; DetailVM, SpecialsVM, CommentsVM, BlogDetailVM, ProfileVM and the
// ReportRequestModel and ReportModel models): reports on images and comments, and the bug-report
// form, which the app posts to a form service's root path rather than under /api/.
package com.valvodor.stubs

class ReportBody(val id: Int?, val message: String?, val appVersion: String?, val os: String?,
                 val osVersion: String?, val brand: String?)
/** A report on an image or a comment ([kind]), as sent. */
class Report(val kind: String, val userId: String, val body: ReportBody)
class FormAnswer(val success: Boolean, val status: Int)

fun StubServer.reportRoutes() {
    fun report(kind: String, exists: (Int?) -> Boolean) = authed("POST report/$kind") { request, user ->
        val body = request.json<ReportBody>()
        if (!exists(body.id)) return@authed Envelope(false, "مورد گزارش‌شده یافت نشد.")
        state.reports += Report(kind, user.id, body)
        Envelope(true, "گزارش شما ثبت شد.")
    }
    report("image") { id -> state.seed.projectOfImage(id) != null }
    report("comment") { id -> state.comments.any { it.id == id } }

    // Form-encoded: name, phone, description, OptionalField2Value (device), OptionalFieldValue
    // (versions), Referrer, id (the form's id).
    route("POST /Service/Form/Send/v-1") { request, _ ->
        val form = request.form()
        if (form["description"].isNullOrBlank()) {
            FormAnswer(false, 400)
        } else {
            state.forms += form
            FormAnswer(true, 200)
        }
    }
}
