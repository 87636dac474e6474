/*
 * Shares a web page to a WeChat friend or to Moments. The constructor builds an IWXAPI and
 * registers the app ID. doShare checks that WeChat is installed, builds a WXMediaMessage, and
 * either sends it at once or waits for a thumbnail to load. sendRequest reads the msg and
 * shareType fields to pick the scene and a transaction tag. The static onResp later filters
 * responses by that tag and reports to one static listener that all instances share.
 */
package Fast.D3.Share;

import Fast.Config.AppConfig;
import Fast.D3.D3Platform;
import Fast.D3.D3ShareListener;
import Fast.Helper.BitmapHelper;
import Fast.Helper.ImageHelper;
import Fast.Helper.ImageLoaderListener;
import Fast.Helper.StrHelper;
import Fast.Helper.UtilHelper;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeiXin {
	
	private static final String TAG = "WeiXin - Share";
	
	//当前启用的平台
	private static D3Platform _d3Platform = D3Platform.WeiXin;
	
	private static D3ShareListener _d3ShareListener;			//分享回调接口	
	private final Fast.Const.WeiXin mWeiXin;					//微信常数参数
	private final Context mContext;//操作环境		
    private final IWXAPI mWxApi;//微信应用接口
	
	public WeiXin(Context ctx){
		mContext= ctx ; 
		
		//获取微信实例对象
		mWeiXin = AppConfig.get(mContext).WeiXin;
		
		//实例化微信应用接口
		mWxApi = WXAPIFactory.createWXAPI(mContext, mWeiXin.getApp_ID()); //微信绑定应用
		// Registers the app ID with WeChat so that later sendReq calls are accepted.
		mWxApi.registerApp(mWeiXin.getApp_ID());//应用ID添加到微信
	}
	
	/*当前操作回调*/
	public void setD3ShareListener(D3ShareListener value){ _d3ShareListener = value; }
	
	/*执行分享*/
    private ShareType shareType;
    /**
     * msg and shareType are kept in fields because sendRequest runs later from the loader
     * callback; the callback puts back its own values before it sends.
     */
    private WXMediaMessage msg;
	public void doShare(final ShareType shareType, final String webUrl, 
						final String title, final String msgDes, final String thumbPath){
		
		//微信是否安装
		if(!mWxApi.isWXAppInstalled()) {
			UtilHelper.showToast(mContext, "请安装微信客户端");
			return;
		}
		this.shareType = shareType;
		//初始化消息网页信息
		final WXWebpageObject webpage = new WXWebpageObject();
		//设置网页
		if(!StrHelper.isEmpty(webUrl)){ //判断网页是否有效
			webpage.webpageUrl = webUrl;
		}		
		final WXMediaMessage message = new WXMediaMessage(webpage);
		msg = message;
		msg.title = title;
		msg.description = msgDes;
		
		//判断是否开启异步加载
		if(!StrHelper.isEmpty(thumbPath)){ //构造缩略图
			//创建图片加载服务
			new ImageHelper(mContext).loadImage(thumbPath, new ImageLoaderListener() {
				@Override
				public void onLoadingStarted(String imageUri) {
				}				
				@Override
				public void onLoadingFailed(String imageUri, String failReason) {
					//失败
					msg = message;
					WeiXin.this.shareType = shareType;
					sendRequest();
				}				
				@Override
				public void onLoadingComplete(String imageUri, Bitmap loadedImage) {
					// 获取缩略图
					if(loadedImage!=null){
						Bitmap thumbBmp = BitmapHelper.getScaleBitmap(loadedImage, 90, 90);//缩放图片
						message.setThumbImage(thumbBmp);
					}
					msg = message;
					WeiXin.this.shareType = shareType;
					sendRequest();
				}
			});
		}else{
			// Sends at once using the msg and shareType fields just set above.
			sendRequest();
		}
		
	}
	
	private void sendRequest(){
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		// Both enum values are handled, and each sets both the scene and the transaction.
		switch (shareType) 
		{
			case HaoYou: //好友
				req.scene = SendMessageToWX.Req.WXSceneSession; //微信分享好友
				// Both transactions contain "share", which onResp looks for to tell share replies
				// apart from other responses.
				req.transaction = "share,分享到好友"; //分享标识，用作回调
				break;	
			case PengYouQuan: //朋友圈
				req.scene = SendMessageToWX.Req.WXSceneTimeline;// 微信分享朋友圈
				req.transaction = "share,分享到朋友圈"; //分享标识，用作回调
				break;		
		}		
		// 发送请求
		mWxApi.sendReq(req);
	}
	
	/**
	 * 分享的类型
	 */
	public enum ShareType{
		HaoYou,           // 分享给好友
		PengYouQuan       // 分享朋友圈
	}
	
	/*返回分享结果*/
    public static void onResp(BaseResp resp){
		// Only responses of type 2 are handled. A null transaction becomes "" and fails the
		// "share" check, so it is dropped.
		switch (resp.getType()) {
		case 2: //发送消息到微信
			String reqtran = "";
			reqtran = (resp.transaction == null) ? "" : resp.transaction;
			if(reqtran.indexOf("share") == - 1) return; //过滤其他请求
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK://0
				if(_d3ShareListener != null){
					_d3ShareListener.onComplete(_d3Platform);
				}
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL://-2
				if(_d3ShareListener != null){
					_d3ShareListener.onCancel(_d3Platform);
				}
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED://-4
				//拒绝
				if(_d3ShareListener != null){
					_d3ShareListener.onError(_d3Platform, resp.errStr);
				}
				break;
			// Other error codes, such as a send failure, are not reported to the listener.
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
    
}
