/*
 * Shrinks images in two steps. compressImageFromFile decodes a file subsampled so its width lands
 * near maxSize. compressImage re-encodes a bitmap as JPEG at falling quality until it is about 100
 * KB, then writes it to a timestamp-named file on external storage. Either method returns null on
 * failure.
 */
package com.zalvalio.utils_btb;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CompressPic {
    public static Bitmap  compressImageFromFile(String srcPath, float maxSize) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;// 只读边,不读内容
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;//图片宽度
        int h = newOpts.outHeight;//图片高度
        float ww = maxSize;
        // hh is the height that matches width ww at the image's aspect ratio, so both branches
        // below come to about w / maxSize. For example, 4000x3000 with maxSize 1000 gives be = 4.
        float hh = ww * (float) h / (float)w;
        int be = 1;
        if (w >= h && w > ww) {//如果宽度大的话根据宽度固定大小压缩
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {//如果高度高的话根据高度固定大小压缩
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;
        // The decoder rounds the rate down to a power of two, so be = 3 decodes at half size.
        newOpts.inSampleSize = be;//设置采样率
        newOpts.inPurgeable = true;// 同时设置才会有效
        newOpts.inInputShareable = true;//。当系统内存不够时候图片自动被回收
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        return bitmap;
    }
    public static File compressImage(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG,options, baos);//这里压缩options%，把压缩后的数据存放到baos中
        //循环判断如果压缩后图片是否大于100kb,大于继续压缩
        while (baos.toByteArray().length / 1024 > 100 && options > 0) {
            baos.reset();//重置baos即清空baos
            options -= 10;//每次都减少10
            bitmap.compress(Bitmap.CompressFormat.JPEG,options, baos);//这里压缩options%，把压缩后的数据存放到baos中
        }
        //存储
        File file = new File(Environment.getExternalStorageDirectory() + "/" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }
}
