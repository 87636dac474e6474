/*
 * Shows one paged list of product comments inside ProductCommentActivity_btb and fills that
 * activity's comment-count labels. _OnInit builds the adapter and list view, then requests the
 * first page. Pull-to-refresh and load-more both rerun the same request, which reads the page
 * index and size from the list view. A reply that passes the checks in onResponse goes to the UI
 * thread, where the counts are written, the comment items are mapped to ProductCommentBean rows
 * and shown, and the loading state is ended. Each row draws a five-star score and an image grid
 * that opens ShowImageActivity at the tapped picture.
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

public class ProductCommentGoodFragment_btb extends BaseFragment {
    /**
     * List view taken from the host activity's layout. It supplies the page index, page size and
     * refresh state that both the request and the parsing step read.
     */
    private MyListViewV1 mXrProductCommentAll;
    private int mTotalIndex;
    private int mTime = 1;
    /**
     * Holds every row loaded so far; only a refresh clears it.
     */
    private V1Adapter<ProductCommentBean> mProductCommentAdapter;
    private View mView;
    /**
     * Set in onAttach and used for the product id, the count labels, the empty view and the image
     * viewer intent, so all of these need the fragment attached.
     */
    private ProductCommentActivity_btb activity;


    @Override
    public int _InLayoutId() {
        return R.layout.fragment_product_commend_all_final;
    }

    @Override
    public void _OnInit(View view) {
        // bindList must run first because the request reads page index and size from
        // mXrProductCommentAll, which bindList assigns.
        bindList();
        getProductCommend_All();
    }

    @Override
    public void _OnResume() {

    }

    @Override
    public void _OnRefresh() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is any other activity.
        activity = (ProductCommentActivity_btb) context;
    }

    /****
     * 更新评论数量
     */
    private void showCommendNum(TestApiProductCommentBean testApiProductCommentBean){

        // Labels are matched by their position in the activity's list: 0 total count, 1 goodComm,
        // 2 commonly, 3 bad, 4 picCount. A list shorter than five leaves the later values
        // unwritten, and entries past index 4 are not touched. Joining with "" passes a String, so
        // setText does not read the number as a resource id.
        activity.showCommentNum();
        for (int i = 0; i <activity.getCommentNum().size(); i++) {
            switch (i){
                case 0:
                    activity.getCommentNum().get(0).setText(""+testApiProductCommentBean.getData().getCommentCount());
                    break;
                case 1:
                    activity.getCommentNum().get(1).setText(""+testApiProductCommentBean.getData().getGoodComm());
                    break;
                case 2:
                    activity.getCommentNum().get(2).setText(""+testApiProductCommentBean.getData().getCommonly());
                    break;
                case 3:
                    activity.getCommentNum().get(3).setText(""+testApiProductCommentBean.getData().getBad());
                    break;
                case 4:
                    activity.getCommentNum().get(4).setText(""+testApiProductCommentBean.getData().getPicCount());
                    break;
            }
        }

    }

    private void bindList(){
        // Each row is inflated from item_shopdetails_recommend and filled in Item_View below.
        mProductCommentAdapter = new V1Adapter<ProductCommentBean>(currContext,R.layout.item_shopdetails_recommend);
        mProductCommentAdapter.bindListener(new V1Adapter.V1AdapterListener<ProductCommentBean>() {
            /****
             *分割图片地址
             */
            private ArrayList<String> splitpics (String pics){

                // Commas are first turned into "@" and the string is then split on "@", so "a,b,c"
                // gives [a, b, c]. Input without a comma becomes a one-element list holding it
                // unchanged.
                ArrayList<String> pic_list = new ArrayList<>();
                if (pics.contains(",")) {
                    pics = pics.replace(",", "@");
                    String[] pic_url = pics.split("@");
                    for (int i = 0; i < pic_url.length; i++) {
                        pic_list.add(pic_url[i]);
                    }

                } else {
                    pic_list.add(pics);
                }
                return pic_list;
            }

            @Override
            public void Item_View(final ViewHolder aViewHolder, final ProductCommentBean aBean, final int aPosition) {
                //设置星星颜色
                ImageView img1 = (ImageView) aViewHolder.get(R.id.iv_xing1);
                ImageView img2 = (ImageView) aViewHolder.get(R.id.iv_xing2);
                ImageView img3 = (ImageView) aViewHolder.get(R.id.iv_xing3);
                ImageView img4 = (ImageView) aViewHolder.get(R.id.iv_xing4);
                ImageView img5 = (ImageView) aViewHolder.get(R.id.iv_xing5);
                aViewHolder.setText(R.id.tv_time,aBean.getCommentTime());
                aViewHolder.setText(R.id.tv_uesr, aBean.getUserName());
                aViewHolder.setText(R.id.tv_content,  aBean.getCommentContent());
                aViewHolder.setText(R.id.tv_huiyuan,  aBean.getUserLevel());
               // The score sets how many leading stars get m_star_b, with the rest getting
               // bt_star_a. 0 gives none and 1 to 4 give that many; for example, 3 sets img1 to
               // img3 to m_star_b and img4 and img5 to bt_star_a. Any other value, including 5 or
               // more and negatives, falls to the last branch and sets all five to m_star_b.
               if(aBean.getCommentLevel()==0){

                   img1.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                   img2.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                   img3.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                   img4.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                   img5.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
               }else if(aBean.getCommentLevel()==1){
                   img1.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                   img2.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                   img3.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                   img4.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                   img5.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
               }else if(aBean.getCommentLevel()==2){
                   img1.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                   img2.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                   img3.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                   img4.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                   img5.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));

               }else if(aBean.getCommentLevel()==3){
                   img1.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                   img2.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                   img3.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                   img4.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                   img5.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));

               }else if(aBean.getCommentLevel()==4){
                   img1.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                   img2.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                   img3.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                   img4.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                   img5.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
               }else{
                   img1.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                   img2.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                   img3.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                   img4.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                   img5.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
               }

                MyGridImageView imageView = (MyGridImageView) aViewHolder.get(R.id.mv_shopdetails_shop_recommend_pic);
                // Built fresh on each bind and captured by the click listener below, so a tap
                // opens only this row's images.
                final List<String> pic_list = new ArrayList<>();

                for (int i = 0; i < aBean.getImageList().size(); i++) {
                    // Each stored pic is a relative name, and the fixed base address is prepended
                    // to form the full URL used by both the grid and the viewer.
                    pic_list.add("http://img0.shop.example/show/" +aBean.getImageList().get(i).getPic());
                }

                imageView.imageHelper.setDefaultImageResId(R.drawable.default_jgw);
                // The grid is cleared before the new URLs are added and then redrawn, so at notify
                // time it holds only this bean's URLs.
                imageView.clearImageUrl();
                imageView.addImageUrl(pic_list);
                imageView.notifyDataSetChanged();
                imageView.setGridImageListener(new MyGridImageView.MyGridImageListener() {
                    @Override
                    public void onClick(String pic, int count) {
                        // The viewer gets the whole list as a String array under "pics" and the
                        // tapped index under "position".
                        Intent intent = new Intent(activity, ShowImageActivity.class);
                        intent.putExtra("pics", pic_list.toArray(new String[pic_list.size()]));
                        intent.putExtra("position", count);
                        startActivity(intent);
                    }
                });

            }

            @Override
            public void Item_Click(ViewHolder aViewHolder, ProductCommentBean aBean, int aPosition) {
            }

        });

        // Looked up in the activity's layout, not the fragment's own view, so the activity content
        // must already contain this id when _OnInit runs.
        mXrProductCommentAll = (MyListViewV1)getActivity().findViewById(R.id.mv_shopdetails_shop_btb);
        // Refresh and load-more are both enabled, and reaching the bottom starts a load-more. Both
        // callbacks run the same request; isRefresh later decides whether old rows are dropped.
        mXrProductCommentAll.setDoMode(MyRefreshLayout.Mode.Both);
        mXrProductCommentAll.setDoLoadMoreWhenBottom(true);
        mXrProductCommentAll.setAdapter(mProductCommentAdapter);
        mXrProductCommentAll.setOnRefreshListener(new MyRefreshLayout.OnRefreshListener() {
            @Override
	          public void onRefresh() {
	          getProductCommend_All();
	        }

	        @Override
	      public void onLoadMore() {
	        getProductCommend_All();
          }
        });
        mXrProductCommentAll.setDoRefreshing();

    }

    /**
     *获取产品评论
     * sortstr,pro_ProductID,pageindex,pagesize,pxtype,DescriptionScore
     */

    private void getProductCommend_All(){
        // The Retrofit call is built and enqueued from a new background thread. Enqueue returns at
        // once, and the reply arrives in the callbacks below.
        new Thread(new Runnable() {
            @Override
	public void run() {
                // After the field-list string come the product id, page index, page size, 2 and 0.
                // The last argument is an MD5 of the field list followed by those same values as
                // text; the trailing "20" equals the literal 2 and 0 joined. Any change to an
                // argument has to be mirrored in this signature string.
                NetWork.getNetWorkInstance().create(HttpInterface.class).getTestProductComment("sortstr,pro_ProductID,pageindex,pagesize,pxtype,DescriptionScore",
                        activity.getProduct_idFromProductDetail(),
                        mXrProductCommentAll.getPageIndex(),
	                mXrProductCommentAll.getPageSize(),2,0,
	                    Utils.argumentToMd5("sortstr,pro_ProductID,pageindex,pagesize,pxtype,DescriptionScore"+activity.getProduct_idFromProductDetail()+mXrProductCommentAll.getPageIndex()+mXrProductCommentAll.getPageSize()+"20"))
                        .enqueue(new Callback<TestApiProductCommentBean>() {
                    @Override
	          public void onResponse(Call<TestApiProductCommentBean> call, Response<TestApiProductCommentBean> response) {
                        // Every path through both callbacks ends with setDone on the UI thread, so
                        // a refresh or load-more is always closed.
                        if (response.isSuccessful()){
                            final TestApiProductCommentBean testApiProductCommentBean = response.body();
	              // Only code 30000 updates the counts and the list. Any other code, an
	              // unsuccessful response or onFailure leaves both untouched and only ends the
	              // loading state.
	              if (testApiProductCommentBean.getCode() == 30000){
	                            Utils.runOnUIThread(new Runnable() {
	                                @Override
                                public void run() {
                                        // Counts are written before the rows, and setDone runs
                                        // last, after parseProductCommentData has read isRefresh
                                        // and moved to the next page.
                                        showCommendNum(testApiProductCommentBean);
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
     * Used on every path that brings no new data, so the list leaves its loading state. Posting it
     * keeps the view call on the UI thread.
     */
    private void finishLoading(){
        Utils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                mXrProductCommentAll.setDone();
            }
        });
    }

    /**
     *解析评论
     */
    private void parseProductCommentData(TestApiProductCommentBean testApiProductCommentBean){
        // Maps each server comment to a ProductCommentBean: content, nick name, level name,
        // creation time, and description score as the star level.
        ArrayList<ProductCommentBean> productCommentBeanList = new ArrayList<>();
        List<TestApiProductCommentBean.DataBean.ListcommentBean>mData = testApiProductCommentBean.getData().getListcomment();
        // A null list yields no rows. On a refresh this still clears the adapter below and so
        // shows the empty view.
        if(mData!=null){
            for (int i = 0; i < mData.size(); i++) {
                ProductCommentBean productCommentBean = new ProductCommentBean();
                productCommentBean.setCommentContent(mData.get(i).getContent());
                productCommentBean.setUserName(mData.get(i).getNickName());
                productCommentBean.setUserLevel(mData.get(i).getLevelName());
                productCommentBean.setCommentTime(mData.get(i).getCreateTime());
                productCommentBean.setCommentLevel(mData.get(i).getDescriptionScore());
                // Pictures are copied only when present, and the cast needs the parsed list to be
                // an ArrayList at runtime.
                if(mData.get(i).getListpic()!=null&&mData.get(i).getListpic().size()>0){
                    productCommentBean.setImageList((ArrayList<TestApiProductCommentBean.DataBean.ListcommentBean.ListpicBean>) mData.get(i).getListpic());
                }
                productCommentBeanList.add(productCommentBean);
            }
        }
        // A refresh replaces the rows, while load-more appends to them.
        if (mXrProductCommentAll.isRefresh()){
            mProductCommentAdapter.clear();
        }
        if (productCommentBeanList.size() > 0) {
            // A full page means more may follow. With a page size of 10, ten rows pass true and
            // seven pass false. An empty page skips both nextPage and the add, so the page index
            // stays where it was.
            mXrProductCommentAll.nextPage(productCommentBeanList.size() >= mXrProductCommentAll.getPageSize());
            mProductCommentAdapter.add(productCommentBeanList);
            mProductCommentAdapter.notifyDataSetChanged();
        }

        // The empty view is shown when the list is empty and hidden otherwise, and it is looked
        // up in the host activity's layout.
        if (mProductCommentAdapter.getList().size() == 0){
            activity.findViewById(R.id.ll_empty).setVisibility(View.VISIBLE);
        } else {
            activity.findViewById(R.id.ll_empty).setVisibility(View.GONE);
        }
    }
}
