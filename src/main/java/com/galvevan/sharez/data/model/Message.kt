/*
 * A plain holder: fields the server leaves out stay null, and date stays 0.
 */
package com.galvevan.sharez.data.model

/** One message of a group: its sender's full name, its text, its time in ms since 1970 and its document. */
class Message {
    var sender: String? = null
    var text: String? = null
    var date: Long = 0
    var document: Document? = null
}
