/*
 * Launch activity that shows the privacy agreement, can show a permission explanation dialog,
 * requests missing runtime permissions, and then starts the activity named in the manifest
 * meta-data before finishing itself. Control runs from onCreate to the agreement's close callback,
 * then to getPermissionApplySwitch while the explanation flag is unset, then to tryToEnterGame,
 * and from there to checkAndRequestPermission or gotoGame. Two flags in the "PrivacyAgreement"
 * preferences file steer this. "permission_tips_dialog" marks the explanation as seen, and
 * "isUserAgree" marks that the permission step has run once, so later launches go straight to
 * gotoGame. Font scale is pinned to 1 through getResources.
 */
package com.bradedex.demand;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bradedex.demand.agreement.JkPrivacyAgreement;
import com.bradedex.demand.agreement.PrivacyAgreement;
import com.bradedex.demand.agreement.config.PlatformConfig;
import com.bradedex.demand.agreement.dialog.PermissionTipsDialog;
import com.bradedex.demand.agreement.event.ReportEventSdk;
import com.bradedex.demand.agreement.util.GetPermissionApplyConfigUtil;
import com.bradedex.demand.agreement.util.Logger;
import com.bradedex.demand.agreement.util.PrivacyAgreementToolSupport;
import com.bradedex.demand.agreement.util.TimeUtils;
import com.bradedex.demand.agreement.view.PrivacyAgreementViewV2;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页Activity
 */

public class FirstActivity extends Activity {
    private static final String TAG = "LogUtils_" + FirstActivity.class.getName();
    //专门用于保存SharedPreferences用户协议同意选项状态的存储文件
    private SharedPreferences mPreferences;
    //权限提示框是否已显示过
    private boolean checkPermissionApply;


