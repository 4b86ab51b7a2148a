/*
 * Shows the acceleration menu panel. It inflates a layout from the plugin context, binds its views
 * and runs a network speed test through SpeedTestHelper, showing an animated loss percentage while
 * the test runs. Afterwards it shows delay, loss and blocking rates, or an error state. Results
 * and errors reach the UI through a lazily created main-looper handler. A test starts on a retest
 * click, on a click of the start text, when auto-start is switched on, or when the panel is shown
 * with auto-start on and no test yet; the auto-start choice is kept in the YSDK_MENU preferences.
 * Acceleration state comes from SpeedTestHelper.isSpeedAccRunning and is refreshed on
 * construction, on attach and on each activity resume; clicks go to an AccelerateActions listener
 * and are reported as events.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.ysdk.shell.framework.ActivityLifecycleAdapter;
import com.tencent.ysdk.shell.framework.YSDKCore;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 加速菜单布局
 */
public class SpeedTestView extends FrameLayout implements AccelerateView {
    private TextView netTypeText;
    private TextView netDelayText;
    private TextView networkStrengthText;
    private TextView netLossRateText;
    private TextView wifiDelayText;
    private TextView highLatencyText;
    private TextView startSpeedTestText;
    private TextView startGameAccText;
    private TextView speedTestIcon;
    private ImageView networkStrengthIcon;
    private ImageView retestIcon;
    private ImageView gameAccStartedIcon;
    /**
     * Taken from speedTestIcon's background in initView; started when a test begins and stopped
     * when results arrive.
     */
    private AnimationDrawable speedTestAnimation;

    private LinearLayout netDetailLayout;
    private TextView tipsText;
    private CheckBox autoStartCheckBox;
    /**
     * Set on the first startSpeedTest and never reset, so auto-start from onShownChanged or
     * onAutoStartChanged can start at most one test per view.
     */
    private boolean testStarted = false;
    /**
     * Cached result of checkAccelerating, rewritten on construction, attach and each activity
     * resume.
     */
    private boolean accelerating = false;
    /**
     * May be null; every call through it is null-checked.
     */
    private AccelerateActions actionListener;
    /**
     * Created on first postToMainThread call.
     */
    private Handler mainHandler;
    private MenuItem menuItem;
    /**
     * Null-checked before each forward of test progress, result and error.
     */
    private SpeedTestResultListener speedTestListener;

    /**
     * Inflates with the plugin context. initView must run before
     * checkAccelerating/setAcceleratingState, because those touch the views it binds. Acceleration
     * state is re-read on every activity resume through the app-wide lifecycle callback while the
     * view is attached to a window.
     */
    public SpeedTestView(@NonNull Context context, MenuItem menuItem) {
        super(context);
        this.menuItem = menuItem;
        // Inflates with this FrameLayout as root, so the findViewById calls in initView resolve
        // the layout's views.
        LayoutInflater.from(YSDKCore.getInstance().getPluginContext())
                .inflate(ResourceUtils2.findLayoutId("com_tencent_ysdk_speed_test_layout"), this);
        initView();
        accelerating = checkAccelerating();
        setAcceleratingState(accelerating);
    }

    /**
     * Field initializers run before the constructor body, so this object exists before
     * onAttachedToWindow can register it.
     */
    private final ActivityLifecycleAdapter lifecycleCallback = new ActivityLifecycleAdapter() {
        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            super.onActivityResumed(activity);
            accelerating = checkAccelerating();
            setAcceleratingState(accelerating);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on the application, so it must be removed in onDetachedFromWindow; otherwise
        // the application keeps a reference to this view and keeps updating it.
        YSDKCore.getInstance().getAppContext().registerActivityLifecycleCallbacks(lifecycleCallback);
        // Re-checks on attach because acceleration may have changed while the view was out of a
        // window.
        accelerating = checkAccelerating();
        setAcceleratingState(accelerating);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        YSDKCore.getInstance().getAppContext().unregisterActivityLifecycleCallbacks(lifecycleCallback);
    }

