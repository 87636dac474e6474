package com.zalvalio.utils_btb;

import com.zalvalio.bean_btb.TestApiAddAddressInfoBean;
import com.zalvalio.bean_btb.TestApiAddFootPrinterBean;
import com.zalvalio.bean_btb.TestApiAddToShoppingCar;
import com.zalvalio.bean_btb.TestApiAddToShoppingList;
import com.zalvalio.bean_btb.TestApiBatchGetProductPriceSection;
import com.zalvalio.bean_btb.TestApiCancelOrderBean;
import com.zalvalio.bean_btb.TestApiClearFooterPriter;
import com.zalvalio.bean_btb.TestApiDeleteAddressBean;
import com.zalvalio.bean_btb.TestApiGetAddressInfoDetailByAddressId;
import com.zalvalio.bean_btb.TestApiGetAllAddressInfo;
import com.zalvalio.bean_btb.TestApiGetAllOrderInfoSummaryBean;
import com.zalvalio.bean_btb.TestApiGetBusinessApplyInfoBean;
import com.zalvalio.bean_btb.TestApiGetDeliveryAddress;
import com.zalvalio.bean_btb.TestApiGetOrderDetailInfoBean;
import com.zalvalio.bean_btb.TestApiGetOrderList;
import com.zalvalio.bean_btb.TestApiGetProductListBySearchKey;
import com.zalvalio.bean_btb.TestApiGetProductPayWayBean;
import com.zalvalio.bean_btb.TestApiGetRecommendPrduct;
import com.zalvalio.bean_btb.TestApiGetShoppingCarInfo;
import com.zalvalio.bean_btb.TestApiGetShoppingNum;
import com.zalvalio.bean_btb.TestApiGetUserInfo;
import com.zalvalio.bean_btb.TestApiModificationAddressInfoBean;
import com.zalvalio.bean_btb.TestApiProductCommentBean;
import com.zalvalio.bean_btb.TestApiProductDetailBean;
import com.zalvalio.bean_btb.TestApiProductListByType;
import com.zalvalio.bean_btb.TestApiProductPriceSectionBean;
import com.zalvalio.bean_btb.TestApiProductTypeBean;
import com.zalvalio.bean_btb.TestApiSubmitCommentBean;
import com.zalvalio.bean_btb.TestApiSubmitOrderBean;
import com.zalvalio.bean_btb.TestApiUpLoadBusinessInfoBean;
import com.zalvalio.bean_btb.TestApiUpLoadImageBean;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 网络请求
 *
 */
public interface HttpInterface {
    /**
     * 添加地址信息
     *
     * @param Vacode
     * @param UserID
     * @param County
     * @param Consignee
     * @param Addr
     * @param Tel
     * @param mob
     * @param DefaultAddr
     * @param sign
     * @param Vastr
     * @return
     */
    @FormUrlEncoded
    @POST("BtBApi/User/PostInsertAddress")
    Call<TestApiAddAddressInfoBean> addAddressInfo(@Field("sortstr") String Vacode, @Field("UserID") String UserID, @Field("CountyID") int County, @Field("Consignee") String Consignee, @Field("Addr") String Addr, @Field("Tel") String Tel, @Field("Mob") String mob, @Field("DefaultAddr") int DefaultAddr, @Field("signid") String sign, @Field("Vastr") String Vastr);

    /**
     * 添加商品足迹
     *
     * @param Vacode
     * @param UserID
     * @param ProductID
     * @param Type
     * @param sign
     * @param Vastr
     * @return
     */
    @FormUrlEncoded
    @POST("BtBApi/User/AddFootprint")
    Call<TestApiAddFootPrinterBean> addFooterPrinter(@Field("sortstr") String Vacode, @Field("UserID") String UserID, @Field("Pro_ProductID") int ProductID, @Field("Type") int Type, @Field("signid") String sign, @Field("Vastr") String Vastr);


