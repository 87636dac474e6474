/*
 * Reports whether a process with the given pid appears among the running app processes that
 * ActivityManager returns. It returns false when the service or its list is unavailable.
 */
package com.zalvalio.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.util.Iterator;
import java.util.List;

public class IsAppProcessExist {


    /**
     * 判断指定pid的进程是否正在运行
     * @param mContext
     * @return
     */
    public static boolean isProcessExist(Context mContext, int mPid)
    {
        ActivityManager mActivityManager = (ActivityManager)mContext.getSystemService(
                Context.ACTIVITY_SERVICE);
        if (mActivityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processInfoList = mActivityManager.getRunningAppProcesses();
        if (null ==  processInfoList) {
            return false;
        }
        ActivityManager.RunningAppProcessInfo temp;
        Iterator<ActivityManager.RunningAppProcessInfo> iterator =  processInfoList.iterator();
        // Scans the list in order and returns true on the first pid match, after writing an
        // error-level log line.
        while (iterator.hasNext()){
            temp = iterator.next();
            if (temp.pid == mPid){
                Log.e("TAG","333333");
                return true;
            }
        }
        return false;
    }

}
