package com.valvodor

import android.os.Looper
import com.valvodor.data.ApiClient
import com.valvodor.data.MainRepository
import com.valvodor.data.model.RequestLoginModel
import com.valvodor.data.model.RequestVerifyModel
import io.paperdb.Paper
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The backend replacement is up and the app's storage is empty (Paper keeps its book across tests). */
fun freshStart() {
    Backend.server
    Paper.book().destroy()
}

/** Runs the main looper (and the clock) until [condition] holds; the app's calls go out on real threads. */
fun waitUntil(timeoutMs: Long = 60000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out waiting" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(5)
    }
}

/** Signs [phone] in against the backend replacement the way LoginVM does, and stores the user. */
fun signIn(phone: String = "09125550000", name: String = "سارا"): MainRepository {
    Backend.server.state.userOrNew(phone).fullName = name
    val repository = MainRepository(ApiClient.client)
    runBlocking {
        repository.login(RequestLoginModel(phone))
        repository.saveUserInfo(repository.verify(RequestVerifyModel(phone, Backend.server.sms.lastCode(phone)!!))!!.obj!!)
    }
    return repository
}
