/*
 * Feeds the detail banner to a RecyclerView. Each item's itemType picks its view: 1 creates a
 * video player, and any other value creates a fit-centered ImageView. Both kinds fill the parent,
 * so each page takes the whole banner. Binding then fills whichever view the holder wraps.
 */
package com.zalvalio.fragment

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import cn.jzvd.JZVideoPlayer
import cn.jzvd.JZVideoPlayerStandard
import com.bumptech.glide.Glide
import com.zalvalio.entity.VideoMultyItem

/**
 * The product detail banner: a video page (type 1, with its cover) and picture pages (type 2),
 * each filling the banner.
 */
class JiFenGoodsDetailTypesAdapter(private val items: List<VideoMultyItem>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private class Holder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * A null list counts as empty, so the callbacks that index items directly are never reached
     * with a null list.
     */
    override fun getItemCount(): Int = items?.size ?: 0

    override fun getItemViewType(position: Int): Int = items!![position].itemType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = if (viewType == 1) JZVideoPlayerStandard(parent.context) else ImageView(parent.context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items!![position]
        val view = holder.itemView
        // Binding checks the view's class rather than the item type, so it follows whatever
        // onCreateViewHolder built for that type.
        if (view is JZVideoPlayerStandard) {
            view.setUp(item.url, JZVideoPlayer.SCREEN_WINDOW_NORMAL, "")
            // The cover URL goes into the player's thumbnail, which shows before playback starts.
            Glide.with(view.context).load(item.cover).into(view.thumbImageView)
        } else {
            Glide.with(view.context).load(item.url).into(view as ImageView)
        }
    }
}
