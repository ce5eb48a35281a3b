/*
 * Downloads the bytes at a URL on a background thread and, back on the UI thread, hands them to
 * Utils.saveBytesToFile with a ".png" suffix. doInBackground returns null on any non-200 response
 * or I/O error, and onPostExecute skips saving when it gets null.
 */
package com.zenrafen.live.cam.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class CakeLogoAsyncTaks extends AsyncTask<String, Void, byte[]> {

    public Context context;

    public CakeLogoAsyncTaks(Context context) {
        this.context = context;
    }

    @Override
    public void onPostExecute(byte[] bytes) {
        super.onPostExecute(bytes);
        if (bytes != null) {
            try {
                Utils.saveBytesToFile(bytes, ".png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public byte[] doInBackground(String... strings) {

        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try {
            // Only the first argument passed to execute is used as the URL.
            URL url = new URL(strings[0]);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            int responseCode = urlConnection.getResponseCode();
            // Any status other than 200 falls through to return null.
            if (responseCode == 200) {
                InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
                byte[] buffer = new byte[1024 * 8];
                int len = 0;
                // Copies the body into memory in 8 KB chunks until read returns -1, so the whole
                // file is held in the array before it is saved.
                while ((len = inputStream.read(buffer)) != -1) {
                    data.write(buffer, 0, len);
                    data.flush();
                }
                return data.toByteArray();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }
}
