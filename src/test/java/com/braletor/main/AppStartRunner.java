package com.braletor.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braletor.activity.MainActivity;
import com.braletor.bill.TencentPurchaseManager;
import com.braletor.bill.vi.HookCheckBox;
import com.braletor.engine_common.event.EventBus;
import com.braletor.lib_billing.common.BillStartUp;
import com.braletor.lib_billing.common.LocalPlatformListener;
import com.braletor.lib_billing.common.PayListener;
import com.braletor.utils.TrackSdkConfig;
import com.tencent.ysdk.SignIns;
import com.tencent.ysdk.WeChatQrLogin;
import com.tencent.ysdk.YsdkStarter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as its host would: the manifest's Application (Robolectric creates it) and its
 * content provider (the channel SDK's start; the channel's server stand-in runs too), the launcher
 * activity, then each activity that the app starts, printing each screen reached and drawing it
 * to target/screens/NN-Name.png. Dialogs are answered only with -Dagree=yes (the
 * agreement, then the permission tips); permission requests are granted with -Dgrant=yes, else
 * denied. -Dtarget_action=N starts with that target_action instead of the configured one (4: the
 * splash screen). On the game's activity, the game's scripts' part: -Dlogin=qq or wx asks for the
 * channel's sign-in, ticks the agreement on the chooser and takes that option; -Dpay=yes hands the
 * channel an order to pay, as the user center does once it has made one (event 1106); -Dexit=yes
 * presses back (event -10), which shows the exit dialog. -Dqq=<open id> plays the QQ app: it is
 * installed, and answers its sign-in request (11101) with tokens made for that open id.
 * mvn -q -o test -Dtest=AppStartRunner -Dsurefire.failIfNoSpecifiedTests=false -Dagree=yes
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = WeChatQrLogin.class,
        instrumentedPackages = "com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory")
public class AppStartRunner {

