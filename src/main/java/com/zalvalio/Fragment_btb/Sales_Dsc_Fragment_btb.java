/*
 * Shows a paged grid of products for ProductListActivity_btb, loading each page from one of three
 * server endpoints chosen by how the activity was opened. Pull-down and pull-up both go through
 * one dispatch in the grid's refresh listener, which starts a worker thread that builds a signed
 * request and enqueues it with Retrofit. Responses are turned into ProductBean rows on the UI
 * thread, and each product's per-spec prices are reduced to a lowest-to-highest range. The grid's
 * page index and refresh flag tie requests to parsing, and every response path ends with setDone.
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
 * Must be attached to a ProductListActivity_btb, because onAttach casts the host and every request
 * reads its source flags, search keyword and type ids.
 */
public class Sales_Dsc_Fragment_btb extends BaseFragment {


    /**
     * Grid with pull-to-refresh and load-more. Its page index goes into each request and its
     * refresh flag decides whether results replace or extend the list.
     */
    private MyGridViewV1 mMgv_item;
    /**
     * Holds all rows loaded so far. Parsers append to it and clear it only when the grid is
     * refreshing.
     */
    private V1Adapter<ProductBean> productListAdapter;
    /**
     * Host activity captured in onAttach. It is read on worker threads when requests are built and
     * in the listener when the request type is chosen.
     */
    private ProductListActivity_btb mActivity;

    @Override
    public void _OnRefresh() {
    }

    @Override
    public void _OnInit(View contentView) {
        // The grid must be found before bindProductListData runs, since that method configures it
        // and starts the first load.
        mMgv_item = (MyGridViewV1) contentView.findViewById(R.id.mgv_item);
        bindProductListData();
    }

    @Override
    public void _OnResume() {

    }

    @Override
    public int _InLayoutId() {
        return R.layout.fragment_composite_btb;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This cast throws ClassCastException if the fragment is attached to any other activity
        // type.
        mActivity = ((ProductListActivity_btb) activity);
    }

    private void bindProductListData() {
        // The empty-state view belongs to the activity's layout, not this fragment's. It is hidden
        // before loading and shown again only after a parse leaves the adapter with no rows.
        getActivity().findViewById(R.id.ll_empty).setVisibility(View.GONE);
        productListAdapter = new V1Adapter<>(currContext, R.layout.item_homefragment_bottom_btb);
        // Row binding sets the click, price, name, description and image for each ProductBean.
        // Item_Click is left empty, so only the title area opens the detail screen.
        productListAdapter.bindListener(new V1Adapter.V1AdapterListener<ProductBean>() {

            @Override
            public void Item_View(ViewHolder holder, final ProductBean productBean, int index) {
                // Tapping the title area opens ProductDeailActivtiy_btb, passing the product id as
                // the PRODUCT_ID extra. The bean is captured as final so each listener keeps its
                // own row's product.
                View v = holder.get(R.id.title_layout);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(currContext, ProductDeailActivtiy_btb.class);
                        intent.putExtra("PRODUCT_ID", productBean.getProductId());
                        startActivity(intent);

                    }
                });
                ((TextView) holder.get(R.id.tv_nowprice)).setText("¥"+"\t"+productBean.getMarketPrice());
                // tv_nowprice gets "¥" plus a tab before the market price. A price range therefore
                // renders like "¥\t8.0\t~\t¥\t20.0".
                holder.setText(R.id.tv_name, productBean.getProductName());

                TextView tv_product_describe =  (TextView) holder.get(R.id.tv_product_describe);
                // A null or empty description is replaced by "", so the view is written in both
                // cases and never keeps earlier text.
                if(!TextUtils.isEmpty(productBean.getProductDescribe())) {
                    tv_product_describe.setText(productBean.getProductDescribe());
                }else {
                    tv_product_describe.setText("");
                }
                ImageView iv_add_to_car = (ImageView) holder.get(R.id.iv_add_to_car);
                // Glide shows p3_01 while the image loads and also when it fails, so rows without
                // a usable URL still get an image.
                ImageView iv = holder.getImage(R.id.iv);
                Glide.with(currContext).load(productBean.getImgUrl())
                        .placeholder(R.drawable.p3_01)
                        .error(R.drawable.p3_01)
                        .into(iv);
            }