    /**
     * 添加购物车数据
     *
     * @param Vacode
     * @param UserID
     * @param ProdctID
     * @param Quantity
     * @param IsCheck
     * @param Increase
     * @param sign
     * @param Vastr
     * @return
     */
    @FormUrlEncoded
    @POST("BtBApi/ShoppingCart/AddToCart")
    Call<TestApiAddToShoppingCar> addToShoppingCar(@Field("sortstr") String Vacode, @Field("UserID") String UserID, @Field("ID") int ProdctID, @Field("Quantity") int Quantity, @Field("IsCheck") boolean IsCheck, @Field("Increase") boolean Increase, @Field("ShopID") int shopId, @Field("signid") String sign, @Field("Vastr") String Vastr);

    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("BtBApi/ShoppingCart/AddToCartList")
    Call<TestApiAddToShoppingList> postShoppingCarInfo(@Body RequestBody data);
    /**
     * 添加购物车数据
     *
     * @param Vacode
     * @param UserID
     * @param ProdctID
     * @param Quantity
     * @param Check
     * @param IsCheck
     * @param Increase
     * @param sign
     * @param Vastr
     * @return
     */
    @FormUrlEncoded
    @POST("BtBApi/ShoppingCart/AddToCart")
    Call<TestApiAddToShoppingCar> purchaseNow(@Field("sortstr") String Vacode, @Field("UserID") String UserID, @Field("ID") int ProdctID, @Field("Quantity") int Quantity, @Field("CheckProID") int Check, @Field("IsCheck") boolean IsCheck, @Field("Increase") boolean Increase, @Field("ShopID") int shopId, @Field("signid") String sign, @Field("Vastr") String Vastr);

    /**
     * 批量获取类别下所有产品的最小批量和最大批量
     *
     * @param Vacode
     * @param proId
     * @param Vastr
     */
    @FormUrlEncoded
    @POST("BtBApi/Product/GetProductPrices")
    Call<TestApiBatchGetProductPriceSection> getProductBatchPriceSection(@Field("sortstr") String Vacode, @Field("ids") String proId, @Field("Vastr") String Vastr);

    /**
     * 取消订单
     *
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("BtBApi/Order/UP_orderCancel")
    Call<TestApiCancelOrderBean> cancelOrder(@Body RequestBody data);

    /**
     * 确认收货
     *
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("BtBApi/Order/UP_orderConfirm")
    Call<TestApiCancelOrderBean> affirmOrder(@Body RequestBody data);

    /**
     * 删除订单
     *
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("BtBApi/Order/UP_orderDele")
    Call<TestApiDeleteAddressBean> deleteOrder(@Body RequestBody data);

    /**
     * 商品评论列表
     *
     * @param Vacode
     * @param proId
     * @param PageIndex
     * @param PageSize
     * @param type      0 全部 1好 2中 3差
     * @param Vastr
     */
    @FormUrlEncoded
    @POST("BtBApi/Product/GetProComment ")
    Call<TestApiProductCommentBean> getTestProductComment(@Field("sortstr") String Vacode, @Field("pro_ProductID") int proId, @Field("pageindex") int PageIndex, @Field("pagesize") int PageSize, @Field("pxtype") int type, @Field("DescriptionScore") int DescriptionScore, @Field("Vastr") String Vastr);


    /**
     * 商品详情
     *
     * @param Vacode
     * @param id
     * @param Vastr
     * @return
     */
    @FormUrlEncoded
    @POST("BtBApi/Product/GetProductInfo")
    Call<TestApiProductDetailBean> getTestProductDetail(@Field("sortstr") String Vacode, @Field("id") int id, @Field("Vastr") String Vastr);

    /**
     * 订单提交
     *
     * @param data
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("BtBApi/Order/PostOrder")
    Call<TestApiSubmitOrderBean> submitOrder(@Body RequestBody data);


    /**
     * 获取订单信息
     *
     * @param data
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("BtBApi/Order/GetOrderInfo")
    Call<TestApiGetOrderDetailInfoBean> getOrderDetailInfo(@Body RequestBody data);


    /**
     * 商品价目
     *
     * @param Vacode
     * @param id
     * @param Vastr
     * @return
     */
    @FormUrlEncoded
    @POST("BtBApi/Product/GetProductPriceItem")
    Call<TestApiProductPriceSectionBean> getTestProductPriceSection(@Field("sortstr") String Vacode, @Field("id") int id, @Field("Vastr") String Vastr);

    /**
     * 商品推荐
     *
     * @param Vacode
     * @param pro_SeriesID_Area 0 促销商品推荐 1 热销商品推荐 2 活动商品推荐
     * @param Vastr
     */
    @FormUrlEncoded
    @POST("BtBApi/Product/GetProductBySales")
    Call<TestApiGetRecommendPrduct> getRecommendProduct(@Field("sortstr") String Vacode, @Field("pro_SeriesID_Area") int pro_SeriesID_Area, @Field("Vastr") String Vastr);

