/*
 * Declares the Retrofit HTTP API of a shop backend whose paths sit under BtCApi: login and
 * registration, catalogue and search, product detail and comments, cart and settlement, orders and
 * after-sale returns, payment data and the user's account, coupons, addresses and messages.
 * Retrofit builds the implementation at runtime; a caller fills a method's arguments, Retrofit
 * encodes them as form fields, query parameters, a raw body or a whole URL, resolves the relative
 * path against its base URL and turns the response into the named bean type. The interface holds
 * no state and requires no call order of its own. Many calls repeat the same identity and device
 * fields, so the caller must pass those values again on every request.
 */
package com.zalvalio.utils;

import com.zalvalio.bean_btb.TestApiAddAddressInfoBean;
import com.zalvalio.bean_btb.TestApiDeleteAddressBean;
import com.zalvalio.bean_btb.TestApiGetDeliveryAddress;
import com.zalvalio.bean_btb.TestApiModificationAddressInfoBean;
import com.zalvalio.beans.AccountBean;
import com.zalvalio.beans.AddCollection;
import com.zalvalio.beans.AddWord;
import com.zalvalio.beans.AliPayBean;
import com.zalvalio.beans.ApplySaleAfter;
import com.zalvalio.beans.CancelOrderBean;
import com.zalvalio.beans.CateListBySeriesId;
import com.zalvalio.beans.DeleteCollectionList;
import com.zalvalio.beans.EveryOneBuy;
import com.zalvalio.beans.GWord;
import com.zalvalio.beans.GetAllSearchPro;
import com.zalvalio.beans.GetAppVersionBean;
import com.zalvalio.beans.GetBalance;
import com.zalvalio.beans.GetCommentSummery;
import com.zalvalio.beans.GetFootPrint;
import com.zalvalio.beans.GetFreight;
import com.zalvalio.beans.GetMyCoinUserList;
import com.zalvalio.beans.GetOrderSummery;
import com.zalvalio.beans.GetProDuctCoupon;
import com.zalvalio.beans.GetProductComment;
import com.zalvalio.beans.HaveInStore;
import com.zalvalio.beans.HistoryBean;
import com.zalvalio.beans.HomeData;
import com.zalvalio.beans.HomeHotList;
import com.zalvalio.beans.HotSearchBean;
import com.zalvalio.beans.HtmlContent;
import com.zalvalio.beans.InvoiceListBean;
import com.zalvalio.beans.MessagePushBean;
import com.zalvalio.beans.MyCollections;
import com.zalvalio.beans.OrderDetail;
import com.zalvalio.beans.OrderListPro;
import com.zalvalio.beans.OrderSubmitBean;
import com.zalvalio.beans.ProductCate;
import com.zalvalio.beans.ProductDetail;
import com.zalvalio.beans.ProductList;
import com.zalvalio.beans.SendMessageModel;
import com.zalvalio.beans.ShoppingCartInfo;
import com.zalvalio.beans.ShoppingCartNum;
import com.zalvalio.beans.SkillProList;
import com.zalvalio.beans.TrackingListBean;
import com.zalvalio.beans.UpBuyBean;
import com.zalvalio.beans.UpBuyCartList;
import com.zalvalio.beans.UpdataPassWord;
import com.zalvalio.beans.UserInfo;
import com.zalvalio.beans.UserLogin;
import com.zalvalio.beans.WeiXinPay;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface HttpEngineInterface {

    /**
     * Posts an after-sale return request to AfterSale/AddRC as a single form body of about thirty
     * keys. The int fields (TH_Type, TH_Cause, TH_RefundWay, TH_rgn_CountyID, ClientType) are
     * primitives, so they are always sent, even when zero; for example TH_Type 1 appears in the
     * body as TH_Type=1. String fields that are null are dropped by Retrofit, so an unset bank or
     * address value is absent rather than empty. The server sees only the exact annotation strings
     * with their mixed case, so a Java parameter can be renamed freely but an annotation string
     * cannot.
     */
    @FormUrlEncoded
    @POST("BtCApi/AfterSale/AddRC")
    Call<ApplySaleAfter> applySale(@Field("sortstr") String sortstr, @Field("Vastr") String vastr,
                                   @Field("TH_Type") int TH_Type, @Field("TH_odrID") String TH_odrID,
                                   @Field("TH_productID") String TH_productID, @Field("odr_ProductName") String odr_ProductName,
                                   @Field("odr_UserPrice") String odr_UserPrice, @Field("odr_Pic") String odr_Pic,
                                   @Field("TH_Number") String TH_Number, @Field("TH_BuyCount") String TH_BuyCount,
                                   @Field("TH_UserPrice") String TH_UserPrice, @Field("TH_Cause") int TH_Cause,
                                   @Field("CauseRemark") String CauseRemark, @Field("hifShowImage") String hifShowImage,
                                   @Field("TH_RefundWay") int TH_RefundWay, @Field("TH_BankHolder") String TH_BankHolder,
                                   @Field("TH_RefundAccount") String TH_RefundAccount, @Field("TH_RefundBank") String TH_RefundBank,
                                   @Field("TH_BankSubbranch") String TH_BankSubbranch, @Field("TH_rgn_CountyID") int TH_rgn_CountyID,
                                   @Field("UserID") String UserID,@Field("Signid") String Signid,
                                   @Field("DeviceId") String DeviceId, @Field("PhoneVersion") String PhoneVersion,
                                   @Field("ClientVersion") String ClientVersion, @Field("ClientType") int ClientType,
                                   @Field("TH_Address") String TH_Address, @Field("TH_Contact") String TH_Contact,
                                   @Field("TH_Mob") String TH_Mob);

    /**
     * Password login: the phone number is sent under the key Mob and the password under LoginPass,
     * both in the form-encoded POST body rather than in the URL, together with the four device
     * fields. Unlike the account calls below, the request carries no UserID, Signid, sortstr or
     * Vastr, so it needs no values from an earlier login. The UserLogin bean it returns is the
     * same type that loginByMessage, threeLoginVerification and userToRegister return, so all four
     * login routes can share one response handler.
     */
    @FormUrlEncoded
    @POST("BtCApi/Login/APP_Login")
    Call<UserLogin> userLogin(@Field("Mob") String phone, @Field("LoginPass") String LoginPass,
                              @Field("DeviceId") String DeviceId, @Field("PhoneVersion") String PhoneVersion,
                              @Field("ClientVersion") String ClientVersion, @Field("ClientType") int client);

    //退出登录
    @FormUrlEncoded
    @POST("BtCApi/Login/Login_Actiont")
    Call<CancelOrderBean> loginOut(@Field("UserID") String UserID, @Field("Signid") String Signid,
                                   @Field("DeviceId") String DeviceId, @Field("PhoneVersion") String PhoneVersion,
                                   @Field("ClientVersion") String ClientVersion, @Field("ClientType") int client);

    /**
     * SMS-code login: Mob, Verification_Code and the int type go to APP_LoginByMobile's path
     * APP_LoginByMob, followed by the device fields, and the reply is the UserLogin bean.
     * sendMessage posts to Login/LoginSms with the same Mob and type keys. In this signature the
     * code argument comes before type, while makeSurePhone takes type before code; because one is
     * a String and the other an int, passing them in the wrong order fails at compile time instead
     * of sending swapped values.
     */
    @FormUrlEncoded
    @POST("BtCApi/Login/APP_LoginByMob")
    Call<UserLogin> loginByMessage(@Field("Mob") String phone, @Field("Verification_Code") String code, @Field("type") int type,
                                   @Field("DeviceId") String DeviceId, @Field("PhoneVersion") String PhoneVersion,
                                   @Field("ClientVersion") String ClientVersion, @Field("ClientType") int client);

    /**
     * Posts Mob, the int type and Verification_Code to Login/Verification_mob along with the
     * device fields. The reply is the generic CancelOrderBean, the same type that many unrelated
     * actions in this interface use for plain results. The positional order here is phone, type,
     * code. For example, a call with ("123", 2, "9999") sends Mob=123, type=2 and
     * Verification_Code=9999. A null code is left out of the body by Retrofit, while type, being
     * an int, is always present.
     */
    @FormUrlEncoded
    @POST("BtCApi/Login/Verification_mob")
    Call<CancelOrderBean> makeSurePhone(@Field("Mob") String phone, @Field("type") int type, @Field("Verification_Code") String code,
                                        @Field("DeviceId") String DeviceId, @Field("PhoneVersion") String PhoneVersion,
                                        @Field("ClientVersion") String ClientVersion, @Field("ClientType") int client);


    /**
     * The only request in the login group with a single form field: just Mob goes to Login/VMob,
     * with no device fields and no verification code. If phone is null, Retrofit omits that field
     * and the POST body is empty, so a caller that wants the server to see a value must pass a
     * non-null string. The result is read as CancelOrderBean, like makeSurePhone.
     */
    @FormUrlEncoded
    @POST("BtCApi/Login/VMob")
    Call<CancelOrderBean> makeSurePhoneForRegister(@Field("Mob") String phone);

    /**
     * Requests a login or verification SMS through Login/LoginSms, keyed by Mob and the int type,
     * and reads the reply as SendMessageModel rather than the CancelOrderBean used by the other
     * phone checks. The same type key appears in loginByMessage and makeSurePhone, so a caller
     * that wants the values to line up must pass the same type value to each of them.
     */
    @FormUrlEncoded
    @POST("BtCApi/Login/LoginSms")
    Call<SendMessageModel> sendMessage(@Field("Mob") String phone, @Field("type") int type,
                                       @Field("DeviceId") String DeviceId, @Field("PhoneVersion") String PhoneVersion,
                                       @Field("ClientVersion") String ClientVersion, @Field("ClientType") int client);

    /**
     * Posts Mob, OpenID and Verification_Code to Login/APP_Verification and returns UserLogin.
     * OpenID is also the only identity field of threeLogin, which posts to Login/APP_LoginByOpen,
     * so this call and threeLogin meet on that value. The reply type matches the other login
     * routes, which lets the same handling code read the result whichever route was taken.
     */
    @FormUrlEncoded
    @POST("BtCApi/Login/APP_Verification")
    Call<UserLogin> threeLoginVerification(@Field("Mob") String phone, @Field("OpenID") String OpenID,
                                           @Field("Verification_Code") String code, @Field("DeviceId") String DeviceId,
                                           @Field("PhoneVersion") String PhoneVersion, @Field("ClientVersion") String ClientVersion,
                                           @Field("ClientType") int client);

    /**
     * Registration sends both LoginPass and OkPass together with the phone number and
     * Verification_Code. This interface does not compare the two passwords; Retrofit sends
     * whatever strings it is given, so any match check happens in the caller or on the server. A
     * null password argument is dropped from the body instead of being sent as an empty value.
     */
    @FormUrlEncoded
    @POST("BtCApi/Login/APP_LoginRegister")
    Call<UserLogin> userToRegister(@Field("Mob") String phone, @Field("LoginPass") String LoginPass,
                                   @Field("OkPass") String OkPass, @Field("Verification_Code") String code,
                                   @Field("DeviceId") String DeviceId, @Field("PhoneVersion") String PhoneVersion,
                                   @Field("ClientVersion") String ClientVersion, @Field("ClientType") int client);

    /**
     * Setting a password for a signed-in user is the one Login call that also carries the account
     * tail: userid, Signid, sortstr and Vastr. The user key here is the lowercase userid, while
     * most account calls use UserID, and the form body contains the literal key text, so the two
     * are sent differently. Vastr is the last parameter here, not near the front as in most calls,
     * so positional arguments copied from another method would land on the wrong keys. Mob and
     * Verification_Code are sent along with LoginPass and OkPass.
     */
    @FormUrlEncoded
    @POST("BtCApi/Login/UpdatePassUserID")
    Call<UpdataPassWord> userSettingPassWord(@Field("userid") String userid, @Field("Signid") String Signid , @Field("sortstr") String sortstr,
                                             @Field("Mob") String phone, @Field("Verification_Code") String code,
                                             @Field("LoginPass") String LoginPass, @Field("OkPass") String OkPass,
                                             @Field("DeviceId") String DeviceId, @Field("PhoneVersion") String PhoneVersion,
                                             @Field("ClientVersion") String ClientVersion, @Field("ClientType") int client ,
                                             @Field("Vastr") String Vastr);

    //获取首页分类
    @GET("BtCApi/List/GetSeriesList")
    Call<ProductCate> getAllProCate();
    //三级列表
    @GET("BtCApi/List/GetSeriesListALL")
    Call<CateListBySeriesId> getCateListBySerialId(@Query("ParentID") String ParentID);
    //品牌、销量、筛选、价格
    @GET("BtCApi/List/GetProListWhere")
    Call<ProductList> getProductList(@Query("ParentID") String parentId, @Query("brand") String brand, @Query("userID") String userID,
                                     @Query("strWhere") String strWhere, @Query("sort") int sort,
                                     @Query("PageIndex") int PageIndex, @Query("PageSize") int PageSize);

    //搜索
    @GET("BtCApi/Search/GetSearch")
    Call<ProductList> getProductListBySearch(@Query("str") String str, @Query("sort") int sort, @Query("userID") String userID,
                                             @Query("pageindex") int pageindex, @Query("pagesize") int pagesize);

    //按关键词获取
    @GET("BtCApi/Home/GetPAIDByWord")
    Call<GWord> getProductGetWord(@Query("word") String word);

    //记录搜索词历史
    @GET("BtCApi/Item/recordWordUsedHistory")
    Call<HistoryBean> getProductHistory(@Query("userId") int userId, @Query("word") String word);

    //查询或添加搜索词
    @GET("BtCApi/Item/SearchOrAddWord")
    Call<AddWord> getProductWord(@Query("inputId") int inputId, @Query("userId") int userId,
                                 @Query("wordtype") String wordtype, @Query("userEquipnum") String userEquipnum);

    //商品列表
    @GET
    Call<GetAllSearchPro> getAllProSearch(@Url String url);

    //首页商品数据
    @GET("BtCApi/Home/GetHomePageImg")
    Call<HomeData> getHomeData();
    //首页
    @GET("BtCApi/Home/GetHomePageImg")
    Call<HomeData> getHomeData(@Query("UserID") String UserID, @Query("signid") String Signid, @Query("DeviceId") String DeviceId,
                               @Query("PhoneVersion") String PhoneVersion, @Query("ClientVersion") String ClientVersion,
                               @Query("ClientType") int client);

    //商品描述
    @POST
    Call<HtmlContent> getHtmlContent(@Url String url);

    //猜你喜欢列表
    @GET("BtCApi/Home/GethomeProductByhot")
    Call<HomeHotList> getHomeHotList(@Query("seriesid") String seriesid, @Query("pageindex") int pageindex, @Query("pagesize") int pagesize,
                                     @Query("DeviceId") String DeviceId,@Query("PhoneVersion") String PhoneVersion,
                                     @Query("ClientVersion") String ClientVersion, @Query("ClientType") int client);

    //猜你喜欢列表
    @GET("BtCApi/Home/GethomeProductByhot")
    Call<HomeHotList> getHomeHotList(@Query("UserID") String UserID, @Query("signid") String Signid, @Query("seriesid") String series_id, @Query("pageindex") int index,
                                     @Query("pagesize") int PageSize, @Query("DeviceId") String DeviceId,@Query("PhoneVersion") String PhoneVersion,
                                     @Query("ClientVersion") String ClientVersion, @Query("ClientType") int client);

    //商品详情
    @FormUrlEncoded
    @POST("BtCApi/Item/GetProduct")
    Call<ProductDetail> getProductDetail(@Field("Id") String id, @Field("ProvinceId") String ProvinceId, @Field("UserID") String UserID,
                                         @Field("signid") String signid, @Field("PhoneVersion") String PhoneVersion,
                                         @Field("ClientVersion") String ClientVersion, @Field("ClientType") int client,
                                         @Field("DeviceId") String DeviceId);

    //app版本信息
    @GET
    Call<GetAppVersionBean> getAppVersion(@Url String url);

    //搜索热词接口
    @GET
    Call<HotSearchBean> getSearchHotWord(@Url String url);

    //判断是否到货区域信息
    @POST
    Call<HaveInStore> getHaveInStoreInfo(@Url String url);

    //获取订单信息
    @FormUrlEncoded
    @POST("BtCApi/Order/OrderSumCount")
    Call<GetOrderSummery> getOrderSummery(@Field("sortstr") String sortstr, @Field("UserID") String UserID, @Field("signid") String signid,
                                          @Field("Vastr") String Vastr, @Field("DeviceId") String DeviceId,
                                          @Field("PhoneVersion") String PhoneVersion,
                                          @Field("ClientVersion") String ClientVersion,
                                          @Field("ClientType") int client);

    //获取评论信息
    @GET("BtCApi/Item/GetProductCount")
    Call<GetCommentSummery> getCommentSummery(@Query("proid") String proid);

    //获取评论信息
    @GET("BtCApi/Item/GetProductCount")
    Call<GetCommentSummery> getCommentSummery(@Query("proid") String proid, @Query("UserId") String UserId, @Query("Signid") String Signid);

    //商品评论列表
    @GET("BtCApi/Item/GetComment")
    Call<GetProductComment> getProductComment(@Query("proid") String proid, @Query("pageindex") int pageindex,
                                              @Query("pagesize") int pagesize, @Query("score") int score);

    //带图评论列表
    @GET("BtCApi/Item/GetCommentImg")
    Call<GetProductComment> getProductCommentWithPic(@Query("proid") String proid, @Query("pageindex") int pageindex,
                                                     @Query("pagesize") int pagesize);

    //礼包购信息
    @POST
    Call<EveryOneBuy> getEveryOneBuy(@Url String url);

    //获取优惠券信息
    @GET
    Call<CancelOrderBean> getRedBag(@Url String url);

    //活动优惠券
    @GET
    Call<CancelOrderBean> getActivityCoupon(@Url String url);

    //获取物流信息
    @FormUrlEncoded
    @POST("BtCApi/Order/TrackingList")
    Call<TrackingListBean> getOrderTrackingList(@Field("sortstr") String sortstr, @Field("OrderID") String orderID,
                                            @Field("UserID") String userID, @Field("Signid") String signid, @Field("Vastr") String Vastr,
                                            @Field("DeviceId") String DeviceId, @Field("PhoneVersion") String PhoneVersion,
                                            @Field("ClientVersion") String ClientVersion, @Field("ClientType") int client);
    //账户余额接口
    @FormUrlEncoded
    @POST("BtCApi/User/GetUserAccount")
    Call<GetBalance> getBalanceDesc(@Field("sortstr") String sortstr, @Field("UserID") String UserID, @Field("PageIndex") int PageIndex,
                                    @Field("PageSize") int PageSize, @Field("signid") String Signid,
                                    @Field("Vastr") String Vastr, @Field("DeviceId") String DeviceId,
                                    @Field("PhoneVersion") String PhoneVersion,
                                    @Field("ClientVersion") String ClientVersion, @Field("ClientType") int client);

    //取消订单
    @FormUrlEncoded
    @POST("BtCApi/Order/Cancel")
    Call<CancelOrderBean> cancelOrder(@Field("sortstr") String sortstr, @Field("OrderID") String OrderID, @Field("UserID") String UserID,
                                      @Field("Signid") String Signid, @Field("Vastr") String Vastr, @Field("DeviceId") String DeviceId,
                                      @Field("PhoneVersion") String PhoneVersion, @Field("ClientVersion") String ClientVersion,
                                      @Field("ClientType") int client);

    //确认收货
    @FormUrlEncoded
    @POST("BtCApi/Order/Confirm")
    Call<CancelOrderBean> confirmOrder(@Field("sortstr") String sortstr, @Field("OrderID") String OrderID, @Field("UserID") String UserID,
                                       @Field("Signid") String Signid, @Field("Vastr") String Vastr, @Field("DeviceId") String DeviceId,
                                       @Field("PhoneVersion") String PhoneVersion, @Field("ClientVersion") String ClientVersion,
                                       @Field("ClientType") int client);

    //删除订单
    @FormUrlEncoded
    @POST("BtCApi/Order/Del")
    Call<CancelOrderBean> deleteOrder(@Field("sortstr") String sortstr, @Field("OrderID") String OrderID, @Field("UserID") String UserID,
                                      @Field("Signid") String Signid, @Field("Vastr") String Vastr, @Field("DeviceId") String DeviceId,
                                      @Field("PhoneVersion") String PhoneVersion, @Field("ClientVersion") String ClientVersion,
                                      @Field("ClientType") int client);

    //我的订单
    @FormUrlEncoded
    @POST("BtCApi/Order/GetUserOrderList")
    Call<OrderListPro> getProOrderLst(@Field("sortstr") String sortstr, @Field("UserID") String UserID, @Field("Signid") String Signid,
                                      @Field("PageIndex") int PageIndex, @Field("PageSize") int PageSize, @Field("State") int State,
                                      @Field("Vastr") String Vastr, @Field("DeviceId") String DeviceId,
                                      @Field("PhoneVersion") String PhoneVersion,
                                      @Field("ClientVersion") String ClientVersion, @Field("ClientType") int client);

    //订单详情
    @FormUrlEncoded
    @POST("BtCApi/Order/OrderDetail")
    Call<OrderDetail> getOrderDetail(@Field("sortstr") String sortstr, @Field("OrderID") String OrderID, @Field("UserID") String UserID,
                                     @Field("Signid") String Signid, @Field("Vastr") String Vastr,
                                     @Field("DeviceId") String DeviceId,
                                     @Field("PhoneVersion") String PhoneVersion,
                                     @Field("ClientVersion") String ClientVersion, @Field("ClientType") int client);

    //我的足迹
    @FormUrlEncoded
    @POST("BtCApi/User/GetHistroryViews")
    Call<GetFootPrint> getFootPrint(@Field("sortstr") String sortstr, @Field("UserID") String UserID, @Field("PageIndex") int PageIndex,
                                    @Field("PageSize") int PageSize, @Field("signid") String Signid, @Field("Vastr") String Vastr,
                                    @Field("DeviceId") String DeviceId,
                                    @Field("PhoneVersion") String PhoneVersion,
                                    @Field("ClientVersion") String ClientVersion, @Field("ClientType") int client);

    //我的优惠券
    @FormUrlEncoded
    @POST("BtCApi/User/GetUsrVouchers")
    Call<GetProDuctCoupon> getMyCoupon(@Field("sortstr") String sortstr, @Field("UserID") String UserID, @Field("TypeId") int TypeId,
                                       @Field("PageIndex") int PageIndex, @Field("PageSize") int PageSize, @Field("signid") String Signid,
                                       @Field("Vastr") String Vastr, @Field("DeviceId") String DeviceId,
                                       @Field("PhoneVersion") String PhoneVersion, @Field("ClientVersion") String ClientVersion,
                                       @Field("ClientType") int client);

    //我的爱分
    @FormUrlEncoded
    @POST("BtCApi/User/GetUsrScore")
    Call<GetMyCoinUserList> getMyCionUserList(@Field("sortstr") String sortstr, @Field("UserId") String UserID, @Field("TypeId") int TypeId,
                                              @Field("PageIndex") int PageIndex, @Field("PageSize") int PageSize,
                                              @Field("Signid") String Signid, @Field("Vastr") String Vastr,
                                              @Field("DeviceId") String DeviceId,
                                              @Field("PhoneVersion") String PhoneVersion,
                                              @Field("ClientVersion") String ClientVersion, @Field("ClientType") int client);

    //绑定购物券
    @FormUrlEncoded
    @POST("BtCApi/User/Bind_coupon")
    Call<CancelOrderBean> bindCoupon(@Field("sortstr") String sortstr, @Field("UserID") String UserID, @Field("Signid") String Signid,
                                     @Field("Number") String number, @Field("Password") String password, @Field("Vastr") String Vastr,
                                     @Field("DeviceId") String DeviceId,
                                     @Field("PhoneVersion") String PhoneVersion,
                                     @Field("ClientVersion") String ClientVersion, @Field("ClientType") int client);

    //商品购物券
    @FormUrlEncoded
    @POST("BtCApi/User/Get_coupon")
    Call<CancelOrderBean> getProDiscountCoupon(@Field("sortstr") String sortstr, @Field("UserID") String UserID, @Field("Signid") String Signid,
                                               @Field("amt_VouchersID") String amt_VouchersID, @Field("Vastr") String Vastr,
                                               @Field("DeviceId") String DeviceId,
                                               @Field("PhoneVersion") String PhoneVersion,
                                               @Field("ClientVersion") String ClientVersion, @Field("ClientType") int client);

    //我的关注
    @FormUrlEncoded
    @POST("BtCApi/User/GetCollectionList")
    Call<MyCollections> getMyCollections(@Field("sortstr") String sortstr, @Field("UserID") String UserID, @Field("PageIndex") int PageIndex,
                                         @Field("PageSize") int PageSize, @Field("Signid") String Signid, @Field("Vastr") String Vastr,
                                         @Field("DeviceId") String DeviceId,
                                         @Field("PhoneVersion") String PhoneVersion,
                                         @Field("ClientVersion") String ClientVersion, @Field("ClientType") int client);

    //提交评论
    @FormUrlEncoded
    @POST("BtCApi/Order/AddComment")
    Call<CancelOrderBean> submitProComment(@Field("sortstr") String sortstr, @Field("pro_ProductID") String pro_ProductID,
                                           @Field("odr_OrderProductID") String odr_OrderProductID,
                                           @Field("DescriptionScore") int DescriptionScore,
                                           @Field("UserID") String UserID, @Field("Signid") String Signid,
                                           @Field("Content") String content, @Field("Impress") String Impress,
                                           @Field("IsAnon0ymous") int IsAnon0ymous,
                                           @Field("hifShowImage") String hifShowImage, @Field("Vastr") String Vastr,
                                           @Field("DeviceId") String DeviceId,
                                           @Field("PhoneVersion") String PhoneVersion,
                                           @Field("ClientVersion") String ClientVersion, @Field("ClientType") int client);

    //修改密码
    @FormUrlEncoded
    @POST("BtCApi/User/UpdatePassWord")
    Call<UpdataPassWord> updataPassWord(@Field("sortstr") String sortstr, @Field("UserID") String UserID, @Field("Signid") String Signid,
                                        @Field("Password") String password, @Field("NewPassWord") String NewPassWord,
                                        @Field("Vastr") String Vastr, @Field("DeviceId") String DeviceId,
                                        @Field("PhoneVersion") String PhoneVersion,
                                        @Field("ClientVersion") String ClientVersion, @Field("ClientType") int client);

    //修改个人信息
    @FormUrlEncoded
    @POST("BtCApi/User/UpdateUserinfo")
    Call<AddCollection> updateUserInfo(@Field("sortstr") String sortstr, @Field("UserID") String UserID, @Field("Signid") String Signid,
                                       @Field("Name") String name, @Field("Sex") String sex, @Field("FacePic") String facePic,
                                       @Field("Vastr") String Vastr,
                                       @Field("DeviceId") String DeviceId,
                                       @Field("PhoneVersion") String PhoneVersion,
                                       @Field("ClientVersion") String ClientVersion,
                                       @Field("ClientType") int client);

    //收货地址列表
    @FormUrlEncoded
    @POST("BtCApi/User/GetUserAddress")
    Call<TestApiGetDeliveryAddress> getDeliveryAddress(@Field("sortstr") String sortstr, @Field("UserID") String UserID,
                                                       @Field("State") int State, @Field("signid") String Signid,
                                                       @Field("Vastr") String Vastr, @Field("DeviceId") String DeviceId,
                                                       @Field("PhoneVersion") String PhoneVersion,
                                                       @Field("ClientVersion") String ClientVersion, @Field("ClientType") int client);

    //添加地址
    @FormUrlEncoded
    @POST("BtCApi/User/PostInsertAddress")
    Call<TestApiAddAddressInfoBean> addAddressInfo(@Field("sortstr") String sortstr, @Field("UserID") String UserID,
                                                       @Field("CountyID") int CountyID, @Field("Consignee") String Consignee,
                                                       @Field("Addr") String Addr, @Field("Tel") String Tel, @Field("Mob") String Mob,
                                                       @Field("DefaultAddr") int DefaultAddr, @Field("signid") String Signid,
                                                       @Field("Vastr") String Vastr, @Field("DeviceId") String DeviceId,
                                                       @Field("PhoneVersion") String PhoneVersion,
                                                       @Field("ClientVersion") String ClientVersion, @Field("ClientType") int client);

    //修改地址
    @FormUrlEncoded
    @POST("BtCApi/User/PostUserAddress")
    Call<TestApiModificationAddressInfoBean> modificationAddressInfo(@Field("sortstr") String sortstr,
                                                                     @Field("ID") int ID,
                                                                     @Field("UserID") String UserID,
                                                                     @Field("Consignee") String Consignee,
                                                                     @Field("Addr") String Addr,
                                                                     @Field("Tel") String Tel,
                                                                     @Field("Mob") String Mob,
                                                                     @Field("CountyID") int CountyID,
                                                                     @Field("DefaultAddr") int DefaultAddr,
                                                                     @Field("signid") String Signid,
                                                                     @Field("Vastr") String Vastr,
                                                                     @Field("DeviceId") String DeviceId,
                                                                     @Field("PhoneVersion") String PhoneVersion,
                                                                     @Field("ClientVersion") String ClientVersion, @Field("ClientType") int client);

    //删除地址
    @FormUrlEncoded
    @POST("BtCApi/User/PostDelAddress")
    Call<TestApiDeleteAddressBean> deleteAddress(@Field("sortstr") String sortstr,
                                                                     @Field("ID") int ID,
                                                                     @Field("UserID") String UserID,
                                                                     @Field("signid") String Signid,
                                                                     @Field("Vastr") String Vastr,
                                                                     @Field("DeviceId") String DeviceId,
                                                                     @Field("PhoneVersion") String PhoneVersion,
                                                                     @Field("ClientVersion") String ClientVersion, @Field("ClientType") int client);

    //获取用户信息
    @FormUrlEncoded
    @POST("BtCApi/User/GetUserInfo")
    Call<UserInfo> getUserInfo(@Field("sortstr") String sortstr, @Field("UserID") String UserID, @Field("Signid") String Signid,
                               @Field("Vastr") String Vastr,
                               @Field("PhoneVersion") String PhoneVersion, @Field("ClientVersion") String ClientVersion,
                               @Field("ClientType") int client, @Field("DeviceId") String DeviceId);

    //获取发票信息
    @POST
    Call<InvoiceListBean> getUserInvoiceList(@Url String mUrl);

    //设置反馈意见
    @FormUrlEncoded
    @POST("BtCApi/User/SetFeedBack")
    Call<CancelOrderBean> upDataMessage(@Field("BackType") int BackType, @Field("Content") String Content,
                                        @Field("Pic") String Pic, @Field("Mob") String Mob,
                                        @Field("GJWNumber") String GJWNumber);

    //获取单品购物信息
    @FormUrlEncoded
    @POST("BtCApi/ShopCar/GetUpBuyGiftList")
    Call<UpBuyCartList> getUpBuyProList(@Field("ActivityId") String ActivityId, @Field("ProID") String proid);

    //加入购物车
    @FormUrlEncoded
    @POST("BtCApi/ShopCar/AddCart")
    Call<ShoppingCartNum> addToShoppingCart(@Field("sortstr") String sortstr, @Field("UserID") String UserID,
                                            @Field("ProductID") String ProductID, @Field("Quantity") int Quantity,
                                            @Field("Increase") boolean Increase, @Field("DeviceId") String DeviceId,
                                            @Field("Signid") String Signid, @Field("BuyType") int BuyType,
                                            @Field("Type") int Type, @Field("TypeProId") String TypeProId,
                                            @Field("TypeMainProId") String TypeMainProId, @Field("Vastr") String Vastr,
                                            @Field("PhoneVersion") String PhoneVersion,
                                            @Field("ClientVersion") String ClientVersion, @Field("ClientType") int client);

    //加入购物车
    @FormUrlEncoded
    @POST("BtCApi/ShopCar/AddCart")
    Call<UpBuyBean> addToShoppingCartUp(@Field("sortstr") String sortstr, @Field("UserID") String UserID,
                                            @Field("ProductID") String ProductID, @Field("Quantity") int Quantity,
                                            @Field("Increase") boolean Increase, @Field("DeviceId") String DeviceId,
                                            @Field("Signid") String Signid, @Field("BuyType") int BuyType,
                                            @Field("Type") int Type, @Field("TypeProId") String TypeProId,
                                            @Field("TypeMainProId") String TypeMainProId, @Field("Vastr") String Vastr,
                                            @Field("PhoneVersion") String PhoneVersion,
                                            @Field("ClientVersion") String ClientVersion, @Field("ClientType") int client);

    //获取购物车商品
    @FormUrlEncoded
    @POST("BtCApi/ShopCar/Cart")
    Call<ShoppingCartInfo> getShoppingCartInfo(@Field("sortstr") String sortstr, @Field("UserID") String UserID,
                                               @Field("Signid") String Signid, @Field("DeviceId") String DeviceId,
                                               @Field("Vastr") String Vastr, @Field("PhoneVersion") String PhoneVersion,
                                               @Field("ClientVersion") String ClientVersion, @Field("ClientType") int client);

    //获取购物车商品数量
    @FormUrlEncoded
    @POST("BtCApi/ShopCar/CartCount")
    Call<ShoppingCartNum> getShoppingCartNum(@Field("sortstr") String sortstr, @Field("UserID") String UserID,
                                             @Field("DeviceId") String DeviceId, @Field("Signid") String Signid,
                                             @Field("Vastr") String Vastr, @Field("PhoneVersion") String PhoneVersion,
                                             @Field("ClientVersion") String ClientVersion, @Field("ClientType") int client);

    //取消选择或者选择商品
    @FormUrlEncoded
    @POST("BtCApi/ShopCar/CheckPro")
    Call<ShoppingCartNum> checkedProCart(@Field("sortstr") String sortstr, @Field("ProID") int ProID,
                                         @Field("State") int State, @Field("UserID") String UserID,
                                         @Field("Signid") String Signid, @Field("DeviceId") String DeviceId,
                                         @Field("Vastr") String Vastr, @Field("PhoneVersion") String PhoneVersion,
                                         @Field("ClientVersion") String ClientVersion, @Field("ClientType") int client);

    //删除购物车已选择的商品
    @FormUrlEncoded
    @POST("BtCApi/ShopCar/RemoveCheck")
    Call<CancelOrderBean> deleteCheckedCart(@Field("sortstr") String sortstr, @Field("UserID") String UserID,
                                            @Field("Signid") String Signid, @Field("Vastr") String Vastr,
                                            @Field("DeviceId") String DeviceId, @Field("PhoneVersion") String PhoneVersion,
                                            @Field("ClientVersion") String ClientVersion, @Field("ClientType") int client);

    //删除购物车单个商品
    @FormUrlEncoded
    @POST("BtCApi/ShopCar/RemoveProID")
    Call<CancelOrderBean> removeShoppingCartPro(@Field("sortstr") String sortstr, @Field("UserID") String UserID,
                                                @Field("Signid") String Signid, @Field("ProID") int ProID,
                                                @Field("Type") int Type, @Field("TypeProId") int TypeProId,
                                                @Field("ids") String ids, @Field("Vastr") String Vastr,
                                                @Field("DeviceId") String DeviceId, @Field("PhoneVersion") String PhoneVersion,
                                                @Field("ClientVersion") String ClientVersion, @Field("ClientType") int client);

    //结算页面数据
    @FormUrlEncoded
    @POST("BtCApi/ShopCar/Settlement")
    Call<AccountBean> getAccountPageData(@Field("sortstr") String sortstr, @Field("UserID") String UserID,
                                         @Field("Signid") String Signid, @Field("Vastr") String Vastr,
                                         @Field("DeviceId") String DeviceId, @Field("PhoneVersion") String PhoneVersion,
                                         @Field("ClientVersion") String ClientVersion, @Field("ClientType") int client);

    //运费，JSON 请求体
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("BtCApi/ShopCar/GetYunFei")
    Call<GetFreight> getFreightData(@Body RequestBody body);

    //提交订单
    @FormUrlEncoded
    @POST("BtCApi/ShopCar/PostOrder")
    Call<OrderSubmitBean> submitOrder(@Field("sortstr") String sortstr, @Field("AddrID") String AddrID,
                                      @Field("PayType") int PayType, @Field("InvoiceTitle") String InvoiceTitle,
                                      @Field("VID") String VID, @Field("VMoney") String VMoney,
                                      @Field("Jifen") String Jifen, @Field("hongbao") String hongbao,
                                      @Field("toggle") String toggle, @Field("SumMoney") String SumMoney,
                                      @Field("UserID") String UserID, @Field("Signid") String Signid,
                                      @Field("InvoiceType") String InvoiceType, @Field("InvoiceNumber") String InvoiceNumber,
                                      @Field("InvoiceDetail") String InvoiceDetail, @Field("DeviceId") String DeviceId,
                                      @Field("PhoneVersion") String PhoneVersion, @Field("ClientVersion") String ClientVersion,
                                      @Field("ClientType") int client, @Field("Vastr") String Vastr, @Field("Cps_Userid") String Cps_Userid);

    //支付宝
    @FormUrlEncoded
    @POST("BtCApi/AliPay/Alipay")
    Call<AliPayBean> getAliPayBean(@Field("Number") String Number);

    //微信支付信息
    @POST
    Call<WeiXinPay> getWeiXinPayInfo(@Url String url);

    //添加某商品进入我的关注
    @FormUrlEncoded
    @POST("BtCApi/User/AddCollection")
    Call<AddCollection> addToCollection(@Field("sortstr") String sortstr, @Field("UserID") String UserID,
                                        @Field("Proid") String Proid, @Field("signid") String signid,
                                        @Field("Vastr") String Vastr, @Field("DeviceId") String DeviceId,
                                        @Field("PhoneVersion") String PhoneVersion, @Field("ClientVersion") String ClientVersion,
                                        @Field("ClientType") int client);

    //单个取消收藏
    @FormUrlEncoded
    @POST("BtCApi/User/CancelCollection")
    Call<AddCollection> cancelCollection(@Field("sortstr") String sortstr, @Field("UserID") String UserID,
                                         @Field("Proid") String Proid, @Field("signid") String signid,
                                         @Field("Vastr") String Vastr, @Field("DeviceId") String DeviceId,
                                         @Field("PhoneVersion") String PhoneVersion, @Field("ClientVersion") String ClientVersion,
                                         @Field("ClientType") int client);

    //批量取消收藏
    @FormUrlEncoded
    @POST("BtCApi/User/DelUsrCollection")
    Call<DeleteCollectionList> deleteCollection(@Field("sortstr") String sortstr, @Field("UserID") String UserID,
                                          @Field("Ids") String Ids, @Field("Signid") String signid,
                                          @Field("Vastr") String Vastr, @Field("DeviceId") String DeviceId,
                                          @Field("PhoneVersion") String PhoneVersion, @Field("ClientVersion") String ClientVersion,
                                          @Field("ClientType") int client);

    //批量加入我的关注
    @FormUrlEncoded
    @POST("BtCApi/User/AddCollections")
    Call<AddCollection> setAllToCollections(@Field("sortstr") String sortstr, @Field("UserId") String UserId,
                                            @Field("Ids") String Ids, @Field("signid") String signid,
                                            @Field("Vastr") String Vastr, @Field("DeviceId") String DeviceId,
                                            @Field("PhoneVersion") String PhoneVersion, @Field("ClientVersion") String ClientVersion,
                                            @Field("ClientType") int client);

    //批量加入足迹
    @FormUrlEncoded
    @POST("BtCApi/User/AddHistroryProduct")
    Call<AddCollection> addFootPrint(@Field("sortstr") String sortstr, @Field("UserID") String UserID,
                                     @Field("Ids") String Ids, @Field("signid") String signid,
                                     @Field("Vastr") String Vastr, @Field("DeviceId") String DeviceId,
                                     @Field("PhoneVersion") String PhoneVersion, @Field("ClientVersion") String ClientVersion,
                                     @Field("ClientType") int client);

    //三方登录
    @FormUrlEncoded
    @POST("BtCApi/Login/APP_LoginByOpen")
    Call<UserLogin> threeLogin(@Field("OpenID") String OpenID, @Field("DeviceId") String DeviceId,
                               @Field("PhoneVersion") String PhoneVersion, @Field("ClientVersion") String ClientVersion,
                               @Field("ClientType") int client);

    //重置密码
    @FormUrlEncoded
    @POST("BtCApi/Login/UpdatePassWord")
    Call<UpdataPassWord> threeLoginBindPassWord(@Field("Mob") String Mob, @Field("Verification_Code") String Verification_Code,
                                                @Field("LoginPass") String LoginPass,
                                                @Field("OkPass") String OkPass, @Field("DeviceId") String DeviceId,
                                                @Field("PhoneVersion") String PhoneVersion,
                                                @Field("ClientVersion") String ClientVersion, @Field("ClientType") int client);

    //降价通知
    @FormUrlEncoded
    @POST("BtCApi/PushMessage/AddCutPriceMessage")
    Call<CancelOrderBean> setCutDownPrice(@Field("UserID") String UserId, @Field("Signid") String signId,
                                          @Field("jj_proid") String jjProid,
                                          @Field("oldprice") String oldPrice, @Field("DeviceId") String DeviceId,
                                          @Field("PhoneVersion") String PhoneVersion,
                                          @Field("ClientVersion") String ClientVersion, @Field("ClientType") int client);

    //企业采购
    @FormUrlEncoded
    @POST("BtCApi/User/CaiGou")
    Call<CancelOrderBean> companyPurchase(@Field("Company") String Number, @Field("Type") int type, @Field("Contact") String passWord,
                                          @Field("Tel") String phoneNum, @Field("Remark") String Remark);

    //秒杀接口
    @GET("BtCApi/Home/SeckillList?")
    Call<SkillProList> getSkillProList(@Query("userid") String userId);

    //获取消息推送信息
    @FormUrlEncoded
    @POST("BtCApi/PushMessage/GetPushMessage")
    Call<MessagePushBean> getPushMessageInfo(@Field("UserID") String UserID, @Field("signid") String Signid,
                                             @Field("type") String type, @Field("PageIndex") int PageIndex,
                                             @Field("PageSize") int PageSize, @Field("sortstr") String sortstr,
                                             @Field("DeviceId") String DeviceId,
                                             @Field("PhoneVersion") String PhoneVersion,
                                             @Field("ClientVersion") String ClientVersion,
                                             @Field("ClientType") int client, @Field("Vastr") String Vastr);

    /**
     * The first parameter is named phoneNumber, but its annotation is sortstr, so whatever is
     * passed first goes out as sortstr; the wire key comes from the annotation, not the Java name.
     * The new number and its code travel as Mob and Verification_Code, and the old number and its
     * code as oldMob and old_Code, so one request carries two phone/code pairs. Swapping the new
     * and old strings compiles without complaint, because all four parameters are Strings.
     */
    @FormUrlEncoded
    @POST("BtCApi/User/UpdateMob")
    Call<CancelOrderBean> updatePhoneNum(@Field("sortstr") String phoneNumber,
                                                 @Field("UserID") String userId,
                                                 @Field("Signid") String signId,
                                                 @Field("Mob") String MobNew,
                                                 @Field("Verification_Code") String Verification_Code,
                                                 @Field("Vastr") String VaStr,
                                                 @Field("oldMob") String MobOld,
                                                 @Field("old_Code") String Old_Code,
                                                 @Field("DeviceId") String DeviceId,
                                                 @Field("PhoneVersion") String PhoneVersion,
                                                 @Field("ClientVersion") String ClientVersion,
                                                 @Field("ClientType") int client);

    /**
     * Posts to Login/AppPassWord with the same account tail as userSettingPassWord, including the
     * lowercase userid key and Vastr in last place, but with no phone, code or password fields.
     * The result is read as the generic CancelOrderBean, so whatever answer the server gives has
     * to fit into that bean's fields. Keeping the argument order identical to userSettingPassWord
     * lets a caller pass the same identity values to both methods positionally.
     */
    @FormUrlEncoded
    @POST("BtCApi/Login/AppPassWord")
    Call<CancelOrderBean> getHasPassWord(@Field("userid") String userid,
                                       @Field("Signid") String Signid,
                                       @Field("sortstr") String sortstr,
                                       @Field("DeviceId") String DeviceId,
                                       @Field("PhoneVersion") String PhoneVersion,
                                       @Field("ClientVersion") String ClientVersion,
                                       @Field("ClientType") int client,
                                       @Field("Vastr") String Vastr);
}
