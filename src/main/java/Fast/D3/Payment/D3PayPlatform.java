/*
 * Tells a D3PayListener which payment provider a call comes from.
 */
package Fast.D3.Payment;

/**
 * 支付平台
 */
public enum D3PayPlatform {
	WeiXinPay,
	Alipay
}
