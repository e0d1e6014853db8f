/*
 * Persists app settings and one-time flags in the default Paper book, where each getter reads its
 * key with a fallback and each setter overwrites it. Remote state, such as the update and
 * maintenance flags and their messages, sits beside local state such as text size, the push token
 * and onboarding progress. Getters return their fallback until the matching setter has run, so
 * callers see defaults on a fresh install.
 */
package com.valvodor.helper

import com.valvodor.BuildConfig
import io.paperdb.Paper

object AppConfig {

    private const val FIRST_VERSION = "VERSION"
    private const val configNewVersion = "APP"
    private const val configIsForceUpdate = "F_UP"
    private const val configForceUpdateMessage = "FUM"
    private const val configIsMaintenance = "MTN"
    private const val configMaintenanceMessage = "MTNM"
    private const val configIsCommentActive = "C_AC"

    private const val FCM_TOKEN = "FCM"
    private const val NEED_RESEND_TOKEN = "NRT"
    private const val APP_OPENS_COUNT = "OPEN"
    private const val TEXT_SIZE = "TS"


    private const val IS_MENU_LEARNED = "MENU"
    private const val IS_FILTER_LEARNED = "FILTER"
    private const val TOUR_STEP = "TOUR"

    fun getAppOpensCount(): Int {
        return Paper.book().read<Int>(APP_OPENS_COUNT, 0)!!
    }

    /**
     * Counts app launches but stops at 4: a stored 3 becomes 4, and every later call leaves 4 in
     * place, so this method never raises getAppOpensCount past 4.
     */
    fun increaseAppOpens() {
        val prevTour = Paper.book().read<Int>(APP_OPENS_COUNT, 0)!!
        if (prevTour == 4)
            return
        Paper.book().write(APP_OPENS_COUNT, prevTour + 1)
    }

    fun getTourStep(): Int {
        return Paper.book().read<Int>(TOUR_STEP, 0)!!
    }

    /**
     * Advances the tour by one step per call, capped at 4 like the open counter; this setter takes
     * no argument, so it cannot move the step backwards.
     */
    fun setTourStep() {
        val prevTour = Paper.book().read<Int>(TOUR_STEP, 0)!!
        if (prevTour == 4)
            return
        Paper.book().write(TOUR_STEP, prevTour + 1)
    }

    fun isFilterLearned(): Boolean {
        return Paper.book().read<Boolean>(IS_FILTER_LEARNED, false)!!
    }

    fun setFilterLearned() {
        Paper.book().write(IS_FILTER_LEARNED, true)
    }

    fun isMenuLearned(): Boolean {
        return Paper.book().read<Boolean>(IS_MENU_LEARNED, false)!!
    }

    fun setMenuLearned() {
        Paper.book().write(IS_MENU_LEARNED, true)
    }

    /**
     * Uses a literal key rather than a constant, and reports true until setFirstOpen stores false.
     */
    fun isFirstOpen(): Boolean {
        return Paper.book().read<Boolean>("isFirstOpen", true)!!
    }

    fun setFirstOpen() {
        Paper.book().write("isFirstOpen", false)
    }

    fun setFirsVersion() {
        Paper.book().write(FIRST_VERSION, BuildConfig.VERSION_CODE)
    }

    /**
     * Falls back to the running build's VERSION_CODE, so before setFirsVersion is called this
     * returns the current version rather than the first installed one.
     */
    fun getFirstVersion(): Int {
        return Paper.book().read<Int>(FIRST_VERSION, BuildConfig.VERSION_CODE)!!
    }

    fun isNewVersionAvailable(): Boolean {
        return Paper.book().read<Boolean>(configNewVersion, false)!!
    }

    fun setNewVersionAvailable(b: Boolean) {
        Paper.book().write(configNewVersion, b)
    }

    fun isForceUpdate(): Boolean {
        return Paper.book().read<Boolean>(configIsForceUpdate, false)!!
    }

    fun setForceUpdate(b: Boolean) {
        Paper.book().write(configIsForceUpdate, b)
    }

    fun getForceUpdateMessage(): String {
        return Paper.book().read<String>(configForceUpdateMessage, "")!!
    }

    fun setForceUpdateMessage(s: String) {
        Paper.book().write(configForceUpdateMessage, s)
    }

    fun isServerDown(): Boolean {
        return Paper.book().read<Boolean>(configIsMaintenance, false)!!
    }

    fun setServerDown(b: Boolean) {
        Paper.book().write(configIsMaintenance, b)
    }

    fun getDownMessage(): String {
        return Paper.book().read<String>(configMaintenanceMessage, "")!!
    }

    fun setDownMessage(s: String) {
        Paper.book().write(configMaintenanceMessage, s)
    }

    /**
     * Removes the entry under key f, which no getter or setter in this object reads or writes.
     */
    fun removeFilterList() {
        Paper.book().delete("f")
    }

    fun isCommentsActive(): Boolean {
        return Paper.book().read<Boolean>(configIsCommentActive, true)!!
    }

    fun setCommentsActive(b: Boolean) {
        Paper.book().write(configIsCommentActive, b)
    }

    fun getFcmToken(): String {
        return Paper.book().read<String>(FCM_TOKEN, "")!!
    }


    fun setFcmToken(s: String) {
        Paper.book().write(FCM_TOKEN, s)
    }

    fun setNeedResendToken(b: Boolean) {
        Paper.book().write(NEED_RESEND_TOKEN, b)
    }

    /**
     * Defaults to true, so when no resend flag has been stored the token is treated as needing to
     * be sent.
     */
    fun isNeedResendToken(): Boolean {
        return Paper.book().read<Boolean>(NEED_RESEND_TOKEN, true)!!
    }

    fun setTextSize(b: Float) {
        Paper.book().write(TEXT_SIZE, b)
    }

    /**
     * Returns 16f until setTextSize stores another value.
     */
    fun getTextSize(): Float {
        return Paper.book().read<Float>(TEXT_SIZE, 16f)!!
    }


}