    // 上报浮窗曝光事件
    private void reportExposure(String eventId, Map extMap) {
        // Builds a show-type floatWindow event; the title, tab tag, picture source and red-point
        // keys are added only when menuItem is non-null.
        ReportHelper.ReportEvent event = new ReportHelper.ReportEvent();
        // A null map is replaced by an empty one so the put calls below cannot fail.
        if (null == extMap) {
            extMap = new HashMap();
        }
        event.setEventId(eventId);
        event.setReportType(0);
        event.setPage("exposureFloatWindow");
        //目前固定是这个枚举
        event.setPopType(PopWindowType.FloatWindow);
        event.setSubType("1");
        event.setReportAction(ReportAction.Show);
        event.setModule("floatWindow");
        if (null != menuItem) {
            // The map is attached as params only in this branch; with no menuItem the event is
            // reported without the caller's keys.
            event.setParams(extMap);
            extMap.put("iconName", menuItem.getTitle());
            WeakReference itemCallback = menuItem.getItemCallback();
            if (null != itemCallback) {
                // The weak reference may already be cleared, in which case tab_tag is left out.
                TabInfo tabInfo = (TabInfo) itemCallback.get();
                if (null != tabInfo) {
                    extMap.put("tab_tag", tabInfo.getTag());
                }
            }
        }

        if (null != menuItem) {
            extMap.put("tab_source", String.valueOf(menuItem.getPicUrlSource()));
            extMap.put("redpoint_status", menuItem.isRedPointVisible() ? "1" : "0");
        }
        ReportHelper.report(event);
    }


    private void showSpeedTestResult(final float delay, final float lossRate, final float roadBlockRate) {
        // Result views are filled only when SpeedTestHelper reports the network type and signal
        // strength, so the measured numbers wait for that callback.
        SpeedTestHelper.listenSignalStrength(getContext(), new NetInfoCallback() {
            @Override
            public void onNetInfo(final int networkType, final int strength) {
                netTypeText.setVisibility(VISIBLE);
                networkStrengthIcon.setVisibility(VISIBLE);
                networkStrengthText.setVisibility(VISIBLE);
                netDetailLayout.setVisibility(VISIBLE);
                // 显示重测图标
                retestIcon.setVisibility(VISIBLE);
                speedTestIcon.setVisibility(GONE);
                speedTestAnimation.stop();


                // The color depends only on the two rates, not on delay: loss 0.5 with blocking
                // 1.2 gives orange #F08C00, and both at or below 1 give blue #0080FF.
                int delayColor  = lossRate <= 1 && roadBlockRate <= 1 ? Color.parseColor("#0080FF") : Color.parseColor("#F08C00");

                netLossRateText.setTextColor(delayColor);

                wifiDelayText.setTextColor(delayColor);

                highLatencyText.setTextColor(delayColor);


                // The rates are printed as already-percent values, e.g. loss 0.456 shows "0.46%",
                // and delay 23.6 shows "24ms"; formatting uses the default locale.
                netLossRateText.setText(String.format("%.2f%%", lossRate));
                wifiDelayText.setText(String.format("%.0fms", delay));
                highLatencyText.setText(String.format("%.2f%%", roadBlockRate));
                updateNetStrength(strength);
                // Type 1 is labeled WiFi; type 0 hides the type and strength rows; any other value
                // is labeled mobile network.
                if (networkType == 1) {
                    netTypeText.setText(String.format("网络类型: %s", "WiFi"));
                    netDelayText.setText("WiFi通道延迟");
                } else if (networkType == 0) {
                    netTypeText.setVisibility(GONE);
                    networkStrengthIcon.setVisibility(GONE);
                    networkStrengthText.setVisibility(GONE);
                } else {
                    netTypeText.setText(String.format("网络类型: %s", "移动网络"));
                    netDelayText.setText("移动网络延迟");
                }
                // Runs after the type branch, so for type 0 a strength of 1 to 5 makes the
                // strength icon visible again after it was hidden above.
                updateNetStrength(strength);

                // Each shown result reports an exposure of the retest button.
                Map extMap = new HashMap();
                extMap.put("uni_button_title", "重测一次");
                reportExposure("YSDK_Icon_Button_Retest_Exposure", extMap);
            }
        });
    }

