package com.braletor.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.braletor.activity.MainActivity;
import com.braletor.engine_common.utils.LogUtils;

/**
 * Shows the game's name for two seconds, then starts MainActivity.
 */
public class LogoActivity extends Activity {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(LogoActivity.this, MainActivity.class));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("LogoActivity--onCreate");
        TextView logo = new TextView(this);
        logo.setText(getApplicationInfo().loadLabel(getPackageManager()));
        logo.setTextSize(32);
        logo.setTextColor(Color.BLACK);
        logo.setBackgroundColor(Color.WHITE);
        logo.setGravity(Gravity.CENTER);
        setContentView(logo);
        handler.postDelayed(next, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(next);
    }
}
