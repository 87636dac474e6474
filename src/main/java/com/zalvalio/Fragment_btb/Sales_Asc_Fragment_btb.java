/*
 * Shows a paged, pull-to-refresh grid of products inside ProductListActivity_btb. Each page comes
 * from one of three endpoints, chosen by the host activity's flags: keyword search, the
 * home-screen type id, or the plain product type id. The refresh and load-more callbacks pick the
 * endpoint, a new background thread queues a Retrofit call, and every callback outcome is handed
 * to Utils.runOnUIThread to update the grid. Successful responses become ProductBean rows in one
 * of two parse methods, which build image URLs and a lowest-to-highest price string, replace or
 * append the adapter's rows and toggle the activity's empty view. Each request path ends by
 * calling setDone on the grid, whatever the outcome.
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

/**
 * Relies on the host activity for the query values (flags, keyword, type ids) and for the empty
 * view, so it only works when attached to ProductListActivity_btb.
 */
public class Sales_Asc_Fragment_btb extends BaseFragment {

    /**
     * Grid that carries the paging state: its page index goes into each request, and its refresh
     * flag decides whether a parsed page replaces or appends rows.
     */
    private MyGridViewV1 mMgv_item;
    /**
     * Set in onAttach; read by the refresh callbacks and request threads for the query values, and
     * by the parse methods to reach the empty view.
     */
    private ProductListActivity_btb mActivity;
    /**
     * Holds every row shown so far; in the shown code it is cleared only when a page arrives while
     * the grid reports a refresh.
     */
    private V1Adapter<ProductBean> productListAdapter;
    /**
     * Scratch list of one product's prices, cleared at the start of each price parse and reused
     * for every row. Both price methods are called only from the parse methods, which run inside
     * Runnables passed to Utils.runOnUIThread.
     */
    private ArrayList<Double> mList = new ArrayList<>();

    @Override
    public int _InLayoutId() {
        return R.layout.fragment_composite_btb;
    }

    @Override
    public void _OnInit(View view) {
        // The grid is looked up in the fragment's own view; bindProductListData then finishes the
        // setup and starts loading.
        mMgv_item = (MyGridViewV1) view.findViewById(R.id.mgv_item);
        bindProductListData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any other activity,
        // and it keeps mActivity typed for the query getters used later.
        mActivity = (ProductListActivity_btb) activity;
    }

    @Override
    public void _OnRefresh() {

    }

    @Override
    public void _OnResume() {

    }

