/*
 * Shows a paged grid of products for the host list activity, sorted by the request parameters sent
 * with each call, and fills it from one of three network sources. The grid's refresh and load-more
 * callbacks pick the source from flags on the host activity: a search keyword, a home-screen
 * category id, or the default product type id. Each request runs on a new thread, asks for the
 * grid's current page index with ten items per page, and signs the values with an MD5 of the field
 * list and the values joined together. Responses come back through Utils.runOnUIThread, where a
 * parse method turns them into ProductBean rows, appends or replaces adapter data, advances paging
 * and shows the empty view. Every outcome ends with setDone on the grid, including server errors
 * and network failures.
 */
package com.zalvalio.Fragment_btb;

import Fast.Activity.BaseFragment;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.View.MyGridViewV1;
import Fast.View.MyRefreshLayout;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zalvalio.activity_btb.ProductDeailActivtiy_btb;
import com.zalvalio.activity_btb.ProductListActivity_btb;
import com.zalvalio.bean_btb.ProductBean;
import com.zalvalio.bean_btb.TestApiGetProductListBySearchKey;
import com.zalvalio.bean_btb.TestApiProductListByType;
import com.zalvalio.goujiuwang.R;
import com.zalvalio.utils_btb.HttpInterface;
import com.zalvalio.utils_btb.NetWork;
import com.zalvalio.utils_btb.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Price_Asc_Fragment_btb extends BaseFragment {
    /**
     * Grid that owns paging and refresh state; its page index goes into every request, and
     * isRefresh decides whether a response replaces or extends the list.
     */
    private MyGridViewV1 mMgv_item;
    /**
     * Holds every row loaded so far; it is cleared only when a response arrives for a refresh, so
     * load-more pages accumulate.
     */
    private V1Adapter<ProductBean> productListAdapter;
    /**
     * Host activity, set in onAttach; it supplies the source flags, the search keyword and the
     * category ids that the callbacks read on every refresh and load-more.
     */
    private ProductListActivity_btb mActivity;
    /**
     * Scratch list reused by both price-range methods; each call clears it first, so it holds one
     * product's prices at a time.
     */
    private ArrayList<Double> mList = new ArrayList<>();


    @Override
    public void _OnInit(View view) {
        mMgv_item = (MyGridViewV1) view.findViewById(R.id.mgv_item);
        // Binding needs the grid found just above, because it installs the adapter and listener on
        // it.
        bindProductListData();
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be ProductListActivity_btb; any other activity makes this cast throw when
        // the fragment is attached.
        mActivity = (ProductListActivity_btb) activity;
    }

    //适配器绑定数据
    private void bindProductListData() {
        // The empty view belongs to the activity layout, not the fragment's; it stays hidden until
        // a parse has seen the real row count.
        getActivity().findViewById(R.id.ll_empty).setVisibility(View.GONE);
        productListAdapter = new V1Adapter<>(currContext, R.layout.item_homefragment_bottom_btb);
        productListAdapter.bindListener(new V1Adapter.V1AdapterListener<ProductBean>() {
            // Called per row; binds a click that opens the detail screen, the price text, the
            // name, the description and the image.
            @Override
            public void Item_View(final ViewHolder holder, final ProductBean productBean, int i) {
                holder.get(R.id.title_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The detail screen receives the product id under the key "PRODUCT_ID".
                        Intent intent = new Intent(currContext, ProductDeailActivtiy_btb.class);
                        intent.putExtra("PRODUCT_ID", productBean.getProductId());
                        startActivity(intent);
                    }
                });
                ((TextView)holder.get(R.id.tv_nowprice)).setText("¥\t" + productBean.getMarketPrice());
                holder.setText(R.id.tv_name, productBean.getProductName());
                TextView describe = (TextView) holder.get(R.id.tv_product_describe);
                // An empty string is set rather than skipping the call, so the text for this row
                // never depends on what the view showed before.
                if (!TextUtils.isEmpty(productBean.getProductDescribe())) {
                    describe.setText(productBean.getProductDescribe());
                }else{
                    describe.setText("");
                }

                ImageView addToCar = (ImageView) holder.get(R.id.iv_add_to_car);
                ImageView imageView = holder.getImage(R.id.iv);
                // The same drawable is shown while the image loads and if loading fails.
                Glide.with(currContext).load(productBean.getImgUrl())
                        .placeholder(R.drawable.p3_01).error(R.drawable.p3_01)
                        .into(imageView);
            }

            @Override
            public void Item_Click(ViewHolder holder, ProductBean bean, int i) {
            }

        });
        // Both lets the grid fire onRefresh from a pull and onLoadMore when the list reaches the
        // bottom.
        mMgv_item.setDoMode(MyRefreshLayout.Mode.Both);
        mMgv_item.setDoLoadMoreWhenBottom(true);
        mMgv_item.setAdapter(productListAdapter);
        // Both callbacks route the same way; only the grid's page index, which the grid manages,
        // differs between a refresh and a load-more.
        mMgv_item.setOnRefreshListener(new MyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Search wins when both flags are set; the plain product-type request is used only
                // when neither is set.
                if (!mActivity.isFromSearch() && !mActivity.isFromHome()) {
                    getProductListDataByUrl();
                }else{
                    if (mActivity.isFromSearch()) {
                        if (!TextUtils.isEmpty(mActivity.getSearch_keyword())) {
                            getProductListDataByKeyWord(mActivity.getSearch_keyword());
                        } else {
                            // With no keyword there is nothing to request, so the grid is told it
                            // is done to stop its indicator.
                            mMgv_item.setDone();
                        }
                    } else if (mActivity.isFromHome()) {
                        getProductListDataByType_Up();
                    }
                }
            }

            @Override
            public void onLoadMore() {
                // Same routing as onRefresh, so a source chosen on the first page keeps serving
                // later pages.
                if (!mActivity.isFromSearch() && !mActivity.isFromHome()) {
                    getProductListDataByUrl();
                }else{
                    if (mActivity.isFromSearch()) {
                        if (!TextUtils.isEmpty(mActivity.getSearch_keyword())) {
                            getProductListDataByKeyWord(mActivity.getSearch_keyword());
                        } else {
                            mMgv_item.setDone();
                        }
                    } else if (mActivity.isFromHome()) {
                        getProductListDataByType_Up();
                    }
                }
            }
        });

        // Comes last so the adapter and listener are in place before the grid starts its refresh.
        mMgv_item.setDoRefreshing();
    }

    /**
     * 按分类获取商品列表，每页10个
     */

    private void getProductListDataByUrl() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The signature string is the field list followed by each value in the same order
                // with no separators; type id 5 on page 1 ends in "pagesize520110".
                HttpInterface httpService = NetWork.getNetWorkInstance().create(HttpInterface.class);
                Call<TestApiProductListByType> zoneTreeCall = httpService.getProductListByType("sortstr,pro_SeriesID_Area,pxtype,pxsort,pageindex,pagesize", mActivity.getProductTypeID(), 2, 0, mMgv_item.getPageIndex(), 10,
                        Utils.argumentToMd5("sortstr,pro_SeriesID_Area,pxtype,pxsort,pageindex,pagesize" + mActivity.getProductTypeID() + "2" + "0" + mMgv_item.getPageIndex() + "10"));
                // enqueue returns at once; the callbacks pass all parsing and view work to
                // Utils.runOnUIThread.
                zoneTreeCall.enqueue(new Callback<TestApiProductListByType>() {
                    @Override
                    public void onResponse(Call<TestApiProductListByType> call, final Response<TestApiProductListByType> response) {
                        if (response.isSuccessful()) {
                            final TestApiProductListByType testApiProductListByType = response.body();
                            // Only code 30000 leads to parsing; any other code shows the message
                            // from the server.
                            if (testApiProductListByType.getCode() == 30000) {
                                Utils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Parsing reads the grid's isRefresh state, so it runs
                                        // before setDone closes the current operation.
                                        parseProductListByType(testApiProductListByType);
                                        mMgv_item.setDone();
                                    }
                                });
                            } else {
                                Utils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The context can be null once the fragment is detached,
                                        // and then the toast is skipped while the grid is still
                                        // released.
                                        if (currContext != null)
                                            Toast.makeText(currContext, testApiProductListByType.getMsg(), Toast.LENGTH_SHORT).show();
                                        mMgv_item.setDone();
                                    }
                                });
                            }
                        } else {
                            // A non-success HTTP status only stops the indicator; the list and
                            // paging stay unchanged.
                            Utils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    mMgv_item.setDone();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call<TestApiProductListByType> call, Throwable t) {
                        // On a transport failure the "网络异常" toast is shown and the grid is
                        // released, so a later pull can retry the same page.
                        Utils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (currContext != null)
                                    Toast.makeText(currContext, "网络异常", Toast.LENGTH_SHORT).show();
                                mMgv_item.setDone();
                            }
                        });
                    }
                });
            }
        }).start();

    }

    private void parseProductListByType(TestApiProductListByType testApiProductListByType) {
        ArrayList<ProductBean> mProductBeens = new ArrayList<>();
        mProductBeens.clear();
        List<TestApiProductListByType.DataBean.ProlistBean> prolist = testApiProductListByType.getData().getProlist();
        for (int i = 0; i < prolist.size(); i++) {
            ProductBean productBean = new ProductBean();
            // Only the last dot in the file name, the extension dot, is replaced. For example,
            // "a.jpg" becomes "a_4.jpg", and "a.b.jpg" becomes "a.b_4.jpg".
            String replace = prolist.get(i).getPic().replaceFirst("\\.(?=[^.]*$)", "_4.");
            productBean.setImgUrl("http://img0.shop.example/product/" + replace);
            // The price range is read from the response by the same index i, so this call must
            // receive the row's position in prolist.
            parseProductPriceSection(i, productBean,testApiProductListByType);
            productBean.setProductName(prolist.get(i).getProductName());
            productBean.setProductDescribe(prolist.get(i).getExplain());
            productBean.setProductId(prolist.get(i).getId());
            mProductBeens.add(productBean);
        }
        // On a refresh the old rows are dropped before the new page is added, so the grid does not
        // show the first page twice.
        if (mMgv_item.isRefresh()) {
            productListAdapter.clear();
        }
        // A full page of ten suggests more may exist; a page of 7 reports that there is no next
        // page.
        mMgv_item.nextPage(mProductBeens.size() >= 10);
        if (mProductBeens.size() > 0) {
            productListAdapter.add(mProductBeens);
            productListAdapter.notifyDataSetChanged();
        }
        if (getActivity() != null) {
            // Visibility depends on the adapter's total rows, not this page, so an empty later
            // page keeps earlier rows on screen without the empty view.
            getActivity().findViewById(R.id.ll_empty).setVisibility(productListAdapter.getList().size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    //按搜索关键字获取商品列表
    private void getProductListDataByKeyWord(final String keyWord) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpInterface httpService = NetWork.getNetWorkInstance().create(HttpInterface.class);
                // Same signing scheme as the by-type request, with the keyword in place of the
                // type id; for example "abc" on page 2 ends in "pagesizeabc20210".
                Call<TestApiGetProductListBySearchKey> testApiProductListByKeyWordCall = httpService.getProductListBySearchKey("sortstr,keyword,pxtype,pxsort,pageindex,pagesize", keyWord
                        , 2, 0, mMgv_item.getPageIndex(), 10,
                        Utils.argumentToMd5("sortstr,keyword,pxtype,pxsort,pageindex,pagesize" + keyWord + "2" + "0" + mMgv_item.getPageIndex() + "10"));
                testApiProductListByKeyWordCall.enqueue(new Callback<TestApiGetProductListBySearchKey>() {
                    @Override
                    public void onResponse(Call<TestApiGetProductListBySearchKey> call, final Response<TestApiGetProductListBySearchKey> response) {
                        if (response.isSuccessful()) {
                            final TestApiGetProductListBySearchKey testApiProductListByKeyWord = response.body();
                            if (testApiProductListByKeyWord.getCode() == 30000) {
                                Utils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Handled like the by-type response but parsed with the
                                        // keyword parser, because the row types differ.
                                        parseProductListByKeyWord(testApiProductListByKeyWord);
                                        mMgv_item.setDone();
                                    }
                                });
                            } else {
                                Utils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (currContext != null)
                                            Toast.makeText(currContext, testApiProductListByKeyWord.getMsg(), Toast.LENGTH_SHORT).show();
                                        mMgv_item.setDone();
                                    }
                                });
                            }
                        } else {
                            Utils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    mMgv_item.setDone();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call<TestApiGetProductListBySearchKey> call, Throwable t) {
                        Utils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (currContext != null)
                                    Toast.makeText(currContext, "网络异常", Toast.LENGTH_SHORT).show();
                                mMgv_item.setDone();
                            }
                        });
                    }
                });
            }
        }).start();
    }

    private void parseProductListByKeyWord(TestApiGetProductListBySearchKey testApiProductListByKeyWord) {
        ArrayList<ProductBean> mProductBeens = new ArrayList<>();
        mProductBeens.clear();
        List<TestApiGetProductListBySearchKey.DataBean.ListBean> prolist = testApiProductListByKeyWord.getData().getList();
        for (int i = 0; i < prolist.size(); i++) {
            ProductBean productBean = new ProductBean();
            // Same rename as in parseProductListByType: "_4" goes before the last dot, then the
            // fixed image host is prefixed.
            String replace = prolist.get(i).getPic().replaceFirst("\\.(?=[^.]*$)", "_4.");
            productBean.setImgUrl("http://img0.shop.example/product/" + replace);
            parseProductPriceSection_(i, productBean,testApiProductListByKeyWord);
            productBean.setProductName(prolist.get(i).getProductName());

            // The description arrives untyped; only a String is copied, and for any other value it
            // is left unset on the bean.
            Object explain = prolist.get(i).getExplain();
            if (explain instanceof String) {
                productBean.setProductDescribe((String)explain);
            }
            productBean.setProductId(prolist.get(i).getId());
            mProductBeens.add(productBean);
        }
        if (mMgv_item.isRefresh()) {
            productListAdapter.clear();
        }
        // Paging and the empty view follow the same rules as in parseProductListByType.
        mMgv_item.nextPage(mProductBeens.size() >= 10);
        if (mProductBeens.size() > 0) {
            productListAdapter.add(mProductBeens);
            productListAdapter.notifyDataSetChanged();
        }
        if (getActivity() != null) {
            getActivity().findViewById(R.id.ll_empty).setVisibility(productListAdapter.getList().size() == 0 ? View.VISIBLE : View.GONE);
        }
    }


    //得到每个商品详细的价格，并获取最低价和最高，然后拼接
    private void parseProductPriceSection(int i, ProductBean productBean,TestApiProductListByType testApiProductListByType) {
        // Clearing first keeps prices of the previous product out of this range, since the list is
        // shared.
        mList.clear();
        // If any link in the chain is null, the method returns before setting a price, and the row
        // keeps whatever the bean held.
        if (testApiProductListByType == null || testApiProductListByType.getData() == null || testApiProductListByType.getData().getProlist() == null || testApiProductListByType.getData().getProlist().get(i).getProductPrice() == null || testApiProductListByType.getData().getProlist().get(i).getProductPrice().getProductPriceItems() == null)
            return;
        List<TestApiProductListByType.DataBean.ProlistBean.ProductPriceBean.ProductPriceItemsBean> productPriceItems = testApiProductListByType.getData().getProlist().get(i).getProductPrice().getProductPriceItems();
        for (int m = 0; m < productPriceItems.size(); m++) {
            mList.add(Double.valueOf(productPriceItems.get(m).getPrice()));
        }
        // Sorting ascending puts the minimum first and the maximum last; prices "120", "80" and
        // "95" become [80.0, 95.0, 120.0].
        Collections.sort(mList);
        if (mList.size() > 0) {
            if (mList.size() > 1) {
                // With the sorted list above this stores "80.0\t~\t¥\t120.0"; a single price
                // stores just that value, and no items sets nothing.
                productBean.setMarketPrice("" + mList.get(0) + "\t~\t¥\t" + mList.get(mList.size() - 1));
            } else {
                productBean.setMarketPrice("" + mList.get(0));
            }
        }
    }


    private void parseProductPriceSection_(int i, ProductBean productBean,TestApiGetProductListBySearchKey testApiGetProductListBySearchKey) {
        mList.clear();
        // Same guard and range building as parseProductPriceSection, applied to the keyword
        // response's list.
        if (testApiGetProductListBySearchKey == null || testApiGetProductListBySearchKey.getData() == null || testApiGetProductListBySearchKey.getData().getList() == null || testApiGetProductListBySearchKey.getData().getList().get(i).getProductPrice() == null || testApiGetProductListBySearchKey.getData().getList().get(i).getProductPrice().getProductPriceItems() == null)
            return;
        List<TestApiGetProductListBySearchKey.DataBean.ListBean.ProductPriceBean.ProductPriceItemsBean> productPriceItems = testApiGetProductListBySearchKey.getData().getList().get(i).getProductPrice().getProductPriceItems();
        for (int m = 0; m < productPriceItems.size(); m++) {
            mList.add(Double.valueOf(productPriceItems.get(m).getPrice()));
        }
        Collections.sort(mList);
        if (mList.size() > 0) {
            if (mList.size() > 1) {
                productBean.setMarketPrice("" + mList.get(0) + "\t~\t¥\t" + mList.get(mList.size() - 1));
            } else {
                productBean.setMarketPrice("" + mList.get(0));
            }
        }
    }


    /**
     * 按上架分类获取商品列表
     */
    private void getProductListDataByType_Up() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpInterface httpService = NetWork.getNetWorkInstance().create(HttpInterface.class);
                // This request sends pro_SeriesID with the activity's home-category id instead of
                // pro_SeriesID_Area and the product type id, signed the same way.
                Call<TestApiProductListByType> productListByType = httpService.getProductListByType_Up("sortstr,pro_SeriesID,pxtype,pxsort,pageindex,pagesize", mActivity.getProduct_Type_Id_Up(), 2, 0, mMgv_item.getPageIndex(), 10,
                        Utils.argumentToMd5("sortstr,pro_SeriesID,pxtype,pxsort,pageindex,pagesize" + mActivity.getProduct_Type_Id_Up() + "2" + "0" + mMgv_item.getPageIndex() + "10"));
                productListByType.enqueue(new Callback<TestApiProductListByType>() {
                    @Override
                    public void onResponse(Call<TestApiProductListByType> call, final Response<TestApiProductListByType> response) {
                        if (response.isSuccessful()) {
                            final TestApiProductListByType testApiProductListByType = response.body();
                            if (testApiProductListByType.getCode() == 30000) {
                                Utils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The response type matches the by-type request, so the
                                        // same parser and paging rules apply.
                                        parseProductListByType(testApiProductListByType);
                                        mMgv_item.setDone();
                                    }
                                });
                            } else {
                                Utils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (currContext != null)
                                            Toast.makeText(currContext, testApiProductListByType.getMsg(), Toast.LENGTH_SHORT).show();
                                        mMgv_item.setDone();
                                    }
                                });
                            }
                        } else {
                            Utils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    mMgv_item.setDone();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call<TestApiProductListByType> call, Throwable t) {
                        Utils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (currContext != null)
                                    Toast.makeText(currContext, "网络异常", Toast.LENGTH_SHORT).show();
                                mMgv_item.setDone();
                            }
                        });
                    }
                });
            }
        }).start();
    }

    @Override
    public void _OnResume() {

    }

    @Override
    public void _OnRefresh() {

    }

    @Override
    public int _InLayoutId() {
        // The layout must contain the grid with id mgv_item, which _OnInit looks up.
        return R.layout.fragment_composite_btb;
    }
}
