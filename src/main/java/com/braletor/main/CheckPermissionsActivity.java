package com.braletor.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.braletor.activity.MainActivity;
import com.braletor.engine_common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the phone and storage permissions that are still missing, then starts MainActivity,
 * whatever the answer.
 */
public class CheckPermissionsActivity extends Activity {

    private static final int REQUEST_CODE = 1029;
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("CheckPermissionsActivity--onCreate");
        List<String> lacked = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 23) {
            for (String permission : PERMISSIONS) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    lacked.add(permission);
                }
            }
        }
        if (lacked.isEmpty()) {
            enterGame();
        } else {
            requestPermissions(lacked.toArray(new String[0]), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            enterGame();
        }
    }

    private void enterGame() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
