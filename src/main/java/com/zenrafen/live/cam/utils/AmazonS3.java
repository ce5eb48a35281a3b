/*
 * Uploads one local file to an S3 bucket under a given key while a non-cancelable progress dialog
 * is shown, then deletes the local file. AsyncTask runs onPreExecute on the UI thread to show the
 * dialog, doInBackground off it to upload, and onPostExecute back on the UI thread to clean up.
 */
package com.zenrafen.live.cam.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.zenrafen.live.cam.R;

import java.io.File;
import java.net.URL;

public class AmazonS3 extends AsyncTask<Void, Void, Void> {

    public Context context;
    public File file;
    public String key;
    public ProgressDialog progressDialog;

    public AmazonS3(Context context, File file, String key) {
        this.context = context;
        this.file = file;
        this.key = key;
        progressDialog = new ProgressDialog(context, R.style.dialog);
        progressDialog.setMessage("UpLoading...");
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        progressDialog.show();
        progressDialog.setCancelable(false);
    }

    @Override
    public void onPostExecute(Void unused) {
        super.onPostExecute(unused);
        // Runs whether or not any upload attempt succeeded, so the local copy is gone either way.
        if (file.exists()) file.delete();
        progressDialog.dismiss();

    }

    @Override
    public Void doInBackground(Void... voids) {
        int errorCount = 0;
        String urlS=null;
        // Makes up to three attempts, each with a fresh credentials provider and client. A
        // successful putObject sets urlS and ends the loop, so two failures then a success make
        // three attempts, and three failures leave urlS null. The URL is only logged.
        while (errorCount<3&&urlS==null) {
            errorCount++;
            CognitoCachingCredentialsProvider c = new CognitoCachingCredentialsProvider(context,
                    "YOUR_COGNITO_IDENTITY_POOL_ID", Regions.US_EAST_1);
            AmazonS3Client s3 = new AmazonS3Client(c);
            PutObjectRequest por = new PutObjectRequest("voicecall", key, file);
            try {
                s3.putObject(por);
                URL url = s3.getUrl("voicecall", key);
                String s = url.toString();
                urlS=s;
                Mlog.log("s3  get url=" + s);
            } catch (AmazonClientException e) {
                e.printStackTrace();
            }
        }

        return null;
    }
}
