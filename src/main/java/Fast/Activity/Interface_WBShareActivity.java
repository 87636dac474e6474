/*
 * Base activity that receives the result of a share to Sina Weibo. onCreate reads the app key from
 * AppConfig, builds the share API with it and passes the launching intent to handleWeiboResponse;
 * onNewIntent does the same for a running instance. The SDK then calls onResponse, which logs the
 * result, forwards it to SinaWeibo.onResponse and closes the activity.
 */
package Fast.Activity;

import Fast.Config.AppConfig;
import Fast.Const.SinaWeiBo;
import Fast.D3.Share.SinaWeibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

public abstract class Interface_WBShareActivity extends Activity implements IWeiboHandler.Response {


    private static final String TAG = "SinaWeiboShare";
    /**
     * Config read from AppConfig in onCreate; it supplies the app key for mWeiboShareAPI and stays
     * null until onCreate runs.
     */
    public SinaWeiBo mSinaWeiBo;

    /**
     * 微博分享接口实例
     */
    private IWeiboShareAPI mWeiboShareAPI = null;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        mSinaWeiBo = AppConfig.get(mContext).SinaWeiBo;
        // 创建微博分享接口实例
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(mContext, mSinaWeiBo.getApp_KEY());
        // 处理启动本页面的 Intent 中微博客户端返回的数据
        mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    /**
     * 接收微博客户端返回的分享结果，转交后关闭页面。
     *
     * @param baseResp 微博返回数据对象
     */
    @Override
    public void onResponse(BaseResponse baseResp) {
        Log.d(TAG, "WBShareActivity, errCode = " + baseResp.errCode + ",type = " + baseResp.getType());
        SinaWeibo.onResponse(baseResp);
        this.finish();
    }

}
