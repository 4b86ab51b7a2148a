/*
 * Shows a full-screen login dialog that cannot be cancelled; its buttons depend on bit flags in
 * loginType, and a privacy checkbox can gate them. The constructor copies the flags and sets
 * needPrivacy when the protocol map is not empty. onCreate inflates layouts from the plugin
 * context, then setupWindow and initLayout wire the close button, the app icon, the login buttons
 * and, last, the privacy box with its clickable protocol links. When needPrivacy is set, every
 * login click checks the checkbox first, and dismissing the dialog finishes its owner activity.
 */
package com.tencent.ysdk.shell;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.YSDKCore;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PrivacyLoginDialog extends Dialog {
    private static final String TAG = "YSDK." + PrivacyLoginDialog.class.getSimpleName();

    /**
     * Bit flags: 4 adds QQ, 8 adds WX and 16 switches to the phone-number layout; zero or a
     * negative value shows WX and QQ.
     */
    private int loginType = 0;
    private boolean showCloseButton;
    private boolean needPrivacy;
    /**
     * Maps each protocol display name to its URL; the iteration order decides the order of the
     * links in the privacy text.
     */
    private Map protocols;

    private View privacyView;
    private CheckBox privacyCheckBox;
    private ViewGroup verticalContainer;
    private ViewGroup othersContainer;

    public PrivacyLoginDialog(@NonNull Context context, @NonNull LoginPlatformFlags flags) {
        super(context);
        Logger2.debug(TAG, "create");

        // Only an Activity context gets an owner, so only then does the dismiss listener have
        // something to finish.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        loginType = flags.getLoginType();
        showCloseButton = flags.isShowCloseButton();
        protocols = flags.getProtocols();
        if (protocols != null && protocols.size() > 0) {
            // A null or empty protocol map leaves needPrivacy false, so no checkbox is shown and
            // logins go ahead directly.
            needPrivacy = true;
        }

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissing, including through the close button, also ends the owner activity.
                Activity activity = getOwnerActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * Left empty, so the back key neither closes the dialog nor reports a result.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.debug(TAG, "onCreate");
        Context pluginContext = YSDKCore.getInstance().getPluginContext();
        LayoutInflater inflater = LayoutInflater.from(pluginContext);
        View contentView = inflater.inflate(ResourceUtils2.findLayoutId("com_tencent_ysdk_login_ui_v2"), null);

        Window window = getWindow();
        if (window != null) {
            // requestFeature must come before setContentView, or Android throws an
            // AndroidRuntimeException.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setGravity(Gravity.CENTER);
        }
        setContentView(contentView);
        // privacyView is created only when protocols exist. It is attached later in initPrivacy,
        // after initViews has set the containers it goes into.
        if (needPrivacy) {
            privacyView = LayoutInflater.from(YSDKCore.getInstance().getPluginContext())
                    .inflate(ResourceUtils2.findLayoutId("com_tencent_ysdk_privacy"), null);
        }

        setupWindow();
        initLayout();
    }

    /**
     * True only when every bit of value is set in flag. Example: hasFlag(12, 8) is true and
     * hasFlag(4, 12) is false.
     */
    private boolean hasFlag(int flag, int value) {
        return (flag & value) == value;
    }

    private View createLoginItem(@Nullable String iconName, @NonNull String iconBackground, @NonNull String titleName) {
        com.tencent.ysdk.shell.libware.ui.view.LoginItemView item =
                new com.tencent.ysdk.shell.libware.ui.view.LoginItemView(getContext());
        item.setIcon(iconName);
        item.setTitle(titleName);
        item.setBackgroundName(iconBackground);
        return item;
    }

    /**
     * Used for the default and non-phone cases: the others row is hidden, and one full-width item
     * per flag is stacked with an 8 dp top margin, WX before QQ.
     */
    private void addLoginButtons(int flag) {
        othersContainer.setVisibility(View.GONE);

        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DisplayUtils.dpToPx(getContext(), 8.0F);

        if (hasFlag(flag, 8)) {
            View wxItem =
                    createLoginItem("com_tencent_ysdk_login_dialog_icon_wechat", "com_tencent_ysdk_login_dialog_btn_wx_bg", "微信登录");
            wxItem.setFocusable(true);
            wxItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // privacyCheckBox is read only when needPrivacy is true, which is also the
                    // only case in which addPrivacyBox assigns it.
                    if (needPrivacy && !privacyCheckBox.isChecked()) {
                        showPrivacyHint();
                        return;
                    }
                    loginWith(ePlatform.WX);
                }
            });
            verticalContainer.addView(wxItem, params);
        }

        if (hasFlag(flag, 4)) {
            View qqItem =
                    createLoginItem("com_tencent_ysdk_login_dialog_icon_qq", "com_tencent_ysdk_login_dialog_btn_qq_bg", "QQ登录");
            qqItem.setFocusable(true);
            qqItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (needPrivacy && !privacyCheckBox.isChecked()) {
                        showPrivacyHint();
                        return;
                    }
                    loginWith(ePlatform.QQ);
                }
            });
            verticalContainer.addView(qqItem, params);
        }
    }

    private void loginWith(ePlatform platform) {
        CommonLoadingManager.getInstance().release();
        YSDKApi.login(platform);
    }

    /**
     * Shows the host application's icon taken from the app context; any failure is ignored and the
     * layout's own image stays.
     */
    private void loadAppIcon() {
        try {
            ImageView icon = (ImageView) findViewById(ResourceUtils2.findViewId("com_tencent_ysdk_login_dialog_icon"));
            Context appContext = YSDKCore.getInstance().getAppContext();
            final PackageManager packageManager = appContext.getPackageManager();
            icon.setImageDrawable(appContext.getPackageManager()
                    .getApplicationInfo(appContext.getPackageName(), 0).loadIcon(packageManager));
        } catch (Exception ignored) {
        }
    }

    private void initViews() {
        verticalContainer = findViewById(ResourceUtils2.findViewId("com_tencent_ysdk_login_dialog_vertical_container"));
        othersContainer = findViewById(ResourceUtils2.findViewId("com_tencent_ysdk_login_dialog_others"));

        // Example: loginType 12 has no 16 bit, so it reaches addLoginButtons(12) and gets WX and
        // QQ items; loginType 20 gets the phone item plus a visible QQ icon in the others row.
        if (loginType <= 0) {
            // 默认展示微信和QQ登录
            addLoginButtons(12);
        } else if (hasFlag(loginType, 16)) {
            View phoneItem =
                    createLoginItem("", "com_tencent_ysdk_login_dialog_btn_qq_bg", "手机号码登录");
            phoneItem.setFocusable(true);
            phoneItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (needPrivacy && !privacyCheckBox.isChecked()) {
                        showPrivacyHint();
                        return;
                    }
                    // The window's decor view is hidden instead of calling dismiss, so the dismiss
                    // listener does not finish the owner activity.
                    YSDKApi.login(ePlatform.Phone);
                    getWindow().getDecorView().setVisibility(View.INVISIBLE);
                }
            });
            // The phone item is added without margin params, unlike the items from
            // addLoginButtons.
            verticalContainer.addView(phoneItem);

            if (hasFlag(loginType, 4)) {
                othersContainer.setVisibility(View.VISIBLE);
                View qqIcon = findViewById(ResourceUtils2.findViewId("com_tencent_ysdk_login_dialog_others_login_icon_qq"));
                qqIcon.setFocusable(true);
                qqIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (needPrivacy && !privacyCheckBox.isChecked()) {
                            showPrivacyHint();
                            return;
                        }
                        loginWith(ePlatform.QQ);
                    }
                });
                qqIcon.setVisibility(View.VISIBLE);
            }

            if (hasFlag(loginType, 8)) {
                othersContainer.setVisibility(View.VISIBLE);
                View wechatIcon = findViewById(ResourceUtils2.findViewId("com_tencent_ysdk_login_dialog_others_login_icon_wechat"));
                wechatIcon.setFocusable(true);
                wechatIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (needPrivacy && !privacyCheckBox.isChecked()) {
                            showPrivacyHint();
                            return;
                        }
                        loginWith(ePlatform.WX);
                    }
                });
                wechatIcon.setVisibility(View.VISIBLE);
            }
        } else {
            addLoginButtons(loginType);
        }
    }

    private void initPrivacy() {
        if (needPrivacy) {
            addPrivacyBox();
            setupPrivacyText();
            adjustMargins();
        }
    }

    private void setupWindow() {
        // Back and touches outside cannot close the dialog; only the close button or code can
        // dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.CENTER);
            // The transparent background and match-parent size let the inflated layout fill the
            // screen; TYPE_APPLICATION_PANEL places the window as a panel over the application
            // window it is attached to.
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        }
    }

    // 初始化布局
    private void initLayout() {
        View closeButton = findViewById(ResourceUtils2.findViewId("com_tencent_ysdk_login_dialog_close"));
        closeButton.setVisibility(showCloseButton ? View.VISIBLE : View.INVISIBLE);
        closeButton.setFocusable(true);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.debug(TAG, "close button click");
                // Reports a failed login with flag 10002 and the message "user cancel login"
                // through notifyLoginAsync, then dismisses.
                UserLoginRet ret = new UserLoginRet();
                ret.ret = 1;
                ret.flag = 10002;
                ret.msg = "user cancel login";
                UserApiFacade.getInstance().notifyLoginAsync(ret);
                dismiss();
            }
        });

        loadAppIcon();

        // initViews must run before initPrivacy, because addPrivacyBox adds privacyView into the
        // containers that initViews looks up.
        initViews();

        initPrivacy();
    }

    private void shakePrivacyView() {
        if (privacyView != null) {
            // Shakes sideways with shrinking offsets of 15, 10 and 4 pixels and ends back at 0,
            // over 350 ms.
            ObjectAnimator animator = ObjectAnimator.ofFloat(privacyView, "translationX",
                    0f, 15f, -15f, 10f, -10f, 4f, -4f, 0f
            );
            animator.setDuration(350);
            animator.start();
        }
    }

    private void showPrivacyHint() {
        shakePrivacyView();
        Toast.makeText(getContext(), "请同意并勾选用户隐私协议", Toast.LENGTH_SHORT)
                .show();
    }

    private void addPrivacyBox() {

        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // With the phone flag the box goes into the others row; otherwise it goes below the
        // vertical buttons.
        if (!hasFlag(loginType, 16)) {
            verticalContainer.addView(privacyView, params);
        } else {
            othersContainer.addView(privacyView, params);
        }
        // The dialog can find the checkbox only after privacyView has been added to its view
        // hierarchy.
        privacyCheckBox = findViewById(ResourceUtils2.findViewId("com_tencent_ysdk_login_check_privacy"));
        privacyCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.debug(TAG, "privacyBox onClick!");
            }
        });
    }

    private void adjustMargins() {
        LinearLayout linearLayout = (LinearLayout) findViewById(ResourceUtils2.findViewId(
                "com_tencent_ysdk_login_dialog_vertical_container"));
        // The casts assume the vertical container sits in a RelativeLayout and the content
        // container in a LinearLayout; any other parent throws ClassCastException. These margins
        // are raw pixel values.
        RelativeLayout.LayoutParams linearLayoutLayout = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        linearLayoutLayout.topMargin = 16;
        linearLayoutLayout.bottomMargin = 12;
        linearLayout.setLayoutParams(linearLayoutLayout);

        RelativeLayout container = (RelativeLayout) findViewById(ResourceUtils2.findViewId(
                "com_tencent_ysdk_login_dialog_containt"));
        LinearLayout.LayoutParams relativeLayoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
        relativeLayoutParams.bottomMargin = 0;
        container.setLayoutParams(relativeLayoutParams);
    }

    private void setupPrivacyText() {

        // Builds "同意" followed by every protocol name with no separator, then marks each name as a
        // link.
        String text = "同意";
        Iterator<String> iterator = protocols.keySet().iterator();
        while (iterator.hasNext()) {
            String protocolName = iterator.next();
            text += protocolName;
        }
        SpannableString ss = new SpannableString(text);
        // 跳过开头的"同意"两个字
        int cursor = 2;
        // The second pass walks keySet again; the spans line up only because a map that is not
        // modified iterates in the same order both times. Example: names of length 4 and 6 give
        // spans [2,6) and [6,12).
        Iterator<String> keys = protocols.keySet().iterator();
        while (keys.hasNext()) {
            String protocolName = keys.next();
            String url = (String) protocols.get(protocolName);
            int start = cursor;
            int end = start + protocolName.length();
            ss.setSpan(new ClickableTextSpan() {
                           @Override
                           public void onClick(@NonNull View widget) {
                               Uri uri = Uri.parse(url);
                               Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                               List<ResolveInfo> resInfo = getContext().getPackageManager()
                                       .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                               // The link opens only if some activity resolves the ACTION_VIEW
                               // intent; otherwise the tap does nothing.
                               if (resInfo.size() > 0) {
                                   ContextCompat.startActivity(getContext(), intent, ActivityOptionsCompat.makeTaskLaunchBehind().toBundle());
                               }
                           }
                       },
                    start,
                    end,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0080ff")), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            cursor = end;
        }
        TextView tv = (TextView) findViewById(ResourceUtils2.findViewId("com_tencent_ysdk_login_privacy_text"));
        if (tv != null) {
            tv.setText(ss);
            // LinkMovementMethod lets the clickable spans receive taps.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
