/*
 * Lists a group's members in a RecyclerView with a name search, and lets each row remove that user
 * from the group or make them an admin through an HTTP call. allUsers keeps the full set, while
 * usersList, swapped in publishResults, is what gets bound and counted. Both actions read the
 * saved login token and post an empty JSON body to a URL built from groupId and the user's _id.
 * Once any response arrives, they ask the UsersActivity to reload the group's member list.
 */
package com.galvevan.sharez.presenter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galvevan.sharez.R
import com.galvevan.sharez.UsersActivity
import com.galvevan.sharez.data.Constants
import com.galvevan.sharez.data.model.LoggedInUser

import java.io.IOException
import java.util.Locale

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

class UserAdapter(users:ArrayList<LoggedInUser>, groupIdParam:String, activityParam: UsersActivity): RecyclerView.Adapter<UserAdapter.ViewHolder>(), Filterable {

    private var user:LoggedInUser? = null
    private var usersList = ArrayList<LoggedInUser>()
    private var allUsers = ArrayList<LoggedInUser>()
    /**
     * One client instance serves every remove and admin request made by this adapter.
     */
    private val client = OkHttpClient()
    /**
     * The group whose members are shown; it forms part of each request URL and is the group
     * reloaded after a response.
     */
    private var groupId = ""
    private var activity:UsersActivity? = null

    /**
     * Both fields start as the same list as users. Filtering only reassigns usersList, so
     * allUsers stays the full set.
     */
    init{
        usersList = users
        allUsers = users
        groupId = groupIdParam
        activity = activityParam
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType:Int): ViewHolder{
        val v= LayoutInflater.from(viewGroup.context).inflate(R.layout.user_row,viewGroup,false)
        return ViewHolder(v)
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            //run on the background thread
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString()
                // An empty query returns allUsers itself, so publishing it restores the full list.
                val matches = if (charString.isEmpty()) {
                    allUsers
                } else {
                    val filteredList = java.util.ArrayList<LoggedInUser>()
                    for (user in allUsers) {
                        // Case-insensitive substring match on full_name in the default locale, so
                        // "ann" matches "Anna Berg".
                        if (user.full_name?.toLowerCase(Locale.getDefault())!!
                                .contains(charString.toLowerCase(Locale.getDefault()))
                        ) {
                            //full name contains the query
                            filteredList.add(user)
                        }
                    }
                    filteredList
                }
                val filterResults =
                    FilterResults()
                filterResults.values = matches
                return filterResults
            }

            //run on the ui thread
            override fun publishResults(
                charSequence: CharSequence,
                filterResults: FilterResults
            ) {
                // The cast holds since performFiltering stores only an ArrayList of LoggedInUser
                // in values.
                usersList = filterResults.values as ArrayList<LoggedInUser>
                notifyDataSetChanged()
            }
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int){
        viewHolder.fullName.text = usersList[position].full_name

        viewHolder.deleteUser.setOnClickListener(object : View .OnClickListener{
            override fun onClick(view: View) {
                // Reads usersList at the position captured at bind time; the chosen user is also
                // kept in the user field.
                user = usersList[position]
                val userId = user?._id

                // The clicked view supplies the Context used to read the stored token.
                leaveGroup(groupId, userId, view)
            }
        })

        viewHolder.makeAdmin.setOnClickListener(object : View .OnClickListener{
            override fun onClick(view: View) {
                user = usersList[position]
                val userId = user?._id

                makeAdmin(groupId, userId, view)
            }
        })
    }

    override fun getItemCount(): Int{
        return usersList.size
    }


    inner class ViewHolder(view: View): RecyclerView.ViewHolder(view){

        val fullName: TextView =view.findViewById(R.id.title_user)
        val deleteUser: Button = view.findViewById(R.id.action_remove_user)
        val makeAdmin: Button = view.findViewById(R.id.action_make_admin)
    }

    private fun leaveGroup(groupId:String, userId:String?, view: View){
        // The token is read from the "token" key; a missing entry yields an empty string, which is
        // still sent in the TOKEN header.
        val sharedPreference =  view.context.getSharedPreferences(Constants.STORE_LOGIN_DATA,Context.MODE_PRIVATE)
        val token: String? = sharedPreference?.getString("token","")

        //Create json body request
        val userJson = "{}"
        // The body carries no fields; the ids travel only in the path, so groupId "g1" and _id
        // "u7" append "g1/u7" to LEAVE_GROUP.
        val requestBody = RequestBody.create(Constants.JSONMediaType,userJson)
        val request = Request.Builder()
            .url(Constants.LEAVE_GROUP+groupId+"/"+userId)
            .post(requestBody)
            .header("TOKEN",token)
            .build()

        // enqueue returns at once and runs the call off the main thread; the callbacks below
        // arrive on a background thread.
        client.newCall(request).enqueue(object: Callback {
            override fun onFailure(call: Call, e: IOException) {
                // A network failure is only printed, and the list is not reloaded.
                println("ERROR")
            }

            override fun onResponse(call: Call, response: Response) {
                // Closing the response frees its connection without reading the body; the reload
                // below runs for any HTTP status, not just success.
                response.close()
                activity?.getUsersList(groupId)
            }

        })
    }

    /**
     * Same request flow as leaveGroup, differing only in the SET_ADMIN_GROUP base URL.
     */
    private fun makeAdmin(groupId:String, userId:String?, view: View){
        val sharedPreference =  view.context.getSharedPreferences(Constants.STORE_LOGIN_DATA,Context.MODE_PRIVATE)
        val token: String? = sharedPreference?.getString("token","")

        //Create json body request
        val userJson = "{}"
        val requestBody = RequestBody.create(Constants.JSONMediaType,userJson)
        val request = Request.Builder()
            .url(Constants.SET_ADMIN_GROUP+groupId+"/"+userId)
            .post(requestBody)
            .header("TOKEN",token)
            .build()

        client.newCall(request).enqueue(object: Callback {
            override fun onFailure(call: Call, e: IOException) {
                println("ERROR")
            }

            override fun onResponse(call: Call, response: Response) {
                response.close()
                // Reloads the members after any server reply so the list reflects the server's
                // current state.
                activity?.getUsersList(groupId)
            }

        })
    }
}
