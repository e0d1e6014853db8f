// A stand-in for the app's backend, written from the app's callers (BrowserActivity, opened with
// "url" = a contractor's profile page by the address dialogs and the orders tab): the web page of
// each seeded profile at /profile/{id}, built from that profile and its projects.
package com.valvodor.stubs

import okhttp3.mockwebserver.MockResponse

private fun html(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

fun StubServer.pageRoutes() {
    state.seed.profiles.forEach { profile ->
        route("GET /profile/${profile.id}") { _, user ->
            val projects = state.seed.projects.filter { it.profileId == profile.id }
            val body = buildString {
                append("<!DOCTYPE html><html dir=\"rtl\"><head><meta charset=\"utf-8\"><title>${html(profile.title)}</title></head><body>")
                append("<h1>${html(profile.title)}</h1><img src=\"${png("profile-${profile.id}")}\">")
                profile.addresses.forEach { a ->
                    append("<p>${html(a.address)}<br>${a.phones.joinToString(" ، ") { "<a href=\"tel:$it\">$it</a>" }}</p>")
                }
                append("<ul>")
                projects.forEach { p ->
                    val likes = p.likes + state.projectLikes[p.id].orEmpty().size
                    append("<li>${html(p.title)} (${likes} پسند)</li>")
                }
                append("</ul></body></html>")
            }
            MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(body)
        }
    }
}
