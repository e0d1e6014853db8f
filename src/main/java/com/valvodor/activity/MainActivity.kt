/*
 * Hosts the app's navigation controller and keeps it in step with a five-tab bottom bar through
 * MainVM. A tab tap sets the view model's navigate state, and an observer of that state moves the
 * controller. Each destination change is mapped back to a state that the view model exposes, and a
 * second observer uses it to highlight the matching tab. The activity also opens the right screen
 * for notification extras, shows an unseen-count badge on the first tab, and merges network and
 * signal flags into one connection flag. It listens for connectivity changes only while resumed.
 */
package com.valvodor.activity

import android.annotation.SuppressLint
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.View.VISIBLE
import android.widget.Toast
import androidx.activity.viewModels
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.findNavController
import com.valvodor.NetworkChangeInterface
import com.valvodor.R
import com.valvodor.adapter.isVisible
import com.valvodor.br.NetworkReceiver
import com.valvodor.databinding.ActivityMainBinding
import com.valvodor.helper.AppConfig
import com.valvodor.helper.getMarketIntent
import com.valvodor.helper.getMarketUrl
import com.valvodor.viewmodel.MainVM
import com.valvodor.viewmodel.NavigateState
import com.valvodor.viewmodel.NavigateState.*
import com.valvodor.data.ApiClient
import com.valvodor.viewmodel.factory.VMFactory
import com.microsoft.appcenter.analytics.Analytics
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.overlay.BalloonOverlayAnimation
import com.skydoves.balloon.overlay.BalloonOverlayCircle
import nl.joery.animatedbottombar.AnimatedBottomBar
import nl.joery.animatedbottombar.AnimatedBottomBar.Badge
import nl.joery.animatedbottombar.AnimatedBottomBar.Tab

class MainActivity : AppCompatActivity(), NetworkChangeInterface {
    /**
     * Set from the launching intent's "imageId" extra before the delayed jump to the specials
     * screen; it stays 0 when that extra is absent.
     */
    var imageId = 0
    var blogId = 0
    /**
     * The view model is scoped to the activity, so it and its LiveData survive recreation, and it
     * is built with the shared API client through VMFactory.
     */
    private val viewModel: MainVM by viewModels { VMFactory(ApiClient.client) }
    private lateinit var navController: NavController
    /**
     * Set by the first back press on the last screen and cleared 2000 ms later; a second press
     * while it is set finishes the activity.
     */
    private var doubleBackClick = false
    private lateinit var binding: ActivityMainBinding
    private lateinit var networkIntentFilter: IntentFilter

    private lateinit var networkReceiver: NetworkReceiver

