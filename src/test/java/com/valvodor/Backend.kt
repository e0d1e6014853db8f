package com.valvodor

import com.valvodor.stubs.StubServer

/** The backend replacement from stubs/, started once per test sandbox; the app is pointed at it. */
object Backend {
    val server: StubServer by lazy {
        StubServer().also {
            it.start()
            System.setProperty("valvodor.api.url", it.baseUrl)
            System.setProperty("valvodor.hub.url", it.origin + "/chat")
        }
    }
}
