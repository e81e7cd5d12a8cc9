/*
 * Binds each Message to a chat row and wires a tap that writes an attached document to disk. The
 * adapter reads straight from the list it is given.
 */
package com.galvevan.sharez.presenter

import android.content.Context
import android.os.Environment
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.galvevan.sharez.R
import com.galvevan.sharez.data.model.Document
import com.galvevan.sharez.data.model.Message
import com.galvevan.sharez.databinding.ItemMessageRowBinding
import java.io.File
import java.text.DateFormat
import java.util.Date

/**
 * A group's messages, oldest first. Tapping a message that carries a document saves its bytes
 * under its filename in the app's Downloads folder.
 */
class MessageAdapter(private val messages: ArrayList<Message>) : RecyclerView.Adapter<MessageAdapter.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemMessageRowBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))
    }

    /**
     * Date and time are formatted with the default locale and time zone, and one timestamp fills
     * two separate fields.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val message = messages[position]
        val date = Date(message.date)
        val row = viewHolder.binding
        row.textGchatUserOther.text = message.sender
        row.textGchatDateOther.text = DateFormat.getDateInstance().format(date)
        row.textGchatTimestampOther.text = DateFormat.getTimeInstance(DateFormat.SHORT).format(date)
        val document = message.document
        // Rows are reused, so the listener is cleared here. Without this, a plain message could
        // save the document of a row that was bound earlier.
        if (document?.data?.data == null) {
            row.textGchatMessageOther.text = message.text
            row.cardGchatMessageOther.setOnClickListener(null)
        } else {
            // The filename goes on its own line under the text, and a tap saves that same
            // document.
            row.textGchatMessageOther.text = message.text + "\n" + document.filename
            row.cardGchatMessageOther.setOnClickListener { saveDocument(document, it.context) }
        }
    }

    /**
     * Writes into the app's own external Downloads folder, replacing any file of the same name,
     * then shows the full path in a toast.
     */
    private fun saveDocument(document: Document, context: Context) {
        val file = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), document.filename!!)
        file.writeBytes(document.data!!.data!!)
        Toast.makeText(context, context.getString(R.string.document_saved, file.path), Toast.LENGTH_LONG).show()
    }

    override fun getItemCount(): Int = messages.size

    class ViewHolder(val binding: ItemMessageRowBinding) : RecyclerView.ViewHolder(binding.root)
}
