package com.velviria.chatroom.util

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velviria.chatroom.R

/** The chat room's image loading (Glide), with the chat's placeholder while loading or failed. */
object ImageLoader {

    fun loadImage(view: ImageView?, url: String?) {
        view ?: return
        Glide.with(view.context).load(url).apply(
            RequestOptions().placeholder(R.drawable.chat_base_place_holder_img).error(R.drawable.chat_base_place_holder_img)
        ).into(view)
    }

    /** A user's avatar, cut to a circle. */
    fun loadAvatar(view: ImageView?, url: String?) {
        view ?: return
        Glide.with(view.context).load(url).apply(
            RequestOptions.circleCropTransform().placeholder(R.drawable.chat_base_place_holder_img).error(R.drawable.chat_base_place_holder_img)
        ).into(view)
    }
}
