/*
 * Parses the SDK's raw result string into resultStatus, result and memo with one regular
 * expression; a field that is not found keeps its default.
 */
package Fast.D3.Payment.Alipay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝返回结果：原文形如 resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
	/**
	 * Each value runs lazily up to a closing brace that is followed by another key or the end of
	 * input, so braces inside a value do not cut it short. DOTALL lets a value span lines.
	 */
	private static final Pattern ITEM = Pattern.compile(
			"(resultStatus|result|memo)=\\{(.*?)\\}(?=;(?:resultStatus|result|memo)=\\{|$)", Pattern.DOTALL);

	private String resultStatus = "";
	private String result = "";
	private String memo = "";

	public PayResult(String rawResult) {
		// A null input leaves all three fields at their defaults.
		if (rawResult == null) return;
		Matcher m = ITEM.matcher(rawResult);
		while (m.find()) {
			if ("resultStatus".equals(m.group(1))) resultStatus = m.group(2);
			else if ("result".equals(m.group(1))) result = m.group(2);
			else memo = m.group(2);
		}
	}

	/** 状态码：9000成功 8000处理中 4000失败 6001取消 6002网络出错 */
	public String getResultStatus() {
		return resultStatus;
	}

	/** 支付结果及签名 */
	public String getResult() {
		return result;
	}
}