    /**
     * 绑定列表数据
     */
    private void bindProductListData() {

        // The empty view belongs to the activity layout, not this fragment. It is hidden before
        // the first load, then shown or hidden by the parse methods depending on whether the
        // adapter ends up with rows.
        getActivity().findViewById(R.id.ll_empty).setVisibility(View.GONE);

        // Each row uses item_homefragment_bottom_btb, and Item_View below fills it from one
        // ProductBean.
        productListAdapter = new V1Adapter<ProductBean>(currContext, R.layout.item_homefragment_bottom_btb);
        productListAdapter.bindListener(new V1Adapter.V1AdapterListener<ProductBean>() {
            @Override
            public void Item_View(ViewHolder holder, final ProductBean productBean, int i) {

                /**
                 * 点击商品标题进入商品详情
                 */
                holder.get(R.id.title_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Only the title area opens the detail screen, passing the product id
                        // under PRODUCT_ID; Item_Click below has no body.
                        Intent intent = new Intent(currContext, ProductDeailActivtiy_btb.class);
                        intent.putExtra("PRODUCT_ID", productBean.getProductId());
                        startActivity(intent);

                    }
                });

                /**
                 * 价格
                 */
                TextView tv_nowprice = (TextView) holder.get(R.id.tv_nowprice);
                // marketPrice already holds either one price or a range built by the price
                // parsers, such as "8.0\t~\t¥\t12.5", so prefixing ¥ here yields
                // "¥\t8.0\t~\t¥\t12.5", with a symbol before each end of the range.
                String str = "¥\t" + productBean.getMarketPrice();
                tv_nowprice.setText(str);

                /**
                 * 标题
                 */
                holder.setText(R.id.tv_name, productBean.getProductName());

                // 规格

                TextView tv_product_describe = (TextView) holder.get(R.id.tv_product_describe);
                // Null or empty descriptions are written as empty text rather than skipped, so the
                // view does not keep whatever text it held before this binding.
                if (!TextUtils.isEmpty(productBean.getProductDescribe())) {
                    tv_product_describe.setText(productBean.getProductDescribe());
                } else {
                    tv_product_describe.setText("");
                }
                ImageView iv_add_to_car = (ImageView) holder.get(R.id.iv_add_to_car);

                /**
                 * 加载网络图片
                 */
                ImageView iv = holder.getImage(R.id.iv);
                // Glide loads the sized image URL built in the parse methods and shows p3_01 both
                // while loading and when loading fails.
                Glide.with(currContext)
                        .load(productBean.getImgUrl())
                        .placeholder(R.drawable.p3_01)
                        .error(R.drawable.p3_01)
                        .into(iv);
            }

            @Override
            public void Item_Click(ViewHolder holder, ProductBean productBean, int i) {

            }
        });
        // Both pull-down and pull-up are enabled, and reaching the bottom also asks for more; all
        // of these land in the listener below.
        mMgv_item.setDoMode(MyRefreshLayout.Mode.Both);
        mMgv_item.setDoLoadMoreWhenBottom(true);
        mMgv_item.setAdapter(productListAdapter);

        // onRefresh and onLoadMore use the same choice of endpoint. The page that is fetched comes
        // from the grid's page index, read inside each request method, not from the callback.
        mMgv_item.setOnRefreshListener(new MyRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Search wins over home when both flags are set; with neither flag set, the
                // product type id endpoint is used.
                if (mActivity.isFromSearch() || mActivity.isFromHome()) {
                    if (mActivity.isFromSearch()) {
                        // A blank keyword sends no request; setDone is called directly, so the
                        // refresh still ends with setDone, as every request path does.
                        if (!TextUtils.isEmpty(mActivity.getSearch_keyword()))
                            getProductListDataByKeyWord(mActivity.getSearch_keyword());
                        else
                            mMgv_item.setDone();
                    } else {
                        if (mActivity.isFromHome()) {
                            getProductListDataByType_Up();
                        }
                    }
                } else {
                    getProductListDataByUrl();
                }

            }

            @Override
            public void onLoadMore() {
                // Same routing as onRefresh, and the two must stay in step: a change to one branch
                // has to be copied here.
                if (mActivity.isFromSearch() || mActivity.isFromHome()) {
                    if (mActivity.isFromSearch()) {
                        if (!TextUtils.isEmpty(mActivity.getSearch_keyword()))
                            getProductListDataByKeyWord(mActivity.getSearch_keyword());
                        else
                            mMgv_item.setDone();
                    } else {
                        if (mActivity.isFromHome()) {
                            getProductListDataByType_Up();
                        }
                    }
                } else {
                    getProductListDataByUrl();
                }
            }
        });
        // Called last, once the adapter and listener are attached, so any refresh it triggers
        // reaches the routing above.
        mMgv_item.setDoRefreshing();
    }

    /**
     * 获取商品列表数据，按商品类型获取
     */
    private void getProductListDataByUrl() {

        // Builds and queues the call on a new thread; the page index is read from the grid both
        // for the pageindex argument and for the signature while the call is built.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Arguments follow the order of the sortstr names: type id, pxtype 1, pxsort 0,
                // page index, page size 10. The last argument is an MD5 of sortstr followed by the
                // values concatenated; the first "10" lines up with 1 and 0 written together. For
                // type id 7 on page 2, the hashed text is sortstr + "7" + "10" + "2" + "10".
                NetWork.getNetWorkInstance()
                        .create(HttpInterface.class)
                        .getProductListByType("sortstr,pro_SeriesID_Area,pxtype,pxsort,pageindex,pagesize",
                                mActivity.getProductTypeID(),
                                1,
                                0,
                                mMgv_item.getPageIndex(),
                                10,
                                Utils.argumentToMd5("sortstr,pro_SeriesID_Area,pxtype,pxsort,pageindex,pagesize" + mActivity.getProductTypeID() + "10" + mMgv_item.getPageIndex() + "10"))
                        .enqueue(new Callback<TestApiProductListByType>() {
                            @Override
                            public void onResponse(Call<TestApiProductListByType> call, final Response<TestApiProductListByType> response) {
                                // Four outcomes, each ending in setDone on the UI thread: code
                                // 30000 parses the page, any other code toasts the server message,
                                // an unsuccessful HTTP response toasts nothing, and onFailure
                                // toasts a fixed network-error message.
                                if (response.isSuccessful()) {

                                    final TestApiProductListByType testApiProductListByType = response.body();

                                    // Only code 30000 counts as success; parsing and setDone run
                                    // in one Runnable, so the rows are added before the grid is
                                    // told the request ended.
                                    if (testApiProductListByType.getCode() == 30000) {

                                        Utils.runOnUIThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                parseProductListByType(testApiProductListByType);
                                                mMgv_item.setDone();
                                            }
                                        });

                                    } else {
                                        Utils.runOnUIThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The toast is skipped when currContext is null, but
                                                // setDone runs regardless.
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
                                        // Retrofit calls onFailure when the request or its
                                        // response processing throws; t is not inspected, and only
                                        // the fixed message is shown.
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

    /**
     * Turns one page of the type-id response into rows. While the grid reports a refresh the
     * adapter is cleared before adding, so a refresh replaces the list and a load-more appends to
     * it.
     */
    private void parseProductListByType(TestApiProductListByType testApiProductListByType) {

        ArrayList<ProductBean> productBean = new ArrayList<>();
        productBean.clear();
        List<TestApiProductListByType.DataBean.ProlistBean> prolistBeans = testApiProductListByType.getData().getProlist();

        for (int i = 0; i < prolistBeans.size(); i++) {

            // The regex inserts "_4" before the last dot of the pic path, so "a/b.c.jpg" becomes
            // "a/b.c_4.jpg"; a path with no dot is left as it is. The price is filled by
            // parseProductPriceSection, using index i into the same list.
            ProductBean proBean = new ProductBean();

            /**
             * 设置图片的尺寸,为手机适配，只获取_4的图片
             */

            proBean.setImgUrl("http://img0.shop.example/product/" +
                    prolistBeans.get(i).getPic().replaceFirst("\\.(?=[^.]*$)", "_4."));

            /**
             * 设置金额
             */
            parseProductPriceSection(i, proBean, testApiProductListByType);

            /**
             * 设置标题
             */
            proBean.setProductName(prolistBeans.get(i).getProductName());

            /**
             * 设置描述
             */
            proBean.setProductDescribe(prolistBeans.get(i).getExplain());

            /**
             * 设置ID
             */
            proBean.setProductId(prolistBeans.get(i).getId());

            productBean.add(proBean);
        }

        if (mMgv_item.isRefresh()) {
            productListAdapter.clear();
        }

        // A page of 10 or more rows passes true and a shorter page passes false; 10 matches the
        // pagesize sent in the request, so 7 rows gives false.
        mMgv_item.nextPage(productBean.size() >= 10);

        // An empty page adds nothing and skips notifyDataSetChanged.
        if (productBean.size() > 0) {
            productListAdapter.add(productBean);
            productListAdapter.notifyDataSetChanged();
        }

        // The empty view depends on all rows held, not on this page alone, so an empty load-more
        // after earlier pages keeps the list and hides the empty view.
        if (productListAdapter.getList().size() == 0) {

            mActivity.findViewById(R.id.ll_empty).setVisibility(View.VISIBLE);
        } else {
            mActivity.findViewById(R.id.ll_empty).setVisibility(View.GONE);
        }

    }

    /**
     * 获取商品列表数据，通过输入获取
     */
    private void getProductListDataByKeyWord(final String keyWord) {
        // Same flow as getProductListDataByUrl, but the query value is the keyword, and the
        // response type holds its rows in a field named list.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The keyword is passed unchanged and also concatenated unchanged into the
                // signature text, in the slot the type id takes in the type requests.
                NetWork.getNetWorkInstance()
                        .create(HttpInterface.class)
                        .getProductListBySearchKey("sortstr,keyword,pxtype,pxsort,pageindex,pagesize",
                                keyWord,
                                1,
                                0,
                                mMgv_item.getPageIndex(),
                                10,
                                Utils.argumentToMd5("sortstr,keyword,pxtype,pxsort,pageindex,pagesize" + keyWord + "10" + mMgv_item.getPageIndex() + "10"))
                        .enqueue(new Callback<TestApiGetProductListBySearchKey>() {
                            @Override
                            public void onResponse(Call<TestApiGetProductListBySearchKey> call, final Response<TestApiGetProductListBySearchKey> response) {
                                if (response.isSuccessful()) {

                                    final TestApiGetProductListBySearchKey testApiProductListByKeyWord = response.body();

                                    // On code 30000 the keyword page is parsed and setDone follows
                                    // in the same Runnable; the other branches match the type
                                    // request.
                                    if (testApiProductListByKeyWord.getCode() == 30000) {

                                        Utils.runOnUIThread(new Runnable() {
                                            @Override
                                            public void run() {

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

    /**
     * Mirrors parseProductListByType for the search response: the refresh-or-append choice, the
     * 10-row page test and the empty-view toggle work the same way.
     */
    private void parseProductListByKeyWord(TestApiGetProductListBySearchKey testApiProductListByKeyWord) {
        ArrayList<ProductBean> productBean = new ArrayList<>();
        productBean.clear();
        List<TestApiGetProductListBySearchKey.DataBean.ListBean> prolistBeans = testApiProductListByKeyWord.getData().getList();

        for (int i = 0; i < prolistBeans.size(); i++) {

            // The image URL gets the same "_4" insertion. The description is set only when explain
            // is a String; for any other type, the bean's description stays as ProductBean was
            // created.
            ProductBean proBean = new ProductBean();

            /**
             * 设置图片的尺寸,为手机适配，只获取_4的图片
             */

            proBean.setImgUrl("http://img0.shop.example/product/" +
                    prolistBeans.get(i).getPic().replaceFirst("\\.(?=[^.]*$)", "_4."));

            /**
             * 设置金额
             */
            parseProductPriceSection_(i, proBean, testApiProductListByKeyWord);

            /**
             * 设置标题
             */
            proBean.setProductName(prolistBeans.get(i).getProductName());

            /**
             * 设置描述
             */
            if (prolistBeans.get(i).getExplain() instanceof String)
                proBean.setProductDescribe((String) prolistBeans.get(i).getExplain());

            /**
             * 设置ID
             */
            proBean.setProductId(prolistBeans.get(i).getId());

            productBean.add(proBean);
        }

        if (mMgv_item.isRefresh()) {
            productListAdapter.clear();
        }

        mMgv_item.nextPage(productBean.size() >= 10);

        if (productBean.size() > 0) {
            productListAdapter.add(productBean);
            productListAdapter.notifyDataSetChanged();
        }

        if (productListAdapter.getList().size() == 0) {

            mActivity.findViewById(R.id.ll_empty).setVisibility(View.VISIBLE);

        } else {
            mActivity.findViewById(R.id.ll_empty).setVisibility(View.GONE);
        }
    }

    /**
     * Builds the displayed price for row k from its price items. Values are converted with
     * Double.valueOf, sorted ascending and written as one value or as a lowest-to-highest range.
     * Items priced 12.5 and 8 sort to [8.0, 12.5] and give "8.0\t~\t¥\t12.5", while a single 8
     * gives "8.0". If any link in the chain is null or there are no items, marketPrice is not set.
     */
    private void parseProductPriceSection(int k, ProductBean proBean, TestApiProductListByType testApiProductListByType) {

        // Cleared first because mList is a field shared across rows; without this, a row's range
        // would include the prices of earlier rows.
        mList.clear();

        if (testApiProductListByType != null
                && testApiProductListByType.getData() != null
                && testApiProductListByType.getData().getProlist() != null
                && testApiProductListByType.getData().getProlist().get(k).getProductPrice() != null
                && testApiProductListByType.getData().getProlist().get(k).getProductPrice().getProductPriceItems() != null) {

            List<TestApiProductListByType.DataBean.ProlistBean.ProductPriceBean.ProductPriceItemsBean> productPriceItems = testApiProductListByType.getData().getProlist().get(k).getProductPrice().getProductPriceItems();

            for (int i = 0; i < productPriceItems.size(); i++) {

                mList.add(Double.valueOf(productPriceItems.get(i).getPrice()));

            }

            // Sorting puts the lowest price at index 0 and the highest at the end, which the range
            // text relies on.
            Collections.sort(mList);

            if (mList.size() > 0) {
                if (mList.size() > 1) {
                    proBean.setMarketPrice(String.valueOf(mList.get(0)) + "\t~\t¥\t" + mList.get(mList.size() - 1));
                } else {
                    proBean.setMarketPrice("" + String.valueOf(mList.get(0)));
                }
            }

        }
    }

    /**
     * Same steps as parseProductPriceSection, applied to the search response's list; both methods
     * share mList.
     */
    private void parseProductPriceSection_(int k, ProductBean proBean, TestApiGetProductListBySearchKey testApiGetProductListBySearchKey) {

        mList.clear();

        if (testApiGetProductListBySearchKey != null
                && testApiGetProductListBySearchKey.getData() != null
                && testApiGetProductListBySearchKey.getData().getList() != null
                && testApiGetProductListBySearchKey.getData().getList().get(k).getProductPrice() != null
                && testApiGetProductListBySearchKey.getData().getList().get(k).getProductPrice().getProductPriceItems() != null) {

            List<TestApiGetProductListBySearchKey.DataBean.ListBean.ProductPriceBean.ProductPriceItemsBean> productPriceItems =
                    testApiGetProductListBySearchKey.getData().getList().get(k).getProductPrice().getProductPriceItems();

            for (int i = 0; i < productPriceItems.size(); i++) {

                mList.add(Double.valueOf(productPriceItems.get(i).getPrice()));
            }

            Collections.sort(mList);

            if (mList.size() > 0) {
                if (mList.size() > 1) {
                    proBean.setMarketPrice(String.valueOf(mList.get(0)) + "\t~\t¥\t" + mList.get(mList.size() - 1));
                } else {
                    proBean.setMarketPrice("" + String.valueOf(mList.get(0)));
                }
            }

        }
    }


    /**
     * Requests by getProduct_Type_Id_Up, using the pro_SeriesID parameter in place of
     * pro_SeriesID_Area. Its response has the same type as the type-id endpoint, so it reuses
     * parseProductListByType.
     */
    private void getProductListDataByType_Up() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The signature text is built the same way: sortstr, then the id, "10", the page
                // index and "10".
                NetWork.getNetWorkInstance()
                        .create(HttpInterface.class)
                        .getProductListByType_Up("sortstr,pro_SeriesID,pxtype,pxsort,pageindex,pagesize",
                                mActivity.getProduct_Type_Id_Up(),
                                1,
                                0,
                                mMgv_item.getPageIndex(),
                                10,
                                Utils.argumentToMd5("sortstr,pro_SeriesID,pxtype,pxsort,pageindex,pagesize" + mActivity.getProduct_Type_Id_Up() + "10" + mMgv_item.getPageIndex() + "10"))


                        .enqueue(new Callback<TestApiProductListByType>() {
                            @Override
                            public void onResponse(Call<TestApiProductListByType> call, final Response<TestApiProductListByType> response) {
                                if (response.isSuccessful()) {

                                    final TestApiProductListByType testApiProductListByType = response.body();

                                    // Result handling matches getProductListDataByUrl: each of the
                                    // four outcomes ends in setDone on the UI thread.
                                    if (testApiProductListByType.getCode() == 30000) {

                                        Utils.runOnUIThread(new Runnable() {
                                            @Override
                                            public void run() {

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

}
