/*
 * Registers the device for push messages on a background thread. run posts a form to the given URL
 * carrying a device identifier, the registration id, the two push settings and the uuid_yn flag,
 * then hands completion to the main thread through mHandler, which calls Request.OnComplete.
 * download returns the integer in the reply's "result" field, or 0 on any failure, and a result of
 * 4 makes run send the same post once more. getUUID supplies the device identifier sent in the
 * body.
 */
package com.jalnozo.app.gosivoca4800;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.jalnozo.app.gosivoca4800.log.LogUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import org.json.JSONObject;

public class GCMHttpConnect extends Thread {

    private static final String TAG = "GCMHttpConnect";
    /**
     * Set on the worker thread so TrafficStats attributes this thread's network traffic to this
     * tag.
     */
    private static final int THREAD_ID = 10003;
    private String mUrl = null;
    private Request mRequest = null;
    private String mRegid = null;
    /**
     * Sent as ad_yn and night_yn in the form body; being ints, they go out as their decimal
     * digits.
     */
    private int mPushState = 0;
    private int mPushNightState = 0;
    private String mUuid_yn = null;
    private Context mContext = null;

    public GCMHttpConnect(Context context, String url, String regid, int pushState, int pushNightState, String uuid_yn, Request request) {
        mUrl = url;
        mRequest = request;
        mRegid = regid;
        mPushState = pushState;
        mPushNightState = pushNightState;
        mUuid_yn = uuid_yn;
        mContext = context;
    }

    public void run() {
        TrafficStats.setThreadStatsTag( THREAD_ID );
        int code = download(mUrl);

        // The completion message is queued after the first attempt whatever its code, so
        // OnComplete does not wait for, or learn about, the retry below.
        Message msg = new Message();
        msg.what = 0;
        mHandler.sendMessage(msg);

        // A retry on code 4 runs once and its result is dropped, with no second callback.
        if(code == 4) {
            download(mUrl);
        }
    }

    /**
     * code is only set after a successful parse, so a failure of the URL, connection, write, read,
     * JSON parse or getUUID returns 0; e.g. a reply {"result":"4"} gives 4.
     */
    public int download(String url) {
        StringBuilder strBuilder = new StringBuilder();
        int code = 0;

        try {
            URL sUrl = new URL(url);
            HttpURLConnection httpConn = (HttpURLConnection) sUrl.openConnection();
            httpConn.setDefaultUseCaches(false);
            httpConn.setDoInput(true);
            httpConn.setDoOutput(true);
            httpConn.setRequestMethod("POST");
            httpConn.setConnectTimeout(10000);

            // Values are joined without URL encoding, so the body is only well formed when they
            // hold no & or =; if getUUID throws here, nothing has been sent yet.
            String postData = "app_device_id=" + getUUID() + "&reg_id=" + mRegid + "&app_code=" + "gosivoca4800" + "&ad_yn=" +
                    mPushState + "&night_yn=" + mPushNightState + "&new_push=" + mUuid_yn ;
            LogUtil.e(TAG, "Send---------------------->" + postData);
            OutputStream os = httpConn.getOutputStream();
            os.write(postData.getBytes("UTF-8"));
            os.flush();
            os.close();

            InputStream iStream = httpConn.getInputStream();
            BufferedReader bReader = new BufferedReader(new InputStreamReader(iStream), 8192);
            StringBuffer sBuffer = new StringBuffer();

            String line = null;
            while ((line = bReader.readLine()) != null) {
                sBuffer.append(line + "\n");
            }
            bReader.close();
            httpConn.disconnect();

            // Lines are joined with line breaks and then trimmed, so a JSON reply spread over
            // several lines still parses as one object.
            String strResult = sBuffer.toString().trim();
            try {
                JSONObject json = new JSONObject(strResult);
                // getString accepts a result stored as a number or as text; a missing key or
                // non-integer text lands in the catch and leaves code at 0.
                code = Integer.parseInt(json.getString("result").toString());
            } catch (Exception e) {
                Log.w(TAG, e.getMessage());
            }
        } catch (final Exception e) {
            Log.d(TAG, e.getMessage());
            e.printStackTrace();
        }

        return code;
    }

    /**
     * Bound to the main looper, so OnComplete runs on the UI thread rather than on this worker
     * thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (mRequest != null) {
                mRequest.OnComplete();
            }
        }
    };

    public interface Request {
        void OnComplete();
    }

    /**
     * On Android 10 and later the id comes from the MediaDrm device unique id property;
     * constructing MediaDrm can throw UnsupportedSchemeException, which download's outer catch
     * turns into code 0.
     */
    public String getUUID() throws UnsupportedSchemeException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            UUID uuid = new UUID( -1301668207276963122L, -6645017420763422227L );
            MediaDrm widevine = new MediaDrm(uuid);
            try {
                // Base64.DEFAULT appends a line break, which trim removes before the value goes
                // into the body.
                return Base64.encodeToString(widevine.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID), Base64.DEFAULT).trim();
            } finally {
                // Closed in finally so the MediaDrm object is released even if reading the
                // property throws.
                widevine.close();
            }
        }
        else {
            final android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // Without READ_PHONE_STATE the identifier is an empty string, and the post still
                // goes out with it.
                return "";
            }
            final String tmDevice, tmSerial, androidId;
            // Prefixing with "" turns a null return into the text "null", so the hashCode calls
            // below never meet null.
            tmDevice = "" + tm.getDeviceId();
            tmSerial = "" + tm.getSimSerialNumber();
            androidId = "" + android.provider.Settings.Secure.getString(mContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

            // The high 64 bits are the Android id's hash; the low 64 put the device id hash in
            // their upper half and OR in the SIM serial hash, e.g. hashes 1 and 2 give
            // 0x0000000100000002.
            UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
            String deviceId = deviceUuid.toString();

            return deviceId;
        }
    }
}
