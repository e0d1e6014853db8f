// A stand-in for the app's backend, written from the app's callers (ApiService's code, token,
// profile/edit and setFcm, LoginVM, ProfileVM and their models): sign-in by phone number with an
// SMS code, and the user's profile.
package com.valvodor.stubs

class LoginBody(val userName: String?)
class VerifyBody(val userName: String?, val password: String?)
class FcmBody(val pushToken: String?)

data class Before(val version: String, val force: Boolean)
data class MarketVersion(val version: String, val force: Boolean, val message: String, val before: Before)
data class StoreVersions(val google: MarketVersion, val bazaar: MarketVersion, val myket: MarketVersion)
data class UserInfo(
    val id: String, val token: String, val phoneNumber: String,
    val fullName: String?, val avatar: String?, val storeVersions: StoreVersions
)

fun StubServer.avatarUrl(user: User): String? = user.avatar?.let { origin + it }

fun StubServer.accountRoutes() {
    route("POST code") { request, _ ->
        val phone = request.json<LoginBody>().userName?.trim().orEmpty()
        if (!phone.matches(Regex("\\d{11}"))) {
            Envelope(false, "شماره موبایل باید ۱۱ رقم باشد.")
        } else {
            state.userOrNew(phone)
            sms.send(phone, state.newCode(phone))
            Envelope(true, "کد تایید به شماره $phone ارسال شد.")
        }
    }

    route("POST token") { request, _ ->
        val body = request.json<VerifyBody>()
        val phone = body.userName?.trim().orEmpty()
        val user = state.userByPhone(phone)
        if (user == null || !state.takeCode(phone, body.password?.trim())) {
            Envelope(false, "کد وارد شده اشتباه است.")
        } else {
            val m = state.marketVersion
            val info = UserInfo(user.id, state.newToken(user), user.phone, user.fullName, avatarUrl(user),
                StoreVersions(m, m, m))
            Envelope(true, "خوش آمدید", info)
        }
    }

    authed("PUT profile/edit") { request, user ->
        val parts = request.multipart()
        val title = parts["title"]?.bytes?.decodeToString()?.trim()
        if (title.isNullOrEmpty()) {
            Envelope(false, "لطفا نام خود را وارد کنید.")
        } else {
            user.fullName = title
            parts["AvatarFile"]?.let { file ->
                val path = "/files/avatar/${user.id}.jpg"
                state.files[path] = StoredFile(file.contentType.ifEmpty { "image/jpeg" }, file.bytes)
                user.avatar = "$path?v=${++user.avatarVersion}"
            }
            Envelope(true, "پروفایل با موفقیت ویرایش شد.", avatarUrl(user))
        }
    }

    authed("POST setFcm") { request, user ->
        val token = request.json<FcmBody>().pushToken?.trim()
        if (token.isNullOrEmpty()) {
            Envelope(false, "pushToken is empty")
        } else {
            user.pushToken = token
            Envelope(true, "ثبت شد.")
        }
    }
}
