/*
 * Checks that the push-registration sender posts its settings to the server and then calls its
 * completion callback. The DeviceDrm shadow fixes the device-unique id that the sender reads from
 * MediaDrm, so the posted body can be matched exactly. The test starts the sender, pumps the main
 * looper until the callback fires, and then reads what the server recorded.
 */
package com.jalnozo.app.gosivoca4800;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaDrm;
import android.os.Looper;

import com.jalnozo.app.gosivoca4800.util.GosiConf;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GCMHttpConnectTest.DeviceDrm.class)
public class GCMHttpConnectTest {
    /**
     * Started in the static initializer so the server is up before any test runs; DATA is the
     * folder where it writes records.log.
     */
    static final File DATA = TestServer.start();

    /** The device's DRM module, which gives the device-unique id. */
    @Implements(MediaDrm.class)
    public static class DeviceDrm {
        @Implementation
        protected byte[] getPropertyByteArray(String name) {
            return "device-7".getBytes();
        }
    }

    @Test
    public void postsPushSettingsToTheFcmAddressAndReportsBack() throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        new GCMHttpConnect(RuntimeEnvironment.getApplication(), GosiConf.FCM_URL, "token-42", 1, 0, "Y", () -> done.set(true)).start();
        // The callback is delivered through the main looper, so the looper is idled on each pass;
        // 100 passes of 100 ms give the sender up to 10 s.
        for (int i = 0; i < 100 && !done.get(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.get());
        String sent = Files.readString(new File(DATA, "records.log").toPath());
        // Matches the whole posted line, so any change in field order, names or values fails here;
        // the constructor arguments 1, 0 and "Y" appear as ad_yn=1, night_yn=0 and new_push=Y.
        assertTrue(sent, sent.contains("m=app&a=set_gcm app_device_id=ZGV2aWNlLTc=&reg_id=token-42&app_code=gosivoca4800&ad_yn=1&night_yn=0&new_push=Y"));
    }
}
