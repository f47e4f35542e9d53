package com.jalnozo.app.gosivoca4800.util;

import android.app.Activity;

import com.jalnozo.app.gosivoca4800.db.DatabaseManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 
 * DB를 업데이트하는 클래스입니다.
 * 
 * 주요 변수 설명은 아래의 표를 참고하시기 바랍니다.
 * 
 * 변수 			 설명 
 * String str_db_name 			DB 이름
 * String str_package_name 		패키지 이름
 * Activity _Activity 			해당 자바코드의 액티비티
 * 
 */

public class UpdateDB {

	String str_db_name; // 데이터 베이스 이름
	String str_package_name; // 패키지 이름
	Activity _Activity; // 애플리케이션과 에셋 접근에 사용할 액티비티

	/**
	 * 
	 * 생성자입니다.
	 * 
	 * @param activity
	 *            액티비티 등록
	 * @param db_name
	 *            데이터 베이스 이름 등록
	 * @param package_name
	 *            패키지 이름 등록
	 * @return None
	 */
	public UpdateDB(Activity activity, String db_name, String package_name) {
		_Activity = activity;
		str_db_name = db_name;
		str_package_name = package_name;
	}

	/**
	 * 
	 * 업데이트를 시작합니다. 기존에 데이터가 없으면 DB를 복사합니다.
	 * 
	 * @param None
	 * @return None
	 */
	public void startUpdate() {
		InputStream[] myInput = new InputStream[1];
		BufferedInputStream[] bufferedInputstream = new BufferedInputStream[1];
		OutputStream myOutput = null;
		BufferedOutputStream bufferedOutputstream = null;

		// The path where DatabaseManager's SQLiteOpenHelper opens the DB, in the app's private data.
		File file_db = _Activity.getDatabasePath(str_db_name);
		// An existing DB is kept as is and only opened, queried and closed. The asset is copied
		// only when no file exists yet.
		if (file_db.exists()) {
			DatabaseManager dbManager = (DatabaseManager) _Activity
					.getApplication();
			dbManager.openContentDB();
			dbManager.queryIsStyleAvailable(13);
			dbManager.closeContentsDB();
		} else {
			try {

				// The databases directory may be absent on first launch. mkdirs creates missing
				// parents and does nothing if it already exists.
				file_db.getParentFile().mkdirs();
				file_db.createNewFile();

				myInput[0] = _Activity.getResources().getAssets()
						.open(str_db_name);
				bufferedInputstream[0] = new BufferedInputStream(myInput[0]);
				myOutput = new FileOutputStream(file_db);
				bufferedOutputstream = new BufferedOutputStream(myOutput);

				int nSize = 1024;
				byte[] buffer = new byte[nSize];
				// Each read copies up to 1024 bytes until read returns -1.
				for (int idx = 0; idx < myInput.length; idx++) {
					for (;;) {
						int bytes_read = bufferedInputstream[idx].read(buffer,
								0, nSize);
						if (bytes_read == -1) // 데이터가 없으면 읽기를 종료
							break;
						bufferedOutputstream.write(buffer, 0, bytes_read);
					}
					// Flushes the buffered bytes to the file before the streams are closed.
					bufferedOutputstream.flush();
				}
			} catch (Exception e) {
				// A partial copy must not be taken for the DB on a later launch.
				file_db.delete();
				throw new RuntimeException(e);
			} finally {
				// Each close has its own try, so one failing close does not stop the others.
				for (int idx = 0; idx < myInput.length; idx++) {
					try {
						if (myInput[idx] != null)
							myInput[idx].close();
					} catch (Exception e) {
					}
					try {
						if (bufferedInputstream[idx] != null)
							bufferedInputstream[idx].close();
					} catch (Exception e) {
					}
				}
				try {
					if (myOutput != null)
						myOutput.close();
				} catch (Exception e) {
				}
				try {
					if (bufferedOutputstream != null)
						bufferedOutputstream.close();
				} catch (Exception e) {
				}
			}// end of try-catch
		}// end of if-else
	}
}
