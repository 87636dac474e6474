/*
 * Loads one product's comments page by page from a remote API, always with the fixed filter
 * arguments 4 and 0, and shows them in a pull-to-refresh list with star rows and image grids. It
 * also writes summary counts into TextViews owned by the host activity. _OnInit binds the adapter
 * and list and then requests data, and both refresh and load-more call the same request method. A
 * successful reply is handed to the UI thread, where showCommendNum, parseProductCommentData and
 * setDone run in that order. The activity reference set in onAttach, and the list's page index,
 * page size and refresh flag, are shared by the request and the parsing code, so onAttach must run
 * before any request.
 */
package com.zalvalio.Fragment_btb;

import Fast.Activity.BaseFragment;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.View.MyGridImageView;
import Fast.View.MyListViewV1;
import Fast.View.MyRefreshLayout;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvalio.activity.ShowImageActivity;
import com.zalvalio.activity_btb.ProductCommentActivity_btb;
import com.zalvalio.bean_btb.ProductCommentBean;
import com.zalvalio.bean_btb.TestApiProductCommentBean;
import com.zalvalio.goujiuwang.R;
import com.zalvalio.utils_btb.HttpInterface;
import com.zalvalio.utils_btb.NetWork;
import com.zalvalio.utils_btb.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductCommentNegativeFragment_btb extends BaseFragment
{
    /**
     * Holds every loaded row; it is cleared on refresh and added to on each page.
     */
    private V1Adapter<ProductCommentBean> mProductCommentAdapter;
    private MyListViewV1 mXrProductCommentAll;
    private int mTotalIndex;
    /**
     * Set only in onAttach and used for the product id, the counter TextViews, the empty view and
     * the image viewer intent.
     */
    private ProductCommentActivity_btb activity;
    private View mView;

    @Override
    public int _InLayoutId()
    {
        return R.layout.fragment_product_commend_all_final;
    }

    @Override
    public void _OnInit(View view)
    {
        // Order matters: the list and adapter must exist before the request, because the request
        // reads the list's page index and page size.
        bindList();
        getProductCommend_All();
    }

    /**
     * Fills the activity's counter TextViews by position: 0 total, 1 good, 2 ordinary, 3 bad, 4
     * with pictures. If there are fewer than five views, only those are set; a sixth or later view
     * is left unchanged.
     */
    private void showCommendNum(final TestApiProductCommentBean testApiProductCommentBean)
    {
        //显示评论数据
        activity.showCommentNum();
        ArrayList<TextView> views = activity.getCommentNum();
        for (int i=0;i<views.size();i++){
            switch (i){
                case 0:
                    views.get(i).setText(testApiProductCommentBean.getData().getCommentCount()+"");
                    break;
                case 1:
                    views.get(i).setText(testApiProductCommentBean.getData().getGoodComm()+"");
                    break;
                case 2:
                    views.get(i).setText(testApiProductCommentBean.getData().getCommonly()+"");
                    break;
                case 3:
                    views.get(i).setText(testApiProductCommentBean.getData().getBad()+"");
                    break;
                case 4:
                    views.get(i).setText(testApiProductCommentBean.getData().getPicCount()+"");
                    break;
            }
        }
    }

    @Override
    public void onAttach (Context context)
    {
        super.onAttach(context);
        // The cast makes hosting this fragment in any other activity fail here with a
        // ClassCastException.
        activity = (ProductCommentActivity_btb) context;
    }

    @Override
    public void _OnRefresh()
    {

    }

    @Override
    public void _OnResume()
    {

    }

    private int mTime = 1;

    private void bindList()
    {
        // The adapter inflates item_shopdetails_recommend for each row, and the listener below
        // binds one ProductCommentBean into that row.
        mProductCommentAdapter = new V1Adapter<ProductCommentBean>(currContext, R.layout.item_shopdetails_recommend);
        mProductCommentAdapter.bindListener(new V1Adapter.V1AdapterListener<ProductCommentBean>()
        {
            // Splits a comma-joined string into parts. Commas are first turned into '@' and the
            // result is then split on '@', so "a,b" gives [a, b], but an '@' already in the input
            // also splits. A string without a comma comes back as a single-element list.
            private ArrayList<String> splitpics(String pics){
                ArrayList<String> arrayList=new ArrayList<>();
                if(pics.contains(",")){
                    String[] split=pics.replace(",","@").split("@");
                    for(int i=0;i<split.length;i++){
                        arrayList.add(split[i]);
                    }
                }else {
                    arrayList.add(pics);
                }
                return arrayList;
            }
            @Override
            public void Item_View(ViewHolder holder, final ProductCommentBean itemData, int position)
            {
               ImageView iv_xing1=(ImageView) holder.get(R.id.iv_xing1);
               ImageView iv_xing2=(ImageView) holder.get(R.id.iv_xing2);
               ImageView iv_xing3=(ImageView) holder.get(R.id.iv_xing3);
               ImageView iv_xing4=(ImageView) holder.get(R.id.iv_xing4);
               ImageView iv_xing5=(ImageView) holder.get(R.id.iv_xing5);


                holder.setText(R.id.tv_time, itemData.getCommentTime());
                holder.setText(R.id.tv_uesr, itemData.getUserName());
                holder.setText(R.id.tv_content, itemData.getCommentContent());
                holder.setText(R.id.tv_huiyuan, itemData.getUserLevel());

                // Levels 1 to 4 draw that many leading m_star_b icons and bt_star_a for the rest.
                // For example, level 3 gives three m_star_b and two bt_star_a. Level 0 draws five
                // bt_star_a, and any other value, negative or above 4, falls to the else branch
                // with five m_star_b.
                int commentLevel = itemData.getCommentLevel();
                if(commentLevel==0){
                    iv_xing1.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                    iv_xing2.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                    iv_xing3.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                    iv_xing4.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                    iv_xing5.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                }else if(commentLevel==1) {
                    iv_xing1.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                    iv_xing2.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                    iv_xing3.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                    iv_xing4.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                    iv_xing5.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                }else if (commentLevel==2){
                    iv_xing1.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                    iv_xing2.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                    iv_xing3.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                    iv_xing4.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                    iv_xing5.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                }else if(commentLevel==3){
                    iv_xing1.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                    iv_xing2.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                    iv_xing3.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                    iv_xing4.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                    iv_xing5.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                }else if (commentLevel==4){
                    iv_xing1.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                    iv_xing2.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                    iv_xing3.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                    iv_xing4.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                    iv_xing5.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                }else {
                    iv_xing1.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                    iv_xing2.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                    iv_xing3.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                    iv_xing4.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                    iv_xing5.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                }
                // 以下显示评论图片

                MyGridImageView myGridImageView = (MyGridImageView)holder.get(R.id.mv_shopdetails_shop_recommend_pic);
                // Each stored picture name gets a fixed image host prefix. The final list is
                // captured by the click listener below, so each row opens its own images.
                final List<String> pic_list = new ArrayList<>();
                for (int i = 0; i < itemData.getImageList().size(); i++)
                {
                    pic_list.add(  "http://img0.shop.example/show/"+itemData.getImageList().get(i).getPic());
                }
                myGridImageView.imageHelper.setDefaultImageResId(R.drawable.default_jgw);
                // Clearing before adding keeps URLs from an earlier bind of this row view out of
                // the grid.
                myGridImageView.clearImageUrl();
                myGridImageView.addImageUrl(pic_list);
                myGridImageView.notifyDataSetChanged();
                myGridImageView.setGridImageListener(new MyGridImageView.MyGridImageListener()
                {
                    @Override
                    public void onClick(String url, int index)
                    {
                        // The image viewer gets the full URL array as "pics" and the tapped index
                        // as "position", so it can open at the picture that was clicked.
                        Intent intent = new Intent(activity,ShowImageActivity.class);
                        String[] strings = pic_list.toArray(new String[pic_list.size()]);
                        intent.putExtra("pics",strings);
                        intent.putExtra("position",index);
                        startActivity(intent);

                    }
                });

            }

            @Override
            public void Item_Click(ViewHolder holder, ProductCommentBean itemData, int position)
            {

            }
        });

        // The list is looked up in the activity's view tree, not in the fragment's view, so the
        // host layout must contain mv_shopdetails_shop_btb.
        mXrProductCommentAll = (MyListViewV1) getActivity().findViewById(R.id.mv_shopdetails_shop_btb);
        mXrProductCommentAll.setDoMode(MyRefreshLayout.Mode.Both);
        mXrProductCommentAll.setDoLoadMoreWhenBottom(true);
        mXrProductCommentAll.setAdapter(mProductCommentAdapter);
        // Refresh and load-more share one request. Which page is fetched is decided by the list's
        // page index, and whether rows are replaced or appended is decided later by isRefresh in
        // parseProductCommentData.
        mXrProductCommentAll.setOnRefreshListener(new MyRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                getProductCommend_All();
            }

            @Override
            public void onLoadMore()
            {
                getProductCommend_All();

            }
        });
        mXrProductCommentAll.setDoRefreshing();
    }

    /**
     * 获取商品评论
     */
    private void getProductCommend_All()
    {

        // Only enqueues the call. Any result is passed to the UI through Utils.runOnUIThread or
        // finishLoading.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // The signature is the MD5 of the parameter-name string followed by every value in
                // the same order. For example, product id 123, page 1 and size 10 give
                // "...DescriptionScore" + "123" + "1" + "10" + "40", where "40" is the fixed 4 and
                // 0 joined together. Changing any argument means changing the hashed string the
                // same way.
                NetWork.getNetWorkInstance().create(HttpInterface.class).getTestProductComment("sortstr,pro_ProductID,pageindex,pagesize,pxtype,DescriptionScore", activity.getProduct_idFromProductDetail(), mXrProductCommentAll.getPageIndex(), mXrProductCommentAll.getPageSize(), 4, 0, Utils.argumentToMd5("sortstr,pro_ProductID,pageindex,pagesize,pxtype,DescriptionScore" + activity.getProduct_idFromProductDetail() + mXrProductCommentAll.getPageIndex() + mXrProductCommentAll.getPageSize() + "40")).enqueue(new Callback<TestApiProductCommentBean>() {
                    @Override
                    public void onResponse(Call<TestApiProductCommentBean> call, Response<TestApiProductCommentBean> response) {
                        if (response.isSuccessful()) {

                            final TestApiProductCommentBean testApiProductCommentBean = response.body();
                            // Only code 30000 reaches the UI. Any other code, a non-successful
                            // response or onFailure leaves the list and counters untouched and
                            // only closes the refresh or load-more cycle with setDone().
                            if (testApiProductCommentBean.getCode() == 30000) {
                                // View updates are posted to the UI thread. setDone runs last,
                                // after the counts and rows are in place.
                                Utils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //显示评论数据
                                        showCommendNum(testApiProductCommentBean);

                                        // This runs on every successful page, so the counters are
                                        // rewritten on each refresh and each load-more.
                                        parseProductCommentData(testApiProductCommentBean);
                                        mXrProductCommentAll.setDone();
                                    }
                                });
                            } else {
                                finishLoading();
                            }
                        } else {
                            finishLoading();
                        }
                    }

                    @Override
                    public void onFailure(Call<TestApiProductCommentBean> call, Throwable t) {
                        finishLoading();
                    }
                });

            }
        }).start();
    }


    /**
     * Used on every path that does not parse data, so the refresh or load-more indicator still
     * stops after an error.
     */
    private void finishLoading()
    {
        Utils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                mXrProductCommentAll.setDone();
            }
        });
    }

    /**
     * 解析商品评论数据
     */
    private void parseProductCommentData(TestApiProductCommentBean testApiProductCommentBean)
    {
        // Converts the reply's comment entries into adapter beans. A null comment list gives an
        // empty page.
        ArrayList<ProductCommentBean> nowList = new ArrayList<ProductCommentBean>();

            List<TestApiProductCommentBean.DataBean.ListcommentBean> listcomment = testApiProductCommentBean.getData().getListcomment();
            if(listcomment!=null){
                for (int i=0;i<listcomment.size();i++){
                    ProductCommentBean item = new ProductCommentBean();
                    item.setCommentContent(listcomment.get(i).getContent());
                    item.setUserName(listcomment.get(i).getNickName());
                    item.setUserLevel(listcomment.get(i).getLevelName());
                    item.setCommentTime(listcomment.get(i).getCreateTime());
                    item.setCommentLevel(listcomment.get(i).getDescriptionScore());
                    // The image list is set only when the reply has at least one picture, so beans
                    // for comments without pictures keep the default value from
                    // ProductCommentBean.
                    if(listcomment.get(i).getListpic()!=null){
                        if(listcomment.get(i).getListpic().size()>0){
                            item.setImageList((ArrayList)listcomment.get(i).getListpic());
                        }
                    }
                    nowList.add(item);
                }
            }
           // A refresh replaces the rows, while load-more keeps them and appends the new page.
           if (mXrProductCommentAll.isRefresh())
           {
               mProductCommentAdapter.clear();
           }
           if (nowList.size() > 0)
           {
               // Another page is expected only when this page was full. For example, with a page
               // size of 10, a page of 10 rows passes true and a page of 7 passes false. An empty
               // page skips this block, so the page index is not advanced and the adapter is not
               // updated.
               mXrProductCommentAll.nextPage(nowList.size() >= mXrProductCommentAll.getPageSize());
               mProductCommentAdapter.add(nowList);
               mProductCommentAdapter.notifyDataSetChanged();
           }
        System.out.println(nowList.size());
        // The empty view is shown only when nothing has been loaded at all, and hidden once rows
        // are loaded.
        if (mProductCommentAdapter.getList().size() == 0){
            activity.findViewById(R.id.ll_empty).setVisibility(View.VISIBLE);
        }else {
            activity.findViewById(R.id.ll_empty).setVisibility(View.GONE);
        }

    }
}
