/*
 * Opens a full-screen dialog for scanning, connecting to and disconnecting from a Bluetooth
 * printer through MyBluetoothService, and prints text or images over the connection it shares.
 * getInstance reuses one instance and swaps in the caller's context. show builds a fresh
 * BaseDialog; show_001 then creates the state handler and, if none exists yet, the static service,
 * and show_002 wires the buttons, scan callbacks, list clicks and a thread that polls the status.
 * The service is static, so a connection outlives the dialog until Bluetooth_DisConnected clears
 * it. Scan results arrive through OnReceive, where a null device ends the scan by sending handler
 * message 1.
 */
package Fast.Dialog;

import Fast.Helper.BitmapHelper;
import Fast.Helper.UtilHelper;
import Fast.Service.MyBluetoothService;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fastframework.R;

import java.util.Set;

public class MyBluetoothDialog {
    private final String TAG = "MyBluetoothDialog";

    private ArrayAdapter<String> mNewDevicesArrayAdapter = null;
    private static final int REQUEST_EX = 1;

    private static final int MESSAGE_STATE_CHANGE = 1;
    private static final int MESSAGE_READ = 2;
    private static final int MESSAGE_WRITE = 3;
    private static final int MESSAGE_DEVICE_NAME = 4;
    private static final int MESSAGE_TOAST = 5;
    private Handler handler = null;

    private Set<BluetoothDevice> devices;

    private final boolean tvFlag = true;

    //蓝牙打印服务类
    private static MyBluetoothService mBTService;
    private static MyBluetoothDialog instance = null;
    private Context context = null;

    private BaseDialog dialog = null;
    //设备列表
    private ListView deviceList;

    private LinearLayout layoutscan;

    //蓝牙状态
    private TextView tv_status;

    //定义四个按钮
    private Button bt_scan, bt_disconnect, checkButton, bt_print;

    private Handler mhandler;

    private Thread tv_update;
    private final Thread bt_update;

    public MyBluetoothDialog() {
        bt_update = null;
        handler = null;
        mNewDevicesArrayAdapter = null;
    }

    /**
     * Creates the single instance on first use and overwrites its context on every call, so show
     * and the toasts use the most recent caller's context.
     */
    public static MyBluetoothDialog getInstance(Context context) {
        if (instance == null)
            instance = new MyBluetoothDialog();

        instance.context = context;
        return instance;
    }

    public void show() {
        // The dialog must exist before show_001 and show_002, which look up their views in it.
        // show_001 must run before show_002, which calls mBTService.setOnReceive.
        dialog = new BaseDialog(context, R.layout.fast_dialog_mybluetoothdialog_show, BaseDialog._MATCH_PARENT, BaseDialog._MATCH_PARENT);
        dialog.show();
        show_001();
        show_002();
    }

