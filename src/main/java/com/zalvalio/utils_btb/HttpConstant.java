/*
 * Holds the server base addresses and the relative endpoint paths that are joined to them. Both
 * API base addresses end with a slash and no path starts with one, so plain concatenation yields a
 * well-formed address.
 */
package com.zalvalio.utils_btb;

public class HttpConstant {
    //下面的是服务器地址
    public static final String BASE_URL = "http://appadmin.example/";
    /**
     * Unlike the other base addresses this one has no trailing slash, so a path joined to it must
     * supply its own leading slash.
     */
    public static final String IMAGE_BASE_URL = "http://img0.example";
    /**
     * HOME_BANNER, LIST_PRODUCT and SHOPPING_CAR use the SER/ prefix, while every other path uses
     * BtBApi/.
     */
    public static final String HOME_BANNER = "SER/GetBanner";
    //下面的是测试服务器地址
    public static final String TEST_BASE_URL = "http://btbapi.example/";

    public static final String LIST_PRODUCT = "SER/GetHot";
    public static final String SHOPPING_CAR = "SER/CartList";

    /**
     * Both image bases end with a subfolder and a slash, so a file name can be appended directly.
     */
    public static final String TEST_BASE_IMAGE_URL = "http://img0.example/product/";
    public static final String TEST_BASE_CATEGORY_IMAGE_URL = "http://img0.example/Famous/";

    /**
     * The BtBApi paths are grouped by controller: Homepage, Product, ShoppingCart, User and Order.
     */
    public static final String TEST_HOME_BANNER = "BtBApi/Homepage/GetHomepageActivity";
    public static final String TEST_HOME_PRODUCT_LIST = "BtBApi/Homepage/GetHomepageProduct";

    public static final String TEST_PRODUCT_TYPE = "BtBApi/Product/GetProSearchdata";
    public static final String TEST_BATCH_GET_PRODUCT_SECTION = "BtBApi/Product/GetProductPrices";
    public static final String TEST_PRODUCT_PRICE_SECTION = "BtBApi/Product/GetProductPriceItem";
    public static final String TEST_GET_PRODUCT_CATEGORY ="BtBApi/Product/GetProCategory";
    public static final String TEST_GET_CATEGORY_PRODUCT_LIST = "BtBApi/Product/GetProListByCategory";
    public static final String TEST_GET_RECOMMEND = "BtBApi/Product/GetProductBySales";
    public static final String TEST_GET_PRODUCT_LIST_BY_SEARCH_KEY = "BtBApi/Product/GetProListBykeyword";
    public static final String TEST_PRODUCT_DETAIL = "BtBApi/Product/GetProductInfo";
    public static final String TEST_SUBMIT_COMMENT = "BtBApi/User/post_comment";

    public static final String TEST_GET_SHOPPING_CAR_NUM = "BtBApi/ShoppingCart/CartCount";
    public static final String TEST_PRODUCT_COMMENT ="BtBApi/Product/GetProComment ";
    public static final String TEST_ADD_TO_SHOPPING_CAR ="BtBApi/ShoppingCart/AddToCart";
    public static final String TEST_GET_ADD_TO_SHOPPING_CAR_LIST = "BtBApi/ShoppingCart/AddToCartList";
    public static final String TEST_GET_SHOPPING_CAR_INFO = "BtBApi/ShoppingCart/CartInfo";
    public static final String TEST_GET_CHECKED_SHOPPING_CAR_LIST = "BtBApi/ShoppingCart/CartInfoCheck";
    /**
     * Per-user order summaries and lists sit under User. Payment options and actions on a single
     * order, namely submit, detail, confirm, cancel and delete, sit under Order.
     */
    public static final String TEST_GET_ALL_ORDER_INFO = "BtBApi/User/GetUserOrderSum";
    public static final String TEST_GET_ORDER_LIST = "BtBApi/User/GetUserOrderList";
    public static final String TEST_GET_DELIVERY_ADDRESS = "BtBApi/User/GetUserAddress";
    public static final String TEST_GET_PRODUCT_PAY_WAY = "BtBApi/Order/GetPayment";
    public static final String TEST_SUBMIT_order = "BtBApi/Order/PostOrder";
    public static final String TEST_GET_ORDER_DETAIL = "BtBApi/Order/GetOrderInfo";
    public static final String TEST_UPLOAD_IMAGE = "BtBApi/User/UploadImg";
    public static final String TEST_UPLOAD_BUSINESS_INFO = "BtBApi/User/PostInsertAptitude";
    public static final String TEST_GET_BUSSINESS_APPLY_INFO = "BtBApi/User/IsPassNew";

    public static final String TEST_AFFIRM_DELIVERY = "BtBApi/Order/UP_orderConfirm";
    public static final String TEST_CANCEL_ORDER = "BtBApi/Order/UP_orderCancel";
    public static final String TEST_DELETE_ORDER = "BtBApi/Order/UP_orderDele";

    public static final String TEST_GET_PROVINCE_INFO = "BtBApi/User/getProvinceInfo";
    /**
     * This path and TEST_GET_WEB_CONTENT end with a slash, so a further path segment can be
     * appended to them.
     */
    public static final String TEST_GET_CITY_INFO = "BtBApi/User/getCityInfo/";
    public static final String TEST_MODIFICATION_ADDRESS_INFO = "BtBApi/User/PostUserAddress";
    /**
     * Address handling spans province and city lookups plus insert, modify, delete and area-id
     * lookup, all under User.
     */
    public static final String TEST_ADD_ADDRESS_INFO = "BtBApi/User/PostInsertAddress";
    public static final String TEST_GET_ALL_ADDRESS_INFO = "BtBApi/User/getAllProvinceInfo";
    /**
     * Favourites and footprints each have separate read, add and update paths under User.
     */
    public static final String TEST_UPDATE_FAVOURITE = "BtBApi/User/UpdateState";
    public static final String TEST_GET_USER_INFO = "BtBApi/User/GetUserInfo";
    public static final String TEST_GET_MY_FOOTPRINT = "BtBApi/User/MyFootprint";
    public static final String TEST_CLEAR_FOOTPRINT = "BtBApi/User/UpdateFootprint";
    public static final String TEST_GET_MYFAVOURITE ="BtBApi/User/MyFavourite";
    public static final String TEST_ADD_FAVOURITE = "BtBApi/User/add_favourite";
    public static final String TEST_ADD_FOOTPRINT = "BtBApi/User/AddFootprint";
    public static final String TEST_DELETE_ADDRESS_INFO = "BtBApi/User/PostDelAddress";
    public static final String TEST_GET_WEB_CONTENT = "BtBApi/Homepage/GetContext/";
    public static final String TEST_GET_ADDRESS_INFO_DETAIL_BY_ADDRESS_ID = "BtBApi/User/GetUserAreaID";
}
