package com.jalnozo.app.gosivoca4800;

import android.content.Context;
import android.os.PowerManager;

/**
 * 푸시 메시지를 알림으로 만드는 동안 CPU가 잠들지 않도록 잡는다.
 */
public class PushWakeLock {

    /**
     * 부분 wake lock을 잡고, 10초 뒤에 스스로 놓는다.
     */
    public static void acquireCpuWakeLock(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "gosivoca:push");
        wakeLock.acquire(10 * 1000L);
    }
}
