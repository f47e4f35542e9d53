/*
 * Shows a full-screen notice page in a StartWebview. The header title comes from the launching
 * intent's "title" extra. The page address is built from the app code held by DatabaseManager.
 * Links tapped inside the page are passed to StartBrowserAct rather than followed in place. The
 * home button and the back key both end the screen with a left-push animation.
 */
package com.jalnozo.app.gosivoca4800.Setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnozo.app.common.data.AddrConstrants;
import com.jalnozo.app.common.ui.web.StartBrowserAct;
import com.jalnozo.app.common.ui.web.StartWebview;
import com.jalnozo.app.gosivoca4800.R;
import com.jalnozo.app.gosivoca4800.db.DatabaseManager;
import com.jalnozo.app.gosivoca4800.ui.UIBaseActivity;

public class NoticeActivity extends UIBaseActivity {

    private StartWebview webView;
    String get_title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Must stay before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notice);

        // With no extras, get_title stays null, and setText(null) leaves the header empty.
        if  (getIntent().getExtras() !=null) {
            get_title = getIntent().getStringExtra("title");
        }
        TextView title = findViewById(R.id.study_chpater_title);
        title.setText(get_title);

        ImageView homeButton = findViewById(R.id.home);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSound();
                onBackPressed();
            }
        });

        webView = findViewById(R.id.webview);

        // The setter is called with the app code before the getter on the next line is read, so
        // these two calls must keep this order.
        AddrConstrants.INSTANCE.setNOTICE_LIST(DatabaseManager.getGlobalApplicationContext().mAPP_CODE);
        webView.loadUrl(AddrConstrants.INSTANCE.getNOTICE_LIST());
        // Links inside the notice page open in the in-app browser
        webView.setStartAction((uri -> {
            Intent startBrowserActivity = new Intent(this, StartBrowserAct.class);
            startBrowserActivity.putExtra("URI_KEY", uri.toString());
            startBrowserActivity.putExtra("TITLE_KEY", "공지사항");
            startActivity(startBrowserActivity);
            return null;
        }));

	}

    @Override
    public void onBackPressed(){
        finish();
        // Called right after finish() so that this exit uses the left-push animation instead of
        // the default one.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
