/*
 * Serializable group logo holding image data and a content string writable only internally.
 */
package com.galvevan.sharez.data.model

import java.io.Serializable

class GroupLogo:Serializable {
    var data: DocumentData? = null
    var content: String? = null
        private set
}
