/*
 * Two static helpers: one turns an exception's stack trace into text, the other deletes the files
 * inside a folder.
 */
package Fast.Helper;

import android.util.Log;

import java.io.File;

class ProxyUtils {

    /**
     * 捕获Exception异常获取错误信息
     *
     * @param ex 异常对象
     * @return String 错误信息描述
     */
    public static String getExceptionMessage(Exception ex) {
        StackTraceElement[] m = ex.getStackTrace();
        String res = "";
        for (int i = 0; i < m.length; i++) {
            // Each frame becomes class.method, two spaces, the line number and the word line,
            // ended by CRLF. The exception's own message is not included.
            res += m[i].getClassName() + "." + m[i].getMethodName() + "  "
                    + m[i].getLineNumber() + "line" + "\r\n";
        }
        return res;
    }

    /**
     * 清理缓存文件
     */
    public static void clearCacheFile(String folder) {
        File path = new File(folder);
        if (!path.exists())
            return;
        // listFiles returns null when the path is not a directory, and then f.length throws.
        // File.delete removes a subfolder only when it is empty.
        File[] f = path.listFiles();
        Log.e(folder, "共有" + f.length + "个缓存文件");
        for (int i = 0; i < f.length; i++)
            f[i].delete();
    }
}
