/*
 * Base activity that receives WeChat payment results. onCreate builds the API with the app id from
 * AppConfig and hands the launching intent to handleIntent; onNewIntent does the same for intents
 * delivered to a running instance. Requests are ignored. Each response is logged with its error
 * code and message, forwarded to WeiXinClass.onResp, and then the activity finishes.
 */
package Fast.Activity;

import Fast.Config.AppConfig;
import Fast.D3.Payment.WXpay.WeiXinClass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public abstract class Interface_WXPayEntryActivity extends Activity implements IWXAPIEventHandler {


	private IWXAPI api;
	private Context mContext;
    private static final String TAG = "WeiXinPay";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext=this;
    	api = WXAPIFactory.createWXAPI(this, AppConfig.get(this).WeiXin.getApp_ID());      
        api.handleIntent(getIntent(), this);
        super.onCreate(savedInstanceState);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent() calls return this newer intent instead of the one that
		// launched the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "WXPayEntryActivity, errCode = " + resp.errCode + "," + resp.errStr);
        WeiXinClass.onResp(resp);
		finish();
	}
}
