/*
 * Detects a shake from accelerometer readings, vibrates for 300 ms and calls a listener. onResume
 * registers with the default accelerometer at game rate and onPause unregisters, so shakes are
 * reported only between those two calls. Each accepted event stores its time and its x, y, z for
 * the next one, and a speed is computed from the change between the two.
 */
package Fast.Helper;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

/**
 * 重力感应 摇动手机时检测加速度 根据X,Y,Z轴移动与时间的比值来控制刷新速度，现设为30
 * 使用：
 public SensorHelper aHelper;
 //传入上下文
 aHelper = new SensorHelper(this);
 //设置好回调函数后即可使用
 aHelper.setOnSensorListener(new SensorHelper.OnSensorListener() {
 @Override public void finish() {

 }});

 //获取监听
 @Override protected void onResume() {
 super.onResume(); aHelper.onResume();
 }
 @Override protected void onPause() {
 super.onPause(); aHelper.onPause();
 }
 * 
 * 
 */
public class SensorHelper {
	private Context mContext;
	private OnSensorListener mOnSensorListener;

	public void setOnSensorListener(OnSensorListener onSensorListener) {
		this.mOnSensorListener = onSensorListener;
	}

	private SensorManager mSensorManager;
	private Sensor mSensor;

	public SensorHelper(Context context) {
		super();
		this.mContext = context;
		mSensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		mVibrator = (Vibrator) mContext
				.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public void onResume() {// 获取加速度传感器并注册监听
		if (mSensorManager != null) {
			mSensor = mSensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		// When the device has no accelerometer, nothing is registered and no shake is ever
		// reported.
		if (mSensor != null) {
			mSensorManager
					.registerListener(sensorEventListener, mSensor,
							SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void onPause() {// 注销监听
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(sensorEventListener);
		}
	}

	private SensorEventListener sensorEventListener = new SensorEventListener() {

		@Override
		public void onSensorChanged(SensorEvent event) {
			long curTime = System.currentTimeMillis();
			long diffTime = curTime - lastUpdateTime;
			// Events less than 50 ms after the last accepted one are ignored without updating the
			// stored values, so each delta spans at least 50 ms.
			if (diffTime < UPTATE_INTERVAL_TIME) {
				return;
			}

			// On the first event lastUpdateTime is 0, so diffTime is the whole epoch time in ms
			// and the speed comes out near zero, even though the stored axes start at 0.
			lastUpdateTime = curTime;

			float values[] = event.values;
			float x = values[0];
			float y = values[1];
			float z = values[2];

			float deltaX = x - lastX;
			float deltaY = y - lastY;
			float deltaZ = z - lastZ;

			lastX = x;
			lastY = y;
			lastZ = z;

			// The length of the change vector divided by the elapsed ms, times 100. A change of 15
			// over 50 ms gives 15 / 50 * 100 = 30, which just reaches the threshold.
			double speed = (Math.sqrt(deltaX * deltaX + deltaY * deltaY
					+ deltaZ * deltaZ) / diffTime) * 100;

			if (speed >= SPEED_SHRESHOLD) {
				mVibrator.vibrate(300);// 震动

				// The vibration happens even when no listener is set.
				if (mOnSensorListener != null)
					mOnSensorListener.finish();
			}

		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};
	
	public interface OnSensorListener {
		void finish();
	}

	private static final int UPTATE_INTERVAL_TIME = 50;
	private static final int SPEED_SHRESHOLD = 30;
	private float lastX;
	private float lastY;
	private float lastZ;
	private long lastUpdateTime;
	private Vibrator mVibrator;
}
