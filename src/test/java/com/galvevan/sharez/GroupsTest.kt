/*
 * Covers the group list, group creation, reading and sending messages, documents and the list
 * filters. Screens that need a token are launched after one is stored. Answers are queued before
 * the action that sends each request, and rows are checked only after rows() has laid the list
 * out. A picked file is simulated by writing it into the app's files folder and returning its file
 * URI to the pending chooser.
 */
package com.galvevan.sharez

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.provider.OpenableColumns
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvevan.sharez.data.model.Group
import com.galvevan.sharez.data.model.LoggedInUser
import com.galvevan.sharez.presenter.GroupAdapter
import com.galvevan.sharez.presenter.UserAdapter
import java.io.ByteArrayInputStream
import java.io.File
import java.text.DateFormat
import java.util.Date
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboCursor
import org.robolectric.shadows.ShadowToast

class GroupsTest : AppTest() {
    /**
     * Every group built here is an admin group and carries a real PNG logo in buffer form, so the
     * list can decode it.
     */
    private fun groupJson(id: String, name: String) = """{"_id":"$id","name":"$name","admin":true,"logo":{"data":${buffer(png())}}}"""

    /** Answers the picker that the activity opened with a file of these bytes. */
    private fun pick(activity: Activity, name: String, bytes: ByteArray) {
        val file = File(activity.filesDir, name).apply { writeBytes(bytes) }
        // Takes, and so consumes, the intent that the click started; the result is then delivered
        // against that intent.
        val picker = shadowOf(activity).nextStartedActivity
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    @Test fun listShowsNamesAndLogosAndOpensAGroup() {
        signIn()
        answer("[${groupJson("g1", "Sharez Team")},${groupJson("g2", "Family")}]")
        val main = launch<MainActivity>()
        val rows = rows(main.findViewById(R.id.recycler_view), 2)
        // The token stored by signIn goes out as the TOKEN header.
        assertEquals("tok", request().getHeader("TOKEN"))
        assertEquals("Family", rows[1].findViewById<TextView>(R.id.title).text)
        assertNotNull((rows[1].findViewById<ImageView>(R.id.imageViewRow).drawable as BitmapDrawable).bitmap)
        rows[1].findViewById<View>(R.id.cardViewRow).performClick()
        val detail = nextScreen(main)
        assertEquals(DetailActivity::class.java.name, detail.component!!.className)
        // The tapped row's group travels as the serializable group extra.
        assertEquals("g2", (detail.getSerializableExtra("group") as Group)._id)
        val list = main.findViewById<RecyclerView>(R.id.recycler_view)
        // Rebinding the same row must decode its logo again.
        list.adapter!!.notifyItemChanged(1)
        assertNotNull((rows(list, 2)[1].findViewById<ImageView>(R.id.imageViewRow).drawable as BitmapDrawable).bitmap)
    }

    @Test fun refusedListsShowServerWords() {
        signIn()
        // One refusal is queued per screen, each just before that screen launches, so every
        // request takes its own answer.
        answer("Server is down", 500)
        val main = launch<MainActivity>()
        waitUntil("the groups' refusal") { ShadowToast.getTextOfLatestToast() == "Server is down" }
        // ServerAnswer hides the progress view on refusals too.
        assertEquals(View.GONE, main.findViewById<View>(R.id.progress_bar).visibility)
        answer("Not a member of this group", 403)
        val detail = openGroup(admin = false)
        waitUntil("the messages' refusal") { ShadowToast.getTextOfLatestToast() == "Not a member of this group" }
        assertEquals(View.GONE, detail.findViewById<View>(R.id.progress_bar_detail).visibility)
        answer("Only an admin can do this", 403)
        launch<UsersActivity>(Intent(app, UsersActivity::class.java).putExtra("groupID", "g1"))
        waitUntil("the members' refusal") { ShadowToast.getTextOfLatestToast() == "Only an admin can do this" }
    }

    @Test fun filtersKeepNamesHoldingTheQueryInAnyCase() {
        val groups = GroupAdapter(arrayListOf(group("g1", "Sharez Team", false), group("g2", "Family", false)))
        // Filtering finishes on the main looper after work on another thread, so the counts are
        // awaited. TEAM matches Sharez Team regardless of case.
        groups.filter.filter("TEAM")
        waitUntil("groups filtered") { groups.itemCount == 1 }
        // An empty query brings back every group.
        groups.filter.filter("")
        waitUntil("groups restored") { groups.itemCount == 2 }
        val users = arrayListOf(LoggedInUser("u1", "a@x", "", "Ann Lee"), LoggedInUser("u2", "b@x", "", "Bob"))
        val members = UserAdapter(users, "g1", launch<UsersActivity>())
        // lee keeps only Ann Lee.
        members.filter.filter("lee")
        waitUntil("members filtered") { members.itemCount == 1 }
    }

    @Test fun createSendsNameAndLogoOnlyOnceALogoIsPicked() {
        signIn()
        val create = launch<CreateGroupActivity>()
        create.findViewById<EditText>(R.id.create_grup_name).setText("Climbers")
        // With no logo picked, the click shows a toast and sends no request.
        create.findViewById<Button>(R.id.register_button).performClick()
        assertEquals(app.getString(R.string.select_logo_first), ShadowToast.getTextOfLatestToast())
        assertEquals(0, server.requestCount)

        create.findViewById<Button>(R.id.select_group_image).performClick()
        pick(create, "logo.png", png())
        assertNotNull(create.findViewById<ImageView>(R.id.imageViewRowCreateGroup).drawable)
        // A 201 counts as success, so the group list opens.
        answer("{}", 201)
        create.findViewById<Button>(R.id.register_button).performClick()
        assertEquals(MainActivity::class.java.name, nextScreen(create).component!!.className)
        val sent = request()
        assertEquals("/groups/create", sent.path)
        val body = sent.body.readByteArray()
        // ISO-8859-1 maps each byte to one char, so the raw PNG bytes can be searched for as text.
        assertTrue(String(body, Charsets.ISO_8859_1).contains("Climbers"))
        assertTrue(String(body, Charsets.ISO_8859_1).contains(String(png(), Charsets.ISO_8859_1)))
    }

    @Test fun openShowsTitleAndMessagesInOrderWithoutMessageBoxForMembers() {
        // 90000000 ms is 25 hours after the first message's time.
        answer("""[{"sender":"Ann","text":"hello","date":0},{"sender":"Bob","text":"bye","date":90000000}]""")
        val detail = openGroup(admin = false)
        assertEquals("Team", detail.title)
        val rows = rows(detail.findViewById(R.id.recycler_gchat), 2)
        assertEquals("/groups/messages/g1", request().path)
        assertEquals("Bob", rows[1].findViewById<TextView>(R.id.text_gchat_user_other).text)
        assertEquals("bye", rows[1].findViewById<TextView>(R.id.text_gchat_message_other).text)
        // The expected strings come from the same DateFormat calls the adapter makes, so locale
        // and time zone agree on both sides.
        assertEquals(DateFormat.getDateInstance().format(Date(90000000)), rows[1].findViewById<TextView>(R.id.text_gchat_date_other).text)
        assertEquals(DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(90000000)), rows[1].findViewById<TextView>(R.id.text_gchat_timestamp_other).text)
        // A member who is not an admin gets no way to write, send or attach.
        for (id in listOf(R.id.edit_gchat_message, R.id.button_gchat_send, R.id.button_gchat_attach_file)) {
            assertEquals(View.GONE, detail.findViewById<View>(id).visibility)
        }
    }

