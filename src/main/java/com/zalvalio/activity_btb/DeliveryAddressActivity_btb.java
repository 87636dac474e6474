/*
 * Shows the signed-in user's delivery addresses in a list and lets the user pick, add, edit or
 * delete one, optionally returning the chosen address to the screen that opened it. A LoadPage
 * fetches the list with a blocking Retrofit call, converts it into AddressInfoBean items, then
 * builds the views and listeners on the UI thread. Later reloads and deletes run on worker threads
 * and change the same shared list that the adapter displays. The "is_Submit_order" extra switches
 * between a picker mode, where tapping an item returns a result, and a manage-only mode.
 */
package com.zalvalio.activity_btb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvalio.adapter_btb.AddressInfoAdapter;
import com.zalvalio.bean_btb.AddressInfoBean;
import com.zalvalio.bean_btb.TestApiDeleteAddressBean;
import com.zalvalio.bean_btb.TestApiGetDeliveryAddress;
import com.zalvalio.goujiuwang.R;
import com.zalvalio.utils.AppManager;
import com.zalvalio.utils_btb.HttpInterface;
import com.zalvalio.utils_btb.NetWork;
import com.zalvalio.utils_btb.SpUtil;
import com.zalvalio.utils_btb.StatusBarUtil;
import com.zalvalio.utils_btb.Utils;
import com.zalvalio.view.MakeSureDialog;
import com.zalvalio.view_btb.LoadPage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeliveryAddressActivity_btb extends Activity implements View.OnClickListener {

    private ImageView mTitle_address_info;
    private ListView mLv_address_info;
    private TextView mTv_empty;
    private Button mBt_add_address_info;
    private AddressInfoAdapter mAddressInfoAdapter;
    /**
     * Backing list shared with the adapter: parseAddressInfo only appends to it, deletes remove
     * from it, and each change must be followed by notifyDataSetChanged on the UI thread.
     */
    private ArrayList<AddressInfoBean> mAddressInfoBeen = new ArrayList<>();
    /**
     * Latest server response, written only by getAddressInfo and read by parseAddressInfo, so a
     * fetch must finish before parsing.
     */
    private TestApiGetDeliveryAddress mTestApiGetDeliveryAddress;
    /**
     * Result code sent back with the chosen address under the "address_info" extra.
     */
    public static final int RESULT_CODE = 102;
    //创建地址
    private static final int CREATE_ADDRESS = 105;
    /**
     * Request code for editing an address, and also for adding one when in picker mode so that the
     * new address can be forwarded in onActivityResult.
     */
    public static final int ORDER_MODIFICATION_ADDRESS = 103;
    private View mView;
    /**
     * Id of the caller's currently selected address; 0 when the extra is absent, which disables
     * the check mark.
     */
    private int mAddressId;
    //是否结算订单
    private int mIs_submit_order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // getNetData returns null when the fetch throws, before any parsing or view setup;
        // otherwise it parses the data and posts initView then initEvent, in that order because
        // initEvent uses the views that initView looks up.
        LoadPage loadPage = new LoadPage(this) {
            @Override
            public View createView(Context context) {
                mView = View.inflate(DeliveryAddressActivity_btb.this, R.layout.activity_delivery_address_btb, null);
                return mView;
            }

            @Override
            public Object getNetData() {
                try {
                    getAddressInfo();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                parseAddressInfo();
                Utils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        initView();
                        initEvent();
                    }
                });
                return "";
            }
        };

        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor(this, R.color.color_main);
        setContentView(loadPage);
        // Only a value of exactly 1 enables picker mode; any other value, including the default 0,
        // means manage-only.
        Intent intent = getIntent();
        if (intent != null) {
            mAddressId = intent.getIntExtra("addressId", 0);
            mIs_submit_order = intent.getIntExtra("is_Submit_order", 0);
        }
        //注册
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Reloads the list from the server on a new thread. The list is cleared on the UI thread
     * before re-parsing because parseAddressInfo only appends, so skipping the clear would
     * duplicate every address. On a fetch failure the list stays as it was.
     */
    private void refreshData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    getAddressInfo();
                    Utils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            mAddressInfoBeen.clear();
                            if (mAddressInfoAdapter != null) {
                                mAddressInfoAdapter.notifyDataSetChanged();
                            }
                            parseAddressInfo();
                            if (mAddressInfoAdapter != null) {
                                mAddressInfoAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Maps each server entry to one AddressInfoBean in order, copying address, area, consignee,
     * phone, id, default flag and county id. An empty data list adds nothing, which leaves the
     * ListView showing its empty view.
     */
    private void parseAddressInfo() {
        List<TestApiGetDeliveryAddress.DataBean> data = mTestApiGetDeliveryAddress.getData();
        for (int i = 0; i < data.size(); i++) {
            AddressInfoBean addressInfoBean = new AddressInfoBean();
            addressInfoBean.setAddressDetailContent(data.get(i).getAddr());
            addressInfoBean.setAddressAreaContent(data.get(i).getMyArea());
            addressInfoBean.setName(data.get(i).getConsignee());
            addressInfoBean.setPhoneNum(data.get(i).getMob());
            addressInfoBean.setAddressId(data.get(i).getID());
            addressInfoBean.setDefaultAddress(data.get(i).getDefaultAddr());
            addressInfoBean.setCountyID(data.get(i).getCountyID());
            mAddressInfoBeen.add(addressInfoBean);

        }
    }

    /**
     * Creates the adapter only once and reuses it afterwards, then wires the item, long-press and
     * edit listeners according to the mode.
     */
    private void initEvent() {
        if (mAddressInfoAdapter == null) {
            mAddressInfoAdapter = new AddressInfoAdapter(this, mAddressInfoBeen,mIs_submit_order);
            mLv_address_info.setAdapter(mAddressInfoAdapter);
        } else {
            mAddressInfoAdapter.notifyDataSetChanged();
        }
        // In picker mode a tap returns the tapped address to the caller and closes this screen.
        if (mIs_submit_order==1){//是则可以点击跳转
            mLv_address_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AddressInfoBean addressInfo = (AddressInfoBean) mAddressInfoAdapter.getItem(position);
                    Intent intent = new Intent(DeliveryAddressActivity_btb.this, SubmitOrderActivity_btb.class);
                    intent.putExtra("address_info", addressInfo);
                    setResult(RESULT_CODE, intent);
                    finish();
                }
            });
        }

        // A long press asks for confirmation; only the right button deletes, and the deletion
        // request is started from a worker thread with the position captured at press time.
        mLv_address_info.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                final MakeSureDialog dialog = new MakeSureDialog(DeliveryAddressActivity_btb.this);
                dialog.show();
                dialog.setTitleVisiable(View.GONE);
                dialog.setHeaderText("确定删除该地址吗？");
                dialog.setbtn_leftText("取消");
                dialog.setbtn_rightText("确定");
                dialog.setOnLeftBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.setOnRightBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //确认删除
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                deleteAddressInfo(position);
                            }
                        }).start();
                        dialog.dismiss();
                    }
                });
                return true;
            }
        });
        // Editing opens the address form with the bean under "modication_address", adds "is_order"
        // = 1 in picker mode, and waits for a result under ORDER_MODIFICATION_ADDRESS.
        mAddressInfoAdapter.setOnModificationAddressInfoClickListener(new AddressInfoAdapter.onModificationAddressInfoClickListener() {
            @Override
            public void getPositionData(AddressInfoBean addressInfoBean) {
                Intent intent = new Intent(DeliveryAddressActivity_btb.this, AddNewAddressActivity_btb.class);
                Bundle bundle = new Bundle();
                if (mIs_submit_order==1){
                    bundle.putInt("is_order",1);
                }
                bundle.putSerializable("modication_address", addressInfoBean);
                intent.putExtras(bundle);
                startActivityForResult(intent, ORDER_MODIFICATION_ADDRESS);
            }
        });
        mLv_address_info.setEmptyView(mTv_empty);
        //购物地址用来做对号
        for (int i = 0; i < mAddressInfoBeen.size(); i++) {
            if (mAddressId != 0 && mAddressId == mAddressInfoBeen.get(i).getAddressId()) {
                mAddressInfoBeen.get(i).setChecked(true);
                mAddressInfoAdapter.notifyDataSetChanged();
                break;
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An edited or added address coming back with RESULT_CODE_MODIFICATION is passed straight
        // on to the caller, and this screen finishes.
        if (data != null && requestCode == ORDER_MODIFICATION_ADDRESS && resultCode == AddNewAddressActivity_btb.RESULT_CODE_MODIFICATION) {
            AddressInfoBean addressInfo = (AddressInfoBean) data.getSerializableExtra("address_info_from_modification");
            Intent intent = new Intent(DeliveryAddressActivity_btb.this, SubmitOrderActivity_btb.class);
            intent.putExtra("address_info", addressInfo);
            setResult(RESULT_CODE, intent);
            finish();
        }
        // In manage-only mode, any return from the create or edit form reloads the list, whatever
        // the resultCode.
        if (mIs_submit_order!=1){//结算跳转过来不需要
            if (requestCode == CREATE_ADDRESS || requestCode == ORDER_MODIFICATION_ADDRESS) {
                refreshData();
            }
        }
    }

    /**
     * Builds a signed delete request for the address at the given position and sends it
     * asynchronously. The id is read first so that the later removal can find the item by id
     * rather than by a position that may have shifted.
     */
    private void deleteAddressInfo(final int position) {
        final int addressId = mAddressInfoBeen.get(position).getAddressId();
        String login_id = SpUtil.getString(this, "user_id", "");
        String sign_id = SpUtil.getString(this, "signid", "");
        // The signature input is the key list followed by the values joined with no separator; for
        // id 7, user "u1" and signid "s" it becomes "sortstr,ID,UserID,signid7u1s" before
        // Utils.argumentToMd5 digests it.
        String sortString = "sortstr,ID,UserID,signid" + mAddressInfoBeen.get(position).getAddressId() + login_id + sign_id;
        String sortString_deliveryAddressReceiver = Utils.argumentToMd5(sortString);
        Call<TestApiDeleteAddressBean> deleteDeliveryAddress1 = NetWork.getNetWorkInstance().create(HttpInterface.class).deleteAddress("sortstr,ID,UserID,signid", mAddressInfoBeen.get(position).getAddressId(), login_id, sign_id, sortString_deliveryAddressReceiver);
        deleteDeliveryAddress1.enqueue(new Callback<TestApiDeleteAddressBean>() {
            @Override
            public void onResponse(Call<TestApiDeleteAddressBean> call, Response<TestApiDeleteAddressBean> response) {
                if (response.isSuccessful()) {
                    final TestApiDeleteAddressBean testApiDeleteAddressBean = response.body();
                    // The item is removed only when the message matches this exact text and the
                    // code equals 30000; any other reply leaves the list untouched and shows
                    // nothing.
                    if ("删除成功".equals(testApiDeleteAddressBean.getMsg()) && 30000 == testApiDeleteAddressBean.getCode()) {
                        for (int i = 0; i < mAddressInfoBeen.size(); i++) {
                            if (mAddressInfoBeen.get(i).getAddressId() == addressId) {
                                mAddressInfoBeen.remove(i);
                                break;
                            }
                        }
                        // The adapter is notified and the server message is shown on the UI
                        // thread.
                        Utils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                mAddressInfoAdapter.notifyDataSetChanged();
                                Toast.makeText(DeliveryAddressActivity_btb.this, testApiDeleteAddressBean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call<TestApiDeleteAddressBean> call, Throwable t) {

            }
        });
    }

    private void initView() {
        mTitle_address_info = (ImageView) findViewById(R.id.iv_back_address_info_sb);
        mLv_address_info = (ListView) findViewById(R.id.lv_address_info);
        mTv_empty = (TextView) findViewById(R.id.tv_empty);
        mBt_add_address_info = (Button) findViewById(R.id.bt_add_address_info);
        mBt_add_address_info.setOnClickListener(this);
        mTitle_address_info.setOnClickListener(this);

    }


    /**
     * Fetches the addresses synchronously with execute(), so it blocks and must run off the main
     * thread, as both of its callers do. State is always sent as 0; for user "u1" and signid "s"
     * the signed string is "sortstr,UserID,State,signidu10s". A non-2xx reply or an empty body
     * throws IOException and leaves the previous response in place.
     */
    private void getAddressInfo() throws IOException {
        String login_id = SpUtil.getString(this, "user_id", "");
        String sign_id = SpUtil.getString(this, "signid", "");
        String sortString = "sortstr,UserID,State,signid" + login_id + 0 + sign_id;
        String sortString_deliveryAddress = Utils.argumentToMd5(sortString);
        Call<TestApiGetDeliveryAddress> deliveryAddressCall = NetWork.getNetWorkInstance().create(HttpInterface.class).
                getDeliveryAddress("sortstr,UserID,State,signid", login_id, 0, sign_id, sortString_deliveryAddress);
        Response<TestApiGetDeliveryAddress> response = deliveryAddressCall.execute();
        if (!response.isSuccessful() || response.body() == null) {
            throw new IOException("HTTP " + response.code());
        }

        mTestApiGetDeliveryAddress = response.body();
    }

    @Override
    public void onClick(View v) {
        // The back icon behaves like the system back button. The add button opens the form with
        // "create" = true; picker mode uses ORDER_MODIFICATION_ADDRESS so that the new address can
        // be returned at once, and manage-only mode uses CREATE_ADDRESS, which only triggers a
        // reload.
        switch (v.getId()) {
            case R.id.iv_back_address_info_sb:
                onBackPressed();
                break;
            case R.id.bt_add_address_info:
                Intent intent = new Intent(DeliveryAddressActivity_btb.this, AddNewAddressActivity_btb.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("create", true);
                if (mIs_submit_order==1){
                    bundle.putInt("is_order",1);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, ORDER_MODIFICATION_ADDRESS);
                }else {
                    intent.putExtras(bundle);
                    startActivityForResult(intent, CREATE_ADDRESS);
                }


                break;

        }

    }
}
