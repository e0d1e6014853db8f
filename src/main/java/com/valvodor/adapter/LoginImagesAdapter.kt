/*
 * Feeds a fixed list of bundled asset images to a RecyclerView, repeating 15 pictures to fill 150
 * rows. Each row is drawn center cropped with 40 px rounded corners.
 */
package com.valvodor.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.valvodor.R

class LoginImagesAdapter : RecyclerView.Adapter<LoginImagesAdapter.ViewHolder>() {
    private val imageList = ArrayList<Uri>()

    init {
        // time % 15 cycles the asset names, so position 16 loads login_1.jpg and each picture
        // appears ten times.
        repeat(150) { time ->
            imageList.add(Uri.parse("file:///android_asset/login_${time % 15}.jpg"))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.row_login_image, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return imageList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Glide is bound to the ImageView itself, so the request's lifecycle follows that view.
        Glide.with(holder.image)
                .load(imageList[position])
                .transform(CenterCrop(), RoundedCorners(40))
                .into(holder.image)
    }

    class ViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        val image: ImageView = mView.findViewById(R.id.iv_row_login)
    }
}