    private static final boolean AGREE = "yes".equals(System.getProperty("agree"));
    private static final boolean GRANT = "yes".equals(System.getProperty("grant"));
    private static final String TARGET_ACTION = System.getProperty("target_action");
    private static final String LOGIN = System.getProperty("login");
    private static final boolean EXIT = "yes".equals(System.getProperty("exit"));
    private static final boolean PAY = "yes".equals(System.getProperty("pay"));
    private static final String QQ = System.getProperty("qq");
    private final File screens = new File("target/screens");
    private int screen;
    private ShadowActivity.PermissionsRequest answeredRequest;

    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        YsdkStarter.host(app);
        YsdkStarter.server();
        if (QQ != null) {
            PackageInfo qq = new PackageInfo();
            qq.packageName = "com.tencent.mobileqq";
            shadowOf(app.getPackageManager()).installPackage(qq);
        }
        System.out.println("Application: " + app.getClass().getName() + " [agree=" + AGREE + "]");
        EventBus.getInstance().register(new EventBus.EventListener() {
            @Override
            public void onEvent(int event, Object o) {
                System.out.println("  event " + event);
            }
        });
        if (TARGET_ACTION != null) {
            new Configs().set(TrackSdkConfig.getInstance(), "target_action", TARGET_ACTION);
        }
        screens.mkdirs();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (next != null) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent()
                    .getClassName()).asSubclass(Activity.class), next).setup().get();
            next = follow(activity);
        }
        if (activity instanceof MainActivity) {
            game(activity);
        }
    }

    /** The game's scripts' part on the game's activity, as the options ask. */
    protected void game(Activity activity) throws Exception {
        if (LOGIN != null) {
            BillStartUp.setPlatformListener(new LocalPlatformListener() {
                public void onLoginError(String message) {
                    System.out.println("  listener: login error " + message);
                }

                public void onLoginCancel() {
                    System.out.println("  listener: login cancelled");
                }

                public void onLogoutSuccess() {
                    System.out.println("  listener: logged out");
                }

                public void onLogoutError(String message) {
                    System.out.println("  listener: logout error " + message);
                }
            });
            login(activity, LOGIN);
        }
        if (PAY) {
            BillStartUp.setPayListener(new PayListener() {
                public void payFail(String message) {
                    System.out.println("  pay listener: failed " + message);
                }

                public void payCancel(String message) {
                    System.out.println("  pay listener: cancelled " + message);
                }

                public void paying(String message) {
                    System.out.println("  pay listener: paying " + message);
                }
            });
            String order = "{\"order_id\":\"1001\",\"iap_id\":\"gems_60\",\"cp_order_id\":\"cp-1001\","
                    + "\"server_id\":1,\"real_currency_amount\":600}";
            System.out.println("  order " + order);
            EventBus.getInstance().fireEvent(1106, order);
            idle(Duration.ofSeconds(5));
        }
        if (EXIT) {
            System.out.println("  key BACK");
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            idle(Duration.ZERO);
            print(activity, showingDialog());
        }
    }

    /** The sign-in that -Dlogin asks for: the chooser's agreement ticked and that option taken. */
    protected void login(Activity activity, String login) throws Exception {
        System.out.println("  showLogin");
        BillStartUp.showLogin();
        idle(Duration.ofMillis(1600));
        Dialog chooser = showingDialog();
        print(activity, chooser);
        if (chooser != null) {
            View box = find(chooser.getWindow().getDecorView(), HookCheckBox.class, null);
            System.out.println("  tick the agreement");
            box.performClick();
            String option = "wx".equals(login) ? "\u4f7f\u7528\u5fae\u4fe1\u767b\u5f55" : "\u4f7f\u7528QQ\u767b\u5f55";
            System.out.println("  tap \"" + option + "\"");
            find(chooser.getWindow().getDecorView(), TextView.class, option).performClick();
            idle(Duration.ofSeconds(5));
            ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
            if (QQ != null && request != null && request.requestCode == 11101) {
                Intent answer = SignIns.qqAnswer(QQ, "qq-access-" + QQ, "qq-pay-" + QQ);
                System.out.println("  QQ answers " + answer.getStringExtra("response"));
                shadowOf(activity).callOnActivityResult(request.requestCode, Activity.RESULT_OK, answer);
                long end = System.currentTimeMillis() + 10000;
                while (!TencentPurchaseManager.isAutomaticLogin && System.currentTimeMillis() < end) {
                    idle(Duration.ofMillis(100));
                    Thread.sleep(20);
                }
                idle(Duration.ofSeconds(1));
            }
            if (ShadowToast.getLatestToast() != null) {
                System.out.println("  toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
            }
            print(activity, showingDialog());
            Intent started = nextStarted(activity);
            if (started != null) {
                follow(Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                        .asSubclass(Activity.class), started).setup().get());
            }
        }
    }

    /** The first view of that class (and text, if given) under root. */
    private static View find(View root, Class<?> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Shows the activity's screens, answering what the options allow; returns the next intent. */
    private Intent follow(Activity activity) {
        idle(Duration.ZERO);
        print(activity, showingDialog());
        Intent next;
        while ((next = nextStarted(activity)) == null && answer(activity)) {
            idle(Duration.ZERO);
            if ((next = nextStarted(activity)) != null) {
                return next;
            }
            print(activity, showingDialog());
        }
        if (next == null) {
            idle(Duration.ofSeconds(5));
            next = nextStarted(activity);
        }
        if (next == null) {
            System.out.println("Stays on " + activity.getClass().getSimpleName()
                    + (activity.isFinishing() ? " (finished)" : ""));
        }
        return next;
    }

    /** The next activity of the app that the activity started (a permission request is none). */
    protected static Intent nextStarted(Activity activity) {
        Intent next;
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    private boolean answer(Activity activity) {
        Dialog dialog = showingDialog();
        if (dialog != null) {
            View button = find(dialog, "jk_privacy_agree");
            if (button == null) {
                button = find(dialog, "btn_know");
            }
            if (!AGREE || button == null) {
                return false;
            }
            System.out.println("  tap \"" + ((TextView) button).getText() + "\"");
            button.performClick();
            return true;
        }
        return answerPermissions(activity);
    }

    /** Answers the activity's new permission request as -Dgrant says; false without one. */
    protected boolean answerPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answeredRequest) {
            return false;
        }
        answeredRequest = request;
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = GRANT ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (GRANT) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        System.out.println("  permissions " + String.join(", ", request.requestedPermissions)
                + (GRANT ? " granted" : " denied"));
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    protected void print(Activity activity, Dialog dialog) {
        String name = activity.getClass().getSimpleName();
        List<String> texts = new ArrayList<>();
        View root = activity.getWindow().getDecorView();
        texts(root, texts);
        System.out.println(String.format("%02d %s %s", ++screen, activity.getClass().getName(), texts));
        if (dialog != null) {
            texts.clear();
            texts(dialog.getWindow().getDecorView(), texts);
            System.out.println("   dialog " + dialog.getClass().getSimpleName() + " " + texts);
        }
        File png = new File(screens, String.format("%02d-%s.png", screen, name));
        try {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            draw(root, canvas);
            if (dialog != null) {
                View dialogRoot = dialog.getWindow().getDecorView();
                canvas.translate((bitmap.getWidth() - dialogRoot.getWidth()) / 2f,
                        (bitmap.getHeight() - dialogRoot.getHeight()) / 2f);
                draw(dialogRoot, canvas);
            }
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Throwable e) {
            System.out.println("   (no PNG: " + e + ")");
        }
    }

    private static void draw(View view, Canvas canvas) {
        view.draw(canvas);
    }

    private static void texts(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    protected static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static View find(Dialog dialog, String id) {
        return dialog.findViewById(dialog.getContext().getResources()
                .getIdentifier(id, "id", dialog.getContext().getPackageName()));
    }

    protected static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }
}