    /**
     * Hides the status bar, and on API 19 and above also hides the navigation bar in sticky
     * immersive mode, so a swipe shows the bars only briefly. onRestart calls it again to reapply
     * the flags when the activity comes back.
     */
    private void setFlagWindow() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= 19)
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
    @Override
    @RequiresApi(api = Build.VERSION_CODES.P)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features and flags are set before super.onCreate and setContentView, because
        // requestWindowFeature throws once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        setFlagWindow();
        super.onCreate(savedInstanceState);
        // The layout is looked up by name at runtime instead of through a generated R constant.
        setContentView(TimeUtils.getIdentifierId(this,"activity_first", "layout"));
        Logger.e(TAG, "onCreate");

        PlatformConfig.init(FirstActivity.this);
        //权限提示框是否已显示过
        checkPermissionApply = getPermissionTipsDialog();
        //显示隐私协议界面
        PrivacyAgreement.init(this).show(new JkPrivacyAgreement.JkPrivacyAgreementListener() {
            @Override
            public void close() {
                Logger.e(TAG, "用户授权许可协议，用户同意，界面关闭..");
                // The saved flag is read once in onCreate. After the explanation dialog has been
                // confirmed on an earlier launch, the remote config fetch is skipped entirely.
                if (!checkPermissionApply){
                    //获取是否需要申请权限提示
                    getPermissionApplySwitch();
                } else {
                    //API23以上动态申请权限
                    tryToEnterGame();
                }
            }
        });

    }

    /**
     * Asks GetPermissionApplyConfigUtil whether to show the explanation dialog, and handles both
     * outcomes through runOnUiThread so dialog and navigation work happen on the main thread.
     * isShow 0 skips the dialog; any other value shows it with the returned text.
     */
    private void getPermissionApplySwitch() {
        GetPermissionApplyConfigUtil.getInstance().getConfig(FirstActivity.this, new GetPermissionApplyConfigUtil.OnGetConfigCallBack() {
            @Override
            public void onSuccess(final int isShow, final String content) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isShow == 0){
                            tryToEnterGame();
                        } else {
                            //界面未结束时显示提示框
                            if (!isFinishing()){
                                // Showing a dialog on a finishing activity is avoided; in that
                                // case the flow simply continues to tryToEnterGame.
                                openPermissionApplyDescDialog(FirstActivity.this, content).show();
                            } else {
                                tryToEnterGame();
                            }
                        }
                    }
                });

            }

            @Override
            public void onFailed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //界面未结束时显示提示框
                        if (!isFinishing()){
                            // On failure the dialog is still shown, with empty text, so
                            // PermissionTipsDialog keeps the layout's default description.
                            openPermissionApplyDescDialog(FirstActivity.this, "").show();
                        } else {
                            tryToEnterGame();
                        }

                    }
                });
            }
        });

    }

    /**
     * 尝试进入游戏
     */
    private void tryToEnterGame(){
        //API23以上动态申请权限
        if (Build.VERSION.SDK_INT >= 23){
            checkAndRequestPermission();
        } else {
            // Below API 23, manifest permissions are granted at install time, so nothing needs
            // requesting.
            gotoGame();
        }
    }


    /**
     * 申请权限描述说明对话框
     */
    private PermissionTipsDialog openPermissionApplyDescDialog(Context context,String applyContent){

        // onNext stores the seen flag first, so the next launch skips the config fetch, and then
        // continues along the same path as a run without the dialog.
        return new PermissionTipsDialog(context,applyContent).setOnClickListener(new PermissionTipsDialog.OnClickListener() {
            @Override
            public void onNext() {
                //记录权限申请已提示状态
                storagePermissionTipsDialog();
                //API23以上动态申请权限
                tryToEnterGame();
            }
        });
    }

    /**
     *记录权限申请提示对话框
     */
    private void storagePermissionTipsDialog() {
        // The preferences file is opened lazily and cached in mPreferences. All three users share
        // this one "PrivacyAgreement" file.
        if (mPreferences == null) {
            mPreferences = getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean("permission_tips_dialog",true);
        // apply writes to disk in the background, but the new value is visible at once to reads on
        // the same SharedPreferences.
        editor.apply();
    }
    /**
     *
     * 获取用户是否显示过权限提示框
     */
    private boolean getPermissionTipsDialog() {
        if (mPreferences == null) {
            mPreferences = getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE);
        }
        // Defaults to false, so a fresh install or cleared data goes through the explanation step.
        return mPreferences.getBoolean("permission_tips_dialog",false);
    }


    /**
     * Builds an explicit intent for the meta-data activity inside this package, copies the launch
     * extras onto it, then finishes this activity in every case.
     */
    private void gotoGame() {
        Logger.e(TAG, "gotoGame");
        Intent intent = new Intent();
        intent.setClassName(getPackageName(), readActivity());
        String from = getIntent().getStringExtra("fromPackage");
        if ("com.vivo.game".equals(from)) {
            intent.putExtra("fromPackage", from);
        }
        boolean startFromOgc = getIntent().getBooleanExtra("key_launch_from_ogc", false);
        if (startFromOgc) {
            intent.putExtra("key_launch_from_ogc", startFromOgc);
        }
        Bundle bundles = getIntent().getExtras();
        if (bundles != null) {
            intent.putExtras(bundles);
        }
        Logger.e(TAG, "----isTaskRoot()" + isTaskRoot());
        // Subclass hook that runs after the intent is built and before the decision to start it.
        ysdkHandleIntent();

        // When this activity is not the task root and was launched with no extras, another
        // activity already sits beneath it in the task. In that case nothing new is started, and
        // finish() alone returns to that activity, for example when the launcher icon is tapped
        // again while the game is running.
        if (isTaskRoot() || "com.vivo.game".equals(from) || startFromOgc || bundles != null) {
            startActivity(intent);
        }
        // Always finishing keeps this launch screen out of the back stack.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.e(TAG, "onResume");
        PrivacyAgreement.init(this).onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reapplies the fullscreen and immersive flags when the activity returns from being
        // stopped.
        setFlagWindow();
        Logger.e(TAG, "onRestart");

    }


    /**
     * 清除缓存数据
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清除隐私协议数据
        PrivacyAgreement.onDestroy();
        PrivacyAgreementViewV2.onDestory();
        PrivacyAgreementToolSupport.onDestory();
        ReportEventSdk.onDestroy();
    }

    /**
     * 获取配置进入的启动页
     */
    private String readActivity() {
        String activity = null;
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle aBundle = appInfo.metaData;
            // metaData is null when the application declares no meta-data. The resulting
            // NullPointerException is caught along with NameNotFoundException, leaving activity
            // null.
            activity = aBundle.getString("com.bradedex.demand.agreement", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing or empty value throws IllegalStateException from gotoGame, which happens after
        // the agreement and permission steps have already run.
        if (activity == null || "".equals(activity)) {
            throw new IllegalStateException("请检查配置 <meta-data> name = ‘ com.bradedex.demand.agreement ’ 是否配置");
        }
        return activity;
    }


    /**
     * 供子类在启动游戏前处理Intent
     */
    protected void ysdkHandleIntent() {

    }


    /**
     * API23以上动态申请权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        Logger.e(TAG, "checkAndRequestPermission");

        //已处理过则直接进入游戏，否则申请缺少的权限
        if (mPreferences == null) {
            mPreferences = getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE);
        }
        // isUserAgree is set to true before any request goes out, so permissions are requested at
        // most once per install. Later launches go straight to gotoGame even if the user denied
        // them.
        boolean isUserAgree = mPreferences.getBoolean("isUserAgree", false);

        if (isUserAgree) {
            gotoGame();
        } else {
            mPreferences.edit().putBoolean("isUserAgree", true).apply();

            //需要申请的权限
            List<String> lackedPermission = new ArrayList<>();
            // A null or empty list, or one where every entry is already granted, leaves
            // lackedPermission empty and leads directly to gotoGame.
            String[] permissions = PrivacyAgreementToolSupport.init(FirstActivity.this).getPermissions();
            if (permissions!=null && permissions.length > 0) {
                for (String mpermissions : permissions) {
                    if (checkSelfPermission(mpermissions) != PackageManager.PERMISSION_GRANTED) {
                        lackedPermission.add(mpermissions);
                        // Each missing permission is reported as applied for before the request is
                        // sent. Granted ones are not reported.
                        ReportEventSdk.getPermissionsReport(FirstActivity.this).applyForPermissions(mpermissions);
                    }
                }
            }
            if (lackedPermission.size() != 0) {
                // 1028 is the request code that onRequestPermissionsResult matches; results with
                // other codes are ignored there.
                String[] lackedPermissions = new String[lackedPermission.size()];
                lackedPermission.toArray(lackedPermissions);
                // 申请权限
                requestPermissions(lackedPermissions, 1028);
            } else {
                // 权限已获取，直接进入游戏
                gotoGame();
            }
        }
    }

    /**
     * Returns true for an empty array. Android delivers empty results when a permission request is
     * cancelled, so a cancelled request counts as granted here.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { // 此方法调用时机为用户允许或拒绝权限后
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.i(TAG, "onRequestPermissionsResult");
        // grantResults is indexed in parallel with permissions, so each permission is reported
        // individually as refused or agreed.
        for (int i=0; i< permissions.length;i++){
            if (requestCode == 1028) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    ReportEventSdk.getPermissionsReport(FirstActivity.this).refusedToPermissions(permissions[i]);
                } else {
                    ReportEventSdk.getPermissionsReport(FirstActivity.this).agreePermissions(permissions[i]);
                }
            }
        }

        // Both branches call gotoGame, so a denial never blocks entry; only the log message
        // differs.
        if (requestCode == 1028 && hasAllPermissionsGranted(grantResults)) {
            Logger.i(TAG, "权限申请成功");
            gotoGame();
        } else if (requestCode == 1028) {
            Logger.e(TAG, "权限申请失败，也可以进入游戏");
            gotoGame();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.e(TAG,"onConfigurationChanged--->");
        // Calling getResources here makes the override below reset the font scale as soon as the
        // system setting changes.
        if (newConfig.fontScale != 1){
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        // Forces fontScale back to 1 on every resources lookup, so the system font-size setting
        // does not resize the UI. For example, a user setting of 1.3 is overwritten with 1 and
        // applied through updateConfiguration with the current display metrics.
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        if (configuration.fontScale != 1) {
            configuration.fontScale = 1;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }
}
