/*
 * Lists eight states: FIRST, three steps that each pair with a loading state, and DONE.
 */
package com.valvodor.helper

enum class LoginStatus {
    FIRST,
    LOGIN,
    LOGIN_LOADING,
    VERIFY,
    VERIFY_LOADING,
    REGISTER,
    REGISTER_LOADING,
    DONE
}
