/*
 * Outcome of a login attempt, or a logout.
 */
package com.velsalin.fireworklibrary.utils

enum class UserLoginStatus {
    LoginSuccess,
    Logout,
    LoginFailed
}
