package com.galvevan.sharez.data.model

import java.io.Serializable

class Group : Serializable {
    var _id: String? = null
    var name: String? = null
    var logo: GroupLogo? = null
    /** Whether the signed-in user is one of the group's admins, as the server tells it. */
    var admin: Boolean = false

    fun is_admin(): Boolean = admin
}