    @Test fun adminSendsTextWithDocumentAndListReloads() {
        // Answers the list load on open.
        answer("[]")
        val detail = openGroup(admin = true)
        detail.findViewById<Button>(R.id.button_gchat_attach_file).performClick()
        pick(detail, "notes.txt", "my notes".toByteArray())
        detail.findViewById<EditText>(R.id.edit_gchat_message).setText("read\nthis\nnow")
        // Queued in the order the screen sends: the message first, then the reload of the list.
        answer("Sent", 201)
        answer("""[{"sender":"Ann","text":"read now","date":0,"document":{"filename":"notes.txt","data":${buffer("my notes".toByteArray())}}}]""")
        detail.findViewById<Button>(R.id.button_gchat_send).performClick()
        rows(detail.findViewById(R.id.recycler_gchat), 1)
        // The text box empties after a send.
        assertEquals("", detail.findViewById<EditText>(R.id.edit_gchat_message).text.toString())
        // Drains the load on open, so the next request is the send.
        request()
        val sent = request()
        assertEquals("/groups/send/g1", sent.path)
        val body = sent.body.readUtf8()
        // Line breaks in the text survive, and the document's name and bytes travel in the same
        // body.
        assertTrue(body.contains("read\nthis\nnow") && body.contains("notes.txt") && body.contains("my notes"))
    }

