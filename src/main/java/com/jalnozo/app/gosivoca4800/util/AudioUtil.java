/*
 * Plays one audio clip at a time through a single shared static MediaPlayer. Each clip is a byte
 * range inside a larger file in the app's files folder. The application object, a DatabaseManager,
 * maps a clip's file name to that container file, an offset and a length. playMediaSources creates
 * the player or stops it, resets it, loads the range through loadMediaSource and starts playback.
 * The seek, pause, resume, time and stop methods act on the same player and do nothing when it is
 * null.
 */
package com.jalnozo.app.gosivoca4800.util;

import android.content.Context;
import android.media.MediaPlayer;

import com.jalnozo.app.gosivoca4800.db.DatabaseManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class AudioUtil {

    private static int streamID=0;
    private static int maxVolume=0;

    private static MediaPlayer mediaPlayer = null;			// 발음청취시 처리할

    private static DatabaseManager application = null;
    
    private static   HashMap<Integer, Integer> soundMap  =   new HashMap<Integer, Integer>();
    private static boolean isSoundOn = true;
    private static String TAG = "AudioUtil"; 

    /**
     * Casts the application context, so the app's Application class must be a DatabaseManager, or
     * this throws ClassCastException.
     */
    public static void setApplications(Context context) {
    	AudioUtil.application = (DatabaseManager)context.getApplicationContext();
    }
    
    
    /**
     * Requires mediaPlayer to exist and be reset, which playMediaSources arranges. Names without a
     * dot get ".mp3", and any directory part is dropped; for example, "word/apple" becomes
     * "apple.mp3".
     */
    public static boolean loadMediaSource(Context context, String sourName) {

    	StringBuffer strBuf = new StringBuffer(sourName);

    	if (sourName.contains(".") == false) strBuf.append(".mp3");


        String sdPath = strBuf.toString();
        sdPath = sdPath.substring( sdPath.lastIndexOf( "/" ) + 1 );
        
        setApplications(context);
        // zipInfo[0] is the name of the container file under FOLER_NAME.
        String[] zipInfo = application.getZfileInfo(sdPath);
        
        FileInputStream fis = null;
        try {
        	String filePath = ExternalStorage.getPath(context.getApplicationContext(), GosiConf.FOLER_NAME, zipInfo[0]);
            fis = new FileInputStream(filePath);
            // zipInfo[1]: 파일 안의 시작 위치, zipInfo[2]: 재생할 구간의 길이
            mediaPlayer.setDataSource(fis.getFD(), Long.parseLong(zipInfo[1]),Long.parseLong(zipInfo[2]));
            mediaPlayer.prepare();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // setDataSource does not take ownership of the descriptor, so the stream is closed
            // here on success and on failure alike.
            if(fis != null)
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        
        return true;
    }
    
    
    public static boolean isSoundOn() {
    	return isSoundOn;
    }
    
    public static boolean playMediaSources(Context context, List<String> mediaList, int index, MediaPlayer.OnCompletionListener completionListener) {

    	// With sound off, the call reports success without touching the player.
    	if (isSoundOn() == false) {
    		return true;
    	}

        // An empty list is also treated as success; index is not range-checked against the list.
        if(mediaList.size() == 0) return true;
        if(mediaPlayer == null) {
        	 mediaPlayer = new MediaPlayer();
             // On a playback error the shared player is released and set to null, so the next play
             // creates a new one.
             mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                 @Override
                 public boolean onError(MediaPlayer player, int what, int extra) {
                     mediaPlayer.release();
                     mediaPlayer = null;
                     return true;
                 }
             });
        }
        else if(mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }

        // 미디어소스 설치.
        mediaPlayer.setOnCompletionListener(completionListener);
        // reset returns a reused player to the idle state, which setDataSource needs.
        mediaPlayer.reset();

        boolean result = loadMediaSource(context, mediaList.get(index));

        if(!result)
            return false;

        mediaPlayer.start();
        
        return true;
    }

    public static boolean playMediaSources(Context context, List<String> mediaList, MediaPlayer.OnCompletionListener completionListener) {
    	return playMediaSources(context, mediaList, 0, completionListener);
    }

    public static void stopMediaSources() {
    	// Stops and releases only while playing; a paused player keeps its instance.
    	if(mediaPlayer != null && mediaPlayer.isPlaying()) {
        	mediaPlayer.stop();

            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public static void seekMediaSources(int pos) {
        if(mediaPlayer != null)
            mediaPlayer.seekTo(pos);
    }

    public static void pauseMediaSources() {
        if(mediaPlayer != null)
            mediaPlayer.pause();
    }
    
    public static void resumeMediaSources() {
        if(mediaPlayer != null)
            mediaPlayer.start();
    }
    
    /**
     * Duration in milliseconds, or 0 when there is no player.
     */
    public static int getPlayTime() {
    	if(mediaPlayer != null) return mediaPlayer.getDuration();
    	return 0;
    }
    
    public static int getCurrentTime() {
    	if(mediaPlayer != null) return mediaPlayer.getCurrentPosition();
    	return 0;
    }
    
	public static void play(int index) {

	}

}
