/*
 * onCreateView inflates the binding, gives it the view model and the view lifecycle, and wires the
 * pager, the observers and the click handlers; the other methods run only from those handlers. The
 * edit responses from ProfileVM are string LiveData that hold null, "loading", "ok" or a message
 * to show, and each observer branches on that value. The menu is inflated from its ViewStub on the
 * first menu tap. The report dialog is kept in reportDialog so that the report observer can update
 * it.
 */
package com.valvodor.fragment.profile

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayoutMediator
import com.microsoft.appcenter.analytics.Analytics
import com.valvodor.R
import com.valvodor.activity.BrowserActivity
import com.valvodor.activity.LoginActivity
import com.valvodor.activity.MainActivity
import com.valvodor.adapter.ProfileViewPagerAdapter
import com.valvodor.data.ApiClient
import com.valvodor.databinding.FragmentProfileBinding
import com.valvodor.helper.getMarketRatingIntent
import com.valvodor.helper.getMarketUrl
import com.valvodor.helper.getShareText
import com.valvodor.viewmodel.factory.VMFactory
import com.valvodor.viewmodel.profile.ProfileVM
import me.zhanghai.android.materialprogressbar.MaterialProgressBar
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The profile tab: the stored user with name and avatar editing, the menu, and the pages chats (0),
 * bookmarks (1) and orders (2); openOrder opens the orders page.
 */
class ProfileFragment : Fragment() {

    private val viewModel by viewModels<ProfileVM> { VMFactory(ApiClient.client) }
    private val args: ProfileFragmentArgs by navArgs()
    /**
     * Set in onCreateView; every handler and showMenu reads it, so none of them may run before the
     * view exists.
     */
    private lateinit var binding: FragmentProfileBinding
    /**
     * Holds the last report dialog shown, or null. Each new dialog replaces it, and the report
     * observer updates whichever one is held.
     */
    private var reportDialog: Dialog? = null

