/*
 * Decodes an image file at a reduced sample size, turns it upright from its EXIF orientation, and
 * JPEG-encodes it at falling quality until it fits about 100 KB or quality runs out.
 * loadCompressedBytes runs readExifRotation, rotateBitmap and compressToLimit in that order.
 * getBitmap decodes the resulting bytes back into a Bitmap.
 */
package com.zenrafen.live.cam.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class ImageUtils {
    /**
     * 按尺寸缩放、按方向旋转并压缩图片
     *
     * @param path
     * @throws IOException
     */
    public static  byte[] loadCompressedBytes(String path) throws IOException {


        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;//不去真的解析图片，只是获取图片的头部信息，包含宽高等；
        BitmapFactory.decodeFile(path, options);
        //得到宽高
        int width = options.outWidth;
        int height = options.outHeight;
        // Zero sizes mean the bounds could not be read. The 720 by 1280 fallback leaves
        // inSampleSize at 1, and a file that still cannot be decoded throws below.
        if (width == 0 || height == 0) {
            width = (int) (720);
            height = (int) (1280);
        }
        int inSampleSize = 1;
        // The long side is divided by 720 or 1280 and truncated: for example, 3000 by 2000 gives
        // 4.17, which becomes 4. Square images take neither branch, and the decoder rounds the
        // value down to a power of two, so 3 acts as 2.
        if (width > height && width > 720) {
            float v = options.outWidth / 720f;
            inSampleSize = (int) v;
        } else if (width < height && height > 1280) {
            //高度较大时按高度缩放
            float v = options.outHeight / 1280f;
            inSampleSize = (int) v;
        }
        inSampleSize = inSampleSize > 0 ? inSampleSize : 1;
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        Bitmap compressedImage = BitmapFactory.decodeFile(path, options);
        if (compressedImage == null) {
            throw new IOException("Unable to decode image: " + path);
        }
        //根据图片类型，前置和后置摄像头的拍照方向不一定
        int rotation = readExifRotation(path);
        compressedImage = rotateBitmap(compressedImage, rotation);
        return compressToLimit(compressedImage);
    }


    /**
     * 图片质量压缩像素低于100kb
     *
     * @param bitmap
     * @throws IOException
     */
    public static byte[] compressToLimit(Bitmap bitmap) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The first pass at quality 100 is kept when it is small enough. Because of the integer
        // division, up to 103423 bytes pass the check.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;

        while (baos.toByteArray().length / 1024 > 100) {
            baos.reset();//清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            // Quality steps 100, 90 and so on down to 0, and the loop stops after quality 0 even
            // if the result is still over the limit.
            options -= 10;
            if (options < 0) {
                break;
            }
        }
        byte[] byteArray = baos.toByteArray();
        baos.close();
        return byteArray;
    }

    /**
     * 读取图片的旋转角度（EXIF方向）
     *
     * @param filePath
     */
    public static int readExifRotation(String filePath) {
        int rotation = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Flipped and transposed orientations fall to the default case and report 0, as does a
            // file whose EXIF cannot be read.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


        return rotation;
    }

    /**
     * 按尺寸缩放、按方向旋转并压缩后的图片
     */
    public static Bitmap getBitmap(String path) throws IOException {
        byte[] data = loadCompressedBytes(path);
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * 旋转图片
     *
     * @param source
     * @param rotation
     */
    public static Bitmap rotateBitmap(Bitmap source, int rotation) {
        Bitmap bitmap = null;
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        try {
            bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        } catch (Exception e) {
            bitmap = null;
        }
        if (bitmap == null) {
            bitmap = source;
        }
        // createBitmap may return source itself, as with rotation 0, and a failure also falls back
        // to source. Source is recycled only when a new bitmap replaced it, so after a rotation
        // the caller's original bitmap must not be reused.
        if (source != bitmap) {
            source.recycle();
        }
        return bitmap;
    }

}
