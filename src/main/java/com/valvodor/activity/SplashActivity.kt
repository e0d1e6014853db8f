/*
 * Routes the app's launch. After a short pause it reads flags held in AppConfig and either blocks
 * on a forced-update or server-down dialog, or moves on to MainActivity or LoginActivity depending
 * on the view model's login state. When a link opened the app, its path is turned into an image or
 * blog id extra for MainActivity. The dialog branches return before finish, so the splash stays
 * behind its non-cancelable dialog. The other branches start the next screen and then close the
 * splash.
 */
package com.valvodor.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.valvodor.R
import com.valvodor.data.ApiClient
import com.valvodor.helper.AppConfig
import com.valvodor.helper.getMarketIntent
import com.valvodor.helper.getMarketUrl
import com.valvodor.viewmodel.SplashVM
import com.valvodor.viewmodel.factory.VMFactory
import com.microsoft.appcenter.analytics.Analytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity : AppCompatActivity() {

    private val viewModel: SplashVM by viewModels { VMFactory(ApiClient.client) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The default dispatcher runs this off the main thread, so the dialogs below switch back
        // with runOnUiThread. The 1500 ms delay keeps the splash visible; closing or recreating the
        // splash (Back, rotation) cancels it, so the next screen opens once, from the live splash.
        lifecycleScope.launch(Dispatchers.Default) {
            delay(1500)

            // app update

            if (AppConfig.isFirstOpen() || AppConfig.getFirstVersion() != 203){
                AppConfig.setForceUpdate(false)
                AppConfig.setServerDown(false)

                AppConfig.setFirstOpen()
                AppConfig.setFirsVersion()
                AppConfig.setNewVersionAvailable(false)
            }

            // A forced update blocks only when both flags are set; a new version without the force
            // flag falls through to the normal routing.
            if (AppConfig.isNewVersionAvailable() && AppConfig.isForceUpdate()){
                showForceUpdateDialog()
                return@launch
            }

            if (AppConfig.isServerDown()){
                showDownDialog()
                return@launch
            }

            if (viewModel.isLoggedIn()){
                val mIntent = Intent(this@SplashActivity, MainActivity::class.java)
                val appLinkData = intent.data

                // The number of path segments decides the target. Four segments, such as
                // /a/b/c/42, take the last one as an image id. Three segments take the last one as
                // a blog id. Any other count, or no link at all, opens MainActivity plainly.
                if (appLinkData != null && appLinkData.pathSegments != null && appLinkData.pathSegments.size == 4){ // image url
                    val imageId = appLinkData.pathSegments[3]

                    // A non-numeric id makes toInt throw; the exception is dropped, so
                    // MainActivity still opens, just without the extra.
                    try {
                        mIntent.putExtra("imageId", imageId.toInt())
                    }catch (e: Exception){ }

                    Analytics.trackEvent("APP_OPEN_BY_URL")
                }else if (appLinkData != null && appLinkData.pathSegments != null && appLinkData.pathSegments.size == 3){ // blog url
                    val blogId = appLinkData.pathSegments[2]

                    try {
                        mIntent.putExtra("blogId", blogId.toInt())
                    }catch (e: Exception){ }

                    Analytics.trackEvent("APP_OPEN_BY_URL")
                } else { // default
                    Analytics.trackEvent("APP_OPEN_MAIN")
                }

                startActivity(mIntent)
            }else {
                Analytics.trackEvent("APP_OPEN_LOGIN")
                startActivity(Intent(this@SplashActivity, LoginActivity::class.java))
            }

            finish()
        }

    }

    private fun showForceUpdateDialog(){
        runOnUiThread {
            val dialog = Dialog(this)

            dialog.setContentView(R.layout.dialog_force_update)

            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setCancelable(false)

            dialog.findViewById<TextView>(R.id.tv_forceUpdateMessage).text = AppConfig.getForceUpdateMessage()

            // The button never dismisses the dialog and the dialog can't be cancelled, so after
            // coming back from the store the user still faces it.
            dialog.findViewById<TextView>(R.id.tv_ok).setOnClickListener {
                startUpdate()
            }

            dialog.show()
        }
    }

    private fun showDownDialog(){
        runOnUiThread {
            val dialog = Dialog(this)

            dialog.setContentView(R.layout.dialog_server_is_down)

            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setCancelable(false)

            dialog.findViewById<TextView>(R.id.tv_forceDownMessage).text = AppConfig.getDownMessage()

            // OK only closes the splash; no next screen is started.
            dialog.findViewById<TextView>(R.id.tv_ok).setOnClickListener {
                finish()
            }

            dialog.show()
        }
    }


    /**
     * Tries the intent from getMarketIntent first. If starting it throws, it opens the market URL
     * with a plain ACTION_VIEW intent. If that fails too, only a short toast is shown and the
     * dialog stays up.
     */
    private fun startUpdate() {
        try {
            startActivity(getMarketIntent(packageName))
        } catch (ignore: Exception) {
            try {
                val uri: Uri = Uri.parse(getMarketUrl(packageName))
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            } catch (e: Exception) {
                Toast.makeText(this, "لطفا اپلیکیشن را از مارکتی که دریافت کرده اید بروزرسانی نمایید.", Toast.LENGTH_SHORT).show()
            }
        }
    }

}
