/*
 * Sends a server-signed order string to the Alipay SDK on a new thread and parses the raw result
 * with PayResult. The status is then posted to the main thread, where onResult maps it to one of
 * four D3PayListener methods.
 */
package Fast.D3.Payment.Alipay;

import Fast.D3.Payment.D3PayListener;
import Fast.D3.Payment.D3PayPlatform;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付：PayTask 会阻塞，放在子线程；结果回到主线程交给 D3PayListener
 */
public class AlipayClass {

	public static final String TAG = "Alipay";

	private final Activity mActivity;//操作环境
	private D3PayListener _d3PayListener;//支付回调接口
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public AlipayClass(Activity activity) {
		mActivity = activity;
	}

	public void setD3PayListener(D3PayListener value) {
		_d3PayListener = value;
	}

	/*提交订单信息(服务器签好的支付串)*/
	public void pay(final String orderInfo) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Blocks this background thread until the SDK returns its raw result string.
				final PayResult payResult = new PayResult(new PayTask(mActivity).pay(orderInfo, true));
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						onResult(payResult.getResultStatus());
					}
				});
			}
		}).start();
	}

	private void onResult(String status) {
		// The listener is read on the main thread when the result arrives, so one set after pay
		// still receives it; with no listener the result is dropped.
		if (_d3PayListener == null) return;
		if ("9000".equals(status)) {
			_d3PayListener.onPaySuccess(D3PayPlatform.Alipay);//成功
		} else if ("6001".equals(status)) {
			_d3PayListener.onPayCancel(D3PayPlatform.Alipay);//用户取消
		} else if ("4000".equals(status)) {
			_d3PayListener.onPayFail(D3PayPlatform.Alipay);//失败
		} else {
			// Any status other than the three above, including a result that could not be parsed,
			// goes to onPayError.
			_d3PayListener.onPayError(D3PayPlatform.Alipay);//处理中、网络出错、结果未知
		}
	}
}
