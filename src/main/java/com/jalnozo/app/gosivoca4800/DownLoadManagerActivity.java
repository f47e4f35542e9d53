/*
 * Checks each media file listed by the application's DatabaseManager against its expected byte
 * length, records the indices of the short ones in array_remaind, and asks through dialogs whether
 * to fetch them. On confirmation, and if there is enough free space, DownloadFileAsync streams
 * each file over HTTP onto the end of its existing part and marks it in the database. Progress is
 * shown in kilobytes on the shared mProgressDialog. Stopping relies on the shared flag
 * b_check_cancle, which the cancel button, errors and onPause set and the background loop polls.
 * onCreate must size the arrays before onDownloadMode fills them.
 */
package com.jalnozo.app.gosivoca4800;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jalnozo.app.gosivoca4800.db.DatabaseManager;
import com.jalnozo.app.gosivoca4800.log.LogUtil;
import com.jalnozo.app.gosivoca4800.util.ExternalStorage;
import com.jalnozo.app.gosivoca4800.util.GosiConf;
import com.jalnozo.app.gosivoca4800.util.HttpClient;
import com.jalnozo.app.gosivoca4800.util.NetworkManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.util.ArrayList;

/**
 * Compares each media file's length on disk with its expected length and queues the ones that
 * are shorter. After confirmation and a space check, it downloads them by appending to whatever
 * part is already present.
 */
public class DownLoadManagerActivity extends Activity {
    /**
     * Log tag passed to LogUtil by the background task.
     */
    static String TAG = "DownLoadManagerActivity";

    /**
     * for download progress dialog
     */
    public ProgressDialog mProgressDialog;
    /**
     * Holds the task that is running or last ran; each confirmation builds a new one, because an
     * AsyncTask instance can execute only once.
     */
    DownloadFileAsync downLoad;
    /**
     * Dialog ids are passed to showDialog and matched in onCreateDialog.
     */
    public static final int DIALOG_DOWNLOAD_PROGRESS = 1000;
    public static final int DIALOG_DOWNLOAD = 995;

    /**
     * for network check
     */
    public static final int DIALOG_NETWORK = 997;
    /**
     * Shown instead of DIALOG_DOWNLOAD when files are short but there is no network connection.
     */
    public static final int DIALOG_DOWNLOAD_NETWORK = 996;
    /**
     * Shows the i_useMB figure when the free-space check fails.
     */
    public static final int DIALOG_SDCARD_USE = 998;
    /**
     * Shown after a SocketException during the transfer.
     */
    public static final int DIALOG_TIMEOUT = 993;



    /**
     * Shown by onDownloadMode when external storage is not writable.
     */
    public static final int DIALOG_SDCARD_CHECK = 999;

    /**
     * The Application object cast to DatabaseManager; it supplies the media list and records
     * finished downloads.
     */
    DatabaseManager mApp;


    /**
     * Queued file names, built on confirmation in the same order as array_remaind and passed to
     * the task as its parameters.
     */
    public String[] mMediaGroupUrls;
    /**
     * These arrays and mRemains run parallel and are indexed by media position; onCreate sizes
     * them and each scan fills them.
     */
    public String[] mMediaGroupFiles;
    public int[] mMediaGroupLengths;
    public int[] mMediaGroupRebuilds;

    /**
     * Media count read once in onCreate; it fixes the size of every per-file array.
     */
    public int mMediaFileCount = 0;

    /**
     * Bytes still missing per file; only a positive value queues that file.
     */
    long[] mRemains;

    NetworkManager mNetManager;


    /**
     * Sum of the expected lengths in bytes, which the task divides by 1024 to set the progress
     * maximum in KB.
     */
    int i_max ;
    /**
     * Figure from ExternalStorage.getFileSystemSize, formatted into the storage dialog.
     */
    int i_useMB = 0 ;

    /**
     * Counts passes of the scan loop, so it equals mMediaFileCount afterwards.
     */
    int i_max_count ;

