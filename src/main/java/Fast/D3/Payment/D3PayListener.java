/*
 * AlipayClass calls at most one of these methods per payment result, chosen by the status code.
 */
package Fast.D3.Payment;

/**
 * 支付结果回调
 */
public interface D3PayListener {
	void onPaySuccess(D3PayPlatform d3PayPlatform);	//支付成功

	void onPayFail(D3PayPlatform d3PayPlatform);	//支付失败

	void onPayError(D3PayPlatform d3PayPlatform);	//支付出错(网络、处理中、结果未知)

	void onPayCancel(D3PayPlatform d3PayPlatform);	//用户取消
}
