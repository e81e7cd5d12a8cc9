/*
 * Holds the preferences file name, the JSON media type and every server URL. SERVER reads the
 * system property on each access, and so does every URL getter built on it. A test that sets the
 * property before sending a request therefore reaches its own server.
 */
package com.galvevan.sharez.data

import okhttp3.MediaType

/**
 * The server's URLs, each built from one address: the system property "sharez.server", which
 * points at this machine unless a run or a test sets it.
 */
object Constants {
    const val STORE_LOGIN_DATA = "login_data"
    val JSONMediaType: MediaType? = MediaType.parse("application/json; charset=utf-8")

    val SERVER: String get() = System.getProperty("sharez.server", "http://localhost:3000/")

    val LOGIN_URL get() = SERVER + "users/login"
    val REGISTER_URL get() = SERVER + "users/register"
    val GET_GROUPS_URL get() = SERVER + "groups"
    val CREATE_GROUP_URL get() = SERVER + "groups/create"
    /**
     * Ends with a slash so that a group id can be appended, as in groups/messages/g1.
     */
    val GET_GROUP_DETAIL_URL get() = SERVER + "groups/messages/"
    val SEND_MESSAGE get() = SERVER + "groups/send/"
    val JOIN_GROUP get() = SERVER + "groups/join/"
    val LEAVE_GROUP get() = SERVER + "groups/leave/"
    val SET_ADMIN_GROUP get() = SERVER + "groups/admin/"
    val GET_USERS_GROUP get() = SERVER + "groups/users/"
    val QR_CODE_BASE get() = SERVER + "groups/qr/"
}
