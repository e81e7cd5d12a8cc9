/*
 * Serializable holder of a document's data, content type and file name.
 */
package com.galvevan.sharez.data.model

import java.io.Serializable

class Document:Serializable {
    var data: DocumentData? = null
    var contentType: String? = null
    var filename: String? = null
}
