/*
 * Lists the addresses of one project as rows in a RecyclerView. Each row repeats the project
 * profile's title and avatar, which Glide loads circle-cropped. It also shows that entry's street
 * address with a location icon and fills a nested list with a PhoneAdapter over the entry's
 * phones. Tapping the title or the avatar only logs an analytics event.
 */
package com.valvodor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valvodor.R
import com.valvodor.data.model.AddressModel
import com.valvodor.data.model.Project
import com.microsoft.appcenter.analytics.Analytics

class AddressesAdapter(private val project: Project, private val list: ArrayList<AddressModel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvProfileTitle: TextView = itemView.findViewById(R.id.tv_address_profileTitle)
        val tvAddress: TextView = itemView.findViewById(R.id.tv_address_address)
        val ivProfileAvatar: ImageView = itemView.findViewById(R.id.iv_address_avatar)
        val ivLocationIcon: ImageView = itemView.findViewById(R.id.imageView4)
        val rvPhones: RecyclerView = itemView.findViewById(R.id.rv_address_phones)
        /**
         * Read from itemView on each access; used as the Glide context.
         */
        val context: Context
            get() = itemView.context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.row_address, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as AddressesAdapter.ViewHolder).tvAddress.text = list[position].address
        // A null or empty address hides both the text and the icon as INVISIBLE, not GONE, so the
        // row keeps its layout space.
        val noStreetAddress = list[position].address.isNullOrEmpty();
        holder.tvAddress.isInvisible = noStreetAddress
        holder.ivLocationIcon.isInvisible = noStreetAddress
        holder.tvProfileTitle.text = project.profile.title
        // Click listeners are set again on every bind, replacing those of the row's earlier item.
        holder.tvProfileTitle.setOnClickListener {
            Analytics.trackEvent("VISIT_CARD_TITLE");
        }
        Glide.with(holder.context)
            .load(project.profile.avatar)
            .circleCrop()
            .into(holder.ivProfileAvatar);

        holder.ivProfileAvatar.setOnClickListener {
            Analytics.trackEvent("VISIT_CARD_AVATAR");
        }
        // With no phones the nested adapter is cleared, so a recycled row does not keep the
        // previous entry's phone list.
        if(!list[position].phones.isNullOrEmpty())
            holder.rvPhones.adapter = PhoneAdapter(list[position].phones!!)
        else
            holder.rvPhones.adapter = null

    }

}
