/*
 * Shows a paged grid of products for the host product-list activity, loading pages of ten from one
 * of three endpoints picked from the activity's flags. Pull-to-refresh and load-more share one
 * routing rule: search mode queries by keyword, home mode queries by series ID, and any other mode
 * queries by category ID. Each request is built on a new thread and signed by passing the field
 * list and its values to Utils.argumentToMd5. Its callback switches to the UI thread to parse the
 * result or show a toast, then calls setDone. The parse methods turn each returned item into a
 * ProductBean with a sorted price range. They then replace or append the adapter contents,
 * depending on whether the grid is refreshing, and toggle the activity's empty view.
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
 * 商品分类
 */

public class CompositeFragment_btb extends BaseFragment {
    /**
     * Host activity, set in onAttach. It supplies the mode flags, search keyword and type IDs that
     * decide which request runs.
     */
    private ProductListActivity_btb mActivity;
    /**
     * Paging grid. Its page index goes into every request, and its refresh state decides whether
     * results replace or extend the list.
     */
    private MyGridViewV1 mMgv_item;
    /**
     * Holds every product shown so far. It is cleared only when a response arrives while the grid
     * is refreshing.
     */
    private V1Adapter<ProductBean> productListAdapter;
    /**
     * Scratch list for sorting one product's prices. Both price methods share it and clear it at
     * the start of each call.
     */
    private ArrayList<Double> mList = new ArrayList<>();
    @Override
    public void _OnInit(View parentView) {
        // The grid must be found before bindProductListData, which attaches the adapter and
        // listeners to it.
        mMgv_item = (MyGridViewV1) parentView.findViewById(R.id.mgv_item);
        bindProductListData();
    }


//请保留以下三个回调

    @Override
    public void _OnRefresh() {

    }

    /**
     * Supplies the layout resource whose mgv_item view _OnInit looks up.
     */
    @Override
    public int _InLayoutId() {
        return R.layout.fragment_composite_btb;
    }

    @Override
    public void _OnResume() {

    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means this fragment only works inside ProductListActivity_btb; any other host
        // throws ClassCastException here.
        mActivity = (ProductListActivity_btb) activity;
    }