    /**
     * The picker is the system's; the picked image goes to the server as the new avatar and is
     * shown at once as a preview.
     */
    private val pickAvatar = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { editAvatar(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment attaches the returned root itself. The view
        // lifecycle owner lets LiveData used in layout expressions update the views.
        binding = FragmentProfileBinding.inflate(inflater, container, false).apply {
            vm = viewModel
            lifecycleOwner = viewLifecycleOwner
        }

        binding.vpProfile.adapter = ProfileViewPagerAdapter(this)
        // Positions 0 and 1 get their own titles and every other position gets the orders title,
        // so with three pages the page at 2 is orders.
        TabLayoutMediator(binding.tabProfile, binding.vpProfile) { tab, position ->
            tab.text = when (position) {
                0 -> "گفتگوها"
                1 -> "نشان شده ها"
                else -> "سفارش ها"
            }
        }.attach()
        // false jumps straight to the orders page without a scroll animation; the mediator is
        // already attached, so the selected tab follows.
        if (args.openOrder) binding.vpProfile.setCurrentItem(2, false)

        // Each new avatar value is loaded cropped to a circle, and the placeholder shows while it
        // loads.
        viewModel.userAvatar.observe(viewLifecycleOwner) {
            Glide.with(this).load(it).placeholder(R.drawable.ic_profile_place_holder).circleCrop()
                .into(binding.ivProfileUserAvatar)
        }

        binding.ivProfileEditName.setOnClickListener {
            Analytics.trackEvent("PROFILE_NAME_EDIT")
            // The edit box starts with the current name from the view model; a null name leaves it
            // empty.
            binding.etProfileUserMobileToEdit.setText(viewModel.userName.value)
            binding.clProfileEditUserName.isVisible = true
        }
        binding.tvProfileCancelEditUserName.setOnClickListener {
            binding.clProfileEditUserName.isVisible = false
        }
        // null and "loading" change nothing. "ok" closes the edit panel, and any other value is a
        // message shown as a toast while the panel stays open.
        viewModel.editNameResponse.observe(viewLifecycleOwner) {
            when (it) {
                null, "loading" -> {}
                "ok" -> binding.clProfileEditUserName.isVisible = false
                else -> Toast.makeText(requireContext(), it, Toast.LENGTH_LONG).show()
            }
        }

        binding.ivProfileEditAvatar.setOnClickListener {
            Analytics.trackEvent("PROFILE_AVATAR_EDIT")
            pickAvatar.launch("image/*")
        }
        // On "ok" the host is asked to refresh its own avatar; the safe cast does nothing when the
        // host is not MainActivity.
        viewModel.editAvatarResponse.observe(viewLifecycleOwner) {
            when (it) {
                null, "loading" -> {}
                "ok" -> (activity as? MainActivity)?.checkAvatar()
                else -> Toast.makeText(requireContext(), it, Toast.LENGTH_LONG).show()
            }
        }

        // The safe calls make this a no-op before any report dialog has been shown.
        viewModel.serverResponseForReport.observe(viewLifecycleOwner) { response ->
            reportDialog?.findViewById<MaterialProgressBar>(R.id.anim_report_sending)?.isVisible = response == "loading"
            reportDialog?.findViewById<TextView>(R.id.tv_report_send)?.isEnabled = response != "loading"
            if (response != null && response != "loading") {
                Toast.makeText(requireContext(), response, Toast.LENGTH_LONG).show()
                // Only a message that begins with this word closes the dialog; any other message
                // leaves it open for another try.
                if (response.startsWith("گزارش")) reportDialog?.dismiss()
            }
        }

        binding.ivProfileMenu.setOnClickListener {
            Analytics.trackEvent("PROFILE_MENU")
            // viewStub is non-null only until the stub is inflated, so the menu listeners are
            // attached on the first tap only; later taps just show the menu again.
            binding.vsProfileMenu.viewStub?.inflate()?.let { initMenu(it) }
            showMenu(true)
        }
        binding.viewProfileCloseMenu.setOnClickListener { showMenu(false) }

        return binding.root
    }

    private fun showMenu(show: Boolean) {
        // root is null before the stub is inflated, so closing before the first menu tap only
        // hides the overlay view.
        binding.vsProfileMenu.root?.isVisible = show
        binding.viewProfileCloseMenu.isVisible = show
    }

    private fun initMenu(menu: View) {
        menu.findViewById<View>(R.id.tv_menu_rate).setOnClickListener {
            Analytics.trackEvent("PROFILE_MENU_RATE")
            showMenu(false)
            // If starting the rating intent throws, for example when no app handles it, the store
            // page is opened as a plain view intent instead. The OK event is tracked only when the
            // first start succeeds.
            try {
                startActivity(getMarketRatingIntent(requireContext().packageName))
                Analytics.trackEvent("PROFILE_MENU_RATE_OK")
            } catch (e: Exception) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getMarketUrl(requireContext().packageName))))
            }
        }
        menu.findViewById<View>(R.id.tv_menu_bug).setOnClickListener {
            Analytics.trackEvent("PROFILE_MENU_BUG")
            showMenu(false)
            showReportDialog()
        }
        menu.findViewById<View>(R.id.tv_menu_contact).setOnClickListener {
            Analytics.trackEvent("PROFILE_MENU_CONTACT_US")
            showMenu(false)
            openPage("https://www.app.example/contact-us")
        }
        menu.findViewById<View>(R.id.tv_menu_share).setOnClickListener {
            Analytics.trackEvent("PROFILE_MENU_SHARE")
            showMenu(false)
            startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, getShareText(requireContext().packageName))
            }, "معرفی به دوستان"))
        }
        menu.findViewById<View>(R.id.tv_menu_about).setOnClickListener {
            Analytics.trackEvent("PROFILE_MENU_ABOUT")
            showMenu(false)
            openPage("https://www.app.example/about-us")
        }
        // Logout does not close the menu. It calls logout on the view model, starts the login
        // screen and finishes the host, so back does not return here.
        menu.findViewById<View>(R.id.tv_menu_logout).setOnClickListener {
            Analytics.trackEvent("PROFILE_MENU_LOGOUT")
            viewModel.logout()
            startActivity(Intent(requireContext(), LoginActivity::class.java))
            requireActivity().finish()
        }
        menu.findViewById<View>(R.id.tv_menu_close).setOnClickListener {
            Analytics.trackEvent("PROFILE_MENU_CLOSE")
            showMenu(false)
        }
    }

    private fun openPage(url: String) {
        startActivity(Intent(requireContext(), BrowserActivity::class.java).putExtra("url", url))
    }

    private fun showReportDialog() {
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_report_bug)
        dialog.window?.run {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog.findViewById<ImageView>(R.id.ic_report_close).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<TextView>(R.id.tv_report_send).setOnClickListener {
            val description = dialog.findViewById<EditText>(R.id.et_report).text.toString()
            // A blank description shows a toast and sends nothing; otherwise the view model sends
            // it and the report observer tracks the result.
            if (description.isBlank())
                Toast.makeText(requireContext(), "لطفا مشکل پیش آمده را بنویسید.", Toast.LENGTH_LONG).show()
            else viewModel.report(description)
        }
        dialog.show()
        reportDialog = dialog
    }

    private fun editAvatar(uri: Uri) {
        // The whole image is read into memory. If the stream cannot be opened, the method returns
        // before showing a preview or uploading anything.
        val bytes = requireContext().contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: return
        Glide.with(this).load(uri).circleCrop().into(binding.ivProfileUserAvatar)
        // The bytes are labelled image/jpeg whatever format was picked.
        viewModel.editUserAvatar(bytes.toRequestBody("image/jpeg".toMediaType()))
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause, including when another activity, such as the picker or the browser,
        // covers this one.
        viewModel.clearNavTo()
    }
}
