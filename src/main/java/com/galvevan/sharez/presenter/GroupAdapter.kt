/*
 * Shows groups in a RecyclerView, each row with its name and a logo decoded from raw image bytes,
 * and narrows the rows through a name search Filter. allGroups keeps the full set from the
 * constructor, while groupList holds what is displayed and is swapped in publishResults before
 * notifyDataSetChanged redraws. Tapping a row opens DetailActivity with a logo-less copy of that
 * group in the Intent extras.
 */
package com.galvevan.sharez.presenter

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.galvevan.sharez.DetailActivity
import com.galvevan.sharez.R
import com.galvevan.sharez.data.model.Group

import java.io.File
import java.util.Locale

class GroupAdapter(groups:ArrayList<Group>): RecyclerView.Adapter<GroupAdapter.ViewHolder>(), Filterable {

    private var group:Group? = null
    /**
     * Rows on screen; onBindViewHolder and getItemCount read only this list, so after filtering
     * both see the narrowed set.
     */
    private var groupList = ArrayList<Group>()
    private var allGroups = ArrayList<Group>()

    /**
     * Both fields start as the very same list as groups. Filtering only reassigns groupList, so
     * allGroups keeps the full set to filter from again.
     */
    init{
        groupList = groups
        allGroups = groups
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType:Int): ViewHolder{
        val v= LayoutInflater.from(viewGroup.context).inflate(R.layout.group_row,viewGroup,false)
        return ViewHolder(v)
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            //run on the background thread
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString()
                // An empty query hands back allGroups itself, so publishing it makes groupList the
                // full list again.
                val matches = if (charString.isEmpty()) {
                    allGroups
                } else {
                    val filteredList = java.util.ArrayList<Group>()
                    for (group in allGroups) {
                        // Case-insensitive substring match in the default locale: the query "HIK"
                        // matches a group named "Weekend Hikers" because "weekend hikers" contains
                        // "hik".
                        if (group.name?.toLowerCase(Locale.getDefault())!!
                                .contains(charString.toLowerCase(Locale.getDefault()))
                        ) {
                            //name contains the query
                            filteredList.add(group)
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
                // The cast holds because performFiltering stores only an ArrayList of Group in
                // values.
                groupList = filterResults.values as ArrayList<Group>
                notifyDataSetChanged()
            }
        }
    }

    private fun saveImage(group: Group, context: Context) {
        val myInternalFile = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "${group._id}.png")
        val bytes: ByteArray =group.logo?.data?.data!!
        myInternalFile.writeBytes(bytes)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int){
        viewHolder.groupName.text = groupList[position].name

        // The logo bytes are decoded on every bind; BitmapFactory returns null for bytes it cannot
        // decode, which leaves the ImageView empty.
        val decodedImage = BitmapFactory.decodeByteArray(groupList[position].logo?.data?.data!!,0,groupList[position].logo?.data?.data!!.size)
        viewHolder.imageViewRow.setImageBitmap(decodedImage)

        // The listener captures position at bind time and reads groupList at that index when
        // tapped.
        viewHolder.cardView.setOnClickListener(object : View .OnClickListener{
            override fun onClick(view: View) {
                group = groupList[position].copy()
                val context: Context = view.context
                val myIntent = Intent(context, DetailActivity::class.java)
                val bundle = Bundle()
                //--- Set logo as null
                group?.logo = null
                bundle.putSerializable("group", group)
                myIntent.putExtras(bundle)
                view.context.startActivity(myIntent)
            }
        })
    }

    override fun getItemCount(): Int{
        return groupList.size
    }


    /**
     * Looks up the row's three views once per inflated row so later binds reuse them.
     */
    inner class ViewHolder(view: View): RecyclerView.ViewHolder(view){

        val groupName: TextView =view.findViewById(R.id.title)
        val imageViewRow: ImageView = view.findViewById(R.id.imageViewRow)
        val cardView: CardView = view.findViewById(R.id.cardViewRow)
    }

}