    private void bindProductListData(){
        // Hides the activity's empty view before loading. Each parse method shows it again only if
        // the adapter ends up with no items.
        getActivity().findViewById(R.id.ll_empty).setVisibility(View.GONE);
        productListAdapter = new V1Adapter<ProductBean>(currContext,R.layout.item_homefragment_bottom_btb);
        productListAdapter.bindListener(new V1Adapter.V1AdapterListener<ProductBean>() {
            @Override
            public void Item_View(ViewHolder holder, final ProductBean productBean, int position) {
                // Taps are handled on title_layout rather than in Item_Click, which is empty. The
                // product ID is passed under the PRODUCT_ID extra.
                holder.get(R.id.title_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(currContext, ProductDeailActivtiy_btb.class);
                        intent.putExtra("PRODUCT_ID",productBean.getProductId());
                        startActivity(intent);
                    }
                });
                TextView tv_nowprice = (TextView) holder.get(R.id.tv_nowprice);
                // marketPrice already holds the range text from the price methods. For prices 12.5
                // and 58.0 the label reads "¥\t12.5\t~\t¥\t58.0".
                tv_nowprice.setText("¥\t"+productBean.getMarketPrice());

                holder.setText(R.id.tv_name,productBean.getProductName());
                TextView tv_product_describe = (TextView) holder.get(R.id.tv_product_describe);
                // Null and empty descriptions both end as empty text. The keyword path can leave
                // the description unset when explain is not a String.
                if (!TextUtils.isEmpty(productBean.getProductDescribe())){
                    tv_product_describe.setText(productBean.getProductDescribe());
                }else {
                    tv_product_describe.setText("");
                }
                ImageView iv_addtoCar = (ImageView) holder.get(R.id.iv_add_to_car);
                ImageView iv = holder.getImage(R.id.iv);
                // The same drawable is used while loading and when the image fails to load.
                Glide.with(currContext)
                        .load(productBean.getImgUrl())
                        .placeholder(R.drawable.p3_01)
                        .error(R.drawable.p3_01)
                        .into(iv);
            }

            @Override
            public void Item_Click(ViewHolder holder, ProductBean agmtOrGoodlistBean, int position) {

            }
        });
        // Both directions are enabled, so pull-down and bottom load-more both reach the listener
        // below.
        mMgv_item.setDoMode(MyRefreshLayout.Mode.Both);
        mMgv_item.setDoLoadMoreWhenBottom(true);
        mMgv_item.setAdapter(productListAdapter);
        mMgv_item.setOnRefreshListener(new MyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both callbacks use the same routing. With neither flag set, the category-ID
                // endpoint is used. Search is checked before home, so search wins if both flags
                // are true. An empty keyword sends no request and just calls setDone.
                if (!mActivity.isFromSearch()&&!mActivity.isFromHome()){
                    getProductListDataByUrl();
                }else {
                    if (mActivity.isFromSearch()){
                        if (!TextUtils.isEmpty(mActivity.getSearch_keyword())){
                            getProductListDataByKeyWord(mActivity.getSearch_keyword());
                        }else {
                            mMgv_item.setDone();
                        }
                    }else if (mActivity.isFromHome()){
                        getProductListDataByType_Up();
                    }
                }
            }

            @Override
            public void onLoadMore() {
                // Load-more uses the same branching as refresh. Only the grid's page index, read
                // inside each request method, tells the two apart.
                if (!mActivity.isFromSearch()&&!mActivity.isFromHome()){
                    getProductListDataByUrl();
                }else {
                    if (mActivity.isFromSearch()){
                        if (!TextUtils.isEmpty(mActivity.getSearch_keyword())){
                            getProductListDataByKeyWord(mActivity.getSearch_keyword());
                        }else {
                            mMgv_item.setDone();
                        }
                    }else if (mActivity.isFromHome()){
                        getProductListDataByType_Up();
                    }
                }
            }
        });
        // Called last, after the adapter and the refresh listener are attached to the grid.
        mMgv_item.setDoRefreshing();
    }

    //从首页进入时按系列ID获取产品列表
    private void getProductListDataByType_Up() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a new background thread. Every outcome is posted back through
                // Utils.runOnUIThread before views or the adapter are touched.
                HttpInterface HttpInterface = NetWork.getNetWorkInstance().create(HttpInterface.class);
                // Parameter names in the same order as the values passed next. The string itself
                // also opens the signed text.
                String field = "sortstr,pro_SeriesID,pxtype,pxsort,pageindex,pagesize";
                // The last argument signs the field list followed by every value in order. pxtype
                // 0 and pxsort 0 give "00", and pagesize 10 gives "10". With series ID "7" on page
                // 1, the signed text is the field list followed by "70"+"0"+"1"+"10".
                final Call<TestApiProductListByType> gjw_product = HttpInterface.getProductListByType_Up(field, mActivity.getProduct_Type_Id_Up(), 0, 0, mMgv_item.getPageIndex(), 10, Utils.argumentToMd5(field + mActivity.getProduct_Type_Id_Up() + "00" + mMgv_item.getPageIndex() + "10"));
                gjw_product.enqueue(new Callback<TestApiProductListByType>() {
                    @Override
                    public void onResponse(Call<TestApiProductListByType> call, Response<TestApiProductListByType> response) {
                        if (response.isSuccessful()) {
                            final TestApiProductListByType testApiProductListByType = response.body();
                            // Only code 30000 is parsed. Any other code shows the server's message
                            // as a toast instead.
                            if (testApiProductListByType.getCode() == 30000){
                                Utils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        parseProductListByType(testApiProductListByType);
                                        // setDone runs after parsing and on every other path, so
                                        // the grid's busy state ends however the call turns out.
                                        mMgv_item.setDone();
                                    }
                                });
                            }else {
                                Utils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The toast is skipped if the fragment has no context, but
                                        // setDone still runs.
                                        if (currContext!=null){
                                            Toast.makeText(currContext, testApiProductListByType.getMsg(), Toast.LENGTH_SHORT).show();
                                        }
                                        mMgv_item.setDone();
                                    }
                                });
                            }
                        }else {
                            // A non-2xx response takes the same path as a transport failure. The
                            // null throwable is never read in onFailure.
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<TestApiProductListByType> call, Throwable throwable) {
                        Utils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // Shows a fixed network-error toast when a context is available,
                                // then ends the grid's busy state.
                                if (currContext!=null)
                                Toast.makeText(currContext, "网络异常", Toast.LENGTH_SHORT).show();
                                mMgv_item.setDone();
                            }
                        });
                    }
                });
            }
        }).start();
    }

    //根据搜索词获取产品列表
    private void getProductListDataByKeyWord(final String keyWord) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpInterface HttpInterface = NetWork.getNetWorkInstance().create(HttpInterface.class);
                // Same flow as the series request, but the keyword fills the second slot of both
                // the call and the signed text.
                String field = "sortstr,keyword,pxtype,pxsort,pageindex,pagesize";
                // The raw keyword is joined into the signed text. For keyword "abc" on page 2, the
                // text is the field list followed by "abc"+"00"+"2"+"10".
                final Call<TestApiGetProductListBySearchKey> gjw_product = HttpInterface.getProductListBySearchKey(field, keyWord, 0, 0, mMgv_item.getPageIndex(), 10, Utils.argumentToMd5(field + keyWord + "00" + mMgv_item.getPageIndex() + "10"));
                gjw_product.enqueue(new Callback<TestApiGetProductListBySearchKey>() {
                    @Override
                    public void onResponse(Call<TestApiGetProductListBySearchKey> call, Response<TestApiGetProductListBySearchKey> response) {
                        if (response.isSuccessful()) {
                            final TestApiGetProductListBySearchKey testApiProductListByKeyWord = response.body();
                            // Same success test as the other endpoints: only code 30000 goes to
                            // parsing, anything else shows the returned message.
                            if (testApiProductListByKeyWord.getCode() == 30000){
                                Utils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        parseProductListByKeyWord(testApiProductListByKeyWord);
                                        mMgv_item.setDone();
                                    }
                                });
                            }else {
                                Utils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (currContext!=null){
                                            Toast.makeText(currContext, testApiProductListByKeyWord.getMsg(), Toast.LENGTH_SHORT).show();
                                        }
                                        mMgv_item.setDone();
                                    }
                                });
                            }
                        }else {
                            // A non-2xx response is handled as a failure, the same as in the other
                            // two request methods.
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<TestApiGetProductListBySearchKey> call, Throwable throwable) {
                        Utils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // The toast needs a live context; setDone runs either way so the
                                // grid does not stay busy.
                                if (currContext!=null)
                                Toast.makeText(currContext, "网络异常", Toast.LENGTH_SHORT).show();
                                mMgv_item.setDone();
                            }
                        });
                    }
                });
            }
        }).start();
    }

    //按产品分类ID获取产品列表
    private void getProductListDataByUrl() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpInterface HttpInterface = NetWork.getNetWorkInstance().create(HttpInterface.class);
                // Uses the category field name pro_SeriesID_Area with the activity's product type
                // ID. It shares the response type and parser with the series request.
                String field = "sortstr,pro_SeriesID_Area,pxtype,pxsort,pageindex,pagesize";
                // The signed text follows the same pattern as the other two requests, with
                // getProductTypeID in the ID slot.
                final Call<TestApiProductListByType> gjw_product = HttpInterface.getProductListByType(field, mActivity.getProductTypeID(), 0, 0, mMgv_item.getPageIndex(), 10, Utils.argumentToMd5(field + mActivity.getProductTypeID() + "00" + mMgv_item.getPageIndex() + "10"));
                gjw_product.enqueue(new Callback<TestApiProductListByType>() {
                    @Override
                    public void onResponse(Call<TestApiProductListByType> call, Response<TestApiProductListByType> response) {
                        if (response.isSuccessful()) {
                            final TestApiProductListByType testApiProductListByType = response.body();
                            // Success is code 30000, the same as the other endpoints. The parse
                            // and setDone run together on the UI thread.
                            if (testApiProductListByType.getCode() == 30000){
                                Utils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        parseProductListByType(testApiProductListByType);
                                        mMgv_item.setDone();
                                    }
                                });
                            }else {
                                Utils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (currContext!=null){
                                            Toast.makeText(currContext, testApiProductListByType.getMsg(), Toast.LENGTH_SHORT).show();
                                        }
                                        mMgv_item.setDone();
                                    }
                                });
                            }
                        }else {
                            // Non-2xx responses reuse the failure path and its network-error
                            // toast.
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<TestApiProductListByType> call, Throwable throwable) {
                        Utils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // Unlike the server-message branch, this toast text is fixed, not
                                // taken from the response.
                                if (currContext!=null)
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
     * Turns one page of series or category results into ProductBeans. Each bean gets an image URL
     * built from the item's pic path, a price range from parseProductPriceSection, a name, the
     * explain text as its description, and an ID.
     */
    private void parseProductListByType(TestApiProductListByType testApiProductListByType) {
        ArrayList<ProductBean> productBeen = new ArrayList<>();
        productBeen.clear();
        List<TestApiProductListByType.DataBean.ProlistBean> prolist = testApiProductListByType.getData().getProlist();
        for (int i = 0; i < prolist.size(); i++) {
            // The image path has its last "." replaced by "_4.", so "a.jpg" becomes "a_4.jpg".
            ProductBean productBean = new ProductBean();
            //图片
            productBean.setImgUrl("http://img0.shop.example/product/"+prolist.get(i).getPic().replaceFirst("\\.(?=[^.]*$)","_4."));
            //价格
            parseProductPriceSection(i,productBean,testApiProductListByType);
            //产品名称
            productBean.setProductName(prolist.get(i).getProductName());
            //产品描述
            productBean.setProductDescribe(prolist.get(i).getExplain());
            //产品ID
            productBean.setProductId(prolist.get(i).getId());
            // Beans keep the server's order, so the grid shows products in the order they were
            // returned.
            productBeen.add(productBean);
        }
        // A refresh replaces the list, while load-more appends to what is already shown.
        if (mMgv_item.isRefresh()){
            productListAdapter.clear();
        }
        // A full page of ten or more items lets the grid move to the next page. For example, 10
        // items gives true and 7 gives false, which marks the last page.
        mMgv_item.nextPage(productBeen.size()>=10);
        // Empty pages add nothing and skip notifyDataSetChanged. The empty-view check below still
        // runs.
        if (productBeen.size()>0){
            productListAdapter.add(productBeen);
            productListAdapter.notifyDataSetChanged();
        }

        // The activity can be gone by the time this UI-thread task runs, so the empty view is only
        // updated when it is non-null.
        Activity activity = getActivity();
        if (activity != null){
            activity.findViewById(R.id.ll_empty).setVisibility(productListAdapter.getList().size()==0 ? View.VISIBLE : View.GONE);
        }
    }

    //按关键字查找出来的产品列表数据
    private void parseProductListByKeyWord(TestApiGetProductListBySearchKey testApiProductListByKeyWord) {
        // Mirrors parseProductListByType for the keyword response shape, whose items come from
        // getList.
        ArrayList<ProductBean> productBeen = new ArrayList<>();
        productBeen.clear();
        List<TestApiGetProductListBySearchKey.DataBean.ListBean> list = testApiProductListByKeyWord.getData().getList();
        for (int i = 0; i < list.size(); i++) {
            ProductBean productBean = new ProductBean();
            //图片
            productBean.setImgUrl("http://img0.shop.example/product/"+list.get(i).getPic().replaceFirst("\\.(?=[^.]*$)","_4."));
            //价格
            parseProductPriceSection_(i,productBean,testApiProductListByKeyWord);
            //产品名称
            productBean.setProductName(list.get(i).getProductName());
            //产品描述
            if (list.get(i).getExplain() instanceof String){
                // explain is only used when it is a String. Any other value leaves the description
                // unset, and Item_View then shows empty text.
                String explain = (String) list.get(i).getExplain();
                productBean.setProductDescribe(explain);
            }
            //产品ID
            productBean.setProductId(list.get(i).getId());
            // As in the type parser, beans are added in response order.
            productBeen.add(productBean);
        }
        // As with type results, a refresh replaces the list and load-more appends to it.
        if (mMgv_item.isRefresh()){
            productListAdapter.clear();
        }
        // The same ten-item threshold decides whether another page is requested.
        mMgv_item.nextPage(productBeen.size()>=10);
        if (productBeen.size()>0){
            productListAdapter.add(productBeen);
            productListAdapter.notifyDataSetChanged();
        }
        // Shows the empty view only when nothing has been loaded at all. A short page appended to
        // existing items keeps it hidden.
        Activity activity = getActivity();
        if (activity != null){
            activity.findViewById(R.id.ll_empty).setVisibility(productListAdapter.getList().size()==0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Builds the price text for item i. It collects every price item into mList, sorts the list
     * ascending and joins the lowest and highest. For prices 58.0, 12.5 and 30.0, the result is
     * "12.5\t~\t¥\t58.0". A single price gives just "30.0".
     */
    private void parseProductPriceSection(int i, ProductBean productBean, TestApiProductListByType testApiProductListByType) {
        // Clearing is needed because mList is shared and still holds the previous product's
        // prices.
        mList.clear();
        if (testApiProductListByType!=null){
            if (testApiProductListByType.getData()!=null){
                if (testApiProductListByType.getData().getProlist()!=null){
                    if (testApiProductListByType.getData().getProlist().get(i).getProductPrice()!=null){
                        if (testApiProductListByType.getData().getProlist().get(i).getProductPrice().getProductPriceItems()!=null){
                            List<TestApiProductListByType.DataBean.ProlistBean.ProductPriceBean.ProductPriceItemsBean> productPriceItems = testApiProductListByType.getData().getProlist().get(i).getProductPrice().getProductPriceItems();
                            for (int j = 0; j < productPriceItems.size(); j++) {
                                mList.add(productPriceItems.get(j).getPrice());
                            }
                            Collections.sort(mList);
                            // With no price items, marketPrice is left untouched on the new bean.
                            if (mList.size()>0){
                                if (mList.size()>1){
                                    // The first and last of the sorted list are the minimum and
                                    // maximum. Middle prices do not appear in the text.
                                    productBean.setMarketPrice(mList.get(0)+"\t~\t¥\t"+mList.get(mList.size()-1));
                                }else {
                                    productBean.setMarketPrice(""+mList.get(0));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Keyword-response twin of parseProductPriceSection. It follows the same null-guarded path,
     * sort and range format, but reads items from getList.
     */
    private void parseProductPriceSection_(int i, ProductBean productBean, TestApiGetProductListBySearchKey testApiProductListByKeyWord) {
        // Reset per product for the same reason as in the type variant.
        mList.clear();
        if (testApiProductListByKeyWord!=null){
            if (testApiProductListByKeyWord.getData()!=null){
                if (testApiProductListByKeyWord.getData().getList()!=null){
                    if (testApiProductListByKeyWord.getData().getList().get(i).getProductPrice()!=null){
                        if (testApiProductListByKeyWord.getData().getList().get(i).getProductPrice().getProductPriceItems()!=null){
                            List<TestApiGetProductListBySearchKey.DataBean.ListBean.ProductPriceBean.ProductPriceItemsBean> productPriceItems = testApiProductListByKeyWord.getData().getList().get(i).getProductPrice().getProductPriceItems();
                            for (int j = 0; j < productPriceItems.size(); j++) {
                                mList.add(productPriceItems.get(j).getPrice());
                            }
                            Collections.sort(mList);
                            // No price items means no marketPrice is set for this product.
                            if (mList.size()>0){
                                if (mList.size()>1){
                                    // Lowest and highest sorted prices, with "¥" before the upper
                                    // bound to match the "¥" prefix Item_View adds.
                                    productBean.setMarketPrice(mList.get(0)+"\t~\t¥\t"+mList.get(mList.size()-1));
                                }else {
                                    productBean.setMarketPrice(""+mList.get(0));
                                }
                            }
                        }
                    }
                }
            }
        }
    }


}
