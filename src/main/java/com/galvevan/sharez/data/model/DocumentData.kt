/*
 * Holds the decoded bytes of a server buffer.
 */
package com.galvevan.sharez.data.model

import java.io.Serializable

/** Bytes as the server sends them: {"type":"Buffer","data":[...]}. */
class DocumentData : Serializable {
    var data: ByteArray? = null
}
