/*
 * Runs one HTTP GET or POST per instance and delivers the outcome to a caller's listener on the
 * main thread. A public get or post call stores the method, URL, params and listener, then passes
 * the instance to ConnectionManager with push. run() performs the request through the static
 * HttpGet or HttpPost. It wraps each upload progress step, the final response or any caught
 * exception in an HttpResponseEntity and posts it through mHandler, which picks the listener
 * callback from the status code. When run() ends it reports back to ConnectionManager with
 * didComplete; HttpGet and HttpPost can also be called directly and return the response without a
 * listener.
 */
package Fast.Http;

import Fast.Activity.BaseApplication;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public class ConnectBase implements Runnable
{
    private static final String TAG = "HttpConnectBase";

    private static final int HTTP_METHOD_GET = 1;
    private static final int HTTP_METHOD_POST = 2;
    // Pseudo status code marking an upload progress message
    private static final int HTTP_STATUS_PROGRESS = -999;
    /**
     * Status given to a request that threw; the entity body then carries the exception text, so
     * listeners receive it through fail().
     */
    private static final int HTTP_STATUS_ERROR = -1;
    private static final int HTTP_STATUS_OK = 200;
    /**
     * Milliseconds, used for both the connect and the read timeout, so each phase may wait up to
     * one minute.
     */
    private static final int HTTP_TIME_OUT = 60000;

    private String mUrl;
    private int mMethod;
    private HttpParams mParams;
    /**
     * Typed as Object because it holds either an HttpListener or an Http2Listener; handleMessage
     * tells them apart with instanceof, and an object of neither type gets no callbacks.
     */
    private Object mListener;

    public ConnectBase() {
    }

    //region Create Request

    private void create(int method, String path, HttpParams params, Object listener) {
        // All four fields are set before push hands this instance on, because run() reads every
        // one of them.
        mMethod = method;
        new_url(path);
        mParams = params;
        mListener = listener;

        ConnectionManager.getInstance().push(this);
    }

    //增加-请求地址
    private void new_url(String url) {
        mUrl = url;
    }

    //用户-GET：无参
    public void get(String url, HttpListener listener) {
        create(HTTP_METHOD_GET, url, null, listener);
    }

    public void get(String url, Http2Listener listener) {
        create(HTTP_METHOD_GET, url, null, listener);
    }

    //用户-GET：url&param
    public void get(String url, HttpParams params, HttpListener listener)  {
        create(HTTP_METHOD_GET, url, params, listener);
    }

    public void get(String url, HttpParams params, Http2Listener listener)  {
        create(HTTP_METHOD_GET, url, params, listener);
    }

    //用户-POST：有参
    public void post(String url, HttpParams params, HttpListener listener) {
        create(HTTP_METHOD_POST, url, params, listener);
    }

    public void post(String url, HttpParams params, Http2Listener listener) {
        create(HTTP_METHOD_POST, url, params, listener);
    }

    //endregion

    //region Fork Thread

    @Override
    public void run() {

        try {
            HttpResponseEntity data;
            // An unknown mMethod leaves data null, so no message is sent, yet didComplete below is
            // still called.
            switch (mMethod) {
                case HTTP_METHOD_GET:
                    data = HttpGet(mUrl, mParams);
                    break;
                case HTTP_METHOD_POST:
                    // Each chunk of a file upload is forwarded as a PROGRESS entity, so progress()
                    // may fire many times before the final success or fail.
                    data = HttpPost(mUrl, mParams, new HttpMultipartProgressListener() {
                        @Override
                        public void onProgress(long bytesWritten, long totalSize) {
                            HttpResponseEntity responseEntity = new HttpResponseEntity("PROGRESS", HTTP_STATUS_PROGRESS, bytesWritten, totalSize);
                            handlerResponseMessage(responseEntity);
                        }
                    });
                    break;
                default:
                    data = null;
            }

            if (data != null) {
                handlerResponseMessage(data);
            }
        } catch (Exception e) {
            HttpResponseEntity error = new HttpResponseEntity("ERROR", HTTP_STATUS_ERROR, null, e.toString());
            handlerResponseMessage(error);
        }

        //请求结束移除队列
        ConnectionManager.getInstance().didComplete(this);

    }

    //endregion

    //region HTTP

    public static HttpResponseEntity HttpGet(String url) throws IOException {
        return HttpGet(url, null);
    }

    /**
     * Only the headers of params are used; its text and file entries are not sent with a GET, so
     * query values must already be part of url.
     */
    public static HttpResponseEntity HttpGet(String url, HttpParams params) throws IOException {

        if (BaseApplication.HttpDebug) {
            Log.i(TAG, " □ □ □ □ □ □ " + "GET" + " = [" + url + "]");
        }

        // The URL is encoded and then rewritten by ServerSetting.map before the connection is
        // opened.
        url = Fast.Helper.URLHelper.Encode(url, "UTF-8");

        //初始化
        URL sendUrl = new URL(ServerSetting.map(url));
        HttpURLConnection conn = (HttpURLConnection) sendUrl.openConnection();
        conn.setReadTimeout(HTTP_TIME_OUT);
        conn.setConnectTimeout(HTTP_TIME_OUT);
        conn.setRequestMethod("GET");

        //添加-请求头属性
        if (params != null && params.toHeaders().size() > 0) {
            for (HttpParams.HttpParam param : params.toHeaders()) {
                conn.setRequestProperty(param.Key, param.Value.toString());
            }
        }

        try {
        //获取
        int statusCode = conn.getResponseCode();
        HttpCookies httpCookies = getHttpCookies(conn);
        String body = readInputStream(conn);

        return new HttpResponseEntity("GET", statusCode, httpCookies, body);
        } finally {
            //关闭
            conn.disconnect();
        }
    }

    public static HttpResponseEntity HttpPost(String url, HttpParams params) throws IOException {
        return HttpPost(url, params, null);
    }

    /**
     * params must not be null, since its file list is read at once. An empty file list selects a
     * URL-encoded form body and any file selects multipart; the label POST or POST_MULTIPART only
     * goes to the log and the response entity, while the HTTP verb is POST either way.
     */
    public static HttpResponseEntity HttpPost(String url, HttpParams params, HttpMultipartProgressListener listener) throws IOException {

        String method;
        if (params.toFiles().size() == 0) {
            method = "POST";
        } else {
            method = "POST_MULTIPART";
        }

        if (BaseApplication.HttpDebug) {
            Log.i(TAG, " □ □ □ □ □ □ " + method + " = [" + url + "]");
        }

        url = Fast.Helper.URLHelper.Encode(url, "UTF-8");

        URL sendUrl = new URL(ServerSetting.map(url));
        HttpURLConnection conn = (HttpURLConnection) sendUrl.openConnection();

        conn.setReadTimeout(HTTP_TIME_OUT);
        conn.setConnectTimeout(HTTP_TIME_OUT);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Charsert", "UTF-8");
        conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");

        //添加-请求头属性
        if (params.toHeaders().size() > 0) {
            for (HttpParams.HttpParam param : params.toHeaders()) {
                conn.setRequestProperty(param.Key, param.Value.toString());
            }
        }

        try {
        if (params.toFiles().size() == 0) {

            //添加-请求属性
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            StringBuilder encodedParams = new StringBuilder();
            int index = 1;
            // Keys are written as given and only values are encoded; '&' goes between entries but
            // not after the last, so texts a=1 and b=2 give a=1&b=2, and no texts give an empty
            // body.
            for (HttpParams.HttpParam param : params.toTexts()) {
                encodedParams.append(param.Key).append("=").append(Fast.Helper.URLHelper.Encode(param.Value.toString(), "UTF-8"));

                if (index < params.toTexts().size()) {
                    encodedParams.append("&");
                }
                index++;
            }

            DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
            // getBytes() uses the platform default charset.
            outStream.write(encodedParams.toString().getBytes());
            outStream.flush();
            outStream.close();

        } else {

            // A random UUID as the boundary makes it unlikely to appear inside any part's content.
            String BOUNDARY = UUID.randomUUID().toString();

            //添加-请求属性
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Content-Type", "multipart/form-data" + "; boundary=" + BOUNDARY);

            StringBuilder encodedParams = new StringBuilder();

            //添加-文本参数
            for (HttpParams.HttpParam param : params.toTexts()) {
                encodedParams.append("--").append(BOUNDARY).append("\r\n");
                encodedParams.append("Content-Disposition: form-data; name=\"" + param.Key + "\"" + "\r\n");
                encodedParams.append("Content-Type: text/plain" + "; charset=UTF-8" + "\r\n");
                encodedParams.append("Content-Transfer-Encoding: 8bit" + "\r\n");
                encodedParams.append("\r\n"); // 一定要有换行，用来分隔参数域（属性区）和 数据域（内容区）
                encodedParams.append(String.valueOf(param.Value)).append("\r\n");
            }

            //写入文本参数
            DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
            outStream.write(encodedParams.toString().getBytes());

            //添加-添加文件
            for (HttpParams.HttpParam param : params.toFiles()) {
                File file = (File) param.Value;
                // A file deleted after it was added to params is skipped with no part and no
                // error.
                if (file.exists()) {

                    String disption = "Content-Disposition: form-data; name=\"" + param.Key + "\"; filename=\"" + file.getName() + "\"" +"\r\n";
                    String fileEntity = "--" + BOUNDARY + "\r\n" +
                            disption +
                            "Content-Type: application/octet-stream" + "; charset=UTF-8" + "\r\n" +
                            "\r\n";
                    outStream.write(fileEntity.getBytes());

                    int count = 0;
                    // count and totalSize restart for each file, so progress is per file, not per
                    // body: a 2500-byte file read in 1024-byte chunks reports (1024, 2500), (2048,
                    // 2500), (2500, 2500).
                    int totalSize = (int) file.length();
                    InputStream is = new FileInputStream(file);
                    try {
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = is.read(buffer)) != -1) {
                            count += len;
                            outStream.write(buffer, 0, len);

                            if (listener != null) {
                                listener.onProgress(count, totalSize);
                            }
                        }
                    } finally {
                        is.close();
                    }
                    // This CRLF ends the file content before the next boundary line.
                    outStream.write("\r\n".getBytes());
                }
            }

            // The trailing '--' after the boundary marks the end of the multipart body.
            String endData = "--" + BOUNDARY + "--" + "\r\n";
            outStream.write(endData.getBytes());

            //写入
            outStream.flush();
            outStream.close();
        }

        //获取
        int statusCode = conn.getResponseCode();
        HttpCookies httpCookies = getHttpCookies(conn);
        String body = readInputStream(conn);

        return new HttpResponseEntity(method, statusCode, httpCookies, body);
        } finally {
            //关闭
            conn.disconnect();
        }
    }

    //endregion

    //region Listener

    private void handlerResponseMessage(HttpResponseEntity body) {
        // The entity travels in a Bundle under the key HttpResponseEntity and the listener in
        // msg.obj; handleMessage reads both back, so the key must match there.
        Bundle data = new Bundle();
        data.putSerializable("HttpResponseEntity", body);
        Message msg = Message.obtain(mHandler, 0, mListener);
        msg.setData(data);
        mHandler.sendMessage(msg);
    }

    /**
     * Bound to the main Looper, so all listener calls run on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            Bundle data = msg.getData();
            HttpResponseEntity response = (HttpResponseEntity) data.getSerializable("HttpResponseEntity");

            if (BaseApplication.HttpDebug) {
                // mUrl is read from this instance, so the log shows the URL as passed in, before
                // encoding and mapping.
                Log.i(TAG, " ■ ■ ■ ■ ■ ■ " + response.getMethod() + " = [" + mUrl + "] statusCode = " + response.getStatusCode() + "(" + response.getBytesWritten() + "," + response.getTotalSize() + ") Body = " + response.getBody());
            }

            //Listener<String>
            if (msg.obj instanceof HttpListener) {
                HttpListener listener = (HttpListener) msg.obj;
                // Only status 200 counts as success; any other status, including other 2xx codes
                // and -1 for errors, goes to fail. Success and fail are each followed by finish,
                // while progress messages (-999) are not.
                int statusCode = response.getStatusCode();
                if (statusCode != HTTP_STATUS_PROGRESS) {
                    if (statusCode == HTTP_STATUS_OK) {
                        listener.success(response.getBody());
                        listener.finish();
                    } else {
                        listener.fail(response.getStatusCode(), response.getBody());
                        listener.finish();
                    }
                } else {
                    listener.progress(response.getBytesWritten(), response.getTotalSize());
                }
            }

            //Listener<HttpResponseEntity>
            if (msg.obj instanceof Http2Listener) {
                // Same branching as above, except that success receives the whole entity instead
                // of only the body string.
                Http2Listener listener = (Http2Listener) msg.obj;
                int statusCode = response.getStatusCode();
                if (statusCode != HTTP_STATUS_PROGRESS) {
                    if (statusCode == HTTP_STATUS_OK) {
                        listener.success(response);
                        listener.finish();
                    } else {
                        listener.fail(response.getStatusCode(), response.getBody());
                        listener.finish();
                    }
                } else {
                    listener.progress(response.getBytesWritten(), response.getTotalSize());
                }
            }
        }
    };

    //endregion

    //region 获取Cookie

    private static HttpCookies getHttpCookies(HttpURLConnection conn) {

        HttpCookies httpCookies = new HttpCookies();

        // The Set-Cookie value is split on ';', so cookie attributes become entries too: 'sid=abc;
        // Path=/' yields sid=abc and Path=/.
        String cookieVal = conn.getHeaderField("Set-Cookie");
        if (cookieVal != null) {

            String[] list = cookieVal.split(";");
            for (int i = 0; i < list.length; i++) {
                String[] sub = list[i].split("=", 2);
                // A segment with no '=' becomes a key with an empty value.
                String key = sub[0].trim();
                // Everything after the first '=' is kept, so "a=b=c" yields value
                // "b=c".
                String value = sub.length > 1 ? sub[1].trim() : "";
                httpCookies.addCookies(new HttpCookies.NameValue(key, value));
            }

            return httpCookies;
        }

        return httpCookies;
    }

    /**
     * Lines are joined without line breaks. An error status has no body to read and gives an empty
     * string; a read that fails on any other status is thrown.
     */
    private static String readInputStream(HttpURLConnection conn) throws IOException {
        StringBuffer sb = new StringBuffer();
        try {
            InputStream in = conn.getInputStream();
            BufferedReader bd = new BufferedReader(new InputStreamReader(in, "UTF-8"));

            String str = null;
            while ((str = bd.readLine()) != null) {
                sb.append(str);
            }

            bd.close();
        } catch (IOException e) {
            if (conn.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST) {
                throw e;
            }
        }

        return sb.toString();
    }

    //endregion

}
