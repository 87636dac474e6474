/*
 * Application base that holds a list of the live activities, the server host, the SQLite settings
 * and the folder layout under the app's storage directory. onCreate loads the address data, runs
 * the subclass _OnInit and only then stores itself for getInstance, so getInstance returns null
 * during _OnInit. Every directory getter rebuilds its path from mAppName and creates the folder on
 * each call, so setAppName affects every later path.
 */
package Fast.Activity;

import Fast.Config.AppConfig;
import Fast.Helper.AddressHelper;
import Fast.Helper.FileHelper;
import Fast.Helper.MobileHelper;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * Application全局设置
 *
 */
public abstract class BaseApplication extends AppConfig {
	
	public enum DbFrom{	//Sql存储
		SYSTEM_DIR,
		SD_RIR,
	}
	private static final String TAG = "BaseApplication";
	private static BaseApplication instance;
	public static boolean HttpDebug = true;			//运程数据调试
	/**
	 * Activities in the order they were registered. A finished activity stays in the list until
	 * the next registerActivity call removes it.
	 */
	private List<Activity>mActivits = null;			//当前进程中Activity
	private String mHost = "http://192.168.1.49:8012";
	private String mAppName = "com.Fast";
	private String mAppCaption = "Fast应用";
	private int mDbVer = 3;
	private String mDbName = "Fast";
	private DbFrom mDbFrom = DbFrom.SD_RIR;
	
	public BaseApplication(){
		mActivits = new LinkedList<Activity>();
	}
	
	public void onCreate(){	
		super.onCreate();
		_initData();
		_OnInit();
		instance = this;
	}
	/**
	 * 核心代码、初始需要等代码写下区域
	 */
	private void _initData(){
		//初始化地址数据
		AddressHelper.initAddress();
	}
	
	/**
	 * prvite继承修改
	 */
	protected abstract void _OnInit();
	
	/**
	 * 当前实例
	 * @return BaseApplication
	 */
	public static BaseApplication getInstance(){
		return instance;
	}
	
	
	/**
	 *注册Activity
	 */
	public void registerActivity(Context context){
		// The loop walks backwards so that removing an entry does not shift the indices still to
		// be checked.
		for (int i = mActivits.size() - 1; i >= 0; i--) {
			if (mActivits.get(i).isFinishing()) {
				mActivits.remove(i);
			}
		}
		// The context must be an Activity or this cast throws.
		mActivits.add((Activity)context);
	}

