/*
 * Checks a server for a different app version and, if the user agrees, downloads and installs the
 * APK. CheckVersion shows a loading dialog and starts a thread that fetches an XML file, parses
 * version, url and description into mUpdataInfo, and posts a result code to a Handler. That
 * Handler hides the loading dialog and, when the versions differ, shows a confirm dialog.
 * Confirming calls download, whose DownloadHelper callbacks drive mProgress and then install the
 * file or offer a retry.
 */
package Fast.Helper;

import Fast.Config.AppConfig;
import Fast.Dialog.MySureDialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Xml;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;

public class UpdateApkHelper {
	/* 服务器上版本信息xml文件的地址
	 */
	private String mUrlServer;
	private final String TAG = "UpdateApkHelper";
	/**
	 * Message codes sent from CheckVersionTask to its Handler.
	 */
	private final int UPDATA_NONEED = 0;
	private final int UPDATA_CLIENT = 1;

	private final int GET_UNDATAINFO_ERROR = 2;


	private Context mContext;

	private String mLocalVersion;
	private UpdataInfo mUpdataInfo;

	public UpdateApkHelper(Context context){
		this.mContext = context;

		// The null initializer on mProgress runs before this constructor body, so the dialog made
		// here is kept.
		mProgress = new ProgressDialog(context);

		mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

		mProgress.setMessage("更新安装");

	}

	public void CheckVersion(String urlServer){

		this.mUrlServer = urlServer;
		try {

			UtilHelper.showProgrssDialog(mContext,  "正在检查更新");
			// Compared later with the server's version text by plain string equality.
			mLocalVersion = AppHelper.getVersionName(mContext);
			CheckVersionTask cVersion = new CheckVersionTask();
			// Network and parsing run on a new thread. The task's Handler is created here, on the
			// calling thread, so the results come back to this thread.
			new Thread(cVersion).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 下载失败时弹出重试对话框
	 */
	private void showRetryDialog(String errorMessage) {

		MySureDialog dialog = new MySureDialog(mContext);

		dialog.setTitle("下载失败");
		dialog.setMessage("错误原因:"+errorMessage);
		dialog.setLeftButton("重试", new MySureDialog.OnSureListener() {
			@Override
			public void onClick(MySureDialog dialog, int mSelectText) {
				dialog.hide();
				// Retries with the same URL, taken from the last parsed update info.
				download(mUpdataInfo.url);
			}
		});
		dialog.setRightButton("取消", new MySureDialog.OnSureListener() {
			@Override
			public void onClick(MySureDialog dialog, int mSelectText) {
				dialog.hide();
			}
		});

		dialog.show();
	}


	/*
	 * 弹出对话框通知用户更新程序
	 */
	private void showUpdataDialog() {

		MySureDialog dialog = new MySureDialog(mContext);

		dialog.setTitle("版本升级");
		dialog.setMessage(mUpdataInfo.description);
		dialog.setLeftButton("确定", new MySureDialog.OnSureListener() {
			@Override
			public void onClick(MySureDialog dialog, int mSelectText) {
				dialog.hide();
				download(mUpdataInfo.url);
			}
		});

		dialog.setRightButton("取消", new MySureDialog.OnSureListener() {
			@Override
			public void onClick(MySureDialog dialog, int mSelectText) {
				dialog.hide();
			}
		});

		dialog.show();
	}
	
	private ProgressDialog mProgress = null;
	
	private void download(String url){
		String tmpDownLoadDir = AppConfig.get(mContext).getCurrDownLoadDir();
		// The file name is derived from the URL, so a retry writes to the same path.
		String filePath = tmpDownLoadDir+"/"+FileHelper.getUrlToFileName(url);
	
		DownloadHelper downloadHelper = new DownloadHelper();
		
		downloadHelper.downloadFile(url,filePath,new DownloadHelper.DownloadListener(){

			@Override
			public void onSuccess(String path) {
				mProgress.hide();
				File file = new File(path);
				// Installation starts only when the reported path exists; otherwise the progress
				// dialog just closes.
				if (file.exists() == true) {
					UtilHelper.showToast(mContext,"安装中");
					MobileHelper.installApk(mContext,file);
				}
			}

			@Override
			public void onStart() {
				 mProgress.show();
			}

			@Override
			public void onProcess(int downloadedSize, int totalSize) {
				mProgress.setProgress(downloadedSize);// 设置进度  
                mProgress.setMax(totalSize);//设置最大值				
			}

			@Override
			public void onFail(String errorMessage) {
				mProgress.hide();
				UtilHelper.showToast(mContext,"更新失败");
				showRetryDialog(errorMessage);
			}

			@Override
			public void onCancel() {
				mProgress.hide();
				UtilHelper.showToast(mContext,"取消更新");
			}
		});
		
	}
	
	/**
	 * Filled from the server XML; any element that is missing leaves its field null.
	 */
	public class UpdataInfo {
		public String version;
		public String url;
		public String description;
	}

	/*
	 *从服务器获取xml解析并进行比对版本号
	 */
	private class CheckVersionTask implements Runnable {


		Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				UtilHelper.hideProgressDialog(); 

				switch (msg.what) {
				case UPDATA_NONEED:
					break;

				case UPDATA_CLIENT:

					showUpdataDialog();
					break;

				case GET_UNDATAINFO_ERROR:
					UtilHelper.showToast(mContext,"获取服务器更新信息失败");
					break;
				}
			}
		};

		public void run() {

			HttpURLConnection conn = null;
			InputStream is = null;
			try {
				URL url = new URL(mUrlServer);
				conn =  (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(5000);
				conn.setRequestMethod("GET");
				// Only a 200 response opens the body stream.
				if(conn.getResponseCode()==HttpURLConnection.HTTP_OK){   
					is= conn.getInputStream();
				}
				mUpdataInfo = getUpdataInfo(is);

				Log.d(TAG, mUpdataInfo.version + "," + mLocalVersion);
				// Any difference, including a server version older than the local one, counts as
				// an update. A missing version element throws here and ends in the error branch.
				if(mUpdataInfo.version.equals(mLocalVersion)){
					Log.i(TAG, "版本号相同");
					Message msg = new Message();
					msg.what = UPDATA_NONEED;
					handler.sendMessage(msg);
				}else{
					Log.i(TAG, "版本号不相同 ");
					Message msg = new Message();
					msg.what = UPDATA_CLIENT;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				Message msg = new Message();
				msg.what = GET_UNDATAINFO_ERROR;
				handler.sendMessage(msg);
				e.printStackTrace();
			} finally {
				// The stream and the connection are released on every path, including errors.
				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}


		}

		/**
		 * xml解析类
		 */
		public UpdataInfo getUpdataInfo(InputStream is) throws Exception{
			XmlPullParser  parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
			parser.setInput(is, "utf-8");               //设置输入流 并指明编码方式

			int type = parser.getEventType();
			UpdataInfo info = new UpdataInfo();         //实体
			// Elements are matched by name at any depth; if a name repeats, the last one wins.
			while(type != XmlPullParser.END_DOCUMENT ){
				switch (type) {
				case XmlPullParser.START_TAG:
					if("version".equals(parser.getName())){
						info.version = parser.nextText();

					}else if ("url".equals(parser.getName())){
						info.url = parser.nextText();

					}else if ("description".equals(parser.getName())){
						info.description = parser.nextText();
					}
					break;
				}
				type = parser.next();
			}
			return info;
		}


	}
}
