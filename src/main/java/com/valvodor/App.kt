/*
 * Sets up process-wide services when the application starts: local Paper storage, Firebase with
 * subscriptions to two messaging topics, and App Center analytics and crash reporting. MultiDex is
 * installed as the base context is attached. The companion object keeps the single instance so
 * that its static getters can reach the application context.
 */
package com.valvodor

import android.app.Application
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDex
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.crashes.Crashes
import io.paperdb.Paper
import java.io.File

class App : Application() {

    init {
        // Assigned at construction, before onCreate runs, so the companion getters work as soon as
        // the object exists.
        instance = this
    }

    override fun onCreate() {
        super.onCreate()

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        //init paper book (local storage)
        Paper.init(this)

        //init firebase
        FirebaseApp.initializeApp(this)

        // Subscribe App
        FirebaseMessaging.getInstance().subscribeToTopic("AppAndroid")
        FirebaseMessaging.getInstance().subscribeToTopic("AppAndroidGoogle")

        AppCenter.start(
            this,
            "APP_CENTER_SECRET_PLACEHOLDER",
            Analytics::class.java,
            Crashes::class.java
        )

        logHash()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    companion object {
        private var instance: App? = null

        /**
         * Dereferences the stored instance, so reading it before App is constructed throws.
         */
        private val context: Context
            get() = instance!!.applicationContext

        /**
         * Builds the path of a "cache-dir" subfolder inside the platform cache directory; the
         * folder itself is not created here.
         */
        val cacheDir: File
            get() = File(context.cacheDir, "cache-dir")

        fun logHash() {
        }
    }

}
