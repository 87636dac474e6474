/*
 * Shares a web page, with an optional image, to Sina Weibo. doShare builds a WeiboMultiMessage
 * around a WebpageObject. When a thumbnail path is given, it waits for the image loader and
 * attaches the scaled picture before sending. SendMultiMessage adds the stored OAuth token and
 * sends the request, and a fresh token from onComplete is saved back to storage. The final share
 * result arrives through the static onResponse. Every field is static, so each new instance
 * replaces the context, auth info and API used by all earlier ones.
 */
package Fast.D3.Share;

import Fast.Config.AppConfig;
import Fast.Const.SinaWeiBo;
import Fast.D3.D3Platform;
import Fast.D3.D3ShareListener;
import Fast.D3.OAuth.SinaWeibo.AccessTokenKeeper;
import Fast.Helper.BitmapHelper;
import Fast.Helper.ImageHelper;
import Fast.Helper.ImageLoaderListener;
import Fast.Helper.StrHelper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;

public class SinaWeibo {
	
	private static final String TAG = "SinaWeibo - Share";
	
	//当前启用的平台
	private static D3Platform _d3Platform = D3Platform.SinaWeiBo;
	
	private static D3ShareListener _d3ShareListener;			//分享回调接口	
	/**
	 * Static, so it holds the context of the most recently built instance. SendMultiMessage and
	 * the token store use it.
	 */
	private static Context mContext;//操作环境
	/** 微博授权时所需要的scope */
    private final String SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,"
	    						+ "friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,"
	    						+ "invitation_write";
    
    private static IWeiboShareAPI mWeiboShareAPI;// 获取IWeiboShareAPI
    private static AuthInfo mAuthInfo;// 微博注册信息
    private static SinaWeiBo mSinaWeiBo;
    
	
    public SinaWeibo(Context ctx){
    	mContext= ctx ;
    	
    	//获取新浪微博常规参数
    	mSinaWeiBo = AppConfig.get(mContext).SinaWeiBo;
    	
		// 创建微博注册实例
    	mAuthInfo = new AuthInfo(mContext, mSinaWeiBo.getApp_KEY(), 
    				mSinaWeiBo.getRedirect_URL(), SCOPE);//注册AppKey、跳转、Scope
    	
		// 创建微博实例
    	mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(mContext, mSinaWeiBo.getApp_KEY());
    	
		// 将应用注册到新浪微博客户端
    	mWeiboShareAPI.registerApp();
	}
	
    /*当前操作回调*/
	public void setD3ShareListener(D3ShareListener value){ _d3ShareListener = value; }
	
	/*执行分享*/
    public void doShare(final int iconId, final String webUrl, final String title, final String msg, String thumbPath){
    	
    	// 1. 初始化微博的分享消息
 		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
 		//初始化网页
        WebpageObject webPageObject = newWebpageObject(iconId, webUrl, title, msg); //WebpageObject 网页缩略/描述/链接
 		// The web page is always attached. The image is added only after a successful load.
 		weiboMessage.mediaObject = webPageObject; //多媒体网页附加到微博消息
 		
 		// 判断是否进行异步加载的图片
 		if(!StrHelper.isEmpty(thumbPath)){
 		// 创建加载图片服务 	
 	 		new ImageHelper(mContext).loadImage(thumbPath, new ImageLoaderListener(){
 	 			
 	 			public void onLoadingStarted(String imageUri) {
 				}
 				// A failed load still sends the message, just without an image.
 				public void onLoadingFailed(String imageUri,String failReason) {
 					SendMultiMessage(weiboMessage);//失败按原定上传
 				}
 				public void onLoadingComplete(String imageUri, Bitmap loadedImage) {
 					// Passes 300 by 300 to BitmapHelper.getScaleBitmap before attaching the image.
 					ImageObject imageObj = newImageObject(loadedImage); //获取图片
 					weiboMessage.imageObject = imageObj; //多媒体图片附加到微博消息
 					SendMultiMessage(weiboMessage);//新的
 				}  
 	 		});
 		}else{
 			SendMultiMessage(weiboMessage);//原定
 		}
    }
		
	/*获取分享的图片信息*/
	private ImageObject newImageObject(Bitmap bitmap) { //设置分享的图片
		ImageObject imagObj = new ImageObject();
		//设置缩放后的图片
		imagObj.setImageObject(BitmapHelper.getScaleBitmap(bitmap, 300, 300));
        return imagObj;
	}
	
	/*获取网页分享信息*/
	private WebpageObject newWebpageObject(int iconId, String webUrl, String title, String msg) { //设置网页的缩略图
		WebpageObject webPageObj = new WebpageObject();
		webPageObj.identify = Utility.generateGUID();//唯一生成Identify
		webPageObj.title = title;
		webPageObj.description = msg;
        // iconId must be a drawable resource ID. The decoded icon is passed to getScaleBitmap with
        // 90 by 90 as the link thumbnail.
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), iconId);//应用图标
        //设置缩略图
        webPageObj.setThumbImage(BitmapHelper.getScaleBitmap(bitmap, 90, 90)); //大小
        webPageObj.actionUrl = webUrl;
        webPageObj.defaultText = "";
        return webPageObj;
    }
    
    /*第三方应用发送请求消息到微博*/
    private void SendMultiMessage(WeiboMultiMessage _MultiMes){
		// 执行注册权限后的发送请求消息
    	SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// Uses the current time in milliseconds as the request's transaction ID.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = _MultiMes;	
		
		//获取原来的token
        Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(mContext); //获取认证讯息的持久存储
        // With no stored token an empty string is sent, which leaves authorization to the SDK.
        String stoken = "";
        if (accessToken != null) {
        	stoken = accessToken.getToken();
        }
		//SSO授权， 客户端，网页授权
		mWeiboShareAPI.sendRequest((Activity) mContext, request, mAuthInfo, stoken, new WeiboAuthListener() {
			
			@Override
			public void onWeiboException(WeiboException arg0) {
				if(_d3ShareListener != null){
					_d3ShareListener.onError(_d3Platform, arg0.toString());
				}
			}
			
			@Override
			public void onComplete(Bundle bundle) { //来自客户端的回调
				Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                AccessTokenKeeper.writeAccessToken(mContext, newToken);//把新分配的token写入持久存储                
			}
			
			@Override
			public void onCancel() {
				if(_d3ShareListener != null){
					_d3ShareListener.onCancel(_d3Platform);
				}
			}
		});
    }
	
	/*接收从微博返回结果*/
    public static void onResponse(BaseResponse baseResp) {
		// Error codes other than 0, 1 and 2 are ignored and reach no listener.
		switch (baseResp.errCode) {
		case 0: //成功
			if(_d3ShareListener != null){
				_d3ShareListener.onComplete(_d3Platform);
			}
			break;
		case 1: //取消
			if(_d3ShareListener != null){
				_d3ShareListener.onCancel(_d3Platform);
			}
			break;
		case 2: //失败、错误
			if(_d3ShareListener != null){
				_d3ShareListener.onError(_d3Platform, baseResp.errMsg);
			}
			break;
		}
	}
    
}