    @Test fun documentGoesWithOneMessageOnly() {
        answer("[]")
        val detail = openGroup(admin = true)
        val text = detail.findViewById<EditText>(R.id.edit_gchat_message)
        detail.findViewById<Button>(R.id.button_gchat_attach_file).performClick()
        pick(detail, "report", "my report".toByteArray())
        // Each send gets an answer and so does the reload that follows it. The emptied text box
        // marks the send as done.
        for (message in listOf("report", "thanks")) {
            text.setText(message)
            answer("Sent", 201)
            answer("[]")
            detail.findViewById<Button>(R.id.button_gchat_send).performClick()
            waitUntil("$message sent") { text.text.isEmpty() }
        }
        // Requests arrive in this order: load on open, first send, reload, second send, reload.
        // Only the first send carries the document, and the second send has no filename at all.
        request()
        assertTrue(request().body.readUtf8().contains("my report"))
        request()
        assertFalse(request().body.readUtf8().contains("filename"))
    }

    @Test fun pickedDocumentNamedWithAFolderIsCopiedIntoTheCache() {
        answer("[]")
        val detail = openGroup(admin = true)
        // A content URI whose display name includes a folder part.
        val uri = Uri.parse("content://documents/1")
        shadowOf(detail.contentResolver).setCursor(uri, RoboCursor().apply {
            setColumnNames(listOf(OpenableColumns.DISPLAY_NAME))
            setResults(arrayOf(arrayOf<Any>("docs/plan.txt")))
        })
        shadowOf(detail.contentResolver).registerInputStream(uri, ByteArrayInputStream("step 1".toByteArray()))
        detail.findViewById<Button>(R.id.button_gchat_attach_file).performClick()
        shadowOf(detail).receiveResult(shadowOf(detail).nextStartedActivity, Activity.RESULT_OK, Intent().setData(uri))
        // Only the last segment of the display name is kept, and the bytes are copied under that
        // name in the cache folder.
        assertEquals(File(detail.cacheDir, "plan.txt"), detail.fileAttach)
    }

    @Test fun tappingAMessageWithADocumentSavesIt() {
        // The document carries its bytes, so tapping the row saves them.
        answer("""[{"sender":"Ann","text":"plan","date":0,"document":{"filename":"plan.txt","contentType":"text/plain","data":${buffer("step 1".toByteArray())}}}]""")
        val detail = openGroup(admin = false)
        val row = rows(detail.findViewById<RecyclerView>(R.id.recycler_gchat), 1)[0]
        row.findViewById<View>(R.id.card_gchat_message_other).performClick()
        // The file lands in the app's external Downloads folder under the document's filename.
        val saved = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "plan.txt")
        assertArrayEquals("step 1".toByteArray(), saved.readBytes())
        // The toast shows the saved file's full path.
        assertEquals(app.getString(R.string.document_saved, saved.path), ShadowToast.getTextOfLatestToast())
    }
}
