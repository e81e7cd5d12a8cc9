/*
 * Drives the group screens under Robolectric and checks both what they show and the requests they
 * send. Each test queues server replies with answer before the step that consumes them. It then
 * reads the recorded requests back with request, in the order they were sent. openGroup opens a
 * group screen as admin or plain member, nextScreen yields the intent that a screen started, and
 * rows returns a list's row views for the expected count. The menu checks inflate into a throwaway
 * PopupMenu menu because the test does not build the activity's own options menu.
 */
package com.galvevan.sharez

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.PopupMenu
import android.widget.TextView
import com.galvevan.sharez.data.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class MembersTest : AppTest() {
    /**
     * Two members, u1 then u2, so row 1 is Bob and his remove button targets u2.
     */
    private val members = """[{"_id":"u1","email":"a@x","full_name":"Ann Lee"},{"_id":"u2","email":"b@x","full_name":"Bob"}]"""

    /**
     * The member list is queued before launch because the screen fetches /groups/users/<groupID>
     * as soon as it starts.
     */
    private fun openMembers(): UsersActivity {
        signIn()
        answer(members)
        return launch(Intent(app, UsersActivity::class.java).putExtra("groupID", "g1"))
    }

    @Test fun onlyAdminsMenuListsMembers() {
        // Reply to the group screen's own load; every openGroup call needs one queued first.
        answer("[]")
        val member = openGroup(admin = false)
        val memberMenu = PopupMenu(member, null).menu.also { member.onCreateOptionsMenu(it) }
        assertNull(memberMenu.findItem(R.id.action_view_users))
        assertNotNull(memberMenu.findItem(R.id.action_leave_group))

        answer("[]")
        val admin = openGroup(admin = true)
        val adminMenu = PopupMenu(admin, null).menu.also { admin.onCreateOptionsMenu(it) }
        assertNotNull(adminMenu.findItem(R.id.action_view_users))
        shadowOf(admin).clickMenuItem(R.id.action_view_users)
        // Queued after the click but before the launch, because the member fetch happens only when
        // UsersActivity starts.
        answer(members)
        val users = launch<UsersActivity>(nextScreen(admin))
        val rows = rows(users.findViewById(R.id.recycler_view_users), 2)
        assertEquals("Bob", rows[1].findViewById<TextView>(R.id.title_user).text)
    }

    @Test fun removeAndMakeAdminReachServerAndReloadList() {
        val users = openMembers()
        val list = users.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view_users)
        // Each action takes two replies: its own response, then the reloaded list. Here the reload
        // drops Bob, so the list shrinks to one row.
        answer("Left")
        answer("""[{"_id":"u1","email":"a@x","full_name":"Ann Lee"}]""")
        rows(list, 2)[1].findViewById<Button>(R.id.action_remove_user).performClick()
        answer("Admin")
        answer(members)
        // Once Bob is gone, row 0 is Ann (u1). The queued full list brings the count back to two.
        rows(list, 1)[0].findViewById<Button>(R.id.action_make_admin).performClick()
        // Waiting for two rows ensures the admin call and its reload have finished before the
        // requests are read.
        rows(list, 2)
        // Requests come back in send order: the initial load, the leave for u2, the reload, then
        // the admin call. The final reload is never read.
        assertEquals("/groups/users/g1", request().path)
        assertEquals("/groups/leave/g1/u2", request().path)
        assertEquals("/groups/users/g1", request().path)
        val admin = request()
        assertEquals("/groups/admin/g1/u1", admin.path)
        // The admin call carries the signed-in token in the TOKEN header.
        assertEquals("tok", admin.getHeader("TOKEN"))
    }

    @Test fun leavingPostsForMeAndReopensGroups() {
        answer("[]")
        val detail = openGroup(admin = false)
        answer("Left")
        shadowOf(detail).clickMenuItem(R.id.action_leave_group)
        assertEquals(MainActivity::class.java.name, nextScreen(detail).component!!.className)
        // Discards the group load made by openGroup, so the next request read is the leave call.
        request()
        // The user segment here is 1, the signed-in member, rather than a member picked from a
        // list.
        assertEquals("/groups/leave/g1/1", request().path)
    }

    @Test fun copyIdPutsItOnClipboard() {
        answer("[]")
        val detail = openGroup(admin = false)
        shadowOf(detail).clickMenuItem(R.id.action_copy_groupId)
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("g1", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("Text copied to clipboard", ShadowToast.getTextOfLatestToast())
    }

    @Test fun qrCodeOpensTheGroupsQrPage() {
        answer("[]")
        val detail = openGroup(admin = false)
        shadowOf(detail).clickMenuItem(R.id.action_view_qr)
        val view = nextScreen(detail)
        assertEquals(Intent.ACTION_VIEW, view.action)
        // The QR page address is the constant base with the group id appended.
        assertEquals(Constants.QR_CODE_BASE + "g1", view.dataString)
    }
}
