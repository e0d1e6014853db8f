/*
 * Forwards one-time-password SMS text from the SMS Retriever broadcast to a registered
 * OtpInterface listener. If no listener has been set, the message is dropped.
 */
package com.valvodor.br

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.valvodor.OtpInterface
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

class SmsBroadcastReceiver : BroadcastReceiver() {

    private var otpInterface: OtpInterface? = null
    fun setListener(l: OtpInterface) {
        otpInterface = l
    }

    override fun onReceive(context: Context?, intent: Intent) {
        if (intent.action == SmsRetriever.SMS_RETRIEVED_ACTION) {
            val extras = intent.extras ?: return
            val status = extras.get(SmsRetriever.EXTRA_STATUS) as Status

            // Only a SUCCESS status passes the message on; any other status code, such as a
            // timeout, ends with no callback.
            when (status.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    otpInterface?.onOtpReceived(extras.get(SmsRetriever.EXTRA_SMS_MESSAGE) as String)
                }
            }
        }
    }


}
