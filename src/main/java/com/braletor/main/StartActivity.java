/*
 * Launcher activity that picks the next screen from config and hands off to it. onCreate reads
 * platform_id, fills slot 4 of sActivityClass from manifest meta-data, and then checks whether it
 * is the task root. If it is not the root, it forwards its intent as event -13 and finishes.
 * Otherwise it fires platform-specific events and starts the activity chosen by target_action,
 * then finishes itself. onNewIntent forwards later intents as event -13 for the same platform IDs.
 */
package com.braletor.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.braletor.activity.MainActivity;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.utils.TrackSdkConfig;

import java.lang.reflect.Method;

public class StartActivity extends Activity {

    private String targetAction;
    private int platformId;//平台ID
    private Intent intent;
    /**
     * Indexed by the numeric target_action, so "2" opens LogoActivity and "3" opens MainActivity;
     * slot 0 is always null and slot 4 is filled by setChannelActivity. The array is static, so a
     * filled slot 4 stays set across instances in the same process.
     */
    private static Class[] sActivityClass = new Class[]{
            null,                            //0
            CheckPermissionsActivity.class, //1,检查权限界面
            LogoActivity.class,             //2,Logo界面
            MainActivity.class,             //3,过渡MainActivity
            null                            //4，游戏启动界面
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("StartActivity--onCreate");
        // Integer.parseInt throws NumberFormatException when platform_id is missing or not
        // numeric, and onCreate does not catch it.
        platformId = Integer.parseInt(TrackSdkConfig.getInstance().get("platform_id"));
        // Must run before jumpActivity so that slot 4 is filled when target_action is "4".
        setChannelActivity();
        //去除重复的stack activity.
        if (removeDuplicatesActivity()) {
            initChannelSdk();
            jumpActivity();
        }

    }

    /**
     * <p>
     * 设置游戏Activity类名
     * </p>
     */
    private void setChannelActivity() {
        try {
            PackageManager packageManager = getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String name;
            // target_action "4" launches the bradedex_splash_activity meta-data class; any other
            // value reads game_activity.
            if ("4".equals(TrackSdkConfig.getInstance().get("target_action"))){
                //取启动页activity
                name = applicationInfo.metaData.getString("bradedex_splash_activity");
            }else {
               name = applicationInfo.metaData.getString("game_activity");
            }

            ClassLoader classLoader = getClassLoader();
            Class<?> configClazz = classLoader.loadClass(name);

            LogUtils.d("StartActivity---startActivity 类名: " + configClazz.getName());
            // If the package or class lookup fails, the exception is printed and slot 4 keeps its
            // previous value, which is null on first launch.
            sActivityClass[4] = configClazz;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * <p>
     * 启动跳转的activity
     * </p>
     */
    private void jumpActivity(){
        try {
            targetAction = TrackSdkConfig.getInstance().get("target_action");
            // An empty target_action or the literal string "null" falls back to "3" (MainActivity)
            // and fires event 7123.
            if (TextUtils.isEmpty(targetAction) || targetAction.equals("null")){
                targetAction = "3";
                EventBus.getInstance().fireEvent(7123);
            }
            // Only NullPointerException is caught below, so a non-numeric target_action or one
            // outside 0 to 4 propagates out of onCreate.
            intent = new Intent(this, sActivityClass[Integer.parseInt(targetAction)]);
            startActivity(intent);
            finish();
            // Called after finish with zero animation resources so that no transition animation
            // plays on the hand-off.
            overridePendingTransition(0, 0);
        } catch (NullPointerException e) {
            e.printStackTrace();
            finish();
        }
    }


    private void initChannelSdk() {
        // 腾讯配置
        if (platformId == 62){
            LogUtils.d("StartActivity--tencent init");
        }

        //锋趣
        if (platformId==168||platformId==171) {
            LogUtils.d("StartActivity--fengqu tencent init"+" "+" onCreate");
            // Fires event -5 with this activity for platform IDs 168 and 171.
            EventBus.getInstance().fireEvent(-5,this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.d("StartActivity--onNewIntent");
        // Uses the same platform IDs as initChannelSdk, and forwards each new intent through
        // postEvent rather than fireEvent.
        if (platformId == 62 || platformId==168|| platformId==171){
            EventBus.getInstance().postEvent(-13, intent);
        }
    }

    /**
     * 不是任务栈根时转发intent并结束自身
     *
     * @return true if startup should continue, false if this activity was finished.
     */
    private boolean removeDuplicatesActivity() {
        // 查找stack
        LogUtils.d("StartActivity--removeDuplicatesActivity");
        // On KITKAT the task-root check is skipped and startup always continues.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT) {
            if (isTaskRoot()) {
                return true;
            } else {
                LogUtils.d("StartActivity :not task root");
                // 启动的不是根，重新router.
                EventBus.getInstance().postEvent(-13, getIntent());
                finish();
                return false;
            }
        }
        // 4.4不进行处理.
        return true;
    }

    /**
     * 穿山甲初始化
     */
    private void initPangolin(){
            try{
            Class<?> pangolin = Class.forName("com.bytedance.reader_apk.PangolinSDK");

                Method method = pangolin.getDeclaredMethod("getChannel", Context.class);
                method.setAccessible(true);

                Object res = method.invoke(null, this);
                LogUtils.i("PangolinSDK channel " + res);

                method = pangolin.getDeclaredMethod("getExtra", Context.class);
                method.setAccessible(true);

                res = method.invoke(null, this);
                LogUtils.i("PangolinSDK extra " + res);

            }catch (Exception e){
                e.printStackTrace();
            }
    }

    private void initHumeSdk() {
        try {
            Class<?> pangolin = Class.forName("com.bytedance.hume.readapk.HumeSDK");

            Method method = pangolin.getDeclaredMethod("getChannel", Context.class);
            method.setAccessible(true);

            Object res = method.invoke(null, this);
            LogUtils.i("initHumeSdk channel " + res);

            method = pangolin.getDeclaredMethod("getVersion");
            method.setAccessible(true);

            res = method.invoke(null);
            LogUtils.i("initHumeSdk extra " + res);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
