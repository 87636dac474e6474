/*
 * Drives a Bluetooth serial printer. Discovery passes unpaired devices to the OnReceive callback
 * through a broadcast receiver. ConnectToDevice opens an RFCOMM socket on a new thread, then keeps
 * reading on that thread until the stream ends. The print methods write GBK text or an ESC/POS
 * raster image to the socket's output stream. The socket, stream and state are volatile fields
 * shared between the caller and the connection thread: close clears them, and connection events
 * reach the Handler as messages with what set to 1.
 */
package Fast.Service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * 蓝牙打印服务(SPP串口,ESC/POS指令):扫描、连接、打印文字与图片
 * 状态:0 无连接,2 正在连接,3 已连接;连接结果以 what=1 发给 handler,arg1:4 丢失连接,5 连接失败,6 已连接
 */
public class MyBluetoothService {

	public static final int STATE_NONE = 0;
	public static final int STATE_CONNECTING = 2;
	public static final int STATE_CONNECTED = 3;
	private static final int MESSAGE_STATE_CHANGE = 1;
	private static final int MSG_LOST = 4;
	private static final int MSG_FAILED = 5;
	private static final int MSG_CONNECTED = 6;
	/**
	 * The standard Serial Port Profile service UUID.
	 */
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	public interface OnReceiveDataHandleEvent {
		/** 扫描到设备;device 为 null 表示扫描结束 */
		public void OnReceive(BluetoothDevice device);
	}

	private final Context mContext;
	private final Handler mHandler;
	private final BluetoothAdapter mAdapter;
	private OnReceiveDataHandleEvent mOnReceive;
	private volatile int mState = STATE_NONE;
	private volatile BluetoothSocket mSocket;
	private volatile OutputStream mOut;
	private boolean mReceiverRegistered = false;