    /**
     * The lint suppression covers the call to the restricted getBackStack() in the navigate-state
     * observer below.
     */
    @SuppressLint("RestrictedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This counts opens, not recreations. handleBalloons reads the count for opens 2 to 4.
        if (savedInstanceState == null) AppConfig.increaseAppOpens()
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        binding.lifecycleOwner = this
        binding.vm = viewModel
        networkReceiver = NetworkReceiver()
        networkIntentFilter = IntentFilter().apply {
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        }
        networkReceiver.setListener(this)
        navController = findNavController(R.id.fragment)
        viewModel.navigateState.observe(this) {
            // The first emission only clears isFirstLoad and does not navigate.
            if (viewModel.isFirstLoad.value!!) viewModel.isFirstLoad.value = false
            else {
                // Negative state values mean no navigation, and a target that is already the
                // current destination is ignored.
                if (it.value < 0) return@observe
                if (navController.currentDestination?.id != it.value) {
                    // If the target screen is already on the back stack, its entry is removed from
                    // the controller's back-stack deque and the same destination is navigated to
                    // again, so it ends up on top instead of sitting deeper in the stack.
                    if (existInBackStack(navController, it.value)) {
                        val destinationId = navController.getBackStackEntry(it.value)
                        navController.getBackStack().remove(destinationId)
                        navigate(destinationId.destination.id)
                    } else navigate(it.value)
                }
            }
        }
        viewModel.navigateStateToShow.observe(this) {
            // Tab indexes run PROFILE 0, GALLERY 1, SPECIALS 2, BLOG 3, HOME 4, the same order the
            // tab listener below uses. Passing false selects the tab without animation. Other
            // states leave the bar unchanged.
            when (it) {
                PROFILE -> {
                    binding.llMainNavigation.selectTabAt(0, false)
                }
                GALLERY -> {
                    binding.llMainNavigation.selectTabAt(1, false)
                }
                SPECIALS -> {
                    binding.llMainNavigation.selectTabAt(2, false)
                }
                BLOG -> {
                    binding.llMainNavigation.selectTabAt(3, false)
                }
                HOME -> {
                    binding.llMainNavigation.selectTabAt(4, false)
                }
                else -> {}
            }
        }
        // This closes the loop: any navigation, including back presses and direct navigate calls,
        // reports the new screen as a tab state. Screens without a tab report null.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            viewModel.setNavigationToShow(
                when (destination.id) {
                    R.id.homeFragment -> HOME
                    R.id.profileFragment -> PROFILE
                    R.id.searchFragment -> GALLERY
                    R.id.specialsFragment -> SPECIALS
                    R.id.blogListFragment -> BLOG
                    else -> null
                }
            )
        }

        binding.llMainNavigation.setOnTabSelectListener(object :
            AnimatedBottomBar.OnTabSelectListener {
            override fun onTabSelected(lastIndex: Int, lastTab: Tab?, newIndex: Int, newTab: Tab) {
                viewModel.setNavigateState(
                    when (newIndex) {
                        0 -> {
                            PROFILE
                        }
                        1 -> {
                            GALLERY
                        }
                        2 -> {
                            SPECIALS
                        }
                        3 -> {
                            BLOG
                        }
                        else -> {
                            HOME
                        }
                    }
                )

            }

            override fun onTabReselected(index: Int, tab: Tab) {

            }

        })
        viewModel.totalUnSeenCount.observe(this) {
            // A count of 0 or less removes the badge from tab 0; a count of 3 shows the text "3".
            if (it < 1) binding.llMainNavigation.clearBadgeAtTabIndex(0)
            else binding.llMainNavigation.setBadgeAtTabIndex(0, Badge("$it"))
        }
        viewModel.hasNetwork.observe(this) {
            // The connection flag is true only when both flags are true. For example, network true
            // with signal false gives false. Both observers read the other flag with !!, so each
            // flag must already hold a value.
            viewModel.setHasConnection(it && viewModel.hasSignal.value!!)
        }
        viewModel.hasSignal.observe(this) {
            viewModel.setHasConnection(it && viewModel.hasNetwork.value!!)
        }
        // Only the first matching key is handled, checked in this order: imageId, blogId, notify,
        // notifyId.
        intent?.getExtras()?.let {
            if (it.containsKey("imageId")) {
                imageId = it.getInt("imageId")
                // The first three cases post their navigation on the bottom bar with a 200 ms
                // delay, while the notifyId cases navigate at once.
                binding.llMainNavigation.postDelayed({ navigate(R.id.specialsFragment) }, 200)
            } else if (it.containsKey("blogId")) {
                blogId = it.getInt("blogId")
                binding.llMainNavigation.postDelayed({ navigate(R.id.blogListFragment) }, 200)
            } else if (it.containsKey("notify")) {
                Analytics.trackEvent("NOTIFICATION_OPEN_CHAT")
                binding.llMainNavigation.postDelayed({ navigate(R.id.profileFragment) }, 200)
            } else if (it.containsKey("notifyId") && it.getBoolean("isBlog")) {
                Analytics.trackEvent("NOTIFICATION_OPEN_BLOG")
                val bundle = Bundle()
                bundle.putInt("id", it.getInt("notifyId"))
                bundle.putString("title", "${it.getString("notifyTitle")}")
                navigate(
                    R.id.blogDetailFragment,
                    bundle
                )
            } else if (it.containsKey("notifyId") && !it.getBoolean("isBlog")) {
                Analytics.trackEvent("NOTIFICATION_OPEN_PROJECT")
                val bundle = Bundle()
                bundle.putString("image", "${it.getString("cover")}")
                bundle.putInt("id", it.getInt("notifyId"))
                bundle.putInt("selectedPosition", 0)
                navigate(
                    R.id.detailFragment,
                    bundle
                )
            }
        }
    }

    fun handleBalloons() {
        when (AppConfig.getAppOpensCount()) {
            2, 3, 4 -> {
                when (AppConfig.getTourStep()) {
                }
            }
        }
    }

    private fun showBalloon(@LayoutRes layout: Int, view: View) {
        Balloon.Builder(this)
            .setIsVisibleArrow(false)
            .setIsVisibleOverlay(true)
            .setIsStatusBarVisible(false)
            .setOverlayColorResource(R.color.shadowBalloon)
            .setBalloonOverlayAnimation(BalloonOverlayAnimation.FADE)
            .setLayout(layout)
            .setDismissWhenOverlayClicked(true)
            .setOverlayShape(BalloonOverlayCircle(radius = 45f))
            .setBalloonAnimation(BalloonAnimation.CIRCULAR)
            .setLifecycleOwner(this)
            .setBackgroundColorResource(R.color.white)
            .setArrowColorResource(R.color.white)
            .setDismissWhenClicked(true)
            .setDismissWhenTouchOutside(true)
            .setOnBalloonDismissListener { AppConfig.setTourStep() }
            .build().showAlignBottom(view)
    }

    fun showNavBar(show: Boolean) {
        // This parses as (visibility == VISIBLE) != show, so isVisible is called only when the
        // bar's current state differs from the requested one.
        if (binding.llMainNavigation.visibility == VISIBLE != show)
            binding.llMainNavigation.isVisible(show)
    }

    /**
     * NavController throws IllegalArgumentException when the action is unknown from the current
     * destination, for example after a quick double tap. Here that exception is swallowed and
     * nothing happens. The Int overloads below do not catch it.
     */
    fun navigate(id: NavDirections) {
        try {
            navController.navigate(id)
        } catch (e: IllegalArgumentException) {

        }
    }


    private fun navigate(id: Int) {
        navController.navigate(id)
    }


    fun navigate(id: Int, args: Bundle) {
        navController.navigate(id, args)
    }

    fun navigateInViewModel(state: NavigateState) {
        viewModel.setNavigateState(state)
    }

    /**
     * getBackStackEntry throws when no entry for the destination is on the back stack, so reaching
     * the return means it exists and any exception means it does not.
     */
    private fun existInBackStack(navController: NavController, destinationId: Int): Boolean {
        return try {
            val backStackEntry = navController.getBackStackEntry(destinationId)
            val savedStateHandle = backStackEntry.savedStateHandle
            true
        } catch (e: Exception) {
            false
        }
    }

    @SuppressLint("RestrictedApi")
    override fun onBackPressed() {
        // The controller's back stack also holds the graph's own entry, so a size of 2 means only
        // one screen remains. Only then does the double-press-to-exit rule apply.
        if (navController.backStack.size == 2) {
            if (doubleBackClick) finish()
            else {
                doubleBackClick = true
                val toast = Toast.makeText(
                    this,
                    "برای خروج یکبار دیگر دکمه بازگشت را بزنید.",
                    Toast.LENGTH_LONG
                )
                toast.setGravity(Gravity.BOTTOM, 0, 200)
                toast.show()
                // Handler() posts to the current thread's looper, so the flag is reset on the main
                // thread 2000 ms after the first press.
                Handler().postDelayed({ doubleBackClick = false }, 2000)
            }
        } else {
            // On deeper stacks, back pops one screen, and the system's default handling runs only
            // if the controller cannot go up.
            if (!navController.navigateUp()) {
                super.onBackPressed()
            }
        }
    }

    fun checkAvatar() {
        viewModel.checkAvatar()
    }

    private fun startUpdate() {
        try {
            startActivity(getMarketIntent(packageName))
        } catch (ex: java.lang.Exception) {
            try {
                val url: String = getMarketUrl(packageName)
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(url)
                    )
                )
            } catch (ex: java.lang.Exception) {
                Toast.makeText(
                    this,
                    "لطفا اپلیکیشن را از مارکتی که دریافت کرده اید بروزرسانی نمایید.",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Called through NetworkChangeInterface by NetworkReceiver, which receives this activity as
     * its listener in onCreate.
     */
    override fun isConnected(isConnected: Boolean) {
        viewModel.networkChange(isConnected)
    }

    override fun onResume() {
        super.onResume()
        // The receiver is registered here and unregistered in onPause, so connectivity broadcasts
        // reach the view model only while the activity is resumed, and each unregister matches an
        // earlier register.
        registerReceiver(networkReceiver, networkIntentFilter)
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(networkReceiver)
        viewModel.onPause()
    }
}
