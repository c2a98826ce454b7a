/*
 * Decodes a Base64 string into a Bitmap, and holds several public static fields shared across the
 * app.
 */
package com.neusoft.iln.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Base64;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述: 图像工具类。
 * 
 */
public class ImageUtil
{
    public static int count = 0;
    public static boolean enabled = true;
    public static List<Bitmap> bitmaps = new ArrayList<Bitmap>();
    /**
     * Read once, when the class loads.
     */
    public static String deviceModel = Build.MODEL;
    public static List<String> recentItems = new ArrayList<String>();

    /**
     * 将一个字符串适配为Bitmap。
     * 
     * @param base64Image
     *            -图像字符串（通常为base64Image数据）。
     * @return 返回Bitmap图像对象。
     */
    public static Bitmap decodeBitmap(String base64Image)
    {
        Bitmap bitmap = null;
        try
        {
            // Base64.DEFAULT takes the standard alphabet and tolerates line breaks; any exception
            // during decoding is printed and yields null, as does bytes BitmapFactory cannot read
            // as an image.
            byte[] bitmapArray = Base64.decode(base64Image, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return bitmap;
    }
}
