/*
 * Collects request parameters in three separate lists of text fields, files and headers, tagged
 * R_STING, R_FILE and R_HEAD. ConnectBase reads them through toTexts, toFiles and toHeaders to
 * build the request. Entries keep insertion order, and repeated keys are all kept.
 */
package Fast.Http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Http_Entity[提交]
 */
public class HttpParams
{
    public static final int R_FILE = 1;
    public static final int R_STING = 2;
    public static  final int R_HEAD = 3;

    private List<HttpParam> files = null;
    private List<HttpParam> texts = null;
    private List<HttpParam> headers = null;

    //集合
    public HttpParams() {
        texts = new ArrayList<HttpParam>();
        files = new ArrayList<HttpParam>();
        headers = new ArrayList<HttpParam>();
    }

    //字符串
    public void put(String key, String value) {
        texts.add(new HttpParam(R_STING, key, value));
    }

    public void put(String key, Object value) {
        texts.add(new HttpParam(R_STING, key, value));
    }

    //文件
    public void put(String key, File file) {
        // A file that does not exist at this point is dropped without notice and never reaches the
        // multipart body.
        if (file.exists()) {
            files.add(new HttpParam(R_FILE, key, file));
        }
    }

    //头部
    public void putHeader(String key, String value)
    {
        headers.add(new HttpParam(R_HEAD, key, value));
    }

    /**
     * The lists are returned directly, so callers that add to them change these params.
     */
    public List<HttpParam> toFiles() {
        return files;
    }

    public List<HttpParam> toTexts() {
        return texts;
    }

    public List<HttpParam> toHeaders()
    {
        return headers;
    }

    //参数实体
    public static class HttpParam
    {
        public int Type;
        public String Key = "";
        public Object Value = "";

        public HttpParam(int type, String key, Object value) {
            Type = type;
            Key = key;
            Value = value;
        }
    }

    @Override
    public String toString() {
        // Files are left out; headers and then texts are listed, one key=value per line.
        String str = "";

        str += "参数如下:\r\n";

        for(HttpParams.HttpParam entity : headers)
        {
            str += entity.Key + "=" + entity.Value + "\r\n";
        }

        for (HttpParams.HttpParam entity : texts) {
            str += entity.Key + "=" + entity.Value + "\r\n";
        }

        return str;
    }
}
