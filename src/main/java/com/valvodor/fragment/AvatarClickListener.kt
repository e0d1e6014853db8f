/*
 * Only logs an analytics event when the detail avatar is tapped.
 */
package com.valvodor.fragment

import android.view.View
import com.microsoft.appcenter.analytics.Analytics

internal object AvatarClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        Analytics.trackEvent("DETAIL_AVATAR_ITSELF_BOTTOM")
    }

}