    /**
     * 搜索商品
     *
     * @param Vacode
     * @param searchKey
     * @param pxtype    0 - 综合 9 - 销量 12 - 降价 13 - 价格 15 - 人气 14 - 排序 order by PX33RP,PX33RS,PXPOS,PXPRI desc
     * @param pxsort
     * @param PageIndex
     * @param PageSize
     * @param Vastr
     */
    @FormUrlEncoded
    @POST("BtBApi/Product/GetProListBykeyword")
    Call<TestApiGetProductListBySearchKey> getProductListBySearchKey(@Field("sortstr") String Vacode, @Field("keyword") String searchKey, @Field("pxtype") int pxtype, @Field("pxsort") int pxsort, @Field("pageindex") int PageIndex, @Field("pagesize") int PageSize, @Field("Vastr") String Vastr);

    /**
     * @param Vacode
     * @param pro_SeriesID_Area
     * @param pxtype            0 - 综合 9 - 销量 12 - 降价 13 - 价格 15 - 人气 14 - 排序 order by PX33RP,PX33RS,PXPOS,PXPRI desc
     * @param pxsort            1- 降序  0- 升序 （销量 价格 人气 排序）如果：
     * @param PageIndex
     * @param PageSize
     * @param Vastr
     */
    @FormUrlEncoded
    @POST("BtBApi/Product/GetProListByCategory")
    Call<TestApiProductListByType> getProductListByType(@Field("sortstr") String Vacode, @Field("pro_SeriesID_Area") int pro_SeriesID_Area, @Field("pxtype") int pxtype, @Field("pxsort") int pxsort, @Field("pageindex") int PageIndex, @Field("pagesize") int PageSize, @Field("Vastr") String Vastr);

    /**
     * @param Vacode
     * @param pro_SeriesID
     * @param pxtype       0 - 综合 9 - 销量 12 - 降价 13 - 价格 15 - 人气 14 - 排序 order by PX33RP,PX33RS,PXPOS,PXPRI desc
     * @param pxsort       1- 降序  0- 升序 （销量 价格 人气 排序）如果：
     * @param PageIndex
     * @param PageSize
     * @param Vastr
     */
    @FormUrlEncoded
    @POST("BtBApi/Product/GetProListByCategory")
    Call<TestApiProductListByType> getProductListByType_Up(@Field("sortstr") String Vacode, @Field("pro_SeriesID") int pro_SeriesID, @Field("pxtype") int pxtype, @Field("pxsort") int pxsort, @Field("pageindex") int PageIndex, @Field("pagesize") int PageSize, @Field("Vastr") String Vastr);

    /**
     * 获取订单支付接口
     *
     * @param data
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("BtBApi/Order/GetPayment")
    Call<TestApiGetProductPayWayBean> getProductPayWay(@Body RequestBody data);

    /**
     * 获取所有类别
     *
     * @param Vacode
     * @param Depth
     * @param Vastr
     */
    @FormUrlEncoded()
    @POST("BtBApi/Product/GetProCategory")
    Call<TestApiProductTypeBean> getProductCategory(@Field("sortstr") String Vacode, @Field("Depth") int Depth, @Field("Vastr") String Vastr);

    /**
     * 获取购物车数量
     *
     * @param Vacode
     * @param UserID
     * @param sign
     * @param Vastr
     * @return
     */
    @FormUrlEncoded
    @POST("BtBApi/ShoppingCart/CartCount")
    Call<TestApiGetShoppingNum> getShoppingCarNum(@Field("sortstr") String Vacode, @Field("UserID") String UserID, @Field("signid") String sign, @Field("Vastr") String Vastr);

    /**
     * 确认订单 获取购物车要结账的商品
     *
     * @param Vacode
     * @param UserID
     * @param sign
     * @param Vastr
     * @return
     */
    @FormUrlEncoded
    @POST("BtBApi/ShoppingCart/CartInfoCheck")
    Call<TestApiGetShoppingCarInfo> getCheckedShoppingCarPrductList(@Field("sortstr") String Vacode, @Field("UserID") String UserID, @Field("signid") String sign, @Field("Vastr") String Vastr);