	/**
	 * ScanDevice registers this receiver and StopScan unregisters it, and its broadcasts arrive on
	 * the main thread.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (mOnReceive == null) {
				return;
			}
			if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// 已配对设备已在列表中
				if (device != null && device.getBondState() != BluetoothDevice.BOND_BONDED) {
					mOnReceive.OnReceive(device);
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
				mOnReceive.OnReceive(null);
			}
		}
	};

	public MyBluetoothService(Context context, Handler handler) {
		// Holding the application context keeps no activity alive, but starting an activity from
		// it needs FLAG_ACTIVITY_NEW_TASK, which OpenDevice adds.
		mContext = context.getApplicationContext();
		mHandler = handler;
		// This is null on a device without Bluetooth, and every method that uses the adapter
		// checks for that first.
		mAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	public void setOnReceive(OnReceiveDataHandleEvent onReceive) {
		mOnReceive = onReceive;
	}

	public int getState() {
		return mState;
	}

	public boolean IsOpen() {
		return mAdapter != null && mAdapter.isEnabled();
	}

	/** 请求用户打开蓝牙 */
	public void OpenDevice() {
		Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	public Set<BluetoothDevice> GetBondedDevice() {
		if (mAdapter == null) {
			return new HashSet<BluetoothDevice>();
		}
		return mAdapter.getBondedDevices();
	}

	public boolean HasDevice() {
		return GetBondedDevice().size() > 0;
	}

	/** 0 正在扫描,1 空闲 */
	public int GetScanState() {
		return mAdapter != null && mAdapter.isDiscovering() ? 0 : 1;
	}

	public void ScanDevice() {
		if (mAdapter == null) {
			return;
		}
		// The flag is guarded by the lock, so calls to ScanDevice and StopScan on different
		// threads register or unregister the receiver at most once.
		synchronized (this) {
			if (!mReceiverRegistered) {
				IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
				filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
				mContext.registerReceiver(mReceiver, filter);
				mReceiverRegistered = true;
			}
		}
		// Cancelling first makes a second call restart the scan rather than leave the old one
		// running.
		if (mAdapter.isDiscovering()) {
			mAdapter.cancelDiscovery();
		}
		mAdapter.startDiscovery();
	}

	public void StopScan() {
		if (mAdapter != null && mAdapter.isDiscovering()) {
			mAdapter.cancelDiscovery();
		}
		synchronized (this) {
			if (mReceiverRegistered) {
				mContext.unregisterReceiver(mReceiver);
				mReceiverRegistered = false;
			}
		}
	}

	/** 连接指定地址的设备(后台线程) */
	public void ConnectToDevice(String address) {
		if (mAdapter == null) {
			return;
		}
		final BluetoothDevice device = mAdapter.getRemoteDevice(address);
		// The state is set before the thread starts, so getState reports connecting at once.
		mState = STATE_CONNECTING;
		new Thread() {
			@Override
			public void run() {
				// An active discovery slows an RFCOMM connect, so it is cancelled first.
				mAdapter.cancelDiscovery();
				try {
					BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
					// connect blocks until the link is up, or throws IOException.
					socket.connect();
					mSocket = socket;
					mOut = socket.getOutputStream();
					mState = STATE_CONNECTED;
					send(MSG_CONNECTED);
					// listen blocks this thread for the whole life of the connection.
					listen(socket);
				} catch (IOException e) {
					// close sets the state back to none before MSG_FAILED reaches the handler.
					close();
					send(MSG_FAILED);
				}
			}
		}.start();
	}

	/** 读到流结束即为丢失连接 */
	private void listen(BluetoothSocket socket) {
		byte[] buffer = new byte[256];
		try {
			InputStream in = socket.getInputStream();
			while (in.read(buffer) != -1) {
				// 打印机回传状态,不处理
			}
		} catch (IOException e) {
			// 连接断开
		}
		// The identity check skips cleanup when this socket was already closed or replaced. For
		// example, after DisConnected sets mSocket to null, the failing read sends no MSG_LOST.
		if (mSocket == socket) {
			close();
			send(MSG_LOST);
		}
	}

	public void DisConnected() {
		close();
	}

	private void close() {
		// The socket is taken into a local and the fields are cleared before closing, so other
		// threads see the disconnected state even while close blocks.
		BluetoothSocket socket = mSocket;
		mSocket = null;
		mOut = null;
		mState = STATE_NONE;
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				// 已关闭
			}
		}
	}

	private void send(int arg1) {
		if (mHandler != null) {
			// arg1 carries the event code, and arg2 is unused at -1.
			mHandler.obtainMessage(MESSAGE_STATE_CHANGE, arg1, -1).sendToTarget();
		}
	}

	private boolean write(byte[] data) {
		// The local copy keeps a concurrent close from nulling the stream between the check and
		// the write.
		OutputStream out = mOut;
		if (out == null) {
			return false;
		}
		try {
			out.write(data);
			out.flush();
			return true;
		} catch (IOException e) {
			// A write failure is reported the same way as a lost connection.
			close();
			send(MSG_LOST);
			return false;
		}
	}

	/** 打印文字(GBK编码) */
	public void PrintCharacters(String text) {
		try {
			// Text is sent in GBK. If the runtime lacks that charset, the platform default
			// encoding is used instead.
			write(text.getBytes("GBK"));
		} catch (java.io.UnsupportedEncodingException e) {
			write(text.getBytes());
		}
	}

	/** 打印图片:灰度二值化后以 GS v 0 光栅位图发送 */
	public void PrintImage(Bitmap image) {
		int width = image.getWidth();
		int height = image.getHeight();
		// Each row packs 8 pixels into a byte, rounding up. Width 384 gives 48 bytes; width 100
		// gives 13 bytes, leaving the last 4 bits unused.
		int bytesPerLine = (width + 7) / 8;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The header is GS v 0 with mode 0, then the row width in bytes and the height in dots,
		// each sent as a little-endian 16-bit value.
		out.write(0x1D);
		out.write(0x76);
		out.write(0x30);
		out.write(0x00);
		out.write(bytesPerLine & 0xFF);
		out.write((bytesPerLine >> 8) & 0xFF);
		out.write(height & 0xFF);
		out.write((height >> 8) & 0xFF);
		int[] row = new int[width];
		for (int y = 0; y < height; y++) {
			image.getPixels(row, 0, width, 0, y, width, 1);
			for (int b = 0; b < bytesPerLine; b++) {
				int value = 0;
				for (int bit = 0; bit < 8; bit++) {
					int x = b * 8 + bit;
					if (x < width) {
						int c = row[x];
						// Luminance uses weights 0.30, 0.59 and 0.11 in integer form. Pure red 255
						// gives 76, which is below 128, so it prints as a dot.
						int gray = (Color.red(c) * 30 + Color.green(c) * 59 + Color.blue(c) * 11) / 100;
						// Only fairly opaque dark pixels print, so transparent ones stay blank.
						// The highest bit holds the leftmost pixel of each group of 8.
						if (Color.alpha(c) > 127 && gray < 128) {
							value |= 0x80 >> bit;
						}
					}
				}
				out.write(value);
			}
		}
		// A line feed follows the image data.
		out.write(0x0A);
		write(out.toByteArray());
	}
}
