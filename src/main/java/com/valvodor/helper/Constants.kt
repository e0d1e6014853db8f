/*
 * Holds store-related constants and helpers: the active market choice, a share message with
 * download links, intents that open this app's store page, and month names for dates.
 */
package com.valvodor.helper

import android.content.Intent
import android.net.Uri
import com.valvodor.BuildConfig

const val GOOGLE_PLAY = "Google"
const val CAFE_BAZAR = "Bazaar"
const val MYKET = "Myket"


/**
 * Selects Google Play out of the three market names above.
 */
const val MARKET_NAME = GOOGLE_PLAY




fun getShareText(packageName: String): String {
    return "دریافت اپلیکیشن چیدانه، مرجع تصاویر معماری و دکوراسیون داخلی\n" +
            "\n دریافت از گوگل پلی: " + "\nhttps://play.google.com/store/apps/details?id=" + packageName +
            "\n\n دریافت از کافه بازار: " + "\nhttps://cafebazaar.ir/app/" + packageName +
            "\n\n دریافت از مایکت: " + "\nhttps://myket.ir/app/" + packageName +
            "\n\n دریافت با لینک مستقیم: " + "\nhttps://downloads.example/app/app-" + BuildConfig.VERSION_NAME + ".apk"
}

fun getMarketUrl(packageName: String): String {
    return "https://play.google.com/store/apps/details?id=${packageName}"
}

/**
 * setPackage limits the view intent to the Play Store app, so starting it without that app
 * installed throws ActivityNotFoundException instead of offering another handler.
 */
fun getMarketIntent(packageName: String): Intent {
    return Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=${packageName}"))
        .setPackage("com.android.vending")
}

fun getMarketRatingIntent(packageName: String): Intent {
    return Intent()
        .setAction(Intent.ACTION_VIEW)
        .setData(
            Uri.parse("market://details?id=${packageName}")
        )
        .setPackage("com.android.vending")
}

/**
 * Index 0 is empty so that a month number from 1 to 12 indexes its name directly.
 */
val monthNames =
    arrayListOf(
        "",
        "فروردین",
        "اردیبهشت",
        "خرداد",
        "تیر",
        "مرداد",
        "شهریور",
        "مهر",
        "آبان",
        "آذر",
        "دی",
        "بهمن",
        "اسفند"
    )
