/*
 * Shows the product category screen. On init it finds a list view and a search bar, shows a
 * loading dialog, and requests all categories from the network service. A response whose code is
 * 30000 fills the list with one row per parent category, and each row holds a grid of child
 * categories built by bindGridView. Any other outcome dismisses the dialog and shows an error
 * layout, whose click repeats the request. Taps on the search bar, a row's look-more area or a
 * grid cell start the search, brand or product-list activities, passing category urls as extras.
 */
package com.zalvalio.fragment

import Fast.Activity.BaseFragment
import Fast.Activity.BaseLoading
import Fast.Adapter.V1Adapter
import Fast.Adapter.ViewHolder
import Fast.View.MyGridView
import Fast.View.MyListViewV1
import Fast.View.MyRefreshLayout

import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.zalvalio.activity.AllBrandActivity
import com.zalvalio.activity.ProductListActivity
import com.zalvalio.activity.SearchActivity
import com.zalvalio.beans.ProductCate
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.view.Loading_view

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CategoryFragment : BaseFragment(), View.OnClickListener {

    private var mMv_pro_cate: MyListViewV1? = null
    private var adapter: V1Adapter<ProductCate.DataBean.ItemDataBean>? = null
    private var mSearch_cate_layout: LinearLayout? = null
    private var mLoading_view:Loading_view?=null

    /**
     * Order matters: initView must assign the views before initEvent registers the search click
     * and starts the request.
     */
    override fun _OnInit(view: View) {
        initView(view)
        initEvent()
    }

    private fun initEvent() {
        mLoading_view= Loading_view(currContext,R.style.CustomDialog);
        mLoading_view?.show()
        mSearch_cate_layout?.setOnClickListener(this)
        requestDataByUrl()
    }

    /**
     * Builds the service from the shared HttpEngine instance and enqueues the category call, so
     * the result arrives later in one of the two callbacks below.
     */
    private fun requestDataByUrl() {
        val create = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
        create.allProCate.enqueue(object : Callback<ProductCate> {
            override fun onResponse(call: Call<ProductCate>, response: Response<ProductCate>) {
                // The dialog is dismissed first, so it closes whether the body is used or
                // rejected.
                if (mLoading_view != null) {
                    mLoading_view!!.dismiss();
                }
                if (response.isSuccessful) {
                    val cate = response.body()
                    // Only a non-null body with code 30000 is bound. A body that passes this check
                    // but has null item_data leaves the list unchanged and shows no error layout.
                    if (cate != null && cate.code == 30000) {
                        val itemData = cate.data?.item_data
                        if (itemData != null) {
                            bindProCateData(itemData)
                        }
                    } else {
                        handleError()
                    }
                } else {
                    handleError()
                }
            }

            override fun onFailure(call: Call<ProductCate>, t: Throwable) {
                handleError()
            }
        })
    }

    /**
     * All three failure branches share this method. Its dismiss covers the onFailure path, where
     * the dialog is still showing.
     */
    private fun handleError() {
        if (mLoading_view != null) {
            mLoading_view!!.dismiss();
        }
        showErrorLayout(object : BaseLoading.LayoutUIListener {
            override fun onClick() {
                hideErrorLayout()
                // The retry replaces the dialog reference with a new one, so the next callback
                // dismisses that new dialog.
                mLoading_view= Loading_view(currContext,R.style.CustomDialog);
                mLoading_view!!.show();
                requestDataByUrl()
            }
        })
    }

    private fun bindProCateData(itemData: List<ProductCate.DataBean.ItemDataBean>) {
        // The adapter is created once and reused across retries, while its listener is bound again
        // on each call.
        if (adapter == null) {
            adapter = V1Adapter(currContext, R.layout.item_fragment_category_father)
        }
        adapter!!.bindListener(object : V1Adapter.V1AdapterListener<ProductCate.DataBean.ItemDataBean> {
            // The look-more extra and the title come from itemData[i] of the list captured here,
            // and the grid's url comes from itemDataBean. A row whose typeData or url is null
            // keeps its title but gets no new grid adapter.
            override fun Item_View(viewHolder: ViewHolder, itemDataBean: ProductCate.DataBean.ItemDataBean, i: Int) {
                val tv: TextView
                val grideview_cate: MyGridView
                //father类别
                tv = viewHolder.get(R.id.tv_cate_name) as TextView
                //child类别
                grideview_cate = viewHolder.get(R.id.grideview_cate) as MyGridView
                val ll_look_more: LinearLayout = viewHolder.get(R.id.ll_look_more) as LinearLayout
                ll_look_more.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        val intent: Intent = Intent(currContext, AllBrandActivity::class.java)
                        intent.putExtra("parentId", itemData[i].url)
                        startActivity(intent)
                    }
                })
                tv.text = itemData[i].typeName
                val typeData = itemData[i].typeData
                if (typeData != null) {
                    val url = itemDataBean.url
                    if (url != null) {
                        bindGridView(grideview_cate, typeData, url)
                    }
                }
            }

            override fun Item_Click(viewHolder: ViewHolder, itemDataBean: ProductCate.DataBean.ItemDataBean, i: Int) {}
        })
        // Pull and refresh modes are off, so this list never starts a reload by itself.
        mMv_pro_cate!!.setDoPull(false)
        mMv_pro_cate!!.setDoMode(MyRefreshLayout.Mode.Disabled)
        // Clearing before adding replaces the old rows, so a successful retry does not append
        // duplicates.
        adapter!!.clear()
        adapter!!.add(itemData)
        mMv_pro_cate!!.setAdapter(adapter)
    }

    /**
     * A new child adapter is built each time a parent row renders. The parent url is passed in so
     * every cell can send both ids.
     */
    fun bindGridView(grideview_cate: MyGridView, typeData: List<ProductCate.DataBean.ItemDataBean.TypeDataBean>, url: String) {
        val adapter = V1Adapter<ProductCate.DataBean.ItemDataBean.TypeDataBean>(currContext, R.layout.item_fragment_category_child)
        adapter.bindListener(object : V1Adapter.V1AdapterListener<ProductCate.DataBean.ItemDataBean.TypeDataBean> {
            override fun Item_View(viewHolder: ViewHolder, t: ProductCate.DataBean.ItemDataBean.TypeDataBean, i: Int) {
                val brandName: TextView
                val ll_cate_layout: View
                brandName = viewHolder.get(R.id.tv_cate_name_small) as TextView
                ll_cate_layout = viewHolder.get(R.id.ll_cate_layout) as View
                brandName.text = typeData[i].name
                brandName.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)

                ll_cate_layout.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        val intent = Intent(currContext, ProductListActivity::class.java)
                        // Example: tapping a child cell sends its parent row's url as parentId,
                        // its own url as childId, and its name from typeData[i].
                        intent.putExtra("parentId", url)
                        intent.putExtra("childId", t.url)
                        intent.putExtra("brandName", typeData[i].name)

                        startActivity(intent)
                    }
                })
            }

            override fun Item_Click(viewHolder: ViewHolder, t: ProductCate.DataBean.ItemDataBean.TypeDataBean, i: Int) {}
        })
        adapter.add(typeData)
        grideview_cate.setAdapter(adapter)
    }

    /**
     * The non-null casts throw if fragment_category lacks either id.
     */
    private fun initView(view: View) {
        mMv_pro_cate = view.findViewById(R.id.mv_pro_cate) as MyListViewV1
        mSearch_cate_layout = view.findViewById(R.id.search_cate_layout) as LinearLayout
    }

    override fun _OnResume() {

    }

    override fun _OnRefresh() {

    }

    override fun _InLayoutId(): Int {
        return R.layout.fragment_category
    }

    /**
     * Only the search bar registers this listener, so any other id falls through and does nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.search_cate_layout -> startActivity(Intent(currContext, SearchActivity::class.java))
        }

    }
}
