/*
 * Static string helpers for HTML. They flatten markup to plain text, collect the quoted src values
 * of img tags, rewrite img tags so they load a bundled placeholder and keep the real address in
 * data-url, and fetch a page over HTTP GET, decoding the body as gb2312.
 */
package Fast.Helper;

import android.text.Html;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Html辅助类
 */
public class HtmlHelper
{
	/**
	 * 去除Html代码中多余的空格和空行
	 * @param html 内容
	 * @return 内容
	 */
	public static String stripHtml(String html)
	{
		// Paragraph tags with attributes go first, then br tags, then every remaining tag. The
		// whitespace pass removes all whitespace, including spaces between words, before
		// Html.fromHtml decodes entities. Example: "<p class=a>a b</p>" becomes "ab".
		String s = html.replaceAll("<p .*?>", "");
		s = s.replaceAll("<br\\s*/?>", "");
		s = s.replaceAll("<br(\\s)*/>", "");
		s = s.replaceAll("<.*?>", "");
		s = s.replaceAll("(\\s)*", "");
		return Html.fromHtml(s).toString();
	}

	/**
	 * 获得Html代码中img标签加载的图片数组
	 * @param html 内容
	 * @return 地址数组
	 */
	public static List<String> getImgArrayHtml(String html)
	{
		List<String> ls = new ArrayList<String>();
		// Group 2 captures the attribute text between the tag name and the closing of the tag.
		Pattern p = Pattern.compile("<(img|IMG)(.*?)(/>|></img>|>)");
		Matcher m = p.matcher(html);
		boolean result = m.find();
		if (result)
		{
			while (result)
			{
				String img = m.group(2);
				// Only the first src value in single or double quotes is taken; a tag with an
				// unquoted src adds nothing. For "<img src='a.png'>" the result holds "a.png".
				Matcher imgmatcher = Pattern.compile("(src|SRC)=(\"|')(.*?)(\"|')").matcher(img);
				if (imgmatcher.find())
				{
					ls.add(imgmatcher.group(3));
				}
				result = m.find();
			}
		}
		return ls;
	}

	/**
	 * 过滤Html代码中的图片,避免Html代码加载图片
	 * @param html 内容
	 * @return 新内容
	 */
	public static String getImgDataUrlHtml(String html)
	{
		Pattern p = Pattern.compile("<(img|IMG)(.*?)(/>|></img>|>)");
		Matcher m = p.matcher(html);
		boolean result = m.find();
		if (result)
		{
			while (result)
			{
				String img = m.group(2);
				String dataSrc = img.replace("src", "src=\"file:///android_asset/img/jquery_scrollLoading_min.png\" data-url");
				// The matcher keeps scanning the original string, so rewriting html does not shift
				// the search. String.replace changes every copy of the same attribute text at
				// once.
				html = html.replace(img, dataSrc);
				result = m.find();
			}
		}
		return html;
	}

	/**
	 * 获得网结果
	 * @param path 地址
	 * @return 结果
	 */
	public static String getHtml(String path) throws Exception
	{
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		try
		{
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(5 * 1000);
			InputStream inStream = conn.getInputStream();
			byte[] data;
			try
			{
				data = readInputStream(inStream);
			}
			finally
			{
				inStream.close();
			}
			// The body is decoded as gb2312 whatever charset the response declares.
			return new String(data, "gb2312");
		}
		finally
		{
			conn.disconnect();
		}
	}

	/**
	 * 返回参数：Html数据
	 */
	static byte[] readInputStream(InputStream inStream) throws Exception
	{
		// Reads in 1 KB chunks until end of stream, then closes the stream itself.
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inStream.read(buffer)) != -1)
		{
			outStream.write(buffer, 0, len);
		}
		inStream.close();
		return outStream.toByteArray();
	}
}
