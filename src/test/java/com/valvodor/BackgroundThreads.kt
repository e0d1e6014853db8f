package com.valvodor

import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * Set before any test starts: AppCenter's Crashes (started by App.onCreate) hands an exception on a
 * background thread to this handler, which prints it, instead of ending the test JVM with exit code 10.
 */
class BackgroundThreads : RunListener() {
    override fun testRunStarted(description: Description?) {
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            System.err.println("Uncaught on $thread:")
            e.printStackTrace()
        }
    }
}
