/*
 * Runs the launch sequence. onCreate starts a database update, sets up the application-wide
 * DatabaseManager and shows PopupDialog for the app code and version. When that popup completes,
 * READ_PHONE_STATE and READ_EXTERNAL_STORAGE are requested, preceded by an explanatory
 * PermissionDialog unless both are already granted. A denial leads to showAllowPermissionPopup,
 * whose trip to the settings page comes back through onActivityResult and requests again, while a
 * full grant leads to alertPushDialog, which records the advertising push choice and opens
 * MainMenuActivity_1. A network error from the popup skips the permission steps and goes to the
 * main menu after a delay.
 */
package com.jalnozo.app.gosivoca4800;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.jalnozo.app.common.ui.permission.PermissionDialog;
import com.jalnozo.app.common.ui.permission.PermissionModel;
import com.jalnozo.app.common.ui.popup.PopupDialog;
import com.jalnozo.app.gosivoca4800.db.DatabaseManager;
import com.jalnozo.app.gosivoca4800.log.LogUtil;
import com.jalnozo.app.gosivoca4800.util.UpdateDB;
import com.igaworks.adbrix.IgawAdbrix;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class IntroActivity extends AppCompatActivity implements MediaPlayer.OnCompletionListener {

	String TAG = this.getClass().getSimpleName();
	DatabaseManager dbManager;
	/**
	 * Checked by goMainActivity's delayed task, which navigates only while it is false; as a field
	 * it starts false.
	 */
	boolean bPush_agree;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature has to run before setContentView, which would otherwise make it
		// throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.intro);

		// UpdateDB gets the database file name and the package name; startUpdate runs before
		// dbManager opens its content database below.
		UpdateDB check = new UpdateDB(this, "gosi3.db3", getPackageName());
		check.startUpdate();
		IgawAdbrix.firstTimeExperience("진입 화면");

		// getApplicationContext returns the app's Application object, and this cast throws
		// ClassCastException unless that object is a DatabaseManager.
		dbManager = (DatabaseManager) getApplicationContext();
		dbManager.setMediaFileGroup();
		// The content database is opened only around setLandScape(2) and closed straight after;
		// onDestroy closes it once more.
		dbManager.openContentDB();
		dbManager.setLandScape(2);
		dbManager.closeContentsDB();

		showPopupDialog();
	}

	private void showPopupDialog() {
		// Stays empty when the package lookup fails, and the popup still opens with that empty
		// version.
		String versionName = "";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		PopupDialog dialog = PopupDialog.Companion.newInstance(DatabaseManager.getGlobalApplicationContext().mAPP_CODE,
				versionName, new PopupDialog.PopupListener() {
					@Override
					public void onFinish() {
						finish();
					}
					@Override
					public void onError(@NonNull Throwable e) {
						// Only an IOException is treated as a network failure, and the user then
						// goes on to the main menu without the permission and push steps; any
						// other error finishes this screen.
						if (e instanceof IOException) {
							new AlertDialog.Builder(IntroActivity.this, R.style.AlertDialogStyle)
									.setCancelable(false)
									.setTitle(getString(R.string.app_name))
									.setMessage(getString(R.string.network_error_message))
									.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {
											dialog.dismiss();
											// 인터넷 접속 오류 시 메인으로 이동한다.
											goMainActivity();
										}
									})
									.show();
						} else {
							new AlertDialog.Builder(IntroActivity.this)
									.setCancelable(false)
									.setTitle(getString(R.string.app_name))
									.setMessage("데이터를 받아오는데 실패했습니다.\n관리자에게 문의하세요.")
									.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {
											dialog.dismiss();
											finish();
										}
									})
									.show();
						}
					}
					@Override
					public void onComplete() {
						// When both permissions are already granted, launching the request returns
						// at once with every value true, which leads straight to alertPushDialog;
						// otherwise the info dialog comes first.
						if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
								&& ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
							String[] PERMISSIONS_STORAGE = {
									Manifest.permission.READ_PHONE_STATE
									, Manifest.permission.READ_EXTERNAL_STORAGE
							};
							requestMultiplePermissions.launch(PERMISSIONS_STORAGE);
						} else {
							showPermissionInfoDialog();
						}
					}
				});
		dialog.show(getSupportFragmentManager(), "PopupDialog");
	}

	private void showPermissionInfoDialog() {
		// CAMERA appears in this list but is not in the array requested on dismiss, so it is never
		// asked for here.
		PermissionDialog dialog = PermissionDialog.Companion.newInstance(
				new ArrayList<>(Arrays.asList(
						new PermissionModel.Permission("필수적", 0, "", "", ""),
						new PermissionModel.Permission("", 0, "", "", Manifest.permission.READ_PHONE_STATE),
						new PermissionModel.Permission("", 0, "", "", Manifest.permission.READ_EXTERNAL_STORAGE),
						new PermissionModel.Permission("선택적", 0, "", "", ""),
						new PermissionModel.Permission("", 0, "", "", Manifest.permission.CAMERA))
						),
				new PermissionDialog.PermissionListener() {
					@Override
					public void onSetting() {
					}
					@Override
					public void onDismiss() {
						String[] PERMISSIONS_STORAGE = {
								Manifest.permission.READ_PHONE_STATE
								, Manifest.permission.READ_EXTERNAL_STORAGE
						};
						requestMultiplePermissions.launch(PERMISSIONS_STORAGE);
						dbManager.pref_Save_Access(true);
					}
				});
		dialog.show(getSupportFragmentManager(), "PermissionDialog");
	}


	/**
	 * Registered as a field initializer so it exists before the activity starts, as
	 * registerForActivityResult requires. The same launcher serves the first request, the info
	 * dialog and the return from settings.
	 */
	final private ActivityResultLauncher<String[]> requestMultiplePermissions = registerForActivityResult(
			new ActivityResultContracts.RequestMultiplePermissions(),
			(Map<String, Boolean> permissions) -> {
				// One denied permission is enough: e.g. READ_PHONE_STATE true with
				// READ_EXTERNAL_STORAGE false goes to showAllowPermissionPopup.
				if (permissions.containsValue(false)) {
					showAllowPermissionPopup();
				} else {
					// 권한허가 -> 실행절차
					alertPushDialog();
				}
			}
	);

	/**
	 * Back from the app's settings page opened by showAllowPermissionPopup: the permissions are
	 * requested again, which returns at once when they were granted there.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 500 is the request code passed to startActivityForResult in showAllowPermissionPopup.
		if (requestCode == 500) {
			String[] PERMISSIONS_STORAGE = {
					Manifest.permission.READ_PHONE_STATE
					, Manifest.permission.READ_EXTERNAL_STORAGE
			};
			requestMultiplePermissions.launch(PERMISSIONS_STORAGE);
		}
	}

	@Override
	protected void onDestroy() {
		// Closed again here even though onCreate already closed it after setLandScape.
		dbManager.closeContentsDB();
		super.onDestroy();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Intent introIntent = new Intent(this, MainMenuActivity_1.class);
		startActivity(introIntent);
		finish();
	}

	private void alertPushDialog()
	{
		// Both buttons save this flag as false, so once the user answers, later launches skip the
		// question and go to goMainActivity.
		boolean bPush = ((DatabaseManager)getApplicationContext()).pref_Load_PushAgree();
		LogUtil.e(TAG, "푸시 동의값--->" + bPush);

		if (bPush) {
			LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View dialogView = li.inflate(R.layout.view_push, null);
			CheckBox m_cb_Night = dialogView.findViewById(R.id.night_cb_check);
			// The night choice is saved as soon as the box toggles, before either button is
			// pressed; the refuse button then overwrites it with false.
			m_cb_Night.setOnCheckedChangeListener((buttonView, checked) -> {
				if(checked) {
					dbManager.pref_Save_Night_Push_AD(true);
				} else {
					dbManager.pref_Save_Night_Push_AD(false);
				}
			});

			android.app.AlertDialog.Builder adb = new android.app.AlertDialog.Builder(this);

			adb.setMessage(Html.fromHtml("<big>해커스의 다양한 무료혜택과 이벤트 동의 광고성 정보를 수신하시겠습니까?"))
					.setView(dialogView)
					.setTitle("알림").setCancelable(false)
					.setPositiveButton("동의", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dbManager.ToastPushAgree();
							// Agree turns push and advertising on and clears the pending flag; the
							// night setting keeps whatever the checkbox saved.
							dbManager.pref_Save_Push(true);
							dbManager.pref_Save_PushAgree(false);
							dbManager.pref_Save_Adv(true);
							Intent intent = new Intent(IntroActivity.this, MainMenuActivity_1.class);
							startActivity(intent);
							finish();
						}
					})
					.setNegativeButton("거부", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dbManager.ToastPushDisAgree();
							dbManager.pref_Save_Push(false);
							dbManager.pref_Save_PushAgree(false);
							dbManager.pref_Save_Adv(false);
							dbManager.pref_Save_Night_Push_AD(false);
							Intent intent = new Intent(IntroActivity.this, MainMenuActivity_1.class);
							startActivity(intent);
							finish();
						}
					});

			android.app.AlertDialog dialog = adb.create();
			dialog.show();
			// android.R.id.message exists only once show has built the dialog's views, so this
			// lookup has to follow show.
			TextView textMessage = dialog.findViewById(android.R.id.message);
			textMessage.setGravity(Gravity.CENTER);
			textMessage.setTextSize(14);
		} else {
			goMainActivity();
		}
	}

	private void goMainActivity() {
		// The Handler binds to the calling thread's looper, the main one here, and the task runs
		// after 1000 ms.
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			public void run() {
				if (!bPush_agree) {
					Intent intent = new Intent(IntroActivity.this, MainMenuActivity_1.class);
					startActivity(intent);
					finish();
				}
			}
		}, 1000);
	}

	/**
	 * Offers two exits: 권한설정 opens this app's system details page with request code 500, and 취소
	 * finishes the intro, so the intro cannot go on without both permissions.
	 */
	protected void showAllowPermissionPopup() {
		android.app.AlertDialog.Builder adb = new android.app.AlertDialog.Builder(this);

		adb.setMessage("해커스공무원을 사용하려면 저장소, 전화 접근 권한이 필요합니다.");
		// Not cancelable, so back or an outside tap cannot dismiss it without one of the two
		// choices.
		adb.setCancelable(false);
		adb.setPositiveButton("권한설정", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
				startActivityForResult(intent, 500);
				dialog.dismiss();
			}
		});
		adb.setNegativeButton("취소", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		adb.show();
	}
}