    /**
     * 获取购物车产品列表
     *
     * @param Vacode
     * @param UserID
     * @param sign
     * @param Vastr
     * @return
     */
    @FormUrlEncoded
    @POST("BtBApi/ShoppingCart/CartInfo")
    Call<TestApiGetShoppingCarInfo> getShoppingCarInfo(@Field("sortstr") String Vacode, @Field("UserID") String UserID, @Field("signid") String sign, @Field("Vastr") String Vastr);

    /**
     * 获取用户的收货地址列表
     * 注：默认地址排在第一位
     *
     * @param Vacode
     * @param UserID
     * @param State
     * @param sign
     * @param Vastr
     * @return
     */
    @FormUrlEncoded
    @POST("BtBApi/User/GetUserAddress")
    Call<TestApiGetDeliveryAddress> getDeliveryAddress(@Field("sortstr") String Vacode, @Field("UserID") String UserID, @Field("State") int State, @Field("signid") String sign, @Field("Vastr") String Vastr);

    /**
     * @param Vacode
     * @param id
     * @param Vastr
     * @return
     */
    @FormUrlEncoded
    @POST("BtBApi/User/GetUserAreaID")
    Call<TestApiGetAddressInfoDetailByAddressId> getAddressInfoDetailByAddressId(@Field("sortstr") String Vacode, @Field("ID") int id, @Field("Vastr") String Vastr);

    /**
     * 获取订单数量汇总
     *
     * @param Vacode
     * @param UserID
     * @param sign
     * @param Vastr
     * @return
     */
    @FormUrlEncoded
    @POST("BtBApi/User/GetUserOrderSum")
    Call<TestApiGetAllOrderInfoSummaryBean> getAllOrderInfoSummary(@Field("sortstr") String Vacode, @Field("UserID") String UserID, @Field("signid") String sign, @Field("Vastr") String Vastr);

    /**
     * 获取用户详情
     *
     * @param Vacode
     * @param UserID
     * @param sign
     * @param Vastr
     * @return
     */
    @FormUrlEncoded
    @POST("BtBApi/User/GetUserInfo")
    Call<TestApiGetUserInfo> getUserInfo(@Field("sortstr") String Vacode, @Field("UserID") String UserID, @Field("signid") String sign, @Field("Vastr") String Vastr);

    /**
     * 获取用户相应状态的订单列表
     *
     * @param UserId
     * @param State     0: 待付款、 1: 待发货、２：待收货、３：待评价、４：已完成、５：已取消 ６：所有订单
     * @param PageIndex
     * @param PageSize
     * @return
     */
    @FormUrlEncoded
    @POST("BtBApi/User/GetUserOrderList")
    Call<TestApiGetOrderList> getOrderListInfo(@Field("sortstr") String Vacode, @Field("UserID") String UserId, @Field("State") int State, @Field("PageIndex") int PageIndex, @Field("PageSize") int PageSize, @Field("signid") String sign, @Field("Vastr") String Vastr);

    /**
     * 获取所有省市信息
     * 注：0 代表全国
     *
     * @return
     */
    @POST("BtBApi/User/getAllProvinceInfo")
    Call<TestApiGetAllAddressInfo> getAllProvince_City();

    /**
     * 获取所有的待支付订单
     *
     * @param UserId     用户ID
     * @param State      0: 待付款、 1: 待发货、２：待收货、３：待评价、４：已完成、５：已取消 ６：所有订单
     * @param PayState   1:表示未付款 3:表示已付款
     * @param index      页数
     * @param num        取数量
     * @return
     */
    @FormUrlEncoded
    @POST("BtBApi/User/GetUserOrderList")
    Call<TestApiGetOrderList> getAllWaitToPayOrderList(@Field("sortstr") String Vacode, @Field("UserID") String UserId, @Field("State") int State, @Field("paystate") int PayState, @Field("PageIndex") int index, @Field("PageSize") int num, @Field("signid") String sign, @Field("Vastr") String Vastr);

    /**
     * 删除所有足迹
     */
    @FormUrlEncoded
    @POST("BtBApi/User/UpdateFootprint")
    Call<TestApiClearFooterPriter> clearAllFooterPriter(@Field("sortstr") String Vacode, @Field("UserID") String UserID, @Field("Type") int Type, @Field("signid") String sign, @Field("Vastr") String Vastr);

    /**
     * 删除足迹
     */
    @FormUrlEncoded
    @POST("BtBApi/User/UpdateFootprint")
    Call<TestApiClearFooterPriter> clearFooterPriter(@Field("sortstr") String Vacode, @Field("UserID") String UserID, @Field("IDs") String IDs, @Field("Type") int Type, @Field("signid") String sign, @Field("Vastr") String Vastr);

