package com.valvodor

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.valvodor.activity.MainActivity
import com.valvodor.fragment.DetailFragment

/** The navigation host of the main screen; bottom sheets are its child fragments. */
val MainActivity.host get() = supportFragmentManager.findFragmentById(R.id.fragment) as NavHostFragment

/** The fragment of type [T] shown after [before] was the top one, once its view exists. */
inline fun <reified T : Fragment> MainActivity.topSheet(before: Fragment? = null): T {
    waitUntil { host.childFragmentManager.fragments.lastOrNull().let { it !== before && (it as? T)?.view != null } }
    return host.childFragmentManager.fragments.last() as T
}

/** Opens the project sheet by id alone, as the project push does (MainActivity.navigate with a bundle). */
fun MainActivity.openDetail(id: Int): DetailFragment {
    val before = host.childFragmentManager.fragments.lastOrNull()
    navigate(R.id.detailFragment, Bundle().apply { putInt("id", id); putString("image", ""); putInt("selectedPosition", 0) })
    return topSheet(before)
}

/** The sheet once the project's images and its comments have come. */
fun DetailFragment.loaded() = apply {
    waitUntil { (binding.vpRowHomeImages.adapter?.count ?: 0) > 0 && viewModel.comments.value != null }
}

/** Waits until [actual] gives [expected]; on time-out the assertion shows what it gave. */
fun <T> waitFor(expected: T, actual: () -> T) {
    try {
        waitUntil { actual() == expected }
    } catch (e: IllegalStateException) {
        org.junit.Assert.assertEquals(expected, actual())
    }
}

/** In a report dialog: picks the reason at [option] and sends. */
fun Dialog.chooseAndSend(option: Int) {
    (findViewById<RadioGroup>(R.id.radioGroup).getChildAt(option) as RadioButton).performClick()
    findViewById<View>(R.id.tv_report_send).performClick()
}
