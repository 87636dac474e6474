/*
 * Feeds a photo grid from a list of image strings. Every position except the last shows a loaded
 * image with a remove button, and the last shows an add tile. Taps reach one
 * OnSelectPhotoListener, either as an add request or as an index to remove. The adapter never
 * changes the list itself.
 */
package com.zalvalio.adapter

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.zalvalio.goujiuwang.R

class ChosePhotoAdapter(//上下文对象

        private val mContext: Context?, //集合对象
        private val mDataList: ArrayList<String>) : BaseAdapter() {

    //加号按钮点击监听事件
    private var mOnSelectPhotoListener: OnSelectPhotoListener? = null

    override fun getCount(): Int {
        return mDataList.size
    }

    override fun getItem(position: Int): Any {
        return mDataList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getViewTypeCount(): Int {
        return 2
    }

    override fun getItemViewType(position: Int): Int {
        // Only the last index is the add tile; with three strings, positions 0 and 1 are photos
        // and position 2 is the add tile.
        return if (position != mDataList.size - 1) 0 else 1
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        var mIvRemove: ImageView? = null
        var mIvImage: ImageView? = null
        if (getItemViewType(position) == 1) {
            // Each call inflates a new row rather than reusing convertView, so every row gets
            // fresh listeners.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_photo_add, null)
            convertView!!.setOnClickListener {
                if (mOnSelectPhotoListener != null) {
                    mOnSelectPhotoListener!!.onPhSelect()
                }
            }
            // With six entries the add tile is hidden, which caps the grid at five photos.
            if (mDataList.size == 6) {
                convertView.visibility = View.GONE
            }
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_photo_already_add, null)

            mIvRemove = convertView.findViewById<View>(R.id.iv_remove) as ImageView
            mIvImage = convertView.findViewById<View>(R.id.iv_image_up) as ImageView

            // With a null context no image loads and the remove button gets no listener.
            if (mContext != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // On API 17 and up, a destroyed activity skips the image load.
                    if (!(mContext as Activity).isDestroyed) {
                        Glide.with(mContext)
                                .load(mDataList[position])
                                .into(mIvImage!!)
                    }
                } else {
                    Glide.with(mContext.applicationContext).load(mDataList[position]).into(mIvImage)
                }
                //移除按钮点击事件
                mIvRemove.setOnClickListener {
                    if (mOnSelectPhotoListener != null) {
                        // Reports the position this row was built for, so after removing an entry
                        // the listener must refresh the adapter to keep indices in step.
                        mOnSelectPhotoListener!!.onRemove(position)
                    }
                }
            }
        }
        return convertView
    }

    fun setOnSelectPhotoListener(onSelectPhotoListener: OnSelectPhotoListener?) {
        mOnSelectPhotoListener = onSelectPhotoListener
    }

    interface OnSelectPhotoListener {
        fun onPhSelect()
        fun onRemove(position: Int)
    }
}