    /**
     * 删除用户地址
     *
     * @param sortstr
     * @param ID
     * @param UserID
     * @param signid
     * @param Vastr
     * @return
     */
    @FormUrlEncoded
    @POST("BtBApi/User/PostDelAddress")
    Call<TestApiDeleteAddressBean> deleteAddress(@Field("sortstr") String sortstr, @Field("ID") int ID, @Field("UserID") String UserID, @Field("signid") String signid, @Field("Vastr") String Vastr);

    /**
     * 修改用户选定的地址
     *
     * @param sortstr
     * @param ID
     * @param UserID
     * @param Consignee
     * @param Addr
     * @param Tel
     * @param Mob
     * @param DefaultAddr
     * @param AreaID
     * @param signid
     * @param Vastr
     * @return
     */
    @FormUrlEncoded
    @POST("BtBApi/User/PostUserAddress")
    Call<TestApiModificationAddressInfoBean> modificationAddressInfo(@Field("sortstr") String sortstr, @Field("ID") int ID, @Field("UserID") String UserID, @Field("Consignee") String Consignee, @Field("Addr") String Addr, @Field("Tel") String Tel, @Field("Mob") String Mob, @Field("CountyID") int AreaID, @Field("DefaultAddr") int DefaultAddr, @Field("signid") String signid, @Field("Vastr") String Vastr);

    /**
     * 上传个人/企业 信息
     *
     * @param sortstr
     * @param BusLicCode     营业执照编号
     * @param Corporation    法定代表人
     * @param Manager        业务联系人
     * @param Tel            固定电话
     * @param Fax            传真
     * @param Mob            手机号码
     * @param BusLicPic      营业执照照片
     * @param ZipCode        邮政编码
     * @param AllName        企业全称/个人实名
     * @param RunAdress      详细地址
     * @param Rgn_CountyId 县编号
     * @param UserID         用户ID
     * @param sign
     * @param Vastr
     * @return
     */
    @FormUrlEncoded
    @POST("BtBApi/User/PostInsertAptitude")
    Call<TestApiUpLoadBusinessInfoBean> upLoadBusinessInfo(@Field("sortstr") String sortstr, @Field("BusLicCode") String BusLicCode, @Field("Corporation") String Corporation, @Field("BusLicPic") String BusLicPic, @Field("ZipCode") String ZipCode, @Field("Fax") String Fax, @Field("Tel") String Tel, @Field("Mob") String Mob, @Field("Manager") String Manager, @Field("AllName") String AllName, @Field("RunAdress") String RunAdress, @Field("Rgn_CountyId") String Rgn_CountyId, @Field("UserID") String UserID, @Field("signid") String sign, @Field("Vastr") String Vastr);

    /**
     * 获取营业执照审核信息
     *
     * @param sortstr
     * @param UserID
     * @param sign
     * @param Vastr
     * @return
     */
    @FormUrlEncoded
    @POST(HttpConstant.TEST_GET_BUSSINESS_APPLY_INFO)
    Call<TestApiGetBusinessApplyInfoBean> getBusinessApplyInfo(@Field("sortstr") String sortstr, @Field("UserID") String UserID, @Field("signid") String sign, @Field("Vastr") String Vastr);

    /**
     * 提交商品评论
     *
     * @param sortstr
     * @param UserID
     * @param product_id
     * @param order_id
     * @param content
     * @param star
     * @param img_data
     * @param signid
     * @param Vastr
     * @return
     */
    @FormUrlEncoded
    @POST("BtBApi/User/post_comment")
    Call<TestApiSubmitCommentBean> submitComment(@Field("sortstr") String sortstr, @Field("UserID") String UserID, @Field("product_id") int product_id, @Field("order_id") int order_id, @Field("content") String content, @Field("star") int star, @Field("img_data") String img_data, @Field("signid") String signid, @Field("Vastr") String Vastr);

    /**
     * 上传图片
     *
     * @param type    1:取消订单 2：头像 3：认证资料 4：评论
     * @param imgdata Base64图片
     * @return
     */
    @FormUrlEncoded
    @POST("BtBApi/User/UploadImg")
    Call<TestApiUpLoadImageBean> upPics(@Field("type") int type, @Field("imgDate") String imgdata);
}
