/*
 * Lists the user's footprint records, each tied to a product, with pull-to-refresh and load-more
 * paging, and lets the user delete one record by long press or clear them all. Both the refresh
 * and load-more callbacks call http_getCollection. It reads the list's page index, posts a signed
 * form request, maps each record into an info_StrArray and appends it, clearing the adapter first
 * on a refresh. Deletes go through signed Retrofit calls and change the adapter only after the
 * server replies with code 30000. mAdapter is shared by all these paths, and
 * parseProductPriceSection uses the mList field as scratch space.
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
import android.widget.TextView;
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
import retrofit2.Callback;
import retrofit2.Response;

public class Activity_MyFootPrint_btb extends MyActivity {
    private TextView mTitle_address_info;
    private ListViewV1 mv_mycollection;
    /**
     * Shared by paging, single delete and clear-all. It is built in bindList before the list or
     * any callback touches it.
     */
    private V1Adapter<rootCollectionList.info_StrArray> mAdapter;


    @Override
    public int setContentView() {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor(this, R.color.color_main);
        return R.layout.activity_mycollection_btb;
    }

    @Override
    public void init() {
        mTitle_address_info = findViewById(R.id.title_address_info);
        mTitle_address_info.setText("我的足迹");
        bindList();
    }

    private void bindList() {
        mAdapter = new V1Adapter<>(currContext, R.layout.item_activity_mycollection);
        mAdapter.bindListener(new V1Adapter.V1AdapterListener<rootCollectionList.info_StrArray>() {

            @Override
            public void Item_View(ViewHolder holder, final rootCollectionList.info_StrArray bean, final int int_pos) {
                // A long press opens a confirm dialog, and only its right button starts a delete
                // for this row's collectId.
                holder.get(R.id.title_layout).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        final MakeSureDialog dialog = new MakeSureDialog(currContext);
                        dialog.show();
                        dialog.setTitleVisiable(8);
                        dialog.setHeaderText("确定删除足迹?");
                        dialog.setbtn_leftText("取消");
                        dialog.setbtn_rightText("确定");
                        dialog.setOnLeftBtnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setOnRightBtnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The delete call starts on a new thread, and the dialog closes at
                                // once without waiting for the reply.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The row is removed by its collectId when the reply
                                        // arrives, so reloads in between do not matter.
                                        upDateFavouriteState("" + bean.collectId, int_pos, mAdapter, true);
                                    }
                                }).start();
                                dialog.dismiss();
                            }
                        });
                        return true;
                    }
                });
                holder.get(R.id.title_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Activity_MyFootPrint_btb.this, ProductDeailActivtiy_btb.class);
                        // bean.id was built from an int product id in http_getCollection, so
                        // parseInt turns it back into that number.
                        intent.putExtra("PRODUCT_ID", Integer.parseInt(bean.id));
                        startActivity(intent);
                    }
                });
                holder.setText(R.id.tv_pro_title, bean.name);
                // price already holds text such as 8.0~¥12.5 from parseProductPriceSection, so the
                // leading yen sign makes ¥8.0~¥12.5. An empty price shows only the sign.
                holder.setText(R.id.tv_price, "\u00A5" + bean.price);
                holder.setTextColor(R.id.tv_price, "#ff3c00");
                // The row layout has an add-to-cart icon, which is hidden on this screen.
                holder.get(R.id.iv_addcar).setVisibility(View.GONE);


                LogUtils.LOGI(bean.img_path + "");
                // replaceFirst changes only the last dot in the path, the one before the extension.
                // "p/a.jpg" becomes "p/a_4.jpg", and "p/a.b.jpg" becomes "p/a.b_4.jpg".
                Glide.with(Activity_MyFootPrint_btb.this)
                        .load("http://img0.mall.example/product/" + bean.img_path.replaceFirst("\\.(?=[^.]*$)", "_4."))
                        .placeholder(R.drawable.p3_01)
                        .error(R.drawable.p3_01)
                        .into(holder.getImage(R.id.iv_pic));
            }

            @Override
            public void Item_Click(ViewHolder holder, final rootCollectionList.info_StrArray bean, final int int_pos) {


            }
        });


        mv_mycollection = (ListViewV1) findViewById(R.id.mv_mycollection);
        mv_mycollection.setDoMode(MyRefreshLayout.Mode.Both);
        mv_mycollection.setDoLoadMoreWhenBottom(true);
        mv_mycollection.setAdapter(mAdapter);

        // Both callbacks call the same loader, and http_getCollection tells them apart through
        // listView.isRefresh() and the list's page index.
        mv_mycollection.setOnRefreshListener(new MyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                http_getCollection(mAdapter, mv_mycollection);
            }

            @Override
            public void onLoadMore() {
                http_getCollection(mAdapter, mv_mycollection);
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
        findViewById(R.id.iv_back_product_collect_info_sb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Clear-all asks for confirmation first. The right button runs clearAllData on a new
        // thread and closes the dialog without waiting for the reply.
        findViewById(R.id.tv_clear_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MakeSureDialog dialog = new MakeSureDialog(currContext);
                dialog.show();
                dialog.setTitleVisiable(8);
                dialog.setHeaderText("确定要清空我的足迹吗");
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
     * Clears every footprint record of the user. The signature text is sortstr, user id, the fixed
     * type 0 and sign id, so user "7" and sign "s" give the suffix 70s. Only code 30000 empties
     * the adapter and ends the refresh state. Other codes just show the server message, and an
     * HTTP error status or null body shows nothing.
     */
    private void clearAllData(final V1Adapter<rootCollectionList.info_StrArray> adapter) {
        String userId = SpUtil.getString(currContext, "user_id", "");
        String signId = SpUtil.getString(currContext, "signid", "");
        String sortstr = "sortstr,UserID,Type,signid";
        String str_source = sortstr + userId + 0 + signId;
        String str_md5 = Utils.argumentToMd5(str_source);
        NetWork.getNetWorkInstance().create(HttpInterface.class).clearAllFooterPriter
                (sortstr, userId, 0, signId, str_md5).enqueue(new Callback<TestApiClearFooterPriter>() {
            @Override
            public void onResponse(Call<TestApiClearFooterPriter> call, Response<TestApiClearFooterPriter> response) {
                if (response.isSuccessful()) {
                    final TestApiClearFooterPriter testApiUpdateFavouriteBean = response.body();
                    if (testApiUpdateFavouriteBean != null) {
                        if (testApiUpdateFavouriteBean.getCode() == 30000) {
                            Utils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(Activity_MyFootPrint_btb.this, testApiUpdateFavouriteBean.getMsg(), Toast.LENGTH_SHORT).show();
                                    adapter.clear();
                                    mv_mycollection.setDoRefreshing(false);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        } else {
                            Utils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(Activity_MyFootPrint_btb.this, testApiUpdateFavouriteBean.getMsg(), Toast.LENGTH_SHORT).show();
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
                        Toast.makeText(Activity_MyFootPrint_btb.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Loads one page of up to 10 footprint records, for either a refresh or a load-more.
     */
    private void http_getCollection(final V1Adapter<rootCollectionList.info_StrArray> adapter, final MyListViewV1 listView) {
        String userId = SpUtil.getString(currContext, "user_id", "");
        String signId = SpUtil.getString(currContext, "signid", "");

        String string_sortstr = "sortstr,UserID,type,PageSize,PageIndex,signid";
        int PageSize = 10;
        // The server index is the list's page index minus one, so list page 1 is sent as PageIndex
        // 0.
        int PageIndex = listView.getPageIndex() - 1;
        int type = 0;
        String signid = signId;

        // Values are joined in sortstr's order. For example, user "7", type 0, size 10, index 0
        // and sign "s" add 70100s after the field list, and the whole text is MD5-hashed into
        // Vastr.
        String str_source = string_sortstr + userId + type + PageSize + PageIndex + signid;
        String Vastr = Utils.argumentToMd5(str_source);


        HttpParams mhttpParams = new HttpParams();
        mhttpParams.put("sortstr", string_sortstr);
        mhttpParams.put("UserID", userId);
        mhttpParams.put("type", type);
        mhttpParams.put("PageSize", PageSize);
        mhttpParams.put("PageIndex", PageIndex);
        mhttpParams.put("signid", signId);
        mhttpParams.put("Vastr", Vastr);

        new Connect().post("http://btbapi.mall.example/BtBApi/User/MyFootprint", mhttpParams, new HttpListener() {
            @Override
            public void success(String response) {
                TestApiGetCollectProduct testApiGetCollectProduct = new TestApiGetCollectProduct();
                JsonHelper.JSON(testApiGetCollectProduct, response);

                // On a refresh the old rows are dropped before the new page is added, while on a
                // load-more the page is appended.
                if (listView.isRefresh()) {
                    adapter.clear();
                }
                if (testApiGetCollectProduct.getData() != null) {
                    if (testApiGetCollectProduct.getData().getList() != null) {
                        // Each server record becomes an info_StrArray holding the product id as
                        // text, the image path, the name, the record ID as collectId for deletes,
                        // and the price range text.
                        List<rootCollectionList.info_StrArray> list = new ArrayList<>();
                        for (int i = 0; i < testApiGetCollectProduct.getData().getList().size(); i++) {
                            rootCollectionList.info_StrArray info_strArray = new rootCollectionList.info_StrArray();
                            info_strArray.id = testApiGetCollectProduct.getData().getList().get(i).getPro_ProductID() + "";
                            info_strArray.img_path = testApiGetCollectProduct.getData().getList().get(i).getPic();
                            info_strArray.name = testApiGetCollectProduct.getData().getList().get(i).getProductName();
                            info_strArray.collectId = testApiGetCollectProduct.getData().getList().get(i).getID();
                            info_strArray.price = parseProductPriceSection
                                    (testApiGetCollectProduct.getData().getList().get(i).getPriceList());
                            list.add(info_strArray);
                        }
                        // nextPage receives true only when the page held 10 or more rows.
                        listView.nextPage(list.size() >= 10);
                        if (list.size() > 0) {
                            findViewById(R.id.tv_clear_collect).setVisibility(View.VISIBLE);
                            findViewById(R.id.ll_empty).setVisibility(View.GONE);
                            adapter.add(list);
                            adapter.notifyDataSetChanged();
                        }
                        // This checks the whole adapter, not just the page. An empty load-more
                        // page after earlier rows keeps them visible, while an empty refresh hides
                        // clear-all and shows the empty view.
                        if (adapter.getList().size() == 0) {
                            adapter.notifyDataSetChanged();
                            findViewById(R.id.tv_clear_collect).setVisibility(View.GONE);
                            findViewById(R.id.ll_empty).setVisibility(View.VISIBLE);
                        }

                    } else {
                        // A missing list or data block adds no rows and leaves the empty view and
                        // clear-all button unchanged.
                        listView.setDone();
                    }
                } else {
                    listView.setDone();
                }
            }

            @Override
            public void progress(long bytesWritten, long totalSize) {
            }

            @Override
            public void finish() {
                // finish and fail both end the list's loading state as well.
                listView.setDone();
            }

            @Override
            public void fail(int errorNo, String strMsg) {
                listView.setDone();
            }
        });
    }

    /**
     * @param collectIds 需要删除的足迹id
     * @param position   当前的位置
     * @param adapter    网络请求成功之后, 需要更新adapter
     */
    private void upDateFavouriteState(final String collectIds, final int position, final V1Adapter<rootCollectionList.info_StrArray> adapter, boolean delete) {
        // Deletes the footprint records in collectIds. The signature is sortstr, then UserID, IDs,
        // Type (fixed at 0) and signid. User "7", ids "42" and sign "s" give the suffix "7420s".
        // On code 30000 the row whose collectId matches collectIds is removed.
        String userId = SpUtil.getString(currContext, "user_id", "");
        String signId = SpUtil.getString(currContext, "signid", "");
        String sortstr = "sortstr,UserID,IDs,Type,signid";
        String str_source = sortstr + userId + collectIds + 0 + signId;
        String str_md5 = Utils.argumentToMd5(str_source);
        // A non-30000 code shows the server's message and keeps the row, while an HTTP error
        // status or a null body shows nothing.
        NetWork.getNetWorkInstance().create(HttpInterface.class).clearFooterPriter
                (sortstr, userId, collectIds, 0, signId, str_md5).enqueue(new Callback<TestApiClearFooterPriter>() {
            @Override
            public void onResponse(Call<TestApiClearFooterPriter> call, Response<TestApiClearFooterPriter> response) {
                if (response.isSuccessful()) {
                    final TestApiClearFooterPriter testApiUpdateFavouriteBean = response.body();
                    if (testApiUpdateFavouriteBean != null) {
                        if (testApiUpdateFavouriteBean.getCode() == 30000) {
                            Utils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(Activity_MyFootPrint_btb.this, testApiUpdateFavouriteBean.getMsg(), Toast.LENGTH_SHORT).show();
                                    // collectId is an int, so it is compared as text, meaning 42
                                    // matches collectIds "42". Only the first match is removed,
                                    // and if there is no match nothing is removed.
                                    for (int i = 0; i < adapter.getList().size(); i++) {
                                        if (("" + adapter.getList().get(i).collectId).equals(collectIds)) {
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
                                    Toast.makeText(Activity_MyFootPrint_btb.this, testApiUpdateFavouriteBean.getMsg(), Toast.LENGTH_SHORT).show();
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
                        Toast.makeText(Activity_MyFootPrint_btb.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Holder types for the rows. In this file only the nested info_StrArray is ever filled and
     * shown.
     */
    public static class rootCollectionList {
        public int state;
        public String total_num = "";
        public String info = "";

        public static class info_StrArray {
            /**
             * Id of the footprint record, used both to delete it and to find its row afterwards.
             */
            public int collectId;
            /**
             * Product id as text, parsed back to int when the product page is opened.
             */
            public String id = "";
            public String name = "";
            /**
             * Price text from parseProductPriceSection, which is empty when there are no prices.
             */
            public String price = "";
            public String img_path = "";
        }
    }

    /**
     * Scratch list for parseProductPriceSection, cleared at the start of each call, so its
     * contents matter only within one call.
     */
    private List<Double> mList = new ArrayList<>();

    /**
     * 解析商品价格区间
     */
    private String parseProductPriceSection(List<TestApiGetCollectProduct.DataBean.ListBean.PriceListBean> priceListBeans) {
        // Parses each price as a Double and sorts ascending, so the range runs from lowest to
        // highest. For example, prices "12.5" and "8" give 8.0~¥12.5, and a single price "8" gives
        // 8.0. A null or empty list returns an empty string.
        mList.clear();
        if (priceListBeans != null) {
            for (int i = 0; i < priceListBeans.size(); i++) {
                mList.add(Double.valueOf(priceListBeans.get(i).getPrice()));
            }
            Collections.sort(mList);
            {
                if (mList.size() > 0) {
                    if (mList.size() > 1) {
                        return String.valueOf(mList.get(0)) + "~\u00A5" +
                                mList.get(mList.size() - 1);
                    } else {
                        return mList.get(0) + "";
                    }
                }
            }
        }
        return "";
    }
}
