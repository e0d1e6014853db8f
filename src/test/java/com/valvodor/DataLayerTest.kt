/*
 * Robolectric tests of MainRepository over ApiClient.client against the stub backend, with no
 * screens involved, plus the defaults and the open counter kept by AppConfig. Each test starts
 * from freshStart with a new repository that has no stored user. The sign-in test reads the code
 * the stub backend recorded, checks that a wrong code stores nothing, and only then saves the
 * user.
 */
package com.valvodor

import com.valvodor.data.ApiClient
import com.valvodor.data.MainRepository
import com.valvodor.data.model.RequestLoginModel
import com.valvodor.data.model.RequestVerifyModel
import com.valvodor.helper.AppConfig
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private lateinit var repository: MainRepository

    @Before
    fun setUp() {
        freshStart()
        // The repository is built directly, without signIn, so no token is stored when a test
        // begins.
        repository = MainRepository(ApiClient.client)
    }

    @Test
    fun loginThenVerifyStoresTheUser() = runBlocking {
        val phone = "09120000001"
        assertTrue(repository.login(RequestLoginModel(phone))!!.status)
        // This is the code the stub backend recorded as texted to this phone.
        val code = Backend.server.sms.lastCode(phone)!!

        // The wrong code is picked so that it can never equal the real one: "111111" when the real
        // code is "000000", otherwise "000000".
        val wrong = repository.verify(RequestVerifyModel(phone, if (code == "000000") "111111" else "000000"))!!
        assertFalse(wrong.status)
        // A failed verify leaves no token behind.
        assertNull(repository.getUserToken())

        val user = repository.verify(RequestVerifyModel(phone, code))!!.obj!!
        // verify only returns the user; saveUserInfo is what stores the token and the mobile
        // number.
        repository.saveUserInfo(user)
        assertTrue(repository.getUserToken()!!.startsWith("bearer "))
        assertEquals(phone, repository.getUserMobile())
        assertNull("a new user has no name yet", repository.getUserName())
    }

    @Test
    fun shortNumberIsRefused() = runBlocking {
        assertFalse(repository.login(RequestLoginModel("0912"))!!.status)
    }

    @Test
    fun callsNeedingATokenSendNothingWithoutOne() = runBlocking {
        // With no token these calls return null instead of a response.
        assertNull(repository.getProjects(1, "no-cache"))
        assertNull(repository.getTrends())
    }

    @Test
    fun configDefaultsLetTheAppRun() {
        assertFalse(AppConfig.isForceUpdate())
        assertFalse(AppConfig.isNewVersionAvailable())
        assertFalse(AppConfig.isServerDown())
        assertTrue(AppConfig.isCommentsActive())
        assertTrue(AppConfig.isNeedResendToken())
        assertEquals(BuildConfig.VERSION_CODE, AppConfig.getFirstVersion())
    }

    @Test
    fun openCountStopsAtFour() {
        // Six increments, but the count stays at its cap of 4.
        repeat(6) { AppConfig.increaseAppOpens() }
        assertEquals(4, AppConfig.getAppOpensCount())
    }
}
