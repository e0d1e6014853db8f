package com.valvodor

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import com.valvodor.activity.MainActivity
import org.robolectric.Robolectric

/** The signed-in main screen of the feed tests (home, specials, search), opened as the app opens it. */
class MainScreen {
    val activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val navController: NavController
        get() = activity.host.navController

    init {
        await { navController.currentDestination != null }
    }

    /** The shown fragment (a tab or a sheet) of class T. */
    inline fun <reified T : Fragment> fragment(): T {
        val fragments = { activity.host
            .childFragmentManager.fragments.filterIsInstance<T>().filter { it.isResumed } }
        await { fragments().isNotEmpty() }
        return fragments().last()
    }

    fun <T : View> view(id: Int): T {
        await { activity.findViewById<T>(id) != null }
        return activity.findViewById(id)
    }

    fun at(destination: Int) = await { navController.currentDestination?.id == destination }

    /** The bottom bar's tab, as a tap on it. */
    fun tab(index: Int, destination: Int) {
        activity.findViewById<nl.joery.animatedbottombar.AnimatedBottomBar>(R.id.ll_main_navigation).selectTabAt(index, false)
        at(destination)
    }
}

/** The item view at [position] of [list], once it is laid out. */
fun RecyclerView.row(position: Int): View {
    scrollToPosition(position)
    await { findViewHolderForAdapterPosition(position) != null }
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** Whether the row at [position] starts at the top of the list, the rows before it taking no height. */
fun RecyclerView.startsAt(position: Int) = findViewHolderForAdapterPosition(position)?.itemView
    ?.let { it.top - (it.layoutParams as ViewGroup.MarginLayoutParams).topMargin == paddingTop } == true

fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

fun View.tap(id: Int) = findViewById<View>(id).performClick()

/** waitUntil with room for a slow, busy host: these screens load pages, images and dialogs from the server. */
fun await(condition: () -> Boolean) = waitUntil(60000, condition)