	/**
	 *自动循环退出所有Activity
	 */
	public void exitActivity(){
		for(int i = 0;i < mActivits.size();i++){
			mActivits.get(i).finish();
		}
		// After finishing every activity the process is killed outright, so nothing after this
		// runs.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
	
	/**
	 *清空当前所有Activity
	 */
	public void logoutActivity(){
		for(int i = 0;i < mActivits.size();i++){
			mActivits.get(i).finish();
		}			
	}
	
	/**
	 *清空当前所有Activity
	 *@return 清空成功true
	 */
	public boolean logoutActivity(Class<?> resetClass){		
		// The loop walks from newest to oldest and finishes activities until it meets an exact
		// instance of resetClass; subclasses do not match. With [A, B, C] and A, it finishes C and
		// B and returns true. If no entry matches, all are finished and it returns false.
		for(int i = mActivits.size() - 1;i >=0;i--){
			if(mActivits.get(i).getClass() == resetClass){
				return true;		//清空resetClass类前面所有Activity
			 }else{
				 mActivits.get(i).finish();				 
			 }
			
		}
		return false;
	}
	
	/**
	 * 获取商回地址
	 * @return
	 */
	public String getHost(){
		return mHost;
	}

	/**
	 * 当前SQLiteOpenHelper Sql存储方式
	 * @return
	 */
	public int getSqliteDbFrom(){
		// Maps SYSTEM_DIR to 0 and SD_RIR to 1, so the default setting gives 1.
		int state = 0;
		switch (mDbFrom) {
			case SYSTEM_DIR:
				state = 0;
				break;
			case SD_RIR:
				state = 1;
				break;
			default:
				state = 0;
				break;
		}
		return state;
	}
	
	/**
	 * 设置Sql存储方式,通过SQLiteOpenHelper
	 */
	public void setSqliteDbFrom(int sqlFrom){		
		// Any value other than 0 or 1 falls back to SYSTEM_DIR.
		switch (sqlFrom) {
			case 0:
				mDbFrom = DbFrom.SYSTEM_DIR;
				break;
			case 1:
				mDbFrom = DbFrom.SD_RIR;
				break;
			default:
				mDbFrom = DbFrom.SYSTEM_DIR;
				break;
		}
	}
	
	/**
	 * 项目使用Sql版本号
	 * @return
	 */
	public int getSqliteDbVer(){
		return mDbVer;
	}
	
	/**
	 * 设置项目所使用Sql版本
	 */
	public void setSqliteDbVer(int sqlVer){
		mDbVer = sqlVer;
	}

	/**
	 * 获取SQLite当前数据库名称
	 * @return
	 */
	public String getSqliteDbName(){
		return mDbName;
	}

	/**
	 * 手动设置SQLite当前数据库名称
	 */
	public void setSqliteDbName(String dbName){
		mDbName = dbName;
	}
	
	/**
	 * 获取项目数据库文件的存储目录
	 * @return
	 */
	public File getCurrDbFile(){		
		// Only the Db folder is created here. The .db file itself is not created, so the returned
		// File may not exist yet.
		String currDbPath = getCurrAppDir() + "/Db/";
		//创建路径存在的目录
		FileHelper.mkDirs(currDbPath);			
		File currDbFile = new File(currDbPath + "/" + mDbName + ".db");
		if(!currDbFile.exists()){
			
		}
		return currDbFile;
	}
	
	/**
	 * 项目应用存储目录
	 * @return
	 */
	public String getCurrAppDir(){
		// The root for all the other folders: the storage path from MobileHelper followed by
		// mAppName.
		String currAppDir = MobileHelper.getSDPath(this) + "/" + mAppName + "/";
		FileHelper.mkDirs(currAppDir);
		return currAppDir;
	}

	/**
	 * 当前URL缓存目录
	 * @return
	 */
	public String getCurrUrlDir(){
		String currUrlDir = getCurrAppDir() + "/UrlCache/";
		FileHelper.mkDirs(currUrlDir);
		return currUrlDir;
	}

	/**
	 * 获取项目相机存储缓存地址
	 * @return
	 */
	public String getCurrCameraDir(){
		String currCamera = getCurrAppDir() + "/CameraCache/";
		FileHelper.mkDirs(currCamera);
		return currCamera;
	}
	
	/**
	 * 项目图片存储目录
	 * @return
	 */
	public String getCurrImageDir(){		
		String currImageDir = getCurrAppDir() + "/ImageCache/";
		FileHelper.mkDirs(currImageDir);
		return currImageDir;
	}

	/**
	 * 获取当前写字板的图片地址
	 * @return
	 */
	public String getCurrWritePadDir(){
		String writePadDir = getCurrAppDir() + "/WritePadCache/";
		FileHelper.mkDirs(writePadDir);
		return writePadDir;
	}
	
	/**
	 * 当前项目下载目录
	 * @return
	 */
	public String getCurrDownLoadDir(){
		String currDownLoadDir = getCurrAppDir() + "/DownLoadCache/";
		FileHelper.mkDirs(currDownLoadDir);
		return currDownLoadDir;
	}	

	/**
	 * 获得当前视频的存储目录
	 * @return
	 */
	public String getCurrMediaDir(){
		String currMediaPath = getCurrAppDir() + "/MediaCache/";
		FileHelper.mkDirs(currMediaPath);
		return currMediaPath;
	}
	
	/**
	 * 获得当前项目音频地址
	 */
	public String getCurrAudioADir(){
		String currAudioDir = getCurrAppDir() + "/AudioCache/";
		FileHelper.mkDirs(currAudioDir);
		return currAudioDir;
	}
	
	/**
	 * 项目异常信息存储目录
	 * @return
	 */
	public String getCurrCrashDir(){
		String currCacheDir = getCurrAppDir() + "/CrashCache/";
		FileHelper.mkDirs(currCacheDir);
		return currCacheDir;
	}
	
	/**
	 * 获取应用缓存大小
	 */
	public String getCurrAppCacheDirSize(){	
		// The size covers the whole app folder, including the Db folder that deleteCurrAppCacheDir
		// keeps.
		return FileHelper.getFormatSize(FileHelper.getFolderSize(new File(getCurrAppDir())));
	}
	
	/**
	 * 清除所有应用缓存
	 */
	public void deleteCurrAppCacheDir(){	
		// This operates on the whole app folder except the Db folder, which is kept.
		File[] children = new File(getCurrAppDir()).listFiles();
		if(children != null){
			// Files directly in the app folder are deleted. Folders are cleared through
			// FileHelper, except the one named exactly Db.
			for(File child : children){
				if(child.isDirectory()){
					if(!child.getName().equals("Db")){
						FileHelper.deleteFolderFile(child.getPath(), false);
					}
				}else{
					child.delete();
				}
			}
		}
	}
	
	/**
	 * 设置当前项目所用文件夹名
	 * @param appName
	 */
	public void setAppName(String appName){
		mAppName = appName;
	}
	
	/**
	 * 设置当前项目标题
	 * @param appCaption
	 */
	public void setAppCaption(String appCaption){
		mAppCaption = appCaption;
	}

	/**
	 * 获得当前项目标题
	 * @return
	 */
	public String getAppCaption(){
		return mAppCaption;
	}
	
	/**
	 * 设置系统商回地址
	 * @param host Http://域名/项目名
	 */
	public void setHost(String host){
		mHost = host;
	}

}
