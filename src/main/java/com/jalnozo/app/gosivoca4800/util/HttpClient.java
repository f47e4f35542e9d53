/*
 * Opens an HTTP request that starts at a byte offset and returns a buffered stream of the body.
 * The connection is kept in one static field so connect_close can disconnect it later. A second
 * call replaces the tracked connection. Errors are logged, and null is returned if the stream was
 * never opened.
 */
package com.jalnozo.app.gosivoca4800.util;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class HttpClient {

	public static final int TIMEOUT = 10000;
	public static final int ERROR_CODE_ID_MALFORMED = -100;
	public static final int ERROR_CODE_ID_IO = -101;

	static HttpURLConnection conn;
	private static long l_ContentLength = 0;
	
	
	public static InputStream getInputStream(String strUrl, long position){
		//Exception에러를 처리해주는 try문
		InputStream in = null;
		try {
			URL u = new URL(strUrl);
			conn = (HttpURLConnection)u.openConnection();
			conn.setDoInput(true);
			conn.setReadTimeout(TIMEOUT);
			conn.setUseCaches(false);
			// "bytes=N-" asks for everything from offset N onward; for example, position 1024
			// skips the first 1024 bytes.
			conn.setRequestProperty("Range", "bytes=" + position + "-");
			conn.connect();			
			l_ContentLength = conn.getContentLength();
			in = new BufferedInputStream(conn.getInputStream()); //input 스트림을 연다.
			List<String> value = conn.getHeaderFields().get("Content-Length") ;
			// getContentLength gives -1 when the length is unknown. If this fallback throws, the
			// stream opened above is still returned.
			if (l_ContentLength == -1) {
				l_ContentLength = Long.parseLong(value.get(0));
			}				
		}catch (Exception e) {
			Log.i("test", e.toString());
		}
		return in;
	}
			
	
	public static void connect_close()
	{
		if ( conn != null)
		{
			conn.disconnect();
			conn = null;
		}
	}
}
