/*
 * Uploads a file to an S3 bucket in the background and reports success through an optional
 * listener. doInBackground returns the file on success and null on failure. onPostExecute calls
 * the listener only when one is set and the result is non-null, passing the file and the key given
 * to the constructor.
 */
package com.zenrafen.live.cam.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.PutObjectRequest;

import java.io.File;

public class CommonAmazonS3 extends AsyncTask<Void, Void, File> {

    public Context context;
    public File file;
    public String key;
    public OnCompleteListener listener;


    public CommonAmazonS3(Context context,
                          File file,
                          String key
                          ) {
        this.context = context;
        this.file = file;
        this.key = key;
    }

    /**
     * Must be set before the task finishes, because the listener is read only once, in
     * onPostExecute.
     */
    public void setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPostExecute(File uploadLog) {
        if (listener != null && uploadLog != null)
            listener.onComplete(uploadLog,key);
        super.onPostExecute(uploadLog);
    }

    @Override
    public File doInBackground(Void... voids) {
        CognitoCachingCredentialsProvider c = new CognitoCachingCredentialsProvider(context,
                "YOUR_COGNITO_IDENTITY_POOL_ID", Regions.US_EAST_1);
        AmazonS3Client s3 = new AmazonS3Client(c);
        // The object key is the file's own name, not the key field; that field is only passed back
        // to the listener.
        PutObjectRequest por = new PutObjectRequest("voicecall", file.getName(), file);
        try {
            s3.putObject(por);
        } catch (AmazonClientException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    public interface OnCompleteListener {
        void onComplete(File file, String key);
    }
}
