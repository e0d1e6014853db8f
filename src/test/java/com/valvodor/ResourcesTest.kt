package com.valvodor

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {

    /**
     * Every layout of the app inflates with the app's theme and the views its code casts to
     * (activity_main holds the NavHostFragment, which needs its activity: the main screen's test has it).
     */
    @Test
    fun everyLayoutInflates() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val parent = FrameLayout(context)
        val names = File("../src/main/res/layout").list()!!.map { it.removeSuffix(".xml") } - "activity_main"
        val failures = names.mapNotNull { name ->
            val id = R.layout::class.java.getField(name).getInt(null)
            try {
                LayoutInflater.from(context).inflate(id, parent, false); null
            } catch (e: Exception) {
                "$name: $e"
            }
        }
        assertTrue(failures.joinToString("\n"), failures.isEmpty())
        assertTrue(names.size > 80)
    }
}
