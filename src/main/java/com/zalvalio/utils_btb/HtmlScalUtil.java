package com.zalvalio.utils_btb;

/**
 * Fits product HTML to the phone: device-width viewport, pictures and tables no wider than the screen.
 */
public class HtmlScalUtil {

    public static String getNewContent(String html) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>img{max-width:100%;height:auto;}table{max-width:100%;}body{margin:0;word-wrap:break-word;}</style>"
                + "</head><body>" + html + "</body></html>";
    }
}
