/*
 * Debug logger that tags each line with the calling file and prefixes it with the caller's method
 * and line number. log first stores the caller in shared static fields and formatMessage then
 * reads them; both steps run inside the synchronized log, so concurrent calls cannot mix callers.
 * Long text is split for Logcat and can also be written to a file.
 */
package com.zenrafen.live.cam.utils;

import android.util.Log;

import com.zenrafen.live.cam.common.App;

/**
 * 用于记录log信息
 */
public abstract class Mlog {
    public static String fileName;
    public static String methodName;
    public static int lineNumber;
    public static boolean fileLogEnabled=false; //是否将log信息写入文件
    public static String logFileName="cam_log.txt";//文件名

    //格式化信息
    public static String formatMessage(String msg){
        return new StringBuffer().
                append(methodName).
                append("(").
                append(fileName).
                append(":").
                append(lineNumber).
                append(")").
                append(msg).toString();
    }
    //记录log
    public static synchronized void log(String msg) {
        if(!App.isDebuggable) return;
        // The Throwable is created inside log, so stack index 0 is log itself and index 1 is the
        // method that called it.
        recordCaller(new Throwable().getStackTrace());
        String info = formatMessage(msg);
        if (info.length() > 4000) {
            // 9500 characters give chunkCount 2, so the loop logs 0 to 4000, 4000 to 8000 and 8000
            // to 9500.
            int chunkCount = info.length() / 4000;// integer division
            for (int i = 0; i <= chunkCount; i++) {
                int max = 4000 * (i + 1);
                if (max < info.length()){
                    Log.d(fileName, info.substring(4000 * i, max));
                }else {
                    Log.d(fileName, info.substring(4000 * i, info.length()));
                }
            }
        } else {
            Log.d(fileName, info);
        }
        // The file receives the whole message, not the chunks.
        if(fileLogEnabled) Utils.writeTextToFile(info, Utils.getLogDirectory(),logFileName);
    }
    //获取被记录的类信息
    public static void recordCaller(StackTraceElement[] traces){
        fileName=traces[1].getFileName();
        methodName=traces[1].getMethodName();
        lineNumber=traces[1].getLineNumber();
    }
}
