/*
 * Shows the user's saved products in a paged, pull-to-refresh list, where a tap opens a product, a
 * confirmed long press deletes one entry, and a confirmed button press clears them all. Refresh
 * and load-more both call http_getCollection. It posts a signed page request, turns each returned
 * product into an info_StrArray row, adds the rows to mAdapter and switches between the list and
 * the empty view. Delete and clear are Retrofit calls whose callbacks change the same mAdapter on
 * the UI thread, but only when the response body carries code 30000. Each request is signed by
 * joining a comma-separated field list with the values in that same order and passing the result
 * to Utils.argumentToMd5.
 */
package com.zalvalio.activity_btb;

import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Helper.JsonHelper;
import Fast.Http.Connect;
import Fast.Http.HttpListener;
import Fast.Http.HttpParams;
import Fast.View.MyListViewV1;
import Fast.View.MyRefreshLayout;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zalvalio.activity.MyActivity;
import com.zalvalio.bean_btb.TestApiClearFooterPriter;
import com.zalvalio.bean_btb.TestApiGetCollectProduct;
import com.zalvalio.goujiuwang.R;
import com.zalvalio.utils.LogUtils;
import com.zalvalio.utils_btb.HttpInterface;
import com.zalvalio.utils_btb.NetWork;
import com.zalvalio.utils_btb.SpUtil;
import com.zalvalio.utils_btb.StatusBarUtil;
import com.zalvalio.utils_btb.Utils;
import com.zalvalio.view.ListViewV1;
import com.zalvalio.view.MakeSureDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class Activity_mycollection_btb extends MyActivity {

    /**
     * Rows shown in the list. http_getCollection fills it, and the delete and clear callbacks
     * shrink it.
     */
    private V1Adapter<rootCollectionList.info_StrArray> mAdapter;
    private ListViewV1 mv_mycollection;
    /**
     * Scratch list reused by parseProductPriceSection. It is cleared at the start of every call,
     * so it only holds the prices of the product being parsed.
     */
    private List<Double> mList = new ArrayList<>();

    /**
     * Returns the layout id for the base class to inflate, after the status bar has been made
     * transparent and tinted with the main colour.
     */
    @Override
    public int setContentView() {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor(this, R.color.color_main);
        return R.layout.activity_mycollection_btb;
    }

    @Override
    public void init() {
        bindList();
    }

    /**
     * Builds the row binder, attaches the adapter and the refresh listener to the list view, and
     * only then starts a refresh, so that the listener is in place when loading begins.
     */
    private void bindList() {
        mAdapter = new V1Adapter<>(currContext,R.layout.item_activity_mycollection);
        mAdapter.bindListener(new V1Adapter.V1AdapterListener<rootCollectionList.info_StrArray>() {
            @Override
            public void Item_View(ViewHolder holder,final rootCollectionList.info_StrArray item,final int position) {
                // A long press on the title area asks for confirmation. Only the right button
                // deletes; the left button just closes the dialog.
                holder.get(R.id.title_layout).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        final MakeSureDialog dialog = new MakeSureDialog(currContext);
                        dialog.show();
                        dialog.setTitleVisiable(View.GONE);
                        dialog.setHeaderText("确定删除收藏?");
                        dialog.setbtn_leftText("取消");
                        dialog.setbtn_rightText("确定");
                        dialog.setOnLeftBtnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setOnRightBtnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // position is the adapter index captured when this row was
                                        // bound; the success callback removes the row whose
                                        // collectId matches. The thread only enqueues the call; the results
                                        // reach the UI through Utils.runOnUIThread.
                                        upDateFavouriteState(item.collectId + "", position, mAdapter,true);
                                    }
                                }).start();
                                // The dialog closes at once and does not wait for the delete
                                // result; the result later shows up as a toast.
                                dialog.dismiss();
                            }
                        });
                        return true;
                    }
                });

                // A tap on the same title area opens the product detail page.
                holder.get(R.id.title_layout).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Activity_mycollection_btb.this, ProductDeailActivtiy_btb.class);
                        // item.id is the product id that http_getCollection turned into a string,
                        // so parseInt turns it back into the int the detail page reads under
                        // "PRODUCT_ID".
                        intent.putExtra("PRODUCT_ID", Integer.parseInt(item.id));
                        startActivity(intent);
                    }
                });

                holder.setText(R.id.tv_title,item.name);
                // item.price already holds either a range or a single value from
                // parseProductPriceSection. For example, "12.5~¥30.0" is shown as "¥12.5~¥30.0".
                holder.setText(R.id.tv_price,"¥" + item.price);
                holder.setTextColor(R.id.tv_price,"#ff3c00");
                // This list has no add-to-cart action, so the cart icon in the shared row layout
                // is hidden.
                holder.get(R.id.iv_addcar).setVisibility(View.GONE);
                LogUtils.LOGI(item.img_path +"");
                // Only the last dot, the extension's, is changed. For example "a/b.jpg" becomes
                // "a/b_4.jpg", and "a.b.jpg" becomes "a.b_4.jpg".
                Glide.with(Activity_mycollection_btb.this)
                        .load("http://img0.shop.example/product/"+item.img_path.replaceFirst("\\.(?=[^.]*$)","_4."))
                        .placeholder(R.drawable.p3_01)
                        .error(R.drawable.p3_01)
                        .into(holder.getImage(R.id.iv_pic));
            }

            // Left empty because all row clicks go through the title_layout listeners set in
            // Item_View.
            @Override
            public void Item_Click(ViewHolder holder, rootCollectionList.info_StrArray item, int position) {
            }
        });
        mv_mycollection = (ListViewV1) findViewById(R.id.mv_mycollection);
        // Enables both pull-to-refresh and load-more. Both callbacks below call the same method,
        // which tells them apart with view.isRefresh() and view.getPageIndex().
        mv_mycollection.setDoMode(MyRefreshLayout.Mode.Both);
        // Load-more also starts when the user scrolls to the end of the list.
        mv_mycollection.setDoLoadMoreWhenBottom(true);
        mv_mycollection.setAdapter(mAdapter);
        mv_mycollection.setOnRefreshListener(new MyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                http_getCollection(mAdapter,mv_mycollection);
            }

            @Override
            public void onLoadMore() {
                http_getCollection(mAdapter,mv_mycollection);
            }
        });
        mv_mycollection.setDoRefreshing();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void setDate() {
        // The back icon behaves like the system back key.
        findViewById(R.id.iv_back_product_collect_info_sb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity_mycollection_btb.this.onBackPressed();
            }
        });

        // The clear-all button asks for confirmation first. Only the right button sends the
        // request, on a new thread.
        findViewById(R.id.tv_clear_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final MakeSureDialog dialog = new MakeSureDialog(currContext);
                dialog.show();
                dialog.setTitleVisiable(View.GONE);
                dialog.setHeaderText("确定要清空我的收藏吗");
                dialog.setOnLeftBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.setOnRightBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                clearAllData(mAdapter);
                            }
                        }).start();
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * 清空收藏
     */
    private void clearAllData(final V1Adapter<rootCollectionList.info_StrArray> adapter) {
        // The missing preferences fall back to empty strings, so the request is still sent, with
        // empty UserID and signid.
        String userId = SpUtil.getString(currContext, "user_id", "");
        String signId = SpUtil.getString(currContext, "signid", "");
        String sortstr = "sortstr,UserID,Type,signid";
        // Values follow the order of sortstr, with Type fixed at 1. For user "u" and sign "s" the
        // hashed text is "sortstr,UserID,Type,signidu1s".
        String vaStr = sortstr + userId + 1 + signId;
        String md5Str = Utils.argumentToMd5(vaStr);
        Call<TestApiClearFooterPriter> clearAllDataCall = NetWork.getNetWorkInstance().create(HttpInterface.class)
                .clearAllFooterPriter(sortstr, userId, 1, signId, md5Str);
        clearAllDataCall.enqueue(new retrofit2.Callback<TestApiClearFooterPriter>() {
            @Override
            public void onResponse(Call<TestApiClearFooterPriter> call, Response<TestApiClearFooterPriter> response) {
                // A non-2xx response or an empty body ends here with no toast and no change to the
                // list.
                if (response.isSuccessful()) {
                    final TestApiClearFooterPriter testApiUpdateFavouriteBean = response.body();
                    if (testApiUpdateFavouriteBean != null) {
                        int code = testApiUpdateFavouriteBean.getCode();
                        // Only code 30000 empties the list. Any other code only shows the server's
                        // message.
                        if (code == 30000) {
                            Utils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(Activity_mycollection_btb.this, testApiUpdateFavouriteBean.getMsg(), Toast.LENGTH_SHORT).show();
                                    // All rows are dropped locally instead of reloading, and the
                                    // list's refreshing state is switched off.
                                    adapter.clear();
                                    mv_mycollection.setDoRefreshing(false);
                                    adapter.notifyDataSetChanged();
                                }
                            });

                        } else {
                            Utils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(Activity_mycollection_btb.this, testApiUpdateFavouriteBean.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<TestApiClearFooterPriter> call, Throwable t) {
                Utils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // The same fixed toast is used for every transport failure; the throwable
                        // is not shown.
                        Toast.makeText(Activity_mycollection_btb.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * 获取数据
     */
    private void http_getCollection(final V1Adapter<rootCollectionList.info_StrArray> adapter,final MyListViewV1 view) {
        // Missing preferences become empty strings, just as in the delete and clear requests.
        String userId = SpUtil.getString(currContext, "user_id", "");
        String signId = SpUtil.getString(currContext, "signid", "");
        HttpParams params = new HttpParams();
        String sortstr = "sortstr,UserID,type,PageSize,PageIndex,signid";
        // The page index is sent one lower than the list view's own count, and the same value goes
        // into the signature in sortstr order. With user "u", page index 1 and sign "s", the text
        // is "...signid" + "u" + "1" + "10" + "0" + "s".
        String vaStr = sortstr+ userId + 1 + 10 + (view.getPageIndex() - 1) + signId;
        String md5Str = Utils.argumentToMd5(vaStr);
        params.put("sortstr", sortstr);
        params.put("UserID", userId);
        params.put("type", 1);
        params.put("PageSize", 10);
        params.put("PageIndex", view.getPageIndex() - 1);
        params.put("signid", signId);
        params.put("Vastr", md5Str);
        new Connect().post("http://btbapi.shop.example/BtBApi/User/MyFootprint", params, new HttpListener() {
            @Override
            public void success(String json) {
                TestApiGetCollectProduct testApiGetCollectProduct = new TestApiGetCollectProduct();
                JsonHelper.JSON(testApiGetCollectProduct,json);
                // On a refresh the old rows are dropped first, so the returned page replaces them.
                // On load-more the rows are added after the existing ones.
                if(view.isRefresh()){
                    adapter.clear();
                }
                if(testApiGetCollectProduct.getData() != null){
                    if(testApiGetCollectProduct.getData().getList() != null){
                        List<rootCollectionList.info_StrArray> list = new ArrayList<>();
                        for (int i = 0;i<testApiGetCollectProduct.getData().getList().size();i++){
                            rootCollectionList.info_StrArray info = new rootCollectionList.info_StrArray();
                            // id holds the product id used to open the detail page, and collectId
                            // holds the saved-entry id that the delete request sends.
                            info.id = testApiGetCollectProduct.getData().getList().get(i).getPro_ProductID() + "";
                            info.img_path = testApiGetCollectProduct.getData().getList().get(i).getPic();
                            info.name = testApiGetCollectProduct.getData().getList().get(i).getProductName();
                            info.collectId = testApiGetCollectProduct.getData().getList().get(i).getID();
                            // Turns the product's price list into a single text such as
                            // "12.5~¥30.0".
                            info.price = parseProductPriceSection(testApiGetCollectProduct.getData().getList().get(i).getPriceList());
                            list.add(info);
                        }
                        // Passes whether a full page of 10 rows, the PageSize that was sent, came
                        // back. A shorter page tells the list view there is no next page.
                        view.nextPage(list.size() >= 10);
                        // An empty page adds nothing and leaves the views as they are. The check
                        // below then decides on the empty view.
                        if(list.size() > 0){
                            findViewById(R.id.tv_clear_collect).setVisibility(View.VISIBLE);
                            findViewById(R.id.ll_empty).setVisibility(View.GONE);
                            adapter.add(list);
                            adapter.notifyDataSetChanged();
                        }
                        // Checks the total loaded so far, not just this page. For example, a
                        // refresh that returns zero rows leaves the adapter empty, which shows the
                        // empty view and hides the clear button.
                        if(adapter.getList().size() == 0){
                            findViewById(R.id.tv_clear_collect).setVisibility(View.GONE);
                            findViewById(R.id.ll_empty).setVisibility(View.VISIBLE);
                        }
                    }else{
                        // When data or its list is missing, the list view is only told that
                        // loading is done and the current rows stay as they are.
                        view.setDone();
                    }
                }else{
                    view.setDone();
                }
            }

            @Override
            public void fail(int errCode, String errMsg) {
                // An HTTP error only ends the loading state; no message is shown.
                view.setDone();
            }

            @Override
            public void progress(long max, long progress) {

            }

            @Override
            public void finish() {
                // finish also calls setDone, so the loading state ends whichever path success
                // took.
                view.setDone();
            }
        });
    }


    /**
     * 删除单条收藏
     *
     * @param collectId 收藏id
     * @param position  点击位置
     */
    private void upDateFavouriteState(final String collectId, final int position, final V1Adapter<rootCollectionList.info_StrArray> adapter, boolean refresh) {
        String userId = SpUtil.getString(currContext, "user_id", "");
        String signId = SpUtil.getString(currContext, "signid", "");
        String sortstr = "sortstr,UserID,IDs,Type,signid";
        // IDs carries the single collectId being deleted. For user "u", id "42" and sign "s" the
        // hashed text is "sortstr,UserID,IDs,Type,signidu421s".
        String vaStr = sortstr + userId + collectId + 1 + signId;
        String md5Str = Utils.argumentToMd5(vaStr);
        Call<TestApiClearFooterPriter> fetch = NetWork.getNetWorkInstance().create(HttpInterface.class).clearFooterPriter(sortstr, userId, collectId, 1, signId, md5Str);
        fetch.enqueue(new retrofit2.Callback<TestApiClearFooterPriter>() {
            @Override
            public void onResponse(Call<TestApiClearFooterPriter> call, Response<TestApiClearFooterPriter> response) {
                if (response.isSuccessful()) {
                    final TestApiClearFooterPriter testApiUpdateFavouriteBean = response.body();
                    if (testApiUpdateFavouriteBean != null) {
                        int code = testApiUpdateFavouriteBean.getCode();
                        if (code == 30000) {
                            Utils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(Activity_mycollection_btb.this, testApiUpdateFavouriteBean.getMsg(), Toast.LENGTH_SHORT).show();
                                    // Stops after the first match, so at most one row is removed.
                                    // If no row matches, the list is left unchanged and is only
                                    // redrawn.
                                    for (int i = 0; i < adapter.getList().size(); i++) {
                                        if ((adapter.getList().get(i).collectId + "").equals(collectId)) {
                                            adapter.remove(i);
                                            break;
                                        }
                                    }
                                    mv_mycollection.setDoRefreshing(false);
                                    adapter.notifyDataSetChanged();
                                }
                            });

                        } else {
                            Utils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(Activity_mycollection_btb.this, testApiUpdateFavouriteBean.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<TestApiClearFooterPriter> call, Throwable t) {
                Utils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Activity_mycollection_btb.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * 解析商品价格区间
     */
    private String parseProductPriceSection(List<TestApiGetCollectProduct.DataBean.ListBean.PriceListBean> priceList) {
        // The shared scratch list is emptied so that prices from the previous product never mix
        // in.
        mList.clear();
        if (priceList != null) {
            for (int i = 0; i < priceList.size(); i++) {
                // Each price string is parsed as a double, which is why the output shows doubles
                // such as "8.0" even for the input "8".
                double price = Double.valueOf(priceList.get(i).getPrice());
                mList.add(price);
            }
            // After an ascending sort the first entry is the lowest price and the last is the
            // highest. For example, "30" and "12.5" become "12.5~¥30.0".
            Collections.sort(mList);
            if (mList.size() > 0) {
                if (mList.size() > 1) {
                    return String.valueOf(mList.get(0)) + "~¥" + mList.get(mList.size() - 1);
                } else {
                    // A single price gives just that value, such as "8.0", with no range.
                    return "" + String.valueOf(mList.get(0));
                }
            }
        }
        // A null or empty price list gives an empty string, so the row shows only "¥".
        return "";
    }

    //以下代码为json-》javabean
    public static class rootCollectionList {
        public int state;
        public String total_num = "";
        public String info = "";

        public static class info_StrArray {
            public String id = "";
            public String name = "";
            public String price = "";
            public String img_path = "";
            /**
             * Kept as an int and compared as text with the collectId string that the delete
             * callback receives.
             */
            public int collectId;
        }
    }
}
