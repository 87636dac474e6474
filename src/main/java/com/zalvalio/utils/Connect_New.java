package com.zalvalio.utils;

import Fast.Http.ConnectBase;

/**
 * HTTP request of the business home and filter screens: Fast's ConnectBase as it is
 * (get/post on a worker thread, HttpURLConnection, listener called on the main thread).
 */
public class Connect_New extends ConnectBase {
}
