// A stand-in for the app's backend, written from the app's callers: the seed content that no user
// creates (contractors' profiles, projects and their images, the filter catalogue, trends, blog
// categories and posts, a few comments and a conversation), read from data/seed.json on the
// classpath, and the helpers every area shares: generated placeholder images, profiles as the app
// reads them, names of comment and message authors, and Jalali dates.
package com.valvodor.stubs

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.LocalDateTime
import javax.imageio.ImageIO

class FilterCatalogue(val spaces: List<String> = listOf(), val styles: List<String> = listOf(), val subjects: List<String> = listOf())
class Trend(val filter: String = "", val title: String = "")
class SeedAddress(val address: String = "", val phones: List<String> = listOf())
class SeedProfile(val id: Int = 0, val title: String = "", val phoneCall: String? = null, val userId: String = "",
                  val addresses: List<SeedAddress> = listOf())
class Person(val id: String = "", val name: String = "")
class SeedImage(val id: Int = 0, val title: String = "", val description: String? = null)
class SeedProject(val id: Int = 0, val title: String = "", val description: String = "", val profileId: Int = 0,
                  val space: String = "", val style: String = "", val subject: String = "",
                  /** Likes by people outside the stand-in; the users' likes are added to these. */
                  val likes: Int = 0, val images: List<SeedImage> = listOf())
/** A comment on a project or a blog post; [by] is a person's id or a contractor's userId. */
class SeedComment(val project: Int? = null, val blog: Int? = null, val by: String = "", val text: String = "",
                  val replies: List<SeedComment> = listOf())
class BlogCategory(val id: Int = 0, val text: String = "", val children: List<BlogCategory> = listOf())
class PublishTime(val year: Int = 0, val month: Int = 0, val day: Int = 0, val hour: Int = 0, val minute: Int = 0)
class BlogAttr(val src: String? = null)
/** One block of a post: p, h1-h3, img (attr.src), embedimg (text = embed id), video, ul (li children). */
class Block(val tag: String? = null, val text: String? = null, val attr: BlogAttr? = null, val children: List<Block>? = null)
class SeedEmbed(val id: Int = 0, val imageId: Int = 0)
class SeedPost(val id: Int = 0, val title: String = "", val category: Int = 0, val visits: Int = 0,
               val publishTime: PublishTime = PublishTime(), val video: String? = null,
               val content: List<Block> = listOf(), val embeds: List<SeedEmbed> = listOf())
class SeedMessage(val fromPartner: Boolean = false, val text: String = "", val minutesAgo: Long = 0, val seen: Boolean = false)
/** A conversation every user finds with the contractor [profileId] when first asking for messages. */
class SeedChat(val profileId: Int = 0, val messages: List<SeedMessage> = listOf())

class Seed(
    val filters: FilterCatalogue = FilterCatalogue(),
    val trends: List<Trend> = listOf(),
    val profiles: List<SeedProfile> = listOf(),
    val people: List<Person> = listOf(),
    val projects: List<SeedProject> = listOf(),
    val comments: List<SeedComment> = listOf(),
    val blogCategories: List<BlogCategory> = listOf(),
    val posts: List<SeedPost> = listOf(),
    val chats: List<SeedChat> = listOf(),
) {
    fun profile(id: Int?): SeedProfile? = profiles.find { it.id == id }
    fun project(id: Int?): SeedProject? = projects.find { it.id == id }
    fun projectOfImage(imageId: Int?): SeedProject? = projects.find { p -> p.images.any { it.id == imageId } }
    fun post(id: Int?): SeedPost? = posts.find { it.id == id }

    companion object {
        fun load(): Seed = gson.fromJson(resource("seed.json").decodeToString(), Seed::class.java)
    }
}

/** A file from the stubs' data folder on the classpath. */
fun resource(path: String): ByteArray =
    StubServer::class.java.classLoader.getResourceAsStream(path)?.use { it.readBytes() }
        ?: error("missing resource $path")

private val palette = listOf(0xC62828, 0x2E7D32, 0x1565C0, 0xF9A825, 0x6A1B9A, 0x00838F, 0xEF6C00, 0x4E342E)

/** The absolute URL of /files/img/[name].png, a small solid-colour PNG made the first time it is named. */
fun StubServer.png(name: String): String {
    val path = "/files/img/$name.png"
    state.files.getOrPut(path) {
        val image = BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { color = Color(palette[Math.floorMod(name.hashCode(), palette.size)]); fillRect(0, 0, 120, 90) }
        StoredFile("image/png", ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray())
    }
    return origin + path
}

/** A root-relative path from the seed ("/files/...") as an absolute URL; an image is made when first named. */
fun StubServer.absolute(src: String?): String? = when {
    src == null || !src.startsWith("/") -> src
    src.startsWith("/files/img/") && src.endsWith(".png") -> png(src.removePrefix("/files/img/").removeSuffix(".png"))
    else -> origin + src
}

/** A profile as the app's Profile reads it. */
class ProfileOut(val id: Int, val title: String, val avatar: String, val phoneCall: String?, val userId: String?)

fun StubServer.profileOut(p: SeedProfile) = ProfileOut(p.id, p.title, png("profile-${p.id}"), p.phoneCall, p.userId)

/** Anyone who writes a comment or a message, by id: a signed-up user, a seeded person or a contractor. */
fun StubServer.party(id: String): ProfileOut {
    state.users[id]?.let { return ProfileOut(0, it.fullName ?: "کاربر", avatarUrl(it) ?: "", null, it.id) }
    state.seed.people.find { it.id == id }?.let { return ProfileOut(0, it.name, png(it.id), null, it.id) }
    state.seed.profiles.find { it.userId == id }?.let { return profileOut(it) }
    return ProfileOut(0, "کاربر", "", null, id)
}

/** A Gregorian date as [year, month 1-12, day] of the Jalali (Persian) calendar the app shows. */
fun jalali(gy: Int, gm: Int, gd: Int): IntArray {
    val monthStarts = intArrayOf(0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334)
    val y2 = if (gm > 2) gy + 1 else gy
    var days = 355666 + 365 * gy + (y2 + 3) / 4 - (y2 + 99) / 100 + (y2 + 399) / 400 + gd + monthStarts[gm - 1]
    var jy = -1595 + 33 * (days / 12053)
    days %= 12053
    jy += 4 * (days / 1461)
    days %= 1461
    if (days > 365) {
        jy += (days - 1) / 365
        days = (days - 1) % 365
    }
    return if (days < 186) intArrayOf(jy, 1 + days / 31, 1 + days % 31)
    else intArrayOf(jy, 7 + (days - 186) / 30, 1 + (days - 186) % 30)
}

/** A time as the app's chat Date and blog PublishTime read it, in the Jalali calendar. */
fun LocalDateTime.toJalali(): PublishTime =
    jalali(year, monthValue, dayOfMonth).let { (y, m, d) -> PublishTime(y, m, d, hour, minute) }

/** A time as order dates read "yyyy-MM-ddTHH:mm", in the Jalali calendar. */
fun LocalDateTime.jalaliText(): String =
    toJalali().run { "%04d-%02d-%02dT%02d:%02d".format(year, month, day, hour, minute) }
