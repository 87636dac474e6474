/*
 * Shows all comments for one product as a paged list loaded over Retrofit, and fills the host
 * activity's comment-count labels from the same response. _OnInit builds the adapter and list
 * first, then asks for the first page. Pull-to-refresh and load-more both call
 * getProductCommend_All, which reads the page index and size from the list view. On a good
 * response the counts are shown and the rows are converted and added on the UI thread. The host
 * must be ProductCommentActivity_btb, because the fragment reads the product id, count labels and
 * empty view from it.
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
import retrofit2.Retrofit;

public class ProductCommentAllFragment_btb_final extends BaseFragment{
    private View mView;
    private MyListViewV1 mXrProductCommentAll;//商品全部评论
    private V1Adapter<ProductCommentBean> mProductCommentAdapter;
    /**
     * Set in onAttach. Every request, count update and empty-view toggle goes through it, so it
     * must be attached before _OnInit runs.
     */
    private ProductCommentActivity_btb activity;
    private int mTotalIndex;
    private int mTime = 1;
    @Override
    public int _InLayoutId() {
        return R.layout.fragment_product_commend_all_final;
    }

    /**
     * bindList must come first, because the response handler adds rows to the adapter and reads
     * paging state from the list view that bindList sets up.
     */
    @Override
    public void _OnInit(View v) {

        bindList();
        getProductCommend_All();

    }

    /**
     * Left empty. Refresh requests come from the list view's own listener set in bindList.
     */
    @Override
    public void _OnRefresh() {

    }

    /**
     * Calls activity.showCommentNum first, then writes the counts into the activity's labels by
     * position: total, good, commonly, bad, with pictures. Positions past 4 are left untouched. If
     * there are fewer than five labels, the later counts are skipped. Appending "" turns each
     * number into text.
     */
    private void showCommendNum(TestApiProductCommentBean mTestApiProductCommentBean) {
        activity.showCommentNum();
        ArrayList<TextView> mTextView = activity.getCommentNum();
        for (int i = 0;i<mTextView.size();i++){
            switch (i){
                case 0:
                    mTextView.get(0).setText(mTestApiProductCommentBean.getData().getCommentCount()+"");
                    break;
                case 1:
                    mTextView.get(1).setText(mTestApiProductCommentBean.getData().getGoodComm()+"");
                    break;
                case 2:
                    mTextView.get(2).setText(mTestApiProductCommentBean.getData().getCommonly()+"");
                    break;
                case 3:
                    mTextView.get(3).setText(mTestApiProductCommentBean.getData().getBad()+"");
                    break;
                case 4:
                    mTextView.get(4).setText(mTestApiProductCommentBean.getData().getPicCount()+"");
                    break;
            }
        }
    }

    /**
     * The list view is looked up in the activity's view hierarchy, not the fragment's, so the
     * activity layout must contain mv_shopdetails_shop_btb by the time _OnInit runs.
     */
    private void bindList(){
        mProductCommentAdapter=new V1Adapter<ProductCommentBean>(currContext, R.layout.item_shopdetails_recommend);
        mProductCommentAdapter.bindListener(new V1Adapter.V1AdapterListener<ProductCommentBean>() {
            // Splits a comma separated picture string into a list
            private ArrayList<String> splitpics(String s) {
                ArrayList<String> list = new ArrayList<>();
                if (s.contains(",")) {
                    // Commas become "@" before splitting, so any "@" already in the string also
                    // acts as a separator.
                    String[] ss = s.replace(",", "@").split("@");
                    for (int i = 0; i < ss.length; i++) {
                        list.add(ss[i]);
                    }
                    return list;
                }
                list.add(s);
                return list;
            }

            // Binds one row: text fields, five star images chosen from the comment level, and a
            // picture grid whose taps open a full-screen viewer.
            @Override
            public void Item_View(ViewHolder view, final ProductCommentBean t, int position) {

                ImageView iv_xing1 = (ImageView)view.get(R.id.iv_xing1);
                ImageView iv_xing2 = (ImageView)view.get(R.id.iv_xing2);
                ImageView iv_xing3 = (ImageView)view.get(R.id.iv_xing3);
                ImageView iv_xing4 = (ImageView)view.get(R.id.iv_xing4);
                ImageView iv_xing5 = (ImageView)view.get(R.id.iv_xing5);

                view.setText(R.id.tv_datetime, t.getCommentTime());
                view.setText(R.id.tv_uesr, t.getUserName());
                view.setText(R.id.tv_content, t.getCommentContent());
                view.setText(R.id.tv_huiyuan, t.getUserLevel());
                // Level n shows m_star_b on the first n stars and bt_star_a on the rest. For
                // example, level 3 gives three m_star_b then two bt_star_a. Level 0 shows none,
                // and any other value outside 1 to 4 shows all five. Every branch sets all five
                // images, so a reused row view keeps no stars from an earlier comment.
                if (t.getCommentLevel()==0){
                    iv_xing1.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                    iv_xing2.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                    iv_xing3.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                    iv_xing4.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                    iv_xing5.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                }else if (t.getCommentLevel()==1) {
                    iv_xing1.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                    iv_xing2.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                    iv_xing3.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                    iv_xing4.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                    iv_xing5.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                }else if (t.getCommentLevel()==2){
                    iv_xing1.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                    iv_xing2.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                    iv_xing3.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                    iv_xing4.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                    iv_xing5.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                }else if (t.getCommentLevel()==3){
                    iv_xing1.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                    iv_xing2.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                    iv_xing3.setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                    iv_xing4.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                    iv_xing5.setImageDrawable(getResources().getDrawable(R.drawable.bt_star_a));
                }else if (t.getCommentLevel()==4){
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
                //晒图处理
                MyGridImageView gidImage= (MyGridImageView) view.get(R.id.mv_shopdetails_shop_recommend_pic);
                // Declared final so the click listener below can capture it. Each picture name is
                // prefixed with a fixed URL path to form a full address.
                final List<String> pic_list = new ArrayList<>();
                for (int i=0;i<t.getImageList().size();i++){
                    pic_list.add("http://img0.store.example/show/"+t.getImageList().get(i).getPic());
                }
                gidImage.imageHelper.setDefaultImageResId(R.drawable.default_jgw);
                // The grid is cleared before adding because row views are reused, and earlier
                // rows' pictures would otherwise remain.
                gidImage.clearImageUrl();
                gidImage.addImageUrl(pic_list);
                gidImage.notifyDataSetChanged();
                gidImage.setGridImageListener(new MyGridImageView.MyGridImageListener() {
                    @Override
                    public void onClick(String url,int index) {
                // Passes the whole URL list as an array plus the tapped index, so the viewer can
                // start on that picture.
                Intent picIntent = new Intent(activity, ShowImageActivity.class);
                picIntent.putExtra("pics", pic_list.toArray(new String[pic_list.size()]));
                picIntent.putExtra("position", index);
                startActivity(picIntent);
                    }
                });
            }
            // Row taps do nothing; only picture taps inside a row react.
            @Override
            public void Item_Click(ViewHolder view, ProductCommentBean t, int position) {
            }
        });
        mXrProductCommentAll =(MyListViewV1)(getActivity().findViewById(R.id.mv_shopdetails_shop_btb));
        // Both allows pull-down refresh and pull-up load-more. The two paths run the same request
        // and are told apart later in parseProductCommentData through isRefresh.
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
     * Builds and enqueues the comment request on a new thread. The result comes back through
     * callbacks, and each one posts its UI work with Utils.runOnUIThread.
     */
    private void getProductCommend_All(){
        new Thread(new Runnable() {
            @Override
            public void run() {

                Retrofit retrofit = NetWork.getNetWorkInstance();
                HttpInterface request = retrofit.create(HttpInterface.class);
                int pxtype=0;
                // The key names the request parameters. The signature is the MD5 of the key
                // followed by product id, page index, page size and "00". For id 12, page 1, size
                // 10 it hashes key+"12"+"1"+"10"+"00". The two zero arguments appear in the
                // signature only as that fixed "00".
                String key="sortstr,pro_ProductID,pageindex,pagesize,pxtype,DescriptionScore";
                Call<TestApiProductCommentBean> call = request.getTestProductComment(key,activity.getProduct_idFromProductDetail(),mXrProductCommentAll.getPageIndex(),mXrProductCommentAll.getPageSize(),0,pxtype,Utils.argumentToMd5(key+activity.getProduct_idFromProductDetail()+mXrProductCommentAll.getPageIndex()+mXrProductCommentAll.getPageSize()+"00"));
                call.enqueue(new Callback<TestApiProductCommentBean>() {
                    @Override
                    public void onResponse(Call<TestApiProductCommentBean> call, Response<TestApiProductCommentBean> response) {
                        if (response.isSuccessful()) {
                            final TestApiProductCommentBean testApiProductCommentBean = response.body();
                            // Only code 30000 counts as success. Any other code falls through to
                            // just ending the loading state, and the list stays unchanged.
                            if (testApiProductCommentBean.getCode() == 30000) {
                                Utils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showCommendNum(testApiProductCommentBean);
                                        parseProductCommentData(testApiProductCommentBean);
                                        mXrProductCommentAll.setDone();
                                    }
                                });
                                // Returning here keeps the fallback setDone below from being
                                // posted a second time.
                                return;
                            }
                        }
                        // Reached on a non-2xx HTTP status or a non-30000 code. It only stops the
                        // refresh or load-more indicator.
                        Utils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                mXrProductCommentAll.setDone();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<TestApiProductCommentBean> call, Throwable t) {
                        // Network or parsing failures are handled the same way: loading stops and
                        // existing rows are kept.
                        Utils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                mXrProductCommentAll.setDone();
                            }
                        });
                    }
                });

            }
        }).start();
    }

    /**
     * Copies each listcomment entry into a ProductCommentBean, then replaces rows (on refresh) or
     * appends them (on load-more). After that it updates paging and the empty view. A null
     * listcomment yields no rows.
     */
    private void parseProductCommentData(TestApiProductCommentBean mTestApiProductCommentBean ) {

        ArrayList<ProductCommentBean> temp = new ArrayList<>();
        List<TestApiProductCommentBean.DataBean.ListcommentBean> listcomments = mTestApiProductCommentBean.getData().getListcomment();
        if (listcomments != null) {
            for (int i = 0; i < listcomments.size(); i++) {
                ProductCommentBean mProductCommentBean = new ProductCommentBean();
                mProductCommentBean.setCommentContent(listcomments.get(i).getContent());
                mProductCommentBean.setUserName(listcomments.get(i).getNickName());
                mProductCommentBean.setUserLevel(listcomments.get(i).getLevelName());
                mProductCommentBean.setCommentTime(listcomments.get(i).getCreateTime());
                mProductCommentBean.setCommentLevel(listcomments.get(i).getDescriptionScore());

                // The image list is set only when pictures exist. The cast requires the parsed
                // list to be an ArrayList.
                if (listcomments.get(i).getListpic()!=null && listcomments.get(i).getListpic().size()>0){
                    mProductCommentBean.setImageList((ArrayList<TestApiProductCommentBean.DataBean.ListcommentBean.ListpicBean>) listcomments.get(i).getListpic());
                }
                temp.add(mProductCommentBean);
            }
        }

        // On refresh the old rows are cleared first, so the fetched page replaces them. On
        // load-more the new rows are appended after them.
        if (mXrProductCommentAll.isRefresh()) {
            mProductCommentAdapter.clear();
        }
        if (temp.size() > 0) {
            // Passes true when the page came back full, meaning more may follow. With page size
            // 10, 10 rows gives true and 7 rows gives false. An empty page skips both nextPage and
            // the adapter update.
            mXrProductCommentAll.nextPage(temp.size() >= mXrProductCommentAll.getPageSize());
            mProductCommentAdapter.add(temp);
            mProductCommentAdapter.notifyDataSetChanged();
        }
        // The empty view is shown only when nothing is loaded at all, and hidden once rows are
        // loaded.
        if (mProductCommentAdapter.getList().size()==0){
            activity.findViewById(R.id.ll_empty).setVisibility(View.VISIBLE);
        }else {
            activity.findViewById(R.id.ll_empty).setVisibility(View.GONE);
        }
    }

    /**
     * The cast throws ClassCastException if the fragment is attached to any other activity type.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity=(ProductCommentActivity_btb) context;
    }

    /**
     * Left empty; nothing is reloaded when the fragment resumes.
     */
    @Override
    public void _OnResume() {

    }
}
