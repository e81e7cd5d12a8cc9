package com.galvevan.sharez.data.model

/**
 * Data class that captures user information for logged in users
 */
data class LoggedInUser(
    val _id: String,
    val email: String,
    val token: String,
    var full_name: String
)
