/*
 * A group as the list sends it, passed between screens as a Serializable extra.
 */
package com.galvevan.sharez.data.model

import java.io.Serializable

data class Group(
    var _id: String? = null,
    var name: String? = null,
    var logo: GroupLogo? = null,
    /** Whether the signed-in user is one of the group's admins, as the server tells it. */
    var admin: Boolean = false
) : Serializable {
    /**
     * Returns admin unchanged.
     */
    fun is_admin(): Boolean = admin
}
