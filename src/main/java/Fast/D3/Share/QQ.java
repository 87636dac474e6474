/*
 * Shares a link to QQ or Qzone through the Tencent SDK. The constructor takes the app ID from
 * AppConfig and creates the Tencent instance. doShare reads the app caption and sends the request
 * to one of two private builders, chosen by ShareType. Each builder fills a Bundle and passes a
 * new BaseUiListener to the SDK. That listener forwards the outcome to a static D3ShareListener
 * tagged with the QQ platform. Because the listener is static, the one set last serves every
 * instance.
 */
package Fast.D3.Share;

import Fast.Config.AppConfig;
import Fast.D3.D3Platform;
import Fast.D3.D3ShareListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class QQ {
	
	private final String TAG="QQ - Share";
	
	//当前启用的平台
	private static D3Platform _d3Platform = D3Platform.QQ;
	
	private static D3ShareListener _d3ShareListener;			//分享回调接口	
	private final Tencent mTencent;                                             	// QQ分享对象
	private final Fast.Const.QQ mQQ;
	private final Context mContext;//操作环境
	
	public QQ(Context ctx){
		mContext= ctx ;		
		
		//获取QQ常规参数
		AppConfig appConfig = AppConfig.get(mContext);
        mQQ = appConfig.QQ;
        
        //实例化QQ API 接口
        mTencent = Tencent.createInstance(mQQ.getApp_ID(), mContext);
	}
	
	public void onActivityResult(int arg0, int arg1, Intent arg2){
	}
	
	/*当前操作回调*/
	public void setD3ShareListener(D3ShareListener value){ _d3ShareListener = value; }
	
    /**
     * 分享的类型
     */
    public enum ShareType {
        QQ,           // 分享给QQ
	    Qzone         // 分享给QQ空间
    }
	
	/**
	 * Forwards each SDK callback to the shared listener. When no listener is set, the outcome is
	 * silently dropped.
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onCancel() {
			if(_d3ShareListener != null){
				_d3ShareListener.onCancel(_d3Platform);
			}
		}

		@Override
		public void onComplete(Object response) {
			if(_d3ShareListener != null){
				_d3ShareListener.onComplete(_d3Platform);
			}
		}

		@Override
		public void onError(UiError e) {
	    	// Joins the three UiError fields into one string, for example "code:-1, msg:x,
	    	// detail:y", because onError takes a single message.
	    	String errorMessage = "code:" + e.errorCode + ", msg:"
					+ e.errorMessage + ", detail:" + e.errorDetail;
	    	if(_d3ShareListener != null){
				_d3ShareListener.onError(_d3Platform, errorMessage);
			}
		}
	}
	
	/*分享到QQ*/
	private void doToQQ(String targetUrl, String title, String summary, 
            			String imageUrl, String appName) {
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", title);//标题
		params.putString("summary", summary);//摘要
		// The key is added only for a non-null, non-empty URL, so an empty link sends no targetUrl
		// at all.
		if (targetUrl != null && !"".equals(targetUrl)) {
			params.putString("targetUrl", targetUrl);
		}
		params.putString("imageUrl", imageUrl);
		params.putString("appName", appName);
		// The context given to the constructor must be an Activity, or this cast throws
		// ClassCastException.
		mTencent.shareToQQ((Activity) mContext, params, new BaseUiListener());
	}
	
	/*分享到Qzone*/
	private void doToQzone(String targetUrl, String title, String summary,
              				String imageUrl, String appName) {  		
		ArrayList<String> imageUrls = new ArrayList<String>(); //网络图片地址
	    //判断网络图片是否有效
		if(!imageUrl.isEmpty()){
			imageUrls.add(imageUrl);//添加分享图片地址
		}
		//分享QQ空间参数设置
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", title);//标题
		params.putString("summary", summary);//摘要
		if (targetUrl != null && !"".equals(targetUrl)) {
			params.putString("targetUrl", targetUrl);
		}
		params.putStringArrayList("imageUrl", imageUrls); //网络图片
		params.putString("appName", appName);
		// Unlike doToQQ, Qzone takes the image as a string list under the same "imageUrl" key,
		// plus this extra flag.
		params.putInt("cflag", 1);
		//发送QQ分享请求
		mTencent.shareToQzone((Activity) mContext, params, new BaseUiListener());
	}

	/*执行分享*/
	public void doShare(final ShareType shareType, final String targetUrl,
            			final String title, final String summary, final String imageUrl){
		// The caption is read from AppConfig on each call and sent as appName on both paths.
		String appName = AppConfig.get(mContext).getAppCaption(); 
		switch (shareType) {
		case QQ:
			doToQQ(targetUrl, title, summary, imageUrl, appName);  //分享给QQ
			break;
		case Qzone:
			doToQzone(targetUrl, title, summary, imageUrl, appName);  //分享QQ空间
			break;
		}
	}

}