    /**
     * 更新网络强度
     *
     * @param strength 强度 1-5
     */
    private void updateNetStrength(int strength) {
        int resId = -1;
        // Strengths 1 to 5 pick the matching drawable; any other value, such as 0 or 6, hides the
        // icon.
        switch (strength) {
            case 1:
                resId = ResourceUtils2.findDrawableId("com_tencent_ysdk_icon_net_strength_1");
                break;
            case 2:
                resId = ResourceUtils2.findDrawableId("com_tencent_ysdk_icon_net_strength_2");
                break;
            case 3:
                resId = ResourceUtils2.findDrawableId("com_tencent_ysdk_icon_net_strength_3");
                break;
            case 4:
                resId = ResourceUtils2.findDrawableId("com_tencent_ysdk_icon_net_strength_4");
                break;
            case 5:
                resId = ResourceUtils2.findDrawableId("com_tencent_ysdk_icon_net_strength_5");
                break;
            default:
                resId = -1;
                break;
        }
        if (resId == -1) {
            // 默认隐藏
            networkStrengthIcon.setVisibility(GONE);
        } else {
            networkStrengthIcon.setVisibility(VISIBLE);
            networkStrengthIcon.setImageResource(resId);
        }
    }


    private void showLossPercent(int percent) {
        // For percent 37 the text is "37%"; the digits get a 28dp size span and the last
        // character, the percent sign, gets 18dp.
        String str = String.format("%d%%", percent);
        final SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(getContext(), 28.0F)), 0,
                str.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(getContext(), 18.0F)), str.length() - 1,
                str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Only setText is posted, because this method is called straight from the speed-test
        // progress callback.
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                speedTestIcon.setText(spannableString);
            }
        });

    }

    private void showNetError() {
        try {
            // A failing toast is swallowed so the error layout below is still applied.
            Toast.makeText(getContext(), "网络异常请重试", Toast.LENGTH_LONG).show();
        } catch (Exception ignore) {
        }
        speedTestIcon.setVisibility(GONE);

        netDetailLayout.setVisibility(VISIBLE);
        // 显示重测图标
        retestIcon.setVisibility(VISIBLE);

        netTypeText.setVisibility(GONE);
        networkStrengthIcon.setVisibility(GONE);
        networkStrengthText.setVisibility(GONE);

        // Each value is replaced by "..." in translucent white, which also clears the result
        // colors of a previous run.
        netLossRateText.setText("...");
        netLossRateText.setTextColor(Color.parseColor("#99FFFFFF"));
        wifiDelayText.setText("...");
        wifiDelayText.setTextColor(Color.parseColor("#99FFFFFF"));
        highLatencyText.setText("...");
        highLatencyText.setTextColor(Color.parseColor("#99FFFFFF"));
        Map extMap = new HashMap();
        extMap.put("uni_button_title", "重测一次");
        reportExposure("YSDK_Icon_Button_Retest_Exposure", extMap);
    }

    @Override
    public View asView() {
        return this;
    }

    /**
     * 设置事件响应回调
     */
    public void setAccelerateActions(AccelerateActions actionListener) {
        this.actionListener = actionListener;
    }


    /**
     * 切到主线程运行
     */
    public void postToMainThread(Runnable runnable) {
        if (mainHandler == null) {
            // Bound to the main looper, so posted runnables run on the UI thread whichever thread
            // calls this.
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }

    /**
     * 浮点窗展示状态变更时触发
     * <p>
     * 在展示状态下，如果没有触发测速，
     * 则根据自动测速开关自动开始测速
     */
    @Override
    public void onShownChanged(boolean shown) {
        if (shown) {
            // 展示时上报按钮曝光
            reportButtonExposure();

            // 自动执行测速
            if (!testStarted) {
                // The checkbox was seeded from preferences in initView, and its listener keeps the
                // preferences in step with it.
                if (autoStartCheckBox.isChecked()) {
                    startSpeedTest();
                }
            }
        }
    }

    /**
     * 设置UI显示当前加速状态
     *
     * @param acceleration true:正在加速，false：停止加速状态
     */
    public void setAcceleratingState(boolean acceleration) {
        if (acceleration) {
            // 按钮变已开启样式
            gameAccStartedIcon.setVisibility(VISIBLE);
            tipsText.setVisibility(GONE);
            startGameAccText.setVisibility(GONE);
        } else {
            // 按钮变去开启样式
            gameAccStartedIcon.setVisibility(GONE);
            tipsText.setVisibility(VISIBLE);
            startGameAccText.setVisibility(VISIBLE);
        }
    }

    /**
     * 初始化菜单布局
     */
    public void initView() {
        RelativeLayout rootLayout = (RelativeLayout) findViewById(ResourceUtils2.findViewId("root_view"));
        netDetailLayout = (LinearLayout) findViewById(ResourceUtils2.findViewId("net_detail_ll"));
        autoStartCheckBox = (CheckBox) findViewById(ResourceUtils2.findViewId("auto_start_speed_test_cb"));
        boolean autoStartSpeed = isAutoStartEnabled();
        Logger2.info("YSDK", "initView autoStartSpeed= " + autoStartSpeed);
        // Set before the change listener is attached below, so seeding the box does not call
        // onAutoStartChanged or start a test while the view is being built.
        autoStartCheckBox.setChecked(autoStartSpeed);
        TextView autoStartTextView = (TextView) findViewById(ResourceUtils2.findViewId("auto_start_speed_test_tv"));


        startSpeedTestText = (TextView) findViewById(ResourceUtils2.findViewId("start_speed_test_tv"));
        // With auto-start on, the start text keeps the visibility the layout gives it.
        if (!autoStartSpeed) {
            startSpeedTestText.setVisibility(VISIBLE);
        }
        netTypeText = (TextView) findViewById(ResourceUtils2.findViewId("net_type_tv"));
        netDelayText = (TextView) findViewById(ResourceUtils2.findViewId("net_delay_tv"));
        networkStrengthIcon = (ImageView) findViewById(ResourceUtils2.findViewId("network_strength_iv"));
        networkStrengthText = (TextView) findViewById(ResourceUtils2.findViewId("network_strength_tv"));
        netLossRateText = (TextView) findViewById(ResourceUtils2.findViewId("net_loss_rate_tv"));
        wifiDelayText = (TextView) findViewById(ResourceUtils2.findViewId("wifi_delay_tv"));
        highLatencyText = (TextView) findViewById(ResourceUtils2.findViewId("high_latency_probability_tv"));
        retestIcon = (ImageView) findViewById(ResourceUtils2.findViewId("retest_speed_tv"));
        gameAccStartedIcon = (ImageView) findViewById(ResourceUtils2.findViewId("game_acc_started_tv"));
        startGameAccText = (TextView) findViewById(ResourceUtils2.findViewId("start_game_acc_tv"));
        tipsText = (TextView) findViewById(ResourceUtils2.findViewId("tips_tv"));

        speedTestIcon = (TextView) findViewById(ResourceUtils2.findViewId("speed_test_iv"));
        // The cast on the next line requires this drawable resource to be an AnimationDrawable;
        // otherwise ClassCastException is thrown during construction.
        speedTestIcon.setBackgroundResource(ResourceUtils2.findDrawableId("com_tencent_ysdk_speed_test_animation"));
        speedTestAnimation = (AnimationDrawable) speedTestIcon.getBackground();

        TextView netLossRateDesTv = (TextView) findViewById(ResourceUtils2.findViewId("net_loss_rate_des_tv"));
        TextView highLatencyDesTv = (TextView) findViewById(ResourceUtils2.findViewId("high_latency_des_tv"));

        startGameAccText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener starts the acceleration and gives the app store's state for the
                // report; DEFAULT when no listener is set.
                YybStatus status = YybStatus.DEFAULT;
                if (actionListener != null) {
                    status = actionListener.onSpeedClick();
                }

                Map extMap = new HashMap();
                // The store status returned by the listener goes into the click report with the
                // button title.
                YybStatus.putYybStatus(extMap, status);
                extMap.put("uni_button_title", "游戏加速");
                reportExposure("YSDK_Icon_Button_GameSpeed_Click", extMap);
            }
        });

        gameAccStartedIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    // The "already accelerating" icon hands the click to onListClick.
                    actionListener.onListClick();
                }
            }
        });

        retestIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新测速
                startSpeedTest();
                // onCancel is called after the new test has been started.
                if (actionListener != null) {
                    actionListener.onCancel();
                }
                Map extMap = new HashMap();
                extMap.put("uni_button_title", "重测一次");
                reportExposure("YSDK_Icon_Button_Retest_Click", extMap);
            }
        });

        startSpeedTestText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the start text first keeps it from showing over the running animation.
                startSpeedTestText.setVisibility(GONE);
                startSpeedTest();
                AccelerateActions currentListener = actionListener;
            }
        });

        autoStartCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonview, boolean isChecked) {
                Logger2.info("YSDK", "autoStartSpeed " + isChecked);
                // onAutoStartChanged saves the choice and may start a test at once, before the
                // click is reported.
                onAutoStartChanged(isChecked);

                Map extMap = new HashMap();
                extMap.put("uni_button_title", "自动测速开关");
                extMap.put("switch_status", isChecked ? "开启" : "关闭");
                reportExposure("YSDK_Icon_Button_AutoTestSwitch_Click", extMap);
            }
        });
        Logger2.info("YSDK", "initView AccelerateMenuView report");
        // Result rows start hidden until a test produces a result or an error.
        resetResultViews();
    }

    private void onAutoStartChanged(boolean autoStartSpeed) {
        // The choice is saved even after a test has started; the effects below apply only while no
        // test has run yet.
        saveAutoStart(autoStartSpeed);
        if (!testStarted) {
            if (autoStartSpeed) {
                startSpeedTestText.setVisibility(GONE);
                startSpeedTest();
            } else {
                startSpeedTestText.setVisibility(VISIBLE);
            }
        }
    }

    private boolean isAutoStartEnabled() {
        final SharedPreferences prefs = getPreferences();
        // A missing key counts as enabled, and unavailable preferences (no plugin context) count
        // as disabled.
        return prefs != null && prefs.getBoolean("key_key_auto_accelerate", true);
    }

    @Nullable
    private SharedPreferences getPreferences() {
        Context context = YSDKCore.getInstance().getPluginContext();
        // The file is opened with MODE_PRIVATE under the name YSDK_MENU.
        return context == null ? null : context.getSharedPreferences("YSDK_MENU", Context.MODE_PRIVATE);
    }

    private void saveAutoStart(boolean autoStartSpeed) {
        final SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            PrefsUtil.putBoolean(prefs, "key_key_auto_accelerate", autoStartSpeed);
        }
    }

    private void resetResultViews() {
        // 结果默认未显示
        netTypeText.setVisibility(GONE);
        networkStrengthIcon.setVisibility(GONE);
        networkStrengthText.setVisibility(GONE);
        netDetailLayout.setVisibility(GONE);

        retestIcon.setVisibility(GONE);

    }

    private boolean checkAccelerating() {
        boolean runningSpeedTest;
        try {
            Context context = getContext().getApplicationContext();
            runningSpeedTest = SpeedTestHelper.isSpeedAccRunning(context);
        } catch (Throwable t) {
            runningSpeedTest = false;
        }
        return runningSpeedTest;
    }

    /**
     * 上报游戏加速按钮和自动测速开关曝光
     */
    private void reportButtonExposure() {
        Map extMap = new HashMap();
        extMap.put("uni_button_title", "游戏加速");
        reportExposure("YSDK_Icon_Button_GameSpeed_Exposure", extMap);
        // The switch state is read from preferences, not from the checkbox.
        boolean autoStartSpeed = isAutoStartEnabled();
        Map extMap2 = new HashMap();
        extMap2.put("uni_button_title", "自动测速开关");
        extMap2.put("switch_status", autoStartSpeed ? "开启" : "关闭");

        reportExposure("YSDK_Icon_Button_AutoTestSwitch_Exposure", extMap2);
    }

    public void startSpeedTest() {
        // Set synchronously, before the UI post, so a later shown-change or switch toggle cannot
        // auto-start a second test.
        testStarted = true;
        // 显示测速图标
        postToMainThread(new Runnable() {
            @Override
            public void run() {

                resetResultViews();
                speedTestIcon.setVisibility(VISIBLE);
                speedTestAnimation.start();
            }
        });


        // A running test is stopped before the new one starts.
        if (SpeedTestHelper.isRunning()) {
            SpeedTestHelper.stopSpeedTest();
        }
        SpeedTestHelper.startSpeedTest(getContext(), new SpeedTestProgressCallback() {
            @Override
            public void onSpeedTestResult(final float delay, final float lossRate, final float roadBlockRate) {
                // Only the UI update is posted; the external listener below is called on the
                // callback's own thread.
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        showSpeedTestResult(delay, lossRate, roadBlockRate);
                    }
                });
                if (speedTestListener != null) {
                    speedTestListener.onSpeedTestResult(delay, lossRate, roadBlockRate);
                }
            }

            @Override
            public void onLossPercent(float currentPercent, final int lossPercent) {
                // currentPercent is not used; only the integer loss percent is shown and
                // forwarded.
                showLossPercent(lossPercent);
                if (speedTestListener != null) {
                    speedTestListener.onLossPercent(lossPercent);
                }
            }

            @Override
            public void onError(Exception e) {
                // The error UI goes through the main thread, while the listener is told on the
                // callback thread.
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        showNetError();
                    }
                });
                if (speedTestListener != null) {
                    speedTestListener.onSpeedTestError(e);
                }
            }
        });
    }
}
