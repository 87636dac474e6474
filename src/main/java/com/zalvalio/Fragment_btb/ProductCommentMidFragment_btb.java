/*
 * Loads a product's comments page by page and shows them in a list that supports both
 * pull-to-refresh and loading more at the bottom. On init, bindList wires the adapter to the list
 * view and then the first request is sent. Refresh and load-more both call the same request, which
 * reads the page index and page size from the list view. A response with code 30000 fills the host
 * activity's count labels and appends or replaces rows on the UI thread. Any other response, or a
 * failure, only ends the loading state. The host must be ProductCommentActivity_btb, which
 * supplies the product id, the count labels and the empty view.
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

/**
 * @Note 产品评价的评论列表fragment。
 */
public class ProductCommentMidFragment_btb extends BaseFragment {
    private int mTotalIndex;
    /**
     * Holds the paging state that the request reads (page index and size) and the refresh flag
     * that decides whether a response replaces rows or appends them.
     */
    private MyListViewV1 mXrProductCommentAll;
    private V1Adapter<ProductCommentBean> mProductCommentAdapter;
    private View mView;
    private int mTime = 1;
    /**
     * Host activity captured in onAttach; the network callbacks and the row click handler all go
     * through it.
     */
    private ProductCommentActivity_btb activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is attached to any other kind of context.
        activity = (ProductCommentActivity_btb) context;
    }

    @Override
    public void _OnInit(View rootV) {
        // bindList must run first because the request dereferences mXrProductCommentAll, which
        // stays null until bindList assigns it.
        bindList();
        getProductCommend_All();
    }

    @Override
    public void _OnResume() {
    }

    @Override
    public int _InLayoutId() {
        return R.layout.fragment_product_commend_all_final;
    }

    @Override
    public void _OnRefresh() {
    }

    /**
     * 获取评论信息
     */
    private void getProductCommend_All() {
        // The background thread only builds and enqueues the call. UI work inside the callback is
        // still posted through Utils.runOnUIThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Passes the field-name list, product id, page index, page size, 3, 0 and an MD5
                // signature. The signature hashes the same field list followed by the product id,
                // page index, page size and the fixed suffix "30", all concatenated as strings.
                // For example, id 15, page 1 and size 10 give "...DescriptionScore15" + "1" + "10"
                // + "30". If any argument changes, the hashed string must change in step with it.
                NetWork
                        .getNetWorkInstance()
                        .create(HttpInterface.class)
                        .getTestProductComment(
                                "sortstr,pro_ProductID,pageindex,pagesize,pxtype,DescriptionScore",
                                activity.getProduct_idFromProductDetail(),
                                mXrProductCommentAll.getPageIndex(),
                                mXrProductCommentAll.getPageSize(),
                                3,
                                0,
                                Utils.argumentToMd5("sortstr,pro_ProductID,pageindex,pagesize,pxtype,DescriptionScore" + activity.getProduct_idFromProductDetail() + mXrProductCommentAll.getPageIndex() + mXrProductCommentAll.getPageSize() + "30")
                        )
                        .enqueue(new Callback<TestApiProductCommentBean>() {
                            @Override
                            public void onResponse(Call<TestApiProductCommentBean> call, Response<TestApiProductCommentBean> response) {
                                if (response.isSuccessful()) {
                                    final TestApiProductCommentBean testApiProductCommentBean = response.body();
                                    // Only code 30000 leads to rendering. Any other code, or a
                                    // non-2xx response, just stops the loading indicator and
                                    // leaves the current rows untouched.
                                    if (testApiProductCommentBean.getCode() == 30000) {
                                        //UI线程进行展示
                                        Utils.runOnUIThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                //展示评论数量
                                                showCommendNum(testApiProductCommentBean);
                                                //展示评论
                                                parseProductCommentData(testApiProductCommentBean);
                                                // Called after parsing, so the list leaves its
                                                // refreshing or loading state only once the new rows
                                                // and the nextPage decision are in place.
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
     * Ends the refresh or load-more state without changing the adapter, so rows already shown stay
     * visible after an error.
     */
    private void finishLoading() {
        Utils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                mXrProductCommentAll.setDone();
            }
        });
    }

    /**
     * 展示评论数量。包括全部、好评、中评、差评、图片评论。
     */
    private void showCommendNum(TestApiProductCommentBean bean) {
        // Labels are read after showCommentNum is called on the activity. Index 0 gets the total
        // count, 1 good, 2 middle, 3 bad and 4 picture comments.
        activity.showCommentNum();
        ArrayList arr = activity.getCommentNum();
        // Iterates over however many labels the activity returns. Indices above 4 are left
        // unchanged, and if fewer than five labels come back, the remaining counts are never
        // shown. Each element is cast to TextView.
        for (int i = 0; i < arr.size(); i++) {
            switch (i) {
                case 0:
                    ((TextView) arr.get(0)).setText(bean.getData().getCommentCount() + "");
                    break;
                case 1:
                    ((TextView) arr.get(1)).setText(bean.getData().getGoodComm() + "");
                    break;
                case 2:
                    ((TextView) arr.get(2)).setText(bean.getData().getCommonly() + "");
                    break;
                case 3:
                    ((TextView) arr.get(3)).setText(bean.getData().getBad() + "");
                    break;
                case 4:
                    ((TextView) arr.get(4)).setText(bean.getData().getPicCount() + "");
                    break;
            }
        }

    }

    /**
     * 列表展示
     */
    private void bindList() {
        // Each comment row is inflated from item_shopdetails_recommend.
        mProductCommentAdapter = new V1Adapter<>(currContext, R.layout.item_shopdetails_recommend);
        mProductCommentAdapter.bindListener(new V1Adapter.V1AdapterListener<ProductCommentBean>() {
            @Override
            public void Item_View(ViewHolder holder, ProductCommentBean data, int pos) {
                //星星
                ImageView iv_xing1 = (ImageView) holder.get(R.id.iv_xing1);
                ImageView iv_xing2 = (ImageView) holder.get(R.id.iv_xing2);
                ImageView iv_xing3 = (ImageView) holder.get(R.id.iv_xing3);
                ImageView iv_xing4 = (ImageView) holder.get(R.id.iv_xing4);
                ImageView iv_xing5 = (ImageView) holder.get(R.id.iv_xing5);
                holder.setText(R.id.tv_time, data.getCommentTime());
                holder.setText(R.id.tv_uesr, data.getUserName());
                holder.setText(R.id.tv_content, data.getCommentContent());
                holder.setText(R.id.tv_huiyuan, data.getUserLevel());
                // A level n from 1 to 4 sets the first n stars to m_star_b and the rest to
                // bt_star_a. Level 0 sets all five to bt_star_a. Any other value, including 5 or a
                // negative number, falls into the else branch and sets all five to m_star_b. For
                // example, level 3 gives stars 1 to 3 m_star_b and stars 4 to 5 bt_star_a.
                if (data.getCommentLevel() == 0) {
                    iv_xing1.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                    iv_xing2.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                    iv_xing3.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                    iv_xing4.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                    iv_xing5.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                } else if (data.getCommentLevel() == 1) {
                    iv_xing1.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                    iv_xing2.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                    iv_xing3.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                    iv_xing4.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                    iv_xing5.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                } else if (data.getCommentLevel() == 2) {
                    iv_xing1.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                    iv_xing2.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                    iv_xing3.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                    iv_xing4.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                    iv_xing5.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                } else if (data.getCommentLevel() == 3) {
                    iv_xing1.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                    iv_xing2.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                    iv_xing3.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                    iv_xing4.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                    iv_xing5.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                } else if (data.getCommentLevel() == 4) {
                    iv_xing1.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                    iv_xing2.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                    iv_xing3.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                    iv_xing4.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                    iv_xing5.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                } else {
                    iv_xing1.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                    iv_xing2.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                    iv_xing3.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                    iv_xing4.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                    iv_xing5.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                }
                MyGridImageView gridImageView = (MyGridImageView) holder.get(R.id.mv_shopdetails_shop_recommend_pic);
                // A fresh list is built on each bind by prefixing each picture name with a fixed
                // image host path. The click handler captures this list for its row.
                final List<String> pic_list = new ArrayList<>();
                for (int i = 0; i < data.getImageList().size(); i++) {
                    pic_list.add("http://img0.shopimages.example/show/" + data.getImageList().get(i).getPic());
                }
                gridImageView.imageHelper.setDefaultImageResId(R.drawable.default_jgw);
                // The grid is cleared before this row's URLs are added, so it shows only this
                // comment's pictures.
                gridImageView.clearImageUrl();
                //展示图片。
                gridImageView.addImageUrl(pic_list);
                gridImageView.notifyDataSetChanged();
                //点击跳转至展示图片activity中。
                gridImageView.setGridImageListener(new MyGridImageView.MyGridImageListener() {
                    @Override
                    public void onClick(String u, int position) {
                        // Sends every picture of the row as a String array under "pics" and the
                        // tapped index under "position". This lets ShowImageActivity open at the
                        // picture that was tapped.
                        Intent intent = new Intent(activity, ShowImageActivity.class);
                        intent.putExtra("pics", pic_list.toArray(new String[pic_list.size()]));
                        intent.putExtra("position", position);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void Item_Click(ViewHolder holder, ProductCommentBean data, int pos) {

            }
        });
        // The list view is found through the activity's view hierarchy rather than through rootV.
        mXrProductCommentAll = (MyListViewV1) getActivity().findViewById(R.id.mv_shopdetails_shop_btb);
        // Both mode enables pull-to-refresh and load-more. Both listeners send the same request;
        // only the list's page index and refresh flag tell the two apart.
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
        // Starting in the refreshing state makes the first successful response clear the adapter
        // instead of appending to it.
        mXrProductCommentAll.setDoRefreshing();
    }

    /**
     * 展示评论数据
     */
    private void parseProductCommentData(TestApiProductCommentBean testApiProductCommentBean) {
        ProductCommentBean data;
        ArrayList<ProductCommentBean> recommend_list = new ArrayList<>();
        // A null comment list is treated like an empty page, so no rows are built from it.
        List<TestApiProductCommentBean.DataBean.ListcommentBean> list_comments = testApiProductCommentBean.getData().getListcomment();
        if (list_comments != null) {
            for (int i = 0; i < list_comments.size(); i++) {
                data = new ProductCommentBean();
                data.setCommentContent(list_comments.get(i).getContent());
                data.setUserName(list_comments.get(i).getNickName());
                data.setUserLevel(list_comments.get(i).getLevelName());
                data.setCommentTime(list_comments.get(i).getCreateTime());
                data.setCommentLevel(list_comments.get(i).getDescriptionScore());
                // The picture list is copied only when the server sends at least one picture.
                // Otherwise the bean keeps its own image list.
                if ((list_comments.get(i).getListpic() != null) && (list_comments.get(i).getListpic().size() > 0)) {
                    data.setImageList((ArrayList) list_comments.get(i).getListpic());
                }
                recommend_list.add(data);
            }
        }
        // On refresh, old rows are dropped before the new page is added. On load-more, the new
        // page is appended.
        if (mXrProductCommentAll.isRefresh()) {
            mProductCommentAdapter.clear();
        }
        if (recommend_list.size() > 0) {
            // More pages are reported only when this page is full. For example, with a page size
            // of 10, 10 rows pass true and 7 rows pass false. An empty page skips nextPage and the
            // add entirely.
            mXrProductCommentAll.nextPage(recommend_list.size() >= mXrProductCommentAll.getPageSize());
            mProductCommentAdapter.add(recommend_list);
            mProductCommentAdapter.notifyDataSetChanged();
        }
        System.out.println(recommend_list.size());
        // The empty view is shown only when nothing is listed after merging, and hidden
        // otherwise.
        if (mProductCommentAdapter.getList().size() == 0) {
            activity.findViewById(R.id.ll_empty).setVisibility(View.VISIBLE);
        } else {
            activity.findViewById(R.id.ll_empty).setVisibility(View.GONE);
        }
    }
}
