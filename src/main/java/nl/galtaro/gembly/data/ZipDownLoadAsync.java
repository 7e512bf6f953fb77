/*
 * Downloads a URL into a local file on a background thread, reporting percentage progress to an
 * optional ProgressBar and the outcome to an optional callback. execute must receive the URL first
 * and the destination path second. A partial wake lock is held from onPreExecute until
 * onPostExecute. The setters return this so they can be chained before execute.
 */
package nl.galtaro.gembly.data;

import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.widget.ProgressBar;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import nl.galtaro.gembly.CWApplication;

public class ZipDownLoadAsync extends AsyncTask<String, String, Boolean> {

    private ProgressBar mProgressBar;
    private Exception mException;
    private OnZipDownLoadFinished mOnZipDownLoadFinished;
    private PowerManager.WakeLock mWakeLock;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // take CPU lock to prevent CPU from going off if the user
        // presses the power button during download
        PowerManager pm = (PowerManager) CWApplication.getInstance().getSystemService(Context.POWER_SERVICE);
        this.mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        mWakeLock.acquire();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            String fileUrl = params[0];
            String zipPath = params[1];

            URL url = new URL(fileUrl);
            // This connection is used only to read the content length; url.openStream() below
            // opens a second connection for the body.
            URLConnection conexion = url.openConnection();
            conexion.connect();
            // this will be useful so that you can show a tipical 0-100%
            // progress bar
            int mLenghtOfFile = conexion.getContentLength();
            // download the file
            try (InputStream input = new BufferedInputStream(url.openStream());
                 // Output stream
                 OutputStream output = new FileOutputStream(zipPath)) {

                byte data[] = new byte[1024];

                long total = 0;
                int count;

                // read returns -1 at end of stream and may fill fewer than 1024 bytes, so only
                // count bytes are written each pass.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress, only when the length is known
                    if (mLenghtOfFile > 0) {
                        // Multiplying before dividing keeps precision: 512 of 2048 bytes gives 512
                        // × 100 / 2048 = 25. Because total is a long, total × 100 does not
                        // overflow for large files.
                        publishProgress("" + (int) (total * 100 / mLenghtOfFile));
                    }
                    output.write(data, 0, count);
                }

                output.flush();
            }

        } catch (Exception e) {
            // Any failure, from a malformed URL to an I/O error, is stored here and reported as
            // false; try-with-resources has already closed both streams.
            mException = e;
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    protected void onProgressUpdate(String... progress) {

        if (mProgressBar != null) {
            // setting progress percentage
            mProgressBar.setIndeterminate(false);
            mProgressBar.setMax(100);
            // The value arrives as the decimal string built in doInBackground, so parseInt
            // recovers the 0–100 percentage.
            mProgressBar.setProgress(Integer.parseInt(progress[0]));
        }

    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        // Balances the acquire in onPreExecute; this runs on the UI thread after doInBackground
        // returns, whether it succeeded or failed.
        mWakeLock.release();

        if (mOnZipDownLoadFinished != null) {
            mOnZipDownLoadFinished.zipDownLoadFinished(result);
        }
    }

    /**
     * Method to set the progress bar to update
     */
    public ZipDownLoadAsync setProgressBar(ProgressBar progressBar) {
        this.mProgressBar = progressBar;
        return this;
    }

    public ZipDownLoadAsync setOnZipDownLoadFinished(OnZipDownLoadFinished onZipDownLoadFinished) {
        this.mOnZipDownLoadFinished = onZipDownLoadFinished;
        return this;
    }


    /**
     * Receives true when the whole body was written and false when any exception occurred.
     */
    public interface OnZipDownLoadFinished {
        public void zipDownLoadFinished(boolean success);
    }

}