            @Override
            public void Item_Click(ViewHolder holder, ProductBean productBean, int index) {
            }
        });
        //设置下拉和上拉事件
        mMgv_item.setDoMode(MyRefreshLayout.Mode.Both);
        //设置上拉是否自动读取下页数据
        mMgv_item.setDoLoadMoreWhenBottom(true);
        // The adapter is attached before the refresh listener is set and before setDoRefreshing,
        // so loaded pages land in a bound adapter.
        mMgv_item.setAdapter(productListAdapter);
        // Refresh and load-more use the same dispatch. Which page is fetched, and whether rows are
        // replaced, depend only on the grid's state. If both source flags are true, the search
        // branch wins. A search with an empty keyword calls setDone without a request, so the
        // indicator still stops.
        mMgv_item.setOnRefreshListener(new MyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //判断是否来源于搜索界面,搜索界面的是一种请求类型, 非搜索界面的是一种类型
                if (!mActivity.isFromSearch() && !mActivity.isFromHome()) {
                    //一种请求类型
                    getProductListDataByUrl();
                } else if (mActivity.isFromSearch()) {
                    //另一种请求类型
                    if (!TextUtils.isEmpty(mActivity.getSearch_keyword()))
                        getProductListDataByKeyWord(mActivity.getSearch_keyword());
                    else
                        mMgv_item.setDone();
                } else if (mActivity.isFromHome()) {
                    //另一种请求类型
                    getProductListDataByType_Up();
                }
            }

            @Override
            public void onLoadMore() {
                if (!mActivity.isFromSearch() && !mActivity.isFromHome()) {
                    //一种请求类型
                    getProductListDataByUrl();
                } else if (mActivity.isFromSearch()) {
                    //另一种请求类型
                    if (!TextUtils.isEmpty(mActivity.getSearch_keyword()))
                        getProductListDataByKeyWord(mActivity.getSearch_keyword());
                    else
                        mMgv_item.setDone();
                } else if (mActivity.isFromHome()) {
                    //另一种请求类型
                    getProductListDataByType_Up();
                }
            }
        });
        // No other code in this fragment issues the first request, so the initial page depends on
        // this call after the listener has been set.
        mMgv_item.setDoRefreshing();

    }

    /**
     * Loads a page by the activity's product type id. The signature argument is the field-name
     * list concatenated with each value in the same order. For type id "5" on page 1 it is
     * "sortstr,pro_SeriesID_Area,pxtype,pxsort,pageindex,pagesize" + "5" + "11" + "1" + "10". Any
     * change to a parameter must be made in both places.
     */
    private void getProductListDataByUrl() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                // The page index is read on the worker thread when the request is built. The page
                // size of 10 here must match the 10 that parseProductListByType uses to decide
                // whether another page exists.
                NetWork.getNetWorkInstance().create(HttpInterface.class).getProductListByType(
                        "sortstr,pro_SeriesID_Area,pxtype,pxsort,pageindex,pagesize",
                        mActivity.getProductTypeID(),
                        1,
                        1,
                        mMgv_item.getPageIndex(),
                        10,
                        Utils.argumentToMd5("sortstr,pro_SeriesID_Area,pxtype,pxsort,pageindex,pagesize" + mActivity.getProductTypeID() + "11" + mMgv_item.getPageIndex() + "10"))
                        .enqueue(new Callback<TestApiProductListByType>() {

                            @Override
                            public void onResponse(Call<TestApiProductListByType> call, Response<TestApiProductListByType> response) {
                                // Each branch posts its work to the UI thread before touching
                                // views or the adapter, and each one calls setDone so the refresh
                                // or load-more indicator stops.
                                if (response.isSuccessful()) {
                                    final TestApiProductListByType body = response.body();
                                    // Only code 30000 is parsed. Any other code shows the server's
                                    // message as a toast and keeps the current list.
                                    if (body.getCode() == 30000) {
                                        Utils.runOnUIThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                parseProductListByType(body);
                                                mMgv_item.setDone();


                                            }
                                        });
                                    } else {
                                        Utils.runOnUIThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The context is checked because the response can
                                                // arrive after the fragment has lost it.
                                                if(currContext!=null){
                                                    Toast.makeText(currContext, body.getMsg(), Toast.LENGTH_SHORT).show();
                                                }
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
                                // Transport failures show a fixed network-error toast and leave
                                // the list and page index unchanged.
                                Utils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(currContext!=null){
                                            Toast.makeText(currContext, "网络异常", Toast.LENGTH_SHORT).show();
                                        }
                                        mMgv_item.setDone();
                                    }
                                });

                            }
                        });
            }
        }).start();

    }

    /**
     * Builds one ProductBean per entry of prolist, keeping the server's order, then merges them
     * into the adapter. It is called only from UI-thread runnables, which matters because it
     * touches the adapter and the shared mList.
     */
    private void parseProductListByType(TestApiProductListByType body) {
        List<ProductBean> productBeen = new ArrayList<>();
        productBeen.clear();
        List<TestApiProductListByType.DataBean.ProlistBean> prolist = body.getData().getProlist();
        for (int i = 0; i < prolist.size(); i++) {
            ProductBean productBean = new ProductBean();
            // replaceFirst() changes only the last dot, the extension's. "a.jpg" becomes "a_4.jpg",
            // and "a.b.jpg" becomes "a.b_4.jpg".
            productBean.setImgUrl("http://img0.shop.example/product/" + prolist.get(i).getPic().replaceFirst("\\.(?=[^.]*$)", "_4."));
            // The price range is filled from the same index i in the same body, so the beans and
            // the price items stay aligned.
            parseProductPriceSection(i, productBean, body);
            productBean.setProductName(prolist.get(i).getProductName());
            productBean.setProductDescribe(prolist.get(i).getExplain());
            productBean.setProductId(prolist.get(i).getId());
            productBeen.add(productBean);
        }
        // On a refresh the old rows are dropped before the new page is added. On load-more the new
        // rows are appended.
        if (mMgv_item.isRefresh()) {
            productListAdapter.clear();
        }
        // A full page of 10 or more rows marks that another page may exist. For example, 10 rows
        // means more can load, while 7 rows ends paging.
        mMgv_item.nextPage(productBeen.size() >= 10);
        // The adapter is notified only when rows were added. A refresh that returns nothing clears
        // the list, and the empty view below then shows it as empty.
        if (productBeen.size() > 0) {
            productListAdapter.add(productBeen);
            productListAdapter.notifyDataSetChanged();
        }
        // getActivity() can be null if the fragment has been detached by the time the UI runnable
        // runs.
        if (getActivity() != null) {
            getActivity().findViewById(R.id.ll_empty).setVisibility(productListAdapter.getList().size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Loads a page of search results for keyWord, which is non-empty because of the dispatch in
     * the listener. The signature argument follows the same layout as the type request, with the
     * keyword in place of the type id, e.g. "...pageindex,pagesize" + "wine" + "11" + "2" + "10"
     * for page 2.
     */
    private void getProductListDataByKeyWord(final String keyWord) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                NetWork.getNetWorkInstance().create(HttpInterface.class).getProductListBySearchKey(
                        "sortstr,keyword,pxtype,pxsort,pageindex,pagesize",
                        keyWord,
                        1,
                        1,
                        mMgv_item.getPageIndex(),
                        10,
                        Utils.argumentToMd5("sortstr,keyword,pxtype,pxsort,pageindex,pagesize" + keyWord + "11" + mMgv_item.getPageIndex() + "10"))
                        .enqueue(new Callback<TestApiGetProductListBySearchKey>() {

                            @Override
                            public void onResponse(Call<TestApiGetProductListBySearchKey> call, Response<TestApiGetProductListBySearchKey> response) {
                                if (response.isSuccessful()) {
                                    final TestApiGetProductListBySearchKey body = response.body();
                                    // This uses the same 30000 success rule and the same toast and
                                    // setDone handling as the type request.
                                    if (body.getCode() == 30000) {
                                        Utils.runOnUIThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                parseProductListByKeyWord(body);
                                                mMgv_item.setDone();
                                            }
                                        });
                                    } else {
                                        Utils.runOnUIThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(currContext!=null){
                                                    Toast.makeText(currContext, body.getMsg(), Toast.LENGTH_SHORT).show();
                                                }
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
                                        if(currContext!=null){
                                            Toast.makeText(currContext, "网络异常", Toast.LENGTH_SHORT).show();
                                        }
                                        mMgv_item.setDone();
                                    }
                                });

                            }
                        });
            }
        }).start();

    }

    /**
     * This mirrors parseProductListByType for the search response, whose rows come from getList()
     * and whose price items come through parseProductPriceSection_.
     */
    private void parseProductListByKeyWord(TestApiGetProductListBySearchKey body) {
        List<ProductBean> productBeen = new ArrayList<>();
        productBeen.clear();
        List<TestApiGetProductListBySearchKey.DataBean.ListBean> list = body.getData().getList();
        for (int i = 0; i < list.size(); i++) {
            ProductBean productBean = new ProductBean();
            // The image file name is renamed the same way as in the type-list parser.
            productBean.setImgUrl("http://img0.shop.example/product/" + list.get(i).getPic().replaceFirst("\\.(?=[^.]*$)", "_4."));

            parseProductPriceSection_(i, productBean, body);
            productBean.setProductName(list.get(i).getProductName());
            // The search response's explain field is not typed as String. Any other value,
            // including null, leaves the description unset, and row binding then shows "".
            if (list.get(i).getExplain() instanceof String) {
                productBean.setProductDescribe((String) list.get(i).getExplain());
            }
            productBean.setProductId(list.get(i).getId());
            productBeen.add(productBean);
        }
        if (mMgv_item.isRefresh()) {
            productListAdapter.clear();
        }
        // This uses the same 10-row threshold as the type parser, matching the page size sent in
        // the search request.
        mMgv_item.nextPage(productBeen.size() >= 10);
        if (productBeen.size() > 0) {
            productListAdapter.add(productBeen);
            productListAdapter.notifyDataSetChanged();
        }
        if (getActivity() != null) {
            getActivity().findViewById(R.id.ll_empty).setVisibility(productListAdapter.getList().size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Scratch list shared by both price-range methods. Each call clears it first, so it holds only
     * the current product's prices, and it stays correct only because both methods run on the UI
     * thread.
     */
    private ArrayList<Double> mList = new ArrayList<>();

    /**
     * 由各规格价格算出最低价到最高价的价格区间
     */
    private void parseProductPriceSection(int i, ProductBean productBean, TestApiProductListByType body) {
        // mList is cleared before the guard, so an early return never leaves an earlier product's
        // prices in it.
        mList.clear();
        // When any level of the price data is missing, the method returns and the bean's market
        // price is left unset.
        if (body == null || body.getData() == null || body.getData().getProlist() == null || body.getData().getProlist().get(i).getProductPrice() == null || body.getData().getProlist().get(i).getProductPrice().getProductPriceItems() == null) {
            return;
        }
        List<TestApiProductListByType.DataBean.ProlistBean.ProductPriceBean.ProductPriceItemsBean> productPriceItems = body.getData().getProlist().get(i).getProductPrice().getProductPriceItems();
        for (int j = 0; j < productPriceItems.size(); j++) {

            // Each price is converted with Double.valueOf, so a non-numeric price throws and stops
            // the parse of the whole page.
            mList.add(Double.valueOf(productPriceItems.get(j).getPrice()));
        }
        // Sorting ascending puts the lowest price first and the highest last. For prices 12.5, 8
        // and 20, the sorted list is 8.0, 12.5, 20.0.
        Collections.sort(mList);
        if (mList.size() > 0) {
            if (mList.size() > 1) {
                // With two or more prices the range is the lowest and highest joined by tabs, "~"
                // and "¥", e.g. "8.0\t~\t¥\t20.0". A single price gives just "8.0", and an empty
                // list leaves the price unset.
                productBean.setMarketPrice(mList.get(0) + "\t~\t¥\t" + mList.get(mList.size() - 1));
            } else {
                productBean.setMarketPrice(mList.get(0) + "");
            }
        }
    }

    /**
     * Same range calculation as parseProductPriceSection, reading the price items from the search
     * response's list entry at index i.
     */
    private void parseProductPriceSection_(int i, ProductBean productBean, TestApiGetProductListBySearchKey body) {
        mList.clear();
        if (body == null || body.getData() == null || body.getData().getList() == null || body.getData().getList().get(i).getProductPrice() == null || body.getData().getList().get(i).getProductPrice().getProductPriceItems() == null) {
            return;
        }
        List<TestApiGetProductListBySearchKey.DataBean.ListBean.ProductPriceBean.ProductPriceItemsBean> productPriceItems = body.getData().getList().get(i).getProductPrice().getProductPriceItems();
        for (int j = 0; j < productPriceItems.size(); j++) {

            mList.add(Double.valueOf(productPriceItems.get(j).getPrice()));
        }
        // The sort again puts the lowest price first and the highest last, so the range reads
        // lowest to highest.
        Collections.sort(mList);
        if (mList.size() > 0) {
            if (mList.size() > 1) {
                productBean.setMarketPrice(mList.get(0) + "\t~\t¥\t" + mList.get(mList.size() - 1));
            } else {
                productBean.setMarketPrice(mList.get(0) + "");
            }
        }
    }


    /**
     * Loads a page by the activity's parent type id when it was opened from home. The field list
     * uses pro_SeriesID instead of pro_SeriesID_Area, and the signature is built the same way. The
     * response has the same type as the type request and goes through parseProductListByType.
     */
    private void getProductListDataByType_Up() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                NetWork.getNetWorkInstance().create(HttpInterface.class).getProductListByType_Up(
                        "sortstr,pro_SeriesID,pxtype,pxsort,pageindex,pagesize",
                        mActivity.getProduct_Type_Id_Up(),
                        1,
                        1,
                        mMgv_item.getPageIndex(),
                        10,
                        Utils.argumentToMd5("sortstr,pro_SeriesID,pxtype,pxsort,pageindex,pagesize" + mActivity.getProduct_Type_Id_Up() + "11" + mMgv_item.getPageIndex() + "10"))
                        .enqueue(new Callback<TestApiProductListByType>() {

                            @Override
                            public void onResponse(Call<TestApiProductListByType> call, Response<TestApiProductListByType> response) {
                                if (response.isSuccessful()) {
                                    final TestApiProductListByType body = response.body();
                                    // This uses the same 30000 success rule and the same toast and
                                    // setDone handling as the other two requests.
                                    if (body.getCode() == 30000) {
                                        Utils.runOnUIThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                parseProductListByType(body);
                                                mMgv_item.setDone();
                                            }
                                        });
                                    } else {
                                        Utils.runOnUIThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(currContext!=null){
                                                    Toast.makeText(currContext, body.getMsg(), Toast.LENGTH_SHORT).show();
                                                }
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
                                // On failure the toast and setDone match the other requests, so
                                // the indicator stops and the list is left as it was.
                                Utils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(currContext!=null){
                                            Toast.makeText(currContext, "网络异常", Toast.LENGTH_SHORT).show();
                                        }
                                        mMgv_item.setDone();
                                    }
                                });

                            }
                        });
            }
        }).start();

    }
}
