/*
 * Base activity that receives WeChat SDK callbacks. onCreate builds the API with the app id from
 * AppConfig and passes the launching intent to handleIntent, which dispatches to onReq or onResp.
 * Incoming requests are ignored. Each response is logged, handed to both the OAuth and the share
 * WeiXin handlers, and the activity then finishes.
 */
package Fast.Activity;

import Fast.Config.AppConfig;
import Fast.D3.OAuth.WeiXin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public abstract class Interface_WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    private Context context;

    private static final String TAG = "WeiXin";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        api = WXAPIFactory.createWXAPI(this, AppConfig.get(this).WeiXin.getApp_ID(), false);
        api.handleIntent(getIntent(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {

        Log.d(TAG, "WXEntryActivity, errCode = " + resp.errCode + ",type = " + resp.getType());
        WeiXin.onResp(resp);
        // The fully qualified name is needed because the imported WeiXin already refers to the
        // OAuth class.
        Fast.D3.Share.WeiXin.onResp(resp);
        finish();


    }

}
