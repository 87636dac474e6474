/*
 * Hosts the four-tab main screen and checks for an app update when it opens. init reads the
 * b2b_show flag and queries the version service, then builds a pager whose swiping is turned off,
 * so only the bottom tab bar moves between pages, with DrawImage keeping the icons in step. When
 * the server reports a newer version, one of two dialogs leads to downloadApkThread, which writes
 * the package to external storage and posts progress and completion to mHandler on the main
 * thread. installApk then starts the installer only for a file that passes the signature check.
 * The cancelUpdate, progress, http_url and mSavePath fields are shared between the UI thread and
 * the download thread.
 */
package com.zalvalio.activity_btb;

import Fast.Helper.JsonHelper;
import Fast.Http.Connect;
import Fast.Http.HttpListener;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvalio.Fragment_btb.CategoryFragment_btb;
import com.zalvalio.Fragment_btb.Fragment_home_btb;
import com.zalvalio.Fragment_btb.Fragment_mine_btb;
import com.zalvalio.Fragment_btb.ShoppingCarFragment_btb;
import com.zalvalio.activity.MyActivity;
import com.zalvalio.adapter.MyViewPagerFragmentAdapter;
import com.zalvalio.application.Page;
import com.zalvalio.goujiuwang.R;
import com.zalvalio.utils.FastUtils;
import com.zalvalio.utils.Update_dialog;
import com.zalvalio.utils_btb.StatusBarUtil;
import com.zalvalio.view.MakeSureDialog;
import com.zalvalio.view.NoCacheViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity_btb extends MyActivity
{
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press always counts as a fresh one.
     */
    private long time;
    /**
     * Set from the b2b_show intent extra; when false the version reply is ignored and no update
     * dialog ever appears.
     */
    private boolean mB2b_show;
    public NoCacheViewPager vpager;
    /**
     * Tab chosen when initViews runs: 0 to 3 select the pages in list order, and any other value
     * changes neither the page nor the icons.
     */
    public int is_state = 0;
    private Update_dialog update_dialog;//自定义的更新进度对话框变量
    private ProgressBar mProgress;// 进度条
    private static final int DOWNLOAD = 1;// 正在下载
    private static final int DOWNLOAD_FINISH = 2;// 下载完成
    /**
     * Percent downloaded so far, written by the download thread and read by mHandler when it
     * handles DOWNLOAD.
     */
    private int progress;// 下载进度的比率
    private String http_url;// 网络请求的地址串
    private String mSavePath;// 下载安装包的路径
    /**
     * Checked after each chunk is written, so a cancel stops the loop at the next pass, leaves the
     * partial file in place and never posts DOWNLOAD_FINISH.
     */
    private boolean cancelUpdate = false;// true终止下载，false继续下载
    private String update_Title = "检测到新版本，是否更新？";// 更新的文本

    @Override
    protected int setContentView() {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor(this, R.color.color_main);
        return R.layout.activity_main_btb;
    }

    @Override
    protected void init() {

        Intent intent = getIntent();
        if (intent != null) {
            mB2b_show = intent.getBooleanExtra("b2b_show", false);
        }

        update_dialog = new Update_dialog(currContext);
        // mB2b_show must already be read before this call, because the success callback checks it.
        http_GetAppVersion();// 调用接口方法

        initViews();


    }

    private void initViews()
    {
        // The list order fixes each fragment's pager index, 0 to 3; the tab click handlers and the
        // getItem casts below rely on these positions.
        List fragments = new ArrayList();
        fragments.add(new Fragment_home_btb());
        fragments.add(new CategoryFragment_btb());
        fragments.add(new ShoppingCarFragment_btb());
        fragments.add(new Fragment_mine_btb());
        vpager= (NoCacheViewPager)findViewById(R.id.myViewPager004);
        //禁止viewPager的滑动事件
        vpager.setScrollEnable(false);
        //每个页面的Fragment数据
        final MyViewPagerFragmentAdapter adapter=new MyViewPagerFragmentAdapter(getSupportFragmentManager(),fragments);
        vpager.setAdapter(adapter);
        // All three callbacks are empty; highlighting is driven only by the tab clicks and
        // DrawImage, which is enough because swiping is disabled.
        vpager.setOnPageChangeListener(new NoCacheViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int selected) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // Each tab click sets the pager page and passes DrawImage a flag pattern with a single 1
        // at the same index.
        findViewById(R.id.shouye).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                vpager.setCurrentItem(0);
                DrawImage(1,0,0,0);
            }
        });
        findViewById(R.id.fenlei).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                vpager.setCurrentItem(1);
                DrawImage(0, 1,0,0);
            }
        });
        // The fragment at index 2 is asked to reload its cart data before it is shown; the cast
        // holds only while the list order in initViews is kept.
        findViewById(R.id.gouwuche).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {

                ((ShoppingCarFragment_btb)adapter.getItem(2)).reGetShoppingCarData();
                vpager.setCurrentItem(2);
                DrawImage(0, 0,1,0);
            }
        });
        // Same pattern as the cart tab: the fragment at index 3 refreshes its data before it
        // becomes the visible page.
        findViewById(R.id.wode).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                ((Fragment_mine_btb)adapter.getItem(3)).refreshData();
                vpager.setCurrentItem(3);
                DrawImage(0,0,0,1);
            }
        });

        // is_state is still 0 here unless it was set before init ran, so the home page is normally
        // selected.
        if(0 == is_state){
            vpager.setCurrentItem(0);
            DrawImage(1, 0,0, 0);
        }else if(1 == is_state){
            vpager.setCurrentItem(1);
            DrawImage(0, 1,0,0);
        }else if(2 == is_state){
            vpager.setCurrentItem(2);
            DrawImage(0, 0,1,0);
        }else if(3 == is_state){
            vpager.setCurrentItem(3);
            DrawImage(0, 0,0,1);
        }
    }



    /**
     * Each argument drives one tab: 0 gives the plain icon with defcolor2 text, any other value
     * gives the active icon with color_main text. Example: DrawImage(0,0,1,0) highlights only the
     * third tab. Every call sets all four tabs, so an earlier highlight never lingers.
     */
    public void DrawImage(int state1, int state2,int state3,int state4)
    {
        ImageView img1  = (ImageView)findViewById(R.id.i1);
        ImageView img2  = (ImageView)findViewById(R.id.i2);
        ImageView img3  = (ImageView)findViewById(R.id.i3);
        ImageView img4  = (ImageView)findViewById(R.id.i4);


        if(0 == state1){
            img1.setImageResource(R.drawable.home_btb_n);
            ((TextView) findViewById(R.id.t1)).setTextColor(getResources().getColor(R.color.defcolor2));
        }else{
            ((TextView) findViewById(R.id.t1)).setTextColor(getResources().getColor(R.color.color_main));
            img1.setImageResource(R.drawable.home_btb);
        }
        if(0 == state2){
            ((TextView) findViewById(R.id.t2)).setTextColor(getResources().getColor(R.color.defcolor2));

            img2.setImageResource(R.drawable.category_btb_n);}
        else{
            ((TextView) findViewById(R.id.t2)).setTextColor(getResources().getColor(R.color.color_main));
            img2.setImageResource(R.drawable.category_btb);
        }

        if(0 == state3){
            ((TextView) findViewById(R.id.t3)).setTextColor(getResources().getColor(R.color.defcolor2));

            img3.setImageResource(R.drawable.shoppingcar_btb_n);}
        else{
            ((TextView) findViewById(R.id.t3)).setTextColor(getResources().getColor(R.color.color_main));
            img3.setImageResource(R.drawable.shoppingcar_btb);
        }
        if(0 == state4){
            ((TextView) findViewById(R.id.t4)).setTextColor(getResources().getColor(R.color.defcolor2));

            img4.setImageResource(R.drawable.mine_btb_n);}
        else{
            ((TextView) findViewById(R.id.t4)).setTextColor(getResources().getColor(R.color.color_main));
            img4.setImageResource(R.drawable.mine_btb);
        }
        
    }

    @Override
    protected void setDate()
    {
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // A press more than one second after the stored time shows the exit toast on the home
        // page, or jumps back to home from any other page. A press within one second calls
        // Page.exitActivity, and also finishes this activity when the home page is showing.
        // Example: a toast at 5000 ms stores 5000; a press at 5600 ms gives s = 600 and exits.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            long currTime = System.currentTimeMillis();
            int item = vpager.getCurrentItem();
            long s = currTime-time;
            if(s>1*1000)
            {
                if(item == 0){
                    Toast.makeText(this, R.string.main_toast, Toast.LENGTH_SHORT).show();
                    time = currTime;
                }else{
                    vpager.setCurrentItem(0);
                    DrawImage(1, 0,0,0);
                }
            }else{
                if(item == 0)finish();
                Page page = ((Page) getApplicationContext());
                page.exitActivity();
                return super.onKeyDown(keyCode, event);
            }
            // Returning false without calling super keeps the default back handling from running,
            // so the activity stays open.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void http_GetAppVersion() {
        // Stays empty if the package lookup fails, so the request then carries an empty v
        // parameter.
        String version = "";
        try {
            PackageInfo pi = currContext.getPackageManager().getPackageInfo(
                    currContext.getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The query sends the installed versionName as v and a fixed from value of 0.
        String param = "?v=" +version+"&from="+"0";
        String url = "http://appsh.shop.example/h_user/GetAppVersion"+param;


        // Copied to a final local so the anonymous listener can read it.
        final String finalVersion = version;
        new Connect().get(url, new HttpListener() {

            @Override
            public void success(String result) // 成功回调方法
            {
                MainActivity_btb.rootAppVersion root = new MainActivity_btb.rootAppVersion();
                // The top-level reply fills state and info; info is itself array text that is
                // parsed a second time below.
                JsonHelper.JSON(root, result);

                // The reply leads on to an update check only when the b2b_show flag is set and the
                // server state is 0.
                if(mB2b_show && root.state == 0)
                {
                    List<rootAppVersion.info_StrArray> arr = new ArrayList<rootAppVersion.info_StrArray>();
                    JsonHelper.JSON(arr, rootAppVersion.info_StrArray.class, root.info);
                    // Only the first array entry is used; it supplies the dialog text, the
                    // download url and the forced-update flag.
                    if(!FastUtils.isNull(arr) && arr.size() > 0)
                    {
                        update_Title = arr.get(0).description;
                        http_url = arr.get(0).url;

                        // Versions are compared part by part as integers. "6.0" and "6.1" differ
                        // in the second part, 0 < 1, so the update is offered; equal or lower
                        // versions do nothing.
                        String ver = finalVersion.replace(".", "");// 6.0
                        String ver_net = arr.get(0).version.replace(".", "");// 6.1
                        int vver = Integer.parseInt(ver);
                        int ver_netss = Integer.parseInt(ver_net);
                        // Stored in the static Page.is_update before the comparison, so it is set
                        // even when no update is offered.
                        Page.is_update =  arr.get(0).is_update;
                        // A dialog appears only when compareVersions returns a positive value for
                        // the server version against the installed one; zero or a negative value
                        // does nothing.
                        if (FastUtils.compareVersions(arr.get(0).version, finalVersion) > 0) {// 当前版本获取到了接口里的版本高于本软件的版本
                            // Reset so that a download cancelled earlier does not stop the new one
                            // after its first chunk.
                            cancelUpdate = false;
                            // An is_update equal to the yes string resource takes the forced path;
                            // any other value, including an empty one, gives the optional dialog.
                            if(getResources().getString(R.string.yes).equals(arr.get(0).is_update)){
                                updateApk();// 调用更新方法
                            }else {
                                putong_updateApk();
                            }
                        }
                    }
                }
            }

            // Failures and progress are ignored, so a failed check simply shows no prompt.
            @Override
            public void fail(int code, String msg) {

            }
            @Override
            public void progress(long current, long total) {

            }

            @Override
            public void finish(){

            }
        });
    }
    /**
     * Holds the version reply filled by JsonHelper; state 0 is the only value that leads on to an
     * update check, and info carries the nested array text.
     */
    public static class rootAppVersion
    {
        public int state = 0;
        public String info = "";
        public int AllowGet = 0;

        /**
         * One version entry; is_update is compared with the yes string resource to choose between
         * the two dialogs.
         */
        public static class info_StrArray
        {
            public String url = "";

            public String description = "";//  测新版本，是否更新？

            public String version = "";//  6.1

            public String is_update = "";
        }
    }

    // 将最新版本的安装文件下载到本地【手机存储卡】
    private void updateApk()
    {
        // Forced prompt: the left cancel button is hidden, so the only action offered is to
        // confirm, which opens the download dialog.
        final MakeSureDialog dialog = new MakeSureDialog(currContext);
        dialog.show();
        dialog.setHeaderText("软件更新");
        dialog.setTitle(update_Title);
        dialog.setbtn_leftText("取消");
        dialog.setbtn_rightText("确定");
        dialog.setBtnLeftVisiable(View.GONE);
        dialog.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.setOnRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showDownloadDialog();// 显示更新下载进度对话框
                dialog.dismiss();
            }
        });
    }
    /**
     * Optional prompt: the same dialog as updateApk, but the cancel button stays visible so the
     * user can skip the update.
     */
    private void putong_updateApk()
    {
        final MakeSureDialog dialog = new MakeSureDialog(currContext);
        dialog.show();
        dialog.setHeaderText("软件更新");
        dialog.setTitle(update_Title);
        dialog.setbtn_leftText("取消");
        dialog.setbtn_rightText("确定");
        dialog.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.setOnRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showputong_DownloadDialog();// 显示更新下载进度对话框
                dialog.dismiss();
            }
        });
    }
    /**
     * Progress dialog for the forced path, with its cancel button hidden. It is shown before
     * downloadApk starts the thread that posts progress into it.
     */
    private void showDownloadDialog()
    {
        update_dialog.show();
        update_dialog.setHeaderText("正在更新");
        update_dialog.setbtn_leftText("取消");
        update_dialog.setLeftVisibil(View.GONE);
        update_dialog.setOnLeftBtnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                cancelUpdate = true;
                update_dialog.dismiss();
            }
        });
        downloadApk();// 开始下载

    }
    /**
     * The same progress dialog with cancel visible; cancelling sets cancelUpdate, so the thread
     * stops after its current chunk.
     */
    private void showputong_DownloadDialog()
    {
        update_dialog.show();
        update_dialog.setHeaderText("正在更新");
        update_dialog.setbtn_leftText("取消");
        update_dialog.setLeftVisibil(View.VISIBLE);
        update_dialog.setOnLeftBtnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                cancelUpdate = true;
                update_dialog.dismiss();
            }
        });
        downloadApk();// 开始下载

    }
    /**
     * Each call starts a new thread, which keeps network and file work off the main thread.
     */
    private void downloadApk() {
        downloadApkThread t = new downloadApkThread();
        t.start();
    }

    /**
     * Writes the package from http_url to a file in the download folder of external storage, and
     * does nothing if storage is not mounted. The connection, input stream and output file are
     * closed in nested finally blocks, in reverse order of opening.
     */
    private class downloadApkThread extends Thread {
        @Override
        public void run()
        {
            try
            {
                // 判断SD卡是否存在，并且是否具有读写权限
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED))
                {
                    String sd_patn = Environment.getExternalStorageDirectory() + "/"; // 路径

                    // installApk rebuilds the path from this field and the same file name, so both
                    // places must keep the same folder and name.
                    mSavePath = sd_patn + "download";

                    URL t = new URL(http_url);

                    HttpURLConnection conn = (HttpURLConnection) t.openConnection();// 通过HTTP协议，读取内容
                    try {
                    conn.connect();

                    int length = conn.getContentLength();// 文件大小
                    InputStream is = conn.getInputStream();
                    try {

                    File file = new File(mSavePath);
                    if (!file.exists()) {
                        // mkdir creates only the last folder, which sits directly under the
                        // storage root.
                        file.mkdir();// 建立文件夹
                    }
                    File apkFile = new File(mSavePath, "gjw");
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    try {
                    int count = 0;
                    byte buf[] = new byte[1024]; // 读取字节存储

                    // Each pass reads up to 1024 bytes, updates progress and posts DOWNLOAD before
                    // checking for the end of the stream. Example: with a length of 2048, two full
                    // chunks give 50 and then 100 percent.
                    do {
                        int numread = is.read(buf);
                        count += numread;
                        // 更新进度
                        progress = (int) (((float) count / length) * 100);

                        // 更新进度
                        mHandler.sendEmptyMessage(DOWNLOAD);
                        // A read of zero or fewer bytes ends the loop and posts DOWNLOAD_FINISH,
                        // which starts installation on the main thread.
                        if (numread <= 0) {
                            // 下载完成
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }
                        fos.write(buf, 0, numread);// 写入文件
                    } while (!cancelUpdate);// 点击取消就停止下载.

                    } finally {
                    fos.close();
                    }
                    } finally {
                    is.close();// 流关闭
                    }
                    } finally {
                    conn.disconnect();
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached after success, cancel, failure or unmounted storage alike.
            update_dialog.dismiss();
        }

    }

    /**
     * Created with the no-argument constructor while the activity is built, so its messages run on
     * the main thread's looper; this lets the download thread hand dialog updates and installation
     * to the UI.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    // 设置进度条
                    update_dialog.setmProgressText(progress);
                    break;
                case DOWNLOAD_FINISH:
                    installApk(); // 安装
                    break;
                default:
                    break;

            }
        }
    };


    /**
     * The file must exist and pass the signature check before the installer starts; a file that
     * fails the check is deleted rather than left on storage.
     */
    private void installApk() {
        // 判断文件是否存在
        File apkfile = new File(mSavePath, "gjw");
        if (!apkfile.exists()) {
            return;
        }
        // 校验安装包与当前应用的包名及签名一致
        if (!isSignedLikeThisApp(apkfile)) {
            apkfile.delete();
            return;
        }

        // 通过Intent安装APK
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A file uri to the downloaded path is handed to whichever activity handles the
        // package-archive MIME type.
        intent.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 表示新开一个程序，
        currContext.startActivity(intent);
    }

    /**
     * Accepts the file only if its package name equals this app's and its signature array equals
     * the installed app's. An unreadable archive, no signatures, a different package or a failed
     * lookup all return false.
     */
    private boolean isSignedLikeThisApp(File apkfile) {
        try {
            PackageManager pm = currContext.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !currContext.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(currContext.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


}
