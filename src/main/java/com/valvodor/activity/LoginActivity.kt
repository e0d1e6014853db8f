/*
 * Runs the login screen. The binding shows LoginVM's state, six one-digit boxes take the code, and
 * the loginState LiveData decides what the activity does next. While the state is VERIFY or
 * VERIFY_LOADING, an SmsBroadcastReceiver with this activity as its listener is registered and the
 * SMS Retriever is started; any other state, and onDestroy, unregisters it. Reaching DONE opens
 * MainActivity and finishes this activity.
 */
package com.valvodor.activity

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.widget.EditText
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import androidx.databinding.DataBindingUtil
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.valvodor.OtpInterface
import com.valvodor.R
import com.valvodor.adapter.LoginImagesAdapter
import com.valvodor.br.SmsBroadcastReceiver
import com.valvodor.data.ApiClient
import com.valvodor.databinding.ActivityLoginBinding
import com.valvodor.helper.LoginStatus
import com.valvodor.viewmodel.LoginVM
import com.valvodor.viewmodel.factory.VMFactory

class LoginActivity : AppCompatActivity(), OtpInterface {

    private val viewModel: LoginVM by viewModels { VMFactory(ApiClient.client) }
    private lateinit var binding: ActivityLoginBinding
    private val smsReceiver = SmsBroadcastReceiver()
    /**
     * Tracks registration so that repeated VERIFY and VERIFY_LOADING updates register only once,
     * and unregisterReceiver, which throws for a receiver that isn't registered, is called only
     * after a registration.
     */
    private var smsReceiverRegistered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login)
        binding.lifecycleOwner = this
        binding.vm = viewModel
        binding.rvLoginImages.adapter = LoginImagesAdapter()
        smsReceiver.setListener(this)

        // Each code box takes one digit and hands the focus to the next one.
        val boxes = listOf(binding.etLoginNum1, binding.etLoginNum2, binding.etLoginNum3,
            binding.etLoginNum4, binding.etLoginNum5, binding.etLoginNum6)
        // zipWithNext yields five pairs, from boxes 1 and 2 to boxes 5 and 6. The sixth box has no
        // successor, so a digit typed there moves the focus nowhere.
        boxes.zipWithNext().forEach { (box, next) ->
            box.doAfterTextChanged { if (it?.length == 1) next.requestFocus() }
        }

        viewModel.toast.observe(this) {
            if (!it.isNullOrEmpty()) Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
        }
        viewModel.loginState.observe(this) {
            when (it) {
                // The SMS with the code is awaited only while the code panel shows.
                LoginStatus.VERIFY, LoginStatus.VERIFY_LOADING -> listenForSms()
                LoginStatus.DONE -> {
                    startActivity(Intent(this, MainActivity::class.java))
                    finish()
                }
                else -> stopListeningForSms()
            }
        }
    }

    private fun listenForSms() {
        // Moving from VERIFY to VERIFY_LOADING returns here, so the SMS Retriever is started once
        // for each listening period.
        if (smsReceiverRegistered) return
        registerReceiver(smsReceiver, IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION))
        smsReceiverRegistered = true
        SmsRetriever.getClient(this).startSmsRetriever()
    }

    private fun stopListeningForSms() {
        if (!smsReceiverRegistered) return
        unregisterReceiver(smsReceiver)
        smsReceiverRegistered = false
    }

    /**
     * The code found in the SMS fills the six boxes and is sent as if typed.
     */
    override fun onOtpReceived(sms: String?) {
        val otp = viewModel.getOtp(sms ?: "")
        // An empty code from getOtp ends here, and both the boxes and the login state are left
        // unchanged.
        if (otp.isEmpty()) return
        // Each box takes the character at its own index, 0 to 5. Every setText also fires that
        // box's doAfterTextChanged, so the focus steps along to the last box as the code is filled
        // in.
        listOf<EditText>(binding.etLoginNum1, binding.etLoginNum2, binding.etLoginNum3,
            binding.etLoginNum4, binding.etLoginNum5, binding.etLoginNum6)
            .forEachIndexed { i, box -> box.setText(otp[i].toString()) }
        // The code goes to the view model together with the loading state, the same step that
        // sending a typed code would take.
        viewModel.setLoginState(LoginStatus.VERIFY_LOADING, otp)
    }

    override fun onBackPressed() {
        // The view model decides whether back leaves the screen. When it returns false, the
        // activity stays open.
        if (viewModel.onBackPressed()) super.onBackPressed()
    }

    override fun onDestroy() {
        // Unregistering before super releases a receiver that is still registered when the
        // activity ends during a listening state.
        stopListeningForSms()
        super.onDestroy()
    }
}
