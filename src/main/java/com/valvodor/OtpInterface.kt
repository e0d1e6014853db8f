/*
 * Callback that hands one nullable SMS string to its implementer.
 */
package com.valvodor

interface OtpInterface {
    fun onOtpReceived(sms: String?)
}
