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
 * Product grid for the list screen. The host activity's entry flags pick one of three queries; all
 * of them send the same pxtype and pxsort values and ask for 10 items per page.
 */
public class Price_Dsc_Fragment_btb extends BaseFragment {

    private V1Adapter<ProductBean> productListAdapter;
    private MyGridViewV1 mMgv_item;
    private ProductListActivity_btb mActivity;
    /**
     * Scratch list reused for each product's prices. It is cleared at the start of every price
     * parse, so it only holds one product's prices at a time and must only be used on the UI
     * thread, where the parse methods run one after another.
     */
    private ArrayList<Double> mList = new ArrayList<>();


    @Override
    public int _InLayoutId() {
        return R.layout.fragment_composite_btb;
    }

    @Override
    public void _OnInit(View view) {
        mMgv_item = ((MyGridViewV1) view.findViewById(R.id.mgv_item));
        bindProductListData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means this fragment can only be attached to ProductListActivity_btb; any other
        // host throws ClassCastException. The routing and request code reads the entry flags,
        // keyword and type ids from it.
        mActivity = (ProductListActivity_btb) activity;
    }

    @Override
    public void _OnRefresh() {
    }

    @Override
    public void _OnResume() {
    }


    private void bindProductListData() {

        // Hides the empty placeholder before the first load. The parse methods show it again only
        // when the adapter ends up with no rows.
        getActivity().findViewById(R.id.ll_empty).setVisibility(View.GONE);

        productListAdapter = new V1Adapter<ProductBean>(currContext, R.layout.item_homefragment_bottom_btb);
        productListAdapter.bindListener(new V1Adapter.V1AdapterListener<ProductBean>() {
            @Override
            public void Item_View(final ViewHolder view_item, final ProductBean item, int position) {
                view_item.get(R.id.title_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(currContext, ProductDeailActivtiy_btb.class);
                        // The detail screen reads the product id from the "PRODUCT_ID" extra.
                        intent.putExtra("PRODUCT_ID", item.getProductId());
                        startActivity(intent);
                    }
                });
                ((TextView) view_item.get(R.id.tv_nowprice)).setText("¥\t" + item.getMarketPrice());
                view_item.setText(R.id.tv_name, item.getProductName());
                TextView tv_product_describe = ((TextView) view_item.get(R.id.tv_product_describe));
                // A missing or empty description shows blank text instead of keeping whatever text
                // the view held before.
                if (!TextUtils.isEmpty(item.getProductDescribe())) {
                    tv_product_describe.setText(item.getProductDescribe());
                } else {
                    tv_product_describe.setText("");
                }

                ImageView iv_add_to_car = (ImageView) view_item.get(R.id.iv_add_to_car);
                ImageView iv = view_item.getImage(R.id.iv);

                // The same drawable is used while loading and when loading fails.
                Glide.with(currContext).load(item.getImgUrl())
                        .placeholder(R.drawable.p3_01)
                        .error(R.drawable.p3_01)
                        .into(iv);

            }

            @Override
            public void Item_Click(ViewHolder view_item, ProductBean item, int position) {

            }

        });

        mMgv_item.setDoMode(MyRefreshLayout.Mode.Both);
        mMgv_item.setDoLoadMoreWhenBottom(true);
        mMgv_item.setAdapter(productListAdapter);
        mMgv_item.setOnRefreshListener(new MyRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Plain category browsing is the default route. Search takes priority over the
                // home menu when both flags are set. A search entry with an empty keyword sends no
                // request.
                if (!mActivity.isFromSearch()&&!mActivity.isFromHome()) {
                    getProductListDataByUrl();//获取商品列表
                }else {
                    if (mActivity.isFromSearch()){//搜索进来的
                        if (!TextUtils.isEmpty(mActivity.getSearch_keyword())){
                            getProductListDataByKeyWord(mActivity.getSearch_keyword());
                        }else {
                            mMgv_item.setDone();
                        }
                    }else if (mActivity.isFromHome()){
                        getProductListDataByType_Up();//获取主页下拉菜单获取商品
                    }
                }
            }

            @Override
            public void onLoadMore() {
                // Load-more uses the same routing as refresh. Which page is fetched comes only
                // from the grid's page index.
                if (!mActivity.isFromSearch()&&!mActivity.isFromHome()) {
                    getProductListDataByUrl();//获取商品列表
                }else {
                    if (mActivity.isFromSearch()){//搜索进来的
                        if (!TextUtils.isEmpty(mActivity.getSearch_keyword())){
                            getProductListDataByKeyWord(mActivity.getSearch_keyword());
                        }else {
                            mMgv_item.setDone();
                        }
                    }else if (mActivity.isFromHome()){
                        getProductListDataByType_Up();//获取主页下拉菜单获取商品
                    }
                }
            }
        });

        // Requests a refresh so the listener above loads the first page.
        mMgv_item.setDoRefreshing();
    }

    /**
     * 按商品类型获取商品列表（价格降序）
     */
    private void getProductListDataByUrl() {
        //开启线程，请求数据
        new Thread(new Runnable() {
            // The md5 argument is the sortstr text followed by each value in sortstr order: pxtype
            // 2 and pxsort 1 give "21", then the page index, then "10". For example, type id 5 on
            // page 1 signs "sortstr,...,pagesize" + "5" + "21" + "1" + "10". Changing any argument
            // or its order means changing this string to match.
            @Override
            public void run() {
                // 创建 网络请求接口 的实例
                HttpInterface request = NetWork.getNetWorkInstance().create(HttpInterface.class);
                //对 发送请求 进行封装
                Call<TestApiProductListByType> call = request.getProductListByType(
                        "sortstr,pro_SeriesID_Area,pxtype,pxsort,pageindex,pagesize",//sortstr
                        mActivity.getProductTypeID(),//pro_SeriesID_Area
                        2,//pxtype
                        1,//pxsort
                        mMgv_item.getPageIndex(),//pageindex
                        10,//pagesize
                        Utils.argumentToMd5("sortstr,pro_SeriesID_Area,pxtype,pxsort,pageindex,pagesize" + mActivity.getProductTypeID() + "21" + mMgv_item.getPageIndex() + "10"));//md5
                //发送网络请求
                call.enqueue(new Callback<TestApiProductListByType>() {

                    @Override
                    public void onResponse(Call<TestApiProductListByType> call, final Response<TestApiProductListByType> response) {
                        if (response.isSuccessful()) {
                            final TestApiProductListByType body = response.body();
                            // Only code 30000 is parsed. Any other code shows the server's
                            // message, and the grid's loading state is ended in both cases.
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
                                        // The context can be null once the fragment is detached,
                                        // so the toast is skipped then.
                                        if (null != currContext) {
                                            Toast.makeText(currContext, body.getMsg(), Toast.LENGTH_SHORT).show();
                                        }
                                        mMgv_item.setDone();
                                    }
                                });
                            }
                        } else {
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<TestApiProductListByType> call, Throwable t) {
                        Utils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (null != currContext) {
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
     * Builds rows from one page of category results. It replaces the adapter's rows on refresh and
     * appends them on load-more. It must run on the UI thread because it changes the adapter and
     * views.
     */
    private void parseProductListByType(TestApiProductListByType requestResultBean) {
        ArrayList<ProductBean> mCurrentListData = new ArrayList<ProductBean>();
        mCurrentListData.clear();
        List<TestApiProductListByType.DataBean.ProlistBean> prolist = requestResultBean.getData().getProlist();
        for (int i = 0; i < prolist.size(); i++) {
            ProductBean productBean = new ProductBean();
            // The last "." in the picture path becomes "_4.". For example, "a/b.jpg" becomes
            // "a/b_4.jpg", and a path with two dots gets one insertion, at the last dot.
            productBean.setImgUrl("http://img0.gjw.com/product/" + prolist.get(i).getPic().replaceFirst("\\.(?=[^.]*$)", "_4."));
            parseProductPriceSection(i,productBean,requestResultBean);
            productBean.setProductName(prolist.get(i).getProductName());
            productBean.setProductDescribe(prolist.get(i).getExplain());
            productBean.setProductId(prolist.get(i).getId());
            mCurrentListData.add(productBean);
        }

        // Clearing before adding makes a pull-to-refresh replace the list instead of appending to
        // it.
        if (mMgv_item.isRefresh()) {
            productListAdapter.clear();
        }
        // A full page of 10 means more pages may exist. This threshold must follow the pagesize
        // sent in the request.
        mMgv_item.nextPage(mCurrentListData.size() >= 10);
        if (mCurrentListData.size() > 0) {
            productListAdapter.add(mCurrentListData);
            productListAdapter.notifyDataSetChanged();
        }
        // Checks the adapter's total rows, not this page's rows. An empty load-more page after
        // earlier results does not show the placeholder.
        if (getActivity() != null) {
            getActivity().findViewById(R.id.ll_empty).setVisibility(productListAdapter.getList().size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 获取根据关键词搜索的商品
     */
    private void getProductListDataByKeyWord(final String keyword) {
        //开启线程，请求数据
        new Thread(new Runnable() {
            // Same signature rule as the category request, with the keyword in place of the type
            // id.
            @Override
            public void run() {
                // 创建 网络请求接口 的实例
                HttpInterface request = NetWork.getNetWorkInstance().create(HttpInterface.class);
                //对 发送请求 进行封装

                Call<TestApiGetProductListBySearchKey> call = request.getProductListBySearchKey(
                        "sortstr,keyword,pxtype,pxsort,pageindex,pagesize",//sortstr
                        keyword,//keyword
                        2,//pxtype
                        1,//pxsort
                        mMgv_item.getPageIndex(),//pageindex
                        10,//pagesize
                        Utils.argumentToMd5("sortstr,keyword,pxtype,pxsort,pageindex,pagesize" + keyword + "21" + mMgv_item.getPageIndex() + "10"));//md5
                //发送网络请求
                call.enqueue(new Callback<TestApiGetProductListBySearchKey>() {

                    @Override
                    public void onResponse(Call<TestApiGetProductListBySearchKey> call, final Response<TestApiGetProductListBySearchKey> response) {
                        if (response.isSuccessful()) {
                            final TestApiGetProductListBySearchKey body = response.body();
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
                                        if (null != currContext) {
                                            Toast.makeText(currContext, body.getMsg(), Toast.LENGTH_SHORT).show();
                                        }
                                        mMgv_item.setDone();
                                    }
                                });
                            }
                        } else {
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<TestApiGetProductListBySearchKey> call, Throwable t) {
                        Utils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (null != currContext) {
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
     * Keyword-search counterpart of parseProductListByType, with the same refresh, paging and
     * empty-state rules.
     */
    private void parseProductListByKeyWord(TestApiGetProductListBySearchKey requestResultBean) {
        ArrayList<ProductBean> mCurrentListData = new ArrayList<>();
        mCurrentListData.clear();
        List<TestApiGetProductListBySearchKey.DataBean.ListBean> list = requestResultBean.getData().getList();
        for (int i = 0; i < list.size(); i++) {
            ProductBean productBean = new ProductBean();
            productBean.setImgUrl( "http://img0.gjw.com/product/" + list.get(i).getPic().replaceFirst("\\.(?=[^.]*$)", "_4."));
            parseProductPriceSection_(i,productBean,requestResultBean);
            productBean.setProductName(list.get(i).getProductName());
            // The description field is typed as Object here. Any value that is not a String leaves
            // the description unset, and the row then shows blank text.
            if (list.get(i).getExplain() instanceof String){
                productBean.setProductDescribe((String) list.get(i).getExplain());
            }
            productBean.setProductId(list.get(i).getId());
            mCurrentListData.add(productBean);
        }

        if (mMgv_item.isRefresh()) {
            productListAdapter.clear();
        }
        mMgv_item.nextPage(mCurrentListData.size() >= 10);
        if (mCurrentListData.size() > 0) {
            productListAdapter.add(mCurrentListData);
            productListAdapter.notifyDataSetChanged();
        }
        if (getActivity() != null) {
            getActivity().findViewById(R.id.ll_empty).setVisibility(productListAdapter.getList().size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Formats the price of item i. i must be a valid index into the prolist. If any level is null
     * or there are no price items, the market price is left unset.
     */
    private void parseProductPriceSection(int i,ProductBean productBean,TestApiProductListByType productBeanList) {
        mList.clear();
        if (null != productBeanList){
            if (null != productBeanList.getData()){
                if (null != productBeanList.getData().getProlist()){
                    if (null != productBeanList.getData().getProlist().get(i).getProductPrice()){
                        if (null != productBeanList.getData().getProlist().get(i).getProductPrice().getProductPriceItems()){
                            List<TestApiProductListByType.DataBean.ProlistBean.ProductPriceBean.ProductPriceItemsBean>
                                    productPriceItems = productBeanList.getData().getProlist().get(i).getProductPrice().getProductPriceItems();
                            for (int j = 0; j <productPriceItems.size() ; j++) {
                                mList.add(Double.valueOf(productPriceItems.get(j).getPrice()));
                            }
                            // An ascending sort puts the lowest price first and the highest last.
                            // For example, prices 99, 59 and 120 give "59.0\t~\t¥\t120.0".
                            Collections.sort(mList);
                            if (mList.size() > 0) {
                                if (mList.size() > 1) {
                                    productBean.setMarketPrice(mList.get(0) + "\t~\t" + "¥\t" + mList.get(mList.size() - 1));
                                } else {
                                    // A single price is shown alone, e.g. "59.0", with the "¥"
                                    // added only when the row is bound.
                                    productBean.setMarketPrice( "" + mList.get(0));
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Same as parseProductPriceSection, but for keyword-search results.
     */
    private void parseProductPriceSection_(int i, ProductBean productBean, TestApiGetProductListBySearchKey productBeanList) {
        mList.clear();
        if (null != productBeanList){
            if (null != productBeanList.getData()){
                if (null != productBeanList.getData().getList()){
                    if (null != productBeanList.getData().getList().get(i).getProductPrice()){
                        if (null != productBeanList.getData().getList().get(i).getProductPrice().getProductPriceItems()){
                            List<TestApiGetProductListBySearchKey.DataBean.ListBean.ProductPriceBean.ProductPriceItemsBean>
                                    productPriceItems = productBeanList.getData().getList().get(i).getProductPrice().getProductPriceItems();
                            for (int j = 0; j <productPriceItems.size() ; j++) {
                                mList.add(Double.valueOf(productPriceItems.get(j).getPrice()));
                            }
                            Collections.sort(mList);
                            if (mList.size() > 0) {
                                if (mList.size() > 1) {
                                    productBean.setMarketPrice(mList.get(0) + "\t~\t" + "¥\t" + mList.get(mList.size() - 1));
                                } else {
                                    productBean.setMarketPrice( "" + mList.get(0));
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * 按主页下拉菜单的类型获取商品列表（价格降序）
     */
    private void getProductListDataByType_Up() {
        //开启线程，请求数据
        new Thread(new Runnable() {
            // Same signature rule as the category request, using pro_SeriesID and the home menu
            // type id.
            @Override
            public void run() {
                // 创建 网络请求接口 的实例
                HttpInterface request = NetWork.getNetWorkInstance().create(HttpInterface.class);
                //对 发送请求 进行封装
                Call<TestApiProductListByType> call = request.getProductListByType_Up(
                        "sortstr,pro_SeriesID,pxtype,pxsort,pageindex,pagesize",//sortstr
                        mActivity.getProduct_Type_Id_Up(),//pro_SeriesID
                        2,//pxtype
                        1,//pxsort
                        mMgv_item.getPageIndex(),//pageindex
                        10,//pagesize

                        Utils.argumentToMd5("sortstr,pro_SeriesID,pxtype,pxsort,pageindex,pagesize" + mActivity.getProduct_Type_Id_Up() + "21" + mMgv_item.getPageIndex() + "10"));//md5
                //发送网络请求
                call.enqueue(new Callback<TestApiProductListByType>() {

                    @Override
                    public void onResponse(Call<TestApiProductListByType> call, final Response<TestApiProductListByType> response) {
                        if (response.isSuccessful()) {
                            final TestApiProductListByType body = response.body();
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
                                        if (null != currContext) {
                                            Toast.makeText(currContext, body.getMsg(), Toast.LENGTH_SHORT).show();
                                        }
                                        mMgv_item.setDone();
                                    }
                                });
                            }
                        } else {
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<TestApiProductListByType> call, Throwable t) {
                        Utils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (null != currContext) {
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
