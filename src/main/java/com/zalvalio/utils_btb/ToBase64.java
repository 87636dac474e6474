/*
 * Reads a whole image file, given as a path or a File, into memory and returns its bytes as Base64
 * text, or null when opening or reading throws an IOException.
 */
package com.zalvalio.utils_btb;

import Decoder.BASE64Encoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ToBase64 {
    public static  String GetImageStr(String imagePath)
    {

        InputStream in = null;
        byte[] data = null;
        try
        {
            in = new FileInputStream(imagePath);
            // The buffer is sized from available() and filled by a single read call, so the result
            // holds only what that one read delivered.
            data = new byte[in.available()];
            in.read(data);
            in.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // After an IOException the stack trace is printed and null returned, so callers must
            // handle null rather than an exception.
            return null;
        }
        BASE64Encoder encoder = new BASE64Encoder();
        return encoder.encode(data);
    }
    /**
     * Same steps as the path overload, starting from a File.
     */
    public static String GetImageStr(File file) {
        InputStream in = null;
        byte[] data = null;
        try
        {
            in = new FileInputStream(file);
            data = new byte[in.available()];
            in.read(data);
            in.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
        BASE64Encoder encoder = new BASE64Encoder();
        return encoder.encode(data);
    }
}
