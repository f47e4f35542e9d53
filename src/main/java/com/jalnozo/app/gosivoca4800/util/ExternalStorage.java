package com.jalnozo.app.gosivoca4800.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class ExternalStorage {
    /**
     * 내부 스토리지 지정한 폴더 밑의 File 경로를 반환한다.
     */
    public static String getPath(Context context, String folderName, String fileName) {
        return context.getFilesDir() + "/" + folderName + "/" + fileName;
    }

    /**
     * creatFolder  폴더 만들기
     *
     */
    public static void creatFolder(Context context, String folderName) {
        String path = context.getFilesDir() + "/" + folderName;
        File file = new File(path);
        // The mkdirs result is ignored, so an existing folder is fine.
        file.mkdirs();
    }

    /***
     * 외부 스토리지에 neededSize 용량만큼 저장하고도 1MB 이상 남는지 체크한다.
     */
    public static boolean isFileSystemAvailable(long neededSize) {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        int freesize = (int) ((stat.getBlockSize() * (long) stat.getFreeBlocks() - neededSize) / (1024 *
                1024));
        if (freesize > 0) return true;
        return false;
    }

    /***
     * 외부 스토리지의 남은 용량 대비 부족한 용량(MB)
     */
    public static int getFileSystemSize(long neededSize) {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return (int) ((neededSize - stat.getBlockSize() * (long) stat.getFreeBlocks()) / (1024 * 1024));
    }

    /**
     * Checks if external storage is available for read and write
     */
    public static boolean getExternalStorageWriteable() {
        boolean mExternalStorageWriteable = false;
        String state = Environment.getExternalStorageState();

        // Only MEDIA_MOUNTED counts as writeable; read-only media returns false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // Can read and write the media
            return mExternalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // Can only read the media
            return mExternalStorageWriteable = false;
        } else {
            // Can't read or write
            return mExternalStorageWriteable = false;
        }
    }
}