    /**
     * The UI thread and the task thread share this stop flag. onDownLoadCancle sets it,
     * onPreExecute and onPostExecute clear it, and doInBackground checks it before and during
     * reading.
     */
    boolean b_check_cancle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mNetManager = new NetworkManager();

        // This cast relies on the app's Application class being a DatabaseManager; any other class
        // throws ClassCastException here.
        mApp = (DatabaseManager) getApplicationContext();

        mMediaFileCount = mApp.get_MediaGroup_length();

        mMediaGroupFiles = new String[mMediaFileCount];
        mMediaGroupLengths = new int[mMediaFileCount];
        mMediaGroupRebuilds = new int[mMediaFileCount];

        mRemains = new long[mMediaFileCount];


    }



    /**
     * On Android 6.0 and later, this asks for write-storage permission on every resume while it is
     * not granted. It does not wait for the answer, so onDownloadMode still checks writability
     * itself.
     */
    @Override
    protected void onResume() {
        super.onResume();



        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
            }
        }
    }




    /**
     * Holds media indices as strings, for files still short; position i here matches aurl[i] in
     * the task.
     */
    ArrayList<String> array_remaind = new ArrayList<String>();
    private SQLiteDatabase _DB = null;

    /**
     * Rescans all files and picks a branch. If storage is not writable, DIALOG_SDCARD_CHECK is
     * shown; if nothing is short, the completion hook runs; if files are short and a network is
     * present, DIALOG_DOWNLOAD is shown; otherwise DIALOG_DOWNLOAD_NETWORK is shown.
     */
    public void onDownloadMode() {

        if (ExternalStorage.getExternalStorageWriteable()) {
            if (!array_remaind.isEmpty()) {
                // Emptied first so that repeated calls do not queue an index twice.
                array_remaind.removeAll(array_remaind);
            }

            // Totals are reset because this method can run more than once per activity.
            i_max = 0 ;
            i_max_count = 0  ;

            for (int i = 0; i < mMediaFileCount; i++) {
                i_max_count ++;
                mMediaGroupFiles[i] = mApp.get_MediaGroup_File(i);
                mMediaGroupLengths[i] = mApp.get_MediaGroup_Length(i);
                mMediaGroupRebuilds[i] = mApp.get_MediaGroup_Rebuild(i);


                final File file = new File(ExternalStorage.getPath(getApplicationContext(), GosiConf.FOLER_NAME, mMediaGroupFiles[i]));

                long length = file.length();
                // A missing file has length 0, so the whole file is queued; e.g. expected 5,000
                // bytes with 3,000 on disk leaves 2,000. A file longer than expected gives a
                // negative value and is not queued, since appending cannot shorten it.
                mRemains[i] = mMediaGroupLengths[i] - length;

                if (mRemains[i] > 0) {
                    array_remaind.add(i + "");
                }

                // For example, files of 3,072 and 2,048 bytes give 5,120, which the task later
                // shows as a maximum of 5 KB.
                i_max += mMediaGroupLengths[i] ;

            }

            if (!array_remaind.isEmpty()) {
                if (mNetManager.isNetworkConneted(DownLoadManagerActivity.this)) {
                    showDialog(DIALOG_DOWNLOAD);
                } else {
                    showDialog(DIALOG_DOWNLOAD_NETWORK);
                }
            } else { // 모두 최신화일경우
                onDownloadCompleteListener();
            }
        } else {
            showDialog(DIALOG_SDCARD_CHECK);
        }
    }

    public void onDownloadCompleteListener() {

    }


    /**
     * Parameters are file names. onPreExecute shows the progress dialog on the UI thread,
     * doInBackground transfers the files, and either onPostExecute rescans or onCancelled cleans
     * up.
     */
    class DownloadFileAsync extends AsyncTask<String, Integer, String> {

        FileOutputStream output = null;
        InputStream input = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The first showDialog call builds mProgressDialog in onCreateDialog, so the field is
            // set before doInBackground calls setMax on it.
            showDialog(DIALOG_DOWNLOAD_PROGRESS);
            // Cleared so that a stop request from an earlier run does not end this one at once.
            b_check_cancle = false;
        }

        @Override
        protected String doInBackground(String... aurl) {

            int count;
            // Stops before any work if the flag was set after onPreExecute.
            if (b_check_cancle) {
                cancel(true);
                return null;
            }

            byte[] data = new byte[1024 * 2];
            long total = 0;
            final String folder = GosiConf.FOLER_NAME;
            String[] lengths = new String[2];

            long donFile = 0;
            // Sums the missing bytes of the queued files; for example, an expected 5,000 bytes
            // with 3,000 present adds 2,000.
            for (int i = 0; i < aurl.length; i++) {
                final String path = ExternalStorage.getPath(getApplicationContext(), folder, aurl[i]);

                final File file = new File(path);

                int size = (int) file.length();

                total = mMediaGroupLengths[Integer.parseInt(array_remaind.get(i))] - size;
                donFile += total;
            }

            // Starting byte count for progress: bytes already present overall. With i_max 10,000
            // and 2,000 missing, it is 8,000, so the bar starts at 7 KB.
            total = i_max - donFile;


            // From here on, i_max is in KB, the same unit that onProgressUpdate receives.
            i_max /= 1024 ;
            mProgressDialog.setMax(i_max);

            // Only index 0 is used; it holds the current KB count as a string.
            lengths[0] = total / 1024 + "";
            // A folder with the same name under the app's internal files directory.
            final String temp = getApplicationContext().getFilesDir() + "/" + folder;
            Environment.getExternalStorageDirectory();
            File file = new File(temp);
            File[] files;

            // If a file in that folder matches one of the listed names, the whole folder is
            // deleted recursively; any exception during this is ignored.
            if (file.exists()) {
                try {
                    files = file.listFiles();
                    String zipname = null;
                    for (File f : files) {
                        if (f.isFile()) {
                            zipname = f.getName();
                        }

                        if (zipname.equals("WORD_10DAY.dat") || zipname.equals("WORD_20DAY") ||
                                zipname.equals("WORD_30DAY") ||
                                zipname.equals("WORD_40DAY") ||
                                zipname.equals("WORD_50DAY") ||
                                zipname.equals("WORD_60DAY")) {
                            LogUtil.e(TAG, "기존 데이터 삭제한다.....");
                            DeleteDir(temp);
                        }
                    }
                } catch (Exception e) {

                }
            } else {
                LogUtil.e(TAG, "Folder is not ......");
            }

            try {

                // Creates the target folder before any output stream opens in it.
                ExternalStorage.creatFolder(getApplicationContext(), folder);

                for (int i = 0; i < aurl.length; i++) {

                    final String path = ExternalStorage.getPath(getApplicationContext(), folder, aurl[i]);
                    file = new File(path);
                    // Bytes already on disk are passed to HttpClient.getInputStream along with the
                    // URL.
                    long size = file.length();
                    String http_Url = GosiConf.DOWNLOAD_URL + aurl[i];

                    input = HttpClient.getInputStream(http_Url, size);

                    // A null stream skips this file without marking it downloaded, so the rescan
                    // in onPostExecute keeps it queued.
                    if (input != null) {
                        // Append mode keeps the part already downloaded and writes new bytes after
                        // it.
                        output = new FileOutputStream(path, true);
                        while ((count = input.read(data)) != -1) {
                            // Checked after every read of up to 2 KB. The stream stays open in the
                            // field, and onCancelled closes it.
                            if (b_check_cancle) {
                                cancel(true);
                                return null;
                            }
                            total += count;
                            output.write(data, 0, count);
                            // 파일 읽음
                            lengths[0] = total / 1024 + "";

                            // Publishes when the KB count is a multiple of 100, such as 204,800
                            // bytes = 200 KB. It can fire on several reads within that KB, or on
                            // none if one read crosses it.
                            if (total / 1024 % 100 == 0) {
                                publishProgress(Integer.parseInt(lengths[0]));
                            }
                        }
                        output.flush();
                        // Syncing pushes the bytes to storage before the database is told the file
                        // is complete.
                        output.getFD().sync();
                        output.close(); // 버퍼에 남아있는 내용을 기록하고, 스트림을 닫는다.
                        input.close();
                        HttpClient.connect_close();

                        // Marks the file done only after its whole stream has been written.
                        mApp.updateDownload(aurl[i]); // 다운로드 업데이트

                    }
                }
            } catch (SocketException se) {
                // SocketException extends IOException, so it must be caught first to get the
                // timeout dialog.
                onDownLoadCancle();

                // Dialogs belong to the UI thread, so they are handed to it from here.
                runOnUiThread(new Runnable() {
                    public void run() {
                        dismissDialog(DIALOG_DOWNLOAD_PROGRESS);

                        showDialog(DIALOG_TIMEOUT);
                    }
                });

                // After cancel, AsyncTask runs onCancelled instead of onPostExecute.
                this.cancel(true);

            } catch (IOException e) {
                // Any other I/O error stops the task without a message.
                onDownLoadCancle();
                this.cancel(true);
            }

            return null;
        }

        /**
         * Runs on the UI thread and closes whatever output, input and connection the fields still
         * hold, then removes the progress dialog.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            try {
                if (output != null) {
                    output.flush();
                    output.getFD().sync();
                    output.close(); // 버퍼에 남아있는 내용을 기록하고, 스트림을 닫는다.
                }

                if (input != null) {
                    input.close();
                }

                HttpClient.connect_close();
                dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
            } catch (IOException e) {
                e.printStackTrace();
            }



            // The flag stays set until the next onPreExecute or onPostExecute clears it.
            onDownLoadCancle();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // The value is in KB, the same unit as the maximum.
            mProgressDialog.setProgress(values[0]);

        }

        /**
         * Runs only when the task was not cancelled. It repeats the onDownloadMode scan and calls
         * the completion hook if no file is still short.
         */
        @Override
        protected void onPostExecute(String unused) {

            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }


            b_check_cancle = false;

            if (!array_remaind.isEmpty()) {
                array_remaind.removeAll(array_remaind);
            }

            for (int i = 0; i < mMediaFileCount; i++) {
                final File file = new File(ExternalStorage.getPath(getApplicationContext(), GosiConf.FOLER_NAME, mMediaGroupFiles[i]));

                long length = file.length();
                mRemains[i] = mMediaGroupLengths[i] - length;


                if (mRemains[i] > 0) {
                    array_remaind.add(i + "");
                }

                i_max += mMediaGroupLengths[i] ;

            }



            if (array_remaind.isEmpty()) {
                onDownloadCompleteListener();
            }

        }
    }

    /**
     * Deletes depth-first because File.delete removes only empty directories. The path must name
     * an existing directory, since its listFiles result is iterated directly.
     */
    void DeleteDir(String path) {

        File file = new File(path);
        File[] childFileList = file.listFiles();
        for(File childFile : childFileList)
        {
            if(childFile.isDirectory()) {
                DeleteDir(childFile.getAbsolutePath());     //하위 디렉토리
            }
            else {
                childFile.delete();    //하위 파일
            }
        }
        file.delete();    //root 삭제

    }


    /**
     * Only sets the flag; a running task stops at its next check.
     */
    public void onDownLoadCancle() {
        b_check_cancle = true;
    }


    /**
     * showDialog calls this once per id and reuses the result, so text built here is fixed at
     * first display; the storage dialog is removed before each display to show the current i_useMB
     * figure.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // An unknown id falls through to null.
        switch (id) {

            // The OK handler does nothing; clicking the button just dismisses the dialog.
            case DIALOG_NETWORK: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.dialog_network_title);
                builder.setMessage(R.string.network_error_message);
                builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {


                    }
                });


                return builder.create();
            }

            case DIALOG_DOWNLOAD_NETWORK: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.dialog_network_title);
                builder.setMessage(R.string.network_down_error_message);
                builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {


                    }
                });


                return builder.create();
            }

            case DIALOG_SDCARD_CHECK: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.dialog_sdcard_message));
                builder.setPositiveButton(R.string.dialog_ok, null);
                return builder.create();
            }

            // Confirming builds the name list and sums the missing bytes, for example 2,000 + 500
            // = 2,500, then checks free space for that amount. With enough space it starts a task;
            // otherwise it shows the storage dialog.
            case DIALOG_DOWNLOAD: {
                DialogInterface.OnClickListener click_listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case Dialog.BUTTON_POSITIVE:


                                long size = 0;
                                mMediaGroupUrls = new String[array_remaind.size()];
                                for (int i = 0; i < array_remaind.size(); i++) {
                                    mMediaGroupUrls[i] = mMediaGroupFiles[Integer.parseInt(array_remaind.get(i))];
                                    size += mRemains[Integer.parseInt(array_remaind.get(i))];
                                }




                                    if (ExternalStorage.isFileSystemAvailable(size)) {
                                        {
                                            // Sets the shared stop flag if an earlier task has not
                                            // finished.
                                            if (downLoad != null && downLoad.getStatus() != AsyncTask.Status.FINISHED) {
                                                onDownLoadCancle();
                                            }

                                            downLoad = new DownLoadManagerActivity.DownloadFileAsync();
                                            downLoad.execute(mMediaGroupUrls);
                                        }


                                    } else {
                                        i_useMB = ExternalStorage.getFileSystemSize(size);
                                        // Removed first so the dialog is rebuilt with the current
                                        // i_useMB.
                                        removeDialog(DIALOG_SDCARD_USE);
                                        showDialog(DIALOG_SDCARD_USE);

                                    }


                                break;
                            case Dialog.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
                builder.setMessage(R.string.dialog_firstDown_message);
                builder.setTitle(R.string.myword_alarm);
                builder.setPositiveButton(R.string.dialog_ok, click_listener);
                builder.setNegativeButton(R.string.dialog_cancle, click_listener);
                return builder.create();
            }

            // Back cannot dismiss this dialog. Its button only sets the flag, and onCancelled
            // dismisses it.
            case DIALOG_DOWNLOAD_PROGRESS: {
                String title = getString(R.string.app_name);
                String alert = getString(R.string.dialog_download_message);
                String cancle = getString(R.string.dialog_download_cancel);


                DialogInterface.OnClickListener click_listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onDownLoadCancle();
                    }
                };
                // Stored in the field so the task can set its maximum and progress.
                mProgressDialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);
                mProgressDialog.setTitle(title);
                mProgressDialog.setMessage(alert);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setCancelable(false);
                mProgressDialog.setButton(Dialog.BUTTON_POSITIVE, cancle, click_listener);
                mProgressDialog.show();
                return mProgressDialog;
            }


            case DIALOG_SDCARD_USE: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.dialog_sdcard_connect_title);
                // Puts i_useMB into the format string from download_message_use_storage.
                builder.setMessage(String.format(getString(R.string.download_message_use_storage), i_useMB));
                builder.setPositiveButton(R.string.dialog_ok, null);
                return builder.create();
            }

            case DIALOG_TIMEOUT: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.dialog_timeout_message);
                builder.setPositiveButton(R.string.dialog_ok, null);
                return builder.create();
            }
        }


        return null;
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Leaving the screen stops any running transfer through the flag.
     */
    @Override
    protected void onPause() {
        super.onPause();
        onDownLoadCancle();
    }

    public static final int WORD_SAVE_SIZE = 150;
    public static final String INSERT_PAGE = "https://www.app.example/?m=app&a=set_gcm";

}
