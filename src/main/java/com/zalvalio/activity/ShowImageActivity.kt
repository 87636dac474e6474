/*
 * Shows a swipeable set of images from the "pics" string array in the intent, starting at the
 * "position" extra. One page view is inflated per URL up front and kept in child, and the
 * PagerAdapter attaches and detaches those same views instead of creating new ones. Each page
 * loads its URL into a MatrixImageView through _imageHelper, and a single tap closes the activity.
 * A text counter shows the current page as "n/total" and follows page changes. Without the array
 * only a toast is shown.
 */
package com.zalvalio.activity

import Fast.Activity.BaseActivity

import android.content.Intent
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zalvalio.goujiuwang.R
import com.zalvalio.view.MatrixImageView
import com.zalvalio.view.MyFixViewPager

import java.util.ArrayList

class ShowImageActivity : BaseActivity() {

    var child: ArrayList<View>?=null
    override fun _OnInit() {
        setContentView(R.layout.image_show)
        var pics = this.intent.getStringArrayExtra("pics")
        child = ArrayList()
        // Defaults to 0 and serves as both the first page and the counter's start.
        val index = intent.getIntExtra("position", 0);
        if (pics != null) {
            for (i in 0..pics.size - 1) {
                // Inflated with no parent; the pager attaches the view later in instantiateItem.
                val view = LayoutInflater.from(currContext).inflate(R.layout.newpics, null)
                child!!.add(view)
            }
            val vp_pics = findViewById(R.id.vp_pics) as MyFixViewPager
            vp_pics.setAdapter(object : PagerAdapter() {
                override fun getCount(): Int {

                    return child!!.size
                }

                // Returns the same view it adds, which isViewFromObject matches by identity.
                override fun instantiateItem(container: ViewGroup, position: Int): Any {
                    val view = child!!.get(position)
                    val matrixImageView_size = view.findViewById(R.id.imag) as MatrixImageView
                    matrixImageView_size.setOnSingleTapListener(object : MatrixImageView.OnSingleTapListener {

                        override fun onSingleTap() {
                            this@ShowImageActivity.finish()
                        }
                    })
                    // 加载图片
                    _imageHelper.setImageSize(1024, 800)
                    _imageHelper.setDefaultImageResId(R.drawable.default_jgw)
                    // pics[position] matches child[position] because both are built from the same
                    // array.
                    _imageHelper.displayImage(matrixImageView_size, pics[position])
                    container.addView(view)
                    return child!!.get(position)
                }

                override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                    // The view stays in child, so it is reused, and its image and tap listener set
                    // again, when the page comes back.
                    container.removeView(child!!.get(position))
                }

                override fun isViewFromObject(view: View, `object`: Any): Boolean {
                    return view === `object`
                }
            })
            // Keeps one page on each side attached.
            vp_pics.setOffscreenPageLimit(1)
            vp_pics.setCurrentItem(index)
            val tv_index = findViewById(R.id.tv_index) as TextView
            // The counter is 1-based; e.g. index 2 with 5 images shows "3/5".
            tv_index.setText("${index+1}/${child!!.size}")
            vp_pics.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageSelected(position: Int) {
                    tv_index.setText("${position+1}/${child!!.size}")
                }

                override fun onPageScrollStateChanged(state: Int) {

                }
            })
        } else {
            // Reached only when the intent has no "pics" array.
            showToast("加载图片失败，请重试");
        }
    }
    override fun _OnActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
    }

    override fun _OnResume() {

    }
}
