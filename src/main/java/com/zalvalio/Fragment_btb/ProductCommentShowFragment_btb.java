/*
 * Shows a product's comments in a paged list, with counts by rating, inside the hosting comment
 * activity. On init, bindList builds the row adapter and list and wires both refresh and load-more
 * to one loader. The loader reads the page state from the list, signs the request arguments with
 * an MD5 and queues a Retrofit call from a new thread. Each result is posted to the UI thread,
 * where the activity's count labels are filled and the page is turned into row beans that replace
 * or extend the adapter's data. The activity reference set in onAttach is used by every step, so
 * the fragment only works inside that activity type.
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

public class ProductCommentShowFragment_btb extends BaseFragment {


    /**
     * Holds the paging state (page index, page size, refresh versus load-more) that the loader and
     * parseProductCommentData read; it is null until bindList runs.
     */
    private MyListViewV1 mXrProductCommentAll;
    /**
     * Accumulates the rows of every loaded page; it is cleared only when a response arrives while
     * the list is refreshing.
     */
    private V1Adapter<ProductCommentBean> mProductCommentAdapter;
    private View mView;

    /**
     * Set in onAttach and used for the product id, the count labels, the image viewer intent and
     * the empty view.
     */
    private ProductCommentActivity_btb activity;

    private int mTotalIndex;


    private int mTime = 1;
    /**
     * bindList must run first, because getProductCommend_All reads the page index from
     * mXrProductCommentAll, which bindList assigns.
     */
    @Override
    public void _OnInit(View rootView) {

        bindList();

        getProductCommend_All();


    }




    /**
     * 商品评论
     *
     * @param productCommentBean
     */
    private void showCommendNum(TestApiProductCommentBean productCommentBean) {

        //评论数目
        activity.showCommentNum();

        // Only indexes 0 to 4 get text. Extra labels are left as they were, and with fewer labels
        // the later counts are skipped.
        ArrayList<TextView> commentList = activity.getCommentNum();

        // Label i gets the i-th count in this order: all comments, good, middle, bad and with
        // pictures.
        for (int i = 0; i < commentList.size(); i++) {

            switch (i) {

                case 0:
                    //评论
                    commentList.get(0).setText(productCommentBean.getData().getCommentCount() + "");
                    break;
                case 1:
                    //好评
                    commentList.get(1).setText(productCommentBean.getData().getGoodComm() + "");
                    break;
                case 2:
                    //中评
                    commentList.get(2).setText(productCommentBean.getData().getCommonly() + "");
                    break;
                case 3:
                    //差评
                    commentList.get(3).setText(productCommentBean.getData().getBad() + "");
                    break;
                case 4:
                    //有图
                    commentList.get(4).setText(productCommentBean.getData().getPicCount() + "");
                    break;

            }
        }

    }


    /**
     * listview的适配器
     */

    private void bindList() {

        // Each row is inflated from this item layout, and the listener below fills it from one
        // ProductCommentBean.
        mProductCommentAdapter = new V1Adapter<ProductCommentBean>(currContext, R.layout.item_shopdetails_recommend);

        mProductCommentAdapter.bindListener(new V1Adapter.V1AdapterListener<ProductCommentBean>() {
            @Override
            public void Item_View(ViewHolder holder, final ProductCommentBean data, int position) {

                ImageView star1 = holder.get(R.id.iv_xing1);
                ImageView star2 = holder.get(R.id.iv_xing2);
                ImageView star3 = holder.get(R.id.iv_xing3);
                ImageView star4 = holder.get(R.id.iv_xing4);
                ImageView star5 = holder.get(R.id.iv_xing5);

                holder.setText(R.id.tv_time_show, data.getCommentTime());

                holder.setText(R.id.tv_uesr, data.getUserName());

                holder.setText(R.id.tv_content, data.getCommentContent());

                holder.setText(R.id.tv_huiyuan, data.getUserLevel());


                // The level sets how many stars, from the left, get m_star_b. For example, level 3
                // gives three m_star_b and two bt_star_a. Level 0 gives five bt_star_a, and any
                // value above 4 or below 0 falls to the last branch and gives five m_star_b.
                if (data.getCommentLevel() == 0) {

                    //默认全部是0
                    star1.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                    star2.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                    star3.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                    star4.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                    star5.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));


                } else if (data.getCommentLevel() == 1) {

                    star1.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                    star2.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                    star3.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                    star4.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                    star5.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));


                } else if (data.getCommentLevel() == 2) {

                    star1.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                    star2.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                    star3.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                    star4.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                    star5.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));


                } else if (data.getCommentLevel() == 3) {

                    star1.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                    star2.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                    star3.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                    star4.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                    star5.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));


                } else if (data.getCommentLevel() == 4) {

                    star1.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                    star2.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                    star3.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                    star4.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                    star5.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));

                } else {

                    star1.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                    star2.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                    star3.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                    star4.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                    star5.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));


                }


                // The picture grid of this row; its URLs are rebuilt on every binding.
                MyGridImageView mv_yyh = holder.get(R.id.mv_shopdetails_shop_recommend_pic);
                final List<String> pic_list = new ArrayList<>();

                // Each picture name is prefixed with a fixed image path, and the URLs keep the
                // order of the image list, so a grid index matches a position in pic_list.
                for (int i = 0; i < data.getImageList().size(); i++) {

                    String s = "http://img0.gjw.com/show/" + data.getImageList().get(i).getPic();
                    pic_list.add(s);

                }

                mv_yyh.imageHelper.setDefaultImageResId(R.drawable.default_jgw);

                // Clearing before adding keeps URLs from an earlier binding from piling up in the
                // grid; notifyDataSetChanged then redraws it.
                mv_yyh.clearImageUrl();
                mv_yyh.addImageUrl(pic_list);
                mv_yyh.notifyDataSetChanged();


                mv_yyh.setGridImageListener(new MyGridImageView.MyGridImageListener() {
                    @Override
                    public void onClick(String url, int index) {
                        // Passes every URL of this row as "pics" and the tapped index as
                        // "position", so the viewer opens at the picture that was tapped.
                        Intent intent = new Intent(activity , ShowImageActivity.class);
                        intent.putExtra("pics", pic_list.toArray(new String[pic_list.size()]));
                        intent.putExtra("position" , index);
                        startActivity(intent);
                    }


                });
            }

            // Tapping a row does nothing; only taps on the pictures react.
            @Override
            public void Item_Click(ViewHolder holder, ProductCommentBean data, int position) {

            }


            /**
             * 对pic的图片字符串解析
             * @param str
             * @return
             */
            private ArrayList<String> splitpics(String str) {

                ArrayList<String> strings = new ArrayList<>();

                if (str.contains(",")) {
                    //说明有多张
                    String s = str.replace(",", "@");

                    String[] split = s.split("@");

                    for (int i = 0; i < split.length; i++) {

                        strings.add(split[i]);

                    }
                    return strings;
                } else {

                    strings.add(str);
                    return strings;
                }
            }
        });

        //显示listview
        mXrProductCommentAll = (MyListViewV1) getActivity().findViewById(R.id.mv_shopdetails_shop_btb);

        // Both modes call the same loader. The two cases are told apart only later, when
        // parseProductCommentData reads isRefresh().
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

        // Starts the list in its refreshing state, which parseProductCommentData checks to decide
        // whether to clear the adapter.
        mXrProductCommentAll.setDoRefreshing();
    }






    /**
     * 加载全部评论
     */
    private void getProductCommend_All() {

        // Page index and size are read on the calling thread and captured as finals before the
        // background thread starts.
        final int p = mXrProductCommentAll.getPageIndex();

        final int ps = mXrProductCommentAll.getPageSize();

        // The names in condition list the parameters, and argument appends their values in the
        // same order with no separator. For example, product 12, page 1 and size 10 give condition
        // + "12" + "1" + "10" + "1" + "0". Changing any value or its order changes the digest sent
        // with the call.
        final String condition = "sortstr,pro_ProductID,pageindex,pagesize,pxtype,DescriptionScore";

        // pxtype and des are kept as strings so that the text hashed into the signature and the
        // ints sent in the call come from the same values.
        final String pxtype = "1";

        final String des = "0";

        //获取产品编号
        final int product_id = activity.getProduct_idFromProductDetail();

        final String argument = condition + product_id + p + ps + pxtype + des;

        final String md5 = Utils.argumentToMd5(argument);

        // Every callback path posts its view work through Utils.runOnUIThread, so the code does
        // not depend on which thread Retrofit calls back on.
        new Thread(new Runnable() {
            @Override
            public void run() {

                NetWork.getNetWorkInstance().create(HttpInterface.class)
                        .getTestProductComment(condition, product_id, p, ps,Integer.parseInt(pxtype),Integer.parseInt(des), md5)
                        .enqueue(new Callback<TestApiProductCommentBean>() {
                            @Override
                            public void onResponse(Call<TestApiProductCommentBean> call, Response<TestApiProductCommentBean> response) {

                                if (response.isSuccessful()) {
                                    final TestApiProductCommentBean productCommentBean = response.body();
                                    // Only code 30000 updates the counts, the list and the refresh
                                    // state. Other codes, an unsuccessful response and onFailure
                                    // only end the refresh state.
                                    if (productCommentBean.getCode() == 30000) {

                                        // Counts, rows and setDone run in one UI runnable, so the
                                        // list stops refreshing only after the new rows are in the
                                        // adapter.
                                        Utils.runOnUIThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                showCommendNum(productCommentBean);

                                                //处理获取到的数据
                                                parseProductCommentData(productCommentBean);

                                                mXrProductCommentAll.setDone();

                                            }
                                        });
                                        // Returning skips finishRefresh, because setDone has
                                        // already been queued in the runnable above.
                                        return;
                                    }
                                }
                                finishRefresh();
                            }

                            @Override
                            public void onFailure(Call<TestApiProductCommentBean> call, Throwable t) {
                                // A failed call only ends the refreshing state. The rows already
                                // shown stay, and nextPage is not called, so the page index does
                                // not move.
                                finishRefresh();
                            }
                        });


            }
        }).start();



    }

    /**
     * Shared by every path that does not parse data. It posts setDone to the UI thread so that
     * views are touched only there.
     */
    private void finishRefresh() {
        Utils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                mXrProductCommentAll.setDone();
            }
        });
    }

    /**
     * 处理获取到的数据
     *
     * @param product_commend_all
     */
    private void parseProductCommentData(TestApiProductCommentBean product_commend_all) {

        ProductCommentBean productCommend = null;

        // Holds only this page's rows. They are added to the adapter after it has been cleared, or
        // not cleared.
        ArrayList<ProductCommentBean> mProduceCommendList = new ArrayList<>();

        List<TestApiProductCommentBean.DataBean.ListcommentBean> listcomment = product_commend_all.getData().getListcomment();

        //商品获取评价

        if (listcomment != null) {
            for (int i = 0; i < listcomment.size(); i++) {
                productCommend = new ProductCommentBean();

                productCommend.setCommentContent(listcomment.get(i).getContent());

                productCommend.setUserName(listcomment.get(i).getNickName());

                productCommend.setUserLevel(listcomment.get(i).getLevelName());

                productCommend.setCommentTime(listcomment.get(i).getCreateTime());

                // The description score becomes the comment level that picks the star images in
                // Item_View.
                productCommend.setCommentLevel(listcomment.get(i).getDescriptionScore());

                // The image list is set only when the response has at least one picture. Otherwise
                // the bean keeps whatever image list it was created with.
                if (listcomment.get(i).getListpic() != null) {
                    if (listcomment.get(i).getListpic().size() > 0) {

                        List<TestApiProductCommentBean.DataBean.ListcommentBean.ListpicBean> listpic = listcomment.get(i).getListpic();
                        ArrayList<TestApiProductCommentBean.DataBean.ListcommentBean.ListpicBean> lists = (ArrayList<TestApiProductCommentBean.DataBean.ListcommentBean.ListpicBean>) listpic;

                        productCommend.setImageList(lists);
                    }
                }

                mProduceCommendList.add(productCommend);
            }
        }


        // A refresh replaces the rows with this page, and a load-more adds this page after the
        // rows already shown.
        if (mXrProductCommentAll.isRefresh()) {
            //刷新
            mProductCommentAdapter.clear();
        }

        // An empty page leaves the adapter alone and does not call nextPage. nextPage is told
        // whether the page was full: with a page size of 10, 10 rows give true and 7 give false.
        if (mProduceCommendList.size() > 0) {
            //这里请求到的状态码是30000请求成功
            mXrProductCommentAll.nextPage(mProduceCommendList.size() >= mXrProductCommentAll.getPageSize());

            mProductCommentAdapter.add(mProduceCommendList);

            mProductCommentAdapter.notifyDataSetChanged();


        }

        //当全部评论为0时，显示空布局
        View ll_empty = activity.findViewById(R.id.ll_empty);
        // The check uses the whole adapter list. A refresh that returns nothing shows the empty
        // view, but an empty load-more page keeps it hidden while earlier rows exist.
        if (mProductCommentAdapter.getList().size() == 0) {
            ll_empty.setVisibility(View.VISIBLE);
        } else {
            ll_empty.setVisibility(View.GONE);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast requires the host to be a ProductCommentActivity_btb; any other host throws
        // ClassCastException here.
        activity = (ProductCommentActivity_btb) context;

    }

    /**
     * Nothing reloads on resume; data changes only through init, refresh and load-more.
     */
    @Override
    public void _OnResume() {

    }

    /**
     * Left empty; list refreshes go through the OnRefreshListener set in bindList instead.
     */
    @Override
    public void _OnRefresh() {

    }

    @Override
    public int _InLayoutId() {
        // Layout id given to the base fragment for this fragment's root view.
        return R.layout.fragment_product_commend_all_final;
    }
}
