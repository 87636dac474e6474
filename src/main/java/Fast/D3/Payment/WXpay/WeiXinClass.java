/*
 * Wraps the WeChat open SDK for payments. The constructor reads the app ID from AppConfig and
 * builds an IWXAPI. submit hands a prepared PayReq to WeChat, or shows a toast when WeChat is
 * missing. The result comes back later through the static onResp, which reports it to the one
 * listener that all instances share.
 */
package Fast.D3.Payment.WXpay;

import Fast.Config.AppConfig;
import Fast.Const.WeiXin;
import Fast.D3.Payment.D3PayListener;
import Fast.D3.Payment.D3PayPlatform;
import Fast.Helper.UtilHelper;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeiXinClass {
	
	public static final String TAG = "WXPay";
	
	//当前启用的支付平台
	private static D3PayPlatform _d3PayPlatform = D3PayPlatform.WeiXinPay;
	public static D3PayListener getD3PayListener(){
		return _d3PayListener;
	}
	/**
	 * This is an instance setter, but it writes the static field, so the listener set last is the
	 * one onResp reports to for every instance.
	 */
	public void setD3PayListener(D3PayListener value){
		_d3PayListener = value;
	}
	private static D3PayListener _d3PayListener;//支付回调接口	
	
	private Context mContext;//操作环境
    private final IWXAPI mWxApi;//微信应用接口
    private WeiXin mWeiXin;
    
	public WeiXinClass(Context ctx){
		mContext = ctx;
		AppConfig appConfig = AppConfig.get(mContext);
		//获取微信实例对象
		mWeiXin = appConfig.WeiXin;		
		//实例化微信应用接口
		mWxApi = WXAPIFactory.createWXAPI(mContext, mWeiXin.getApp_ID()); //微信绑定应用
	}
	
	/*微信支付发送到微信*/
	public void submit(PayReq req){
		// When WeChat is not installed, the request is dropped and the listener is never called.
		if (mWxApi.isWXAppInstalled()) {
			// 提交到微信
			mWxApi.sendReq(req); //发送请求
		} else {
			UtilHelper.showToast(mContext, "请安装微信客户端");
		}
	}
	
    /*支付结果反馈*/
    public static void onResp(BaseResp resp){
		Log.d(TAG, "_OnPayResult, errCode = " + resp.errCode);			
		// Responses of any other type are ignored.
		if( resp.getType() == 5 ) { //支付通道
			// Codes other than 0, -1 and -2 fall through the switch and reach no listener.
			switch (resp.errCode) {
			case 0://成功
				if(_d3PayListener !=null){ //返回支付成功
					_d3PayListener.onPaySuccess(_d3PayPlatform);
				}
				break;
			case -1://错误
				if(_d3PayListener !=null){
					//返回支付失败
					_d3PayListener.onPayFail(_d3PayPlatform);
				}
				break;
			case -2://用户取消
				if(_d3PayListener !=null){
					//返回支付取消
					_d3PayListener.onPayCancel(_d3PayPlatform);
				}
				break;
			}
		}
    }
    
    /**
     * 是否安装微信应用
     */
    public boolean isWXAppInstalled(){
    	return mWxApi.isWXAppInstalled();
    }
    
}