    private void show_001() {
        deviceList = (ListView) dialog.__.get(R.id.lv_device);
        layoutscan = (LinearLayout) dialog.__.get(R.id.layoutscan);
        layoutscan.setVisibility(View.GONE);
        // Only MESSAGE_STATE_CHANGE is handled. arg1 values 4, 5 and 6 map to lost-connection,
        // failed and connected toasts; any other value is ignored.
        mhandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MESSAGE_STATE_CHANGE:
                        switch (msg.arg1) {
                            case 4:
                                UtilHelper.showToast(context, "丢失连接");
                                break;
                            case 5:// 连接失败
                                UtilHelper.showToast(context, "连接失败");
                                break;
                            case 6:// 已连接
                                UtilHelper.showToast(context, "连接成功");
                                break;
                        }
                        break;
                }
            }
        };
        if (mBTService == null) {
            mBTService = new MyBluetoothService(context, mhandler);
        }
    }

    private void show_002() {
        // 选择断开蓝牙
        bt_disconnect = (Button) dialog.__.get(R.id.btn_disconnect);
        // Acts only while the service reports STATE_CONNECTED; otherwise the click does nothing.
        bt_disconnect.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // 3: 已连接
                if (mBTService != null
                        && mBTService.getState() == MyBluetoothService.STATE_CONNECTED) {
                    mBTService.DisConnected();
                    UtilHelper.showToast(context, "已断开蓝牙设备");
                }
            }
        });

        // 选择检查蓝牙设备,判断配对的设备里是否有可用的设备
        checkButton = (Button) dialog.__.get(R.id.btn_check);
        checkButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (mBTService != null && mBTService.HasDevice()) {
                    UtilHelper.showToast(context, "有蓝牙设备");
                } else {
                    UtilHelper.showToast(context, "没找到蓝牙设备");
                }
            }
        });

        // 选择扫描蓝牙设备
        bt_scan = (Button) dialog.__.get(R.id.btn_scan);
        // If the adapter is closed, the click only asks to open it, so the user has to press scan
        // again. When GetScanState returns 0, nothing happens. Otherwise bonded devices are listed
        // first, and scanning runs on a new thread so the UI thread is not blocked; devices it
        // finds are added through OnReceive.
        bt_scan.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                try {
                    if (!mBTService.IsOpen()) {
                        mBTService.OpenDevice();
                        return;
                    }
                    if (mBTService.GetScanState() == 0) {
                        return;
                    }
                    UtilHelper.showToast(context, "正在扫描...");
                    layoutscan.setVisibility(View.VISIBLE);
                    mNewDevicesArrayAdapter.clear();
                    devices = mBTService.GetBondedDevice();
                    if (devices.size() > 0) {
                        for (BluetoothDevice device : devices) {
                            mNewDevicesArrayAdapter.add(device.getName() + "\n" + device.getAddress());
                        }
                    }
                    deviceList.setAdapter(mNewDevicesArrayAdapter);
                    new Thread() {
                        public void run() {
                            mBTService.ScanDevice();// 扫瞄打印机服务
                        }
                    }.start();
                } catch (Exception e) {
                    UtilHelper.showToast(context, "扫描失败:" + e.getMessage());
                }
            }
        });

        // Created after the scan listener is registered but before any click can run, so the
        // listener's clear and add calls find it set.
        mNewDevicesArrayAdapter = new ArrayAdapter<String>(context, R.layout.fast_dialog_mybluetoothdialog_item);

        // Each found device is added in the same "name\naddress" form as the bonded entries, which
        // the item click relies on to extract the address.
        mBTService.setOnReceive(new MyBluetoothService.OnReceiveDataHandleEvent() {

            @Override
            public void OnReceive(BluetoothDevice device) {
                // 每扫描到一个设备，把设备信息增加到mNewDevicesArrayAdapter 就可以在界面上显示新设备的名字了
                // 设备为空表示扫描结束
                if (device != null) {
                    mNewDevicesArrayAdapter.add(device.getName() + "\n" + device.getAddress());
                } else {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            }
        });
        // The address is cut from the last 17 characters of the row, which fits the
        // "name\naddress" format with a MAC such as 00:11:22:33:44:55. A scan state of 0 only
        // hides the scan bar, through message 2, and the connect still proceeds. A click while a
        // connection is in progress is ignored, and any existing link is dropped before connecting
        // to the new address.
        deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
                try {
                    if (!mBTService.IsOpen()) {
                        mBTService.OpenDevice();
                        return;
                    }
                    if (mBTService.GetScanState() == 0) {
                        Message message = new Message();
                        message.what = 2;
                        handler.sendMessage(message);
                    }
                    // 2: 正在连接
                    if (mBTService.getState() == MyBluetoothService.STATE_CONNECTING) {
                        return;
                    }
                    // Get the device MAC address, which is the last 17 chars in
                    // the View
                    String info = ((TextView) view).getText().toString();
                    String address = info.substring(info.length() - 17);
                    mBTService.DisConnected();
                    mBTService.ConnectToDevice(address);
                } catch (Exception e) {
                    e.printStackTrace();
                    UtilHelper.showToast(context, "连接到蓝牙失败:" + e.getMessage());
                }
            }
        });
        // Message 1 ends a scan: it stops it, hides the progress row and shows a toast. Message 2
        // only hides the progress row.
        handler = new Handler() {

            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        mBTService.StopScan();
                        layoutscan.setVisibility(View.GONE);
                        UtilHelper.showToast(context, "扫描完毕");
                        break;
                    case 2:
                        layoutscan.setVisibility(View.GONE);
                        break;
                }
            }
        };

        // 初始化界面蓝牙状态
        tv_status = (TextView) dialog.__.get(R.id.tv_status);

        // Held in a final local because the anonymous thread needs a final reference, and the
        // dialog field is replaced on each show.
        final BaseDialog shown = dialog;
        tv_update = new Thread() {
            public void run() {
                // The loop ends once this show's dialog is closed. It polls every 200 ms and posts
                // the text change, because views may only be touched on the UI thread.
                while (shown.isShowing()) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    tv_status.post(new Runnable() {

                        @Override
                        public void run() {
                            if (mBTService != null) {
                                if (mBTService.getState() == MyBluetoothService.STATE_CONNECTED) {
                                    tv_status.setText("已连接到蓝牙设备");
                                } else if (mBTService.getState() == MyBluetoothService.STATE_CONNECTING) {
                                    tv_status.setText("正在连接到蓝牙设备");
                                } else {
                                    tv_status.setText("没有连接到蓝牙设备");
                                }
                            }
                        }
                    });
                }
            }
        };

        tv_update.start();
    }

    public void PrintString(final String text) {
        // Bluetooth_IsOpen only checks that the service object exists. When there is no live
        // connection, the text is dropped without a message.
        if (!Bluetooth_IsOpen()) {
            UtilHelper.showToast(context,"蓝牙未打开");
            return;
        }

        if (mBTService.getState() != MyBluetoothService.STATE_CONNECTED)
            return;

        mBTService.PrintCharacters(text);
    }

    public void PrintImage(Bitmap _image) {
        if (!Bluetooth_IsOpen()) {
            UtilHelper.showToast(context,"蓝牙未打开");

            return;
        }

        if (_image == null) {
            UtilHelper.showToast(context,"打印图片不能为空");
            return;
        }

        if (mBTService.getState() != MyBluetoothService.STATE_CONNECTED)
            return;

        // The bitmap is scaled with BitmapHelper.getScaleBitmap using 384 and 384 before being
        // sent; as with text, nothing is sent unless the service is connected.
        _image = BitmapHelper.getScaleBitmap(_image, 384, 384);

        mBTService.PrintImage(_image);
    }

    /**
     * 蓝牙设备是否打开
     */
    public boolean Bluetooth_IsOpen() {
        // Returns true whenever the static service exists, whatever the state of the adapter or
        // the connection.
        try {
            if (mBTService != null)
                return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 断开打印机连接
     */
    public void Bluetooth_DisConnected() {
        // Disconnects and then drops the static service. The print methods then report Bluetooth
        // as not open, and the next show builds a new service with that show's handler. Exceptions
        // are swallowed.
        try {
            if (mBTService != null) {
                mBTService.DisConnected();
                mBTService = null;
            }
        } catch (Exception e) {
        }
    }

}
