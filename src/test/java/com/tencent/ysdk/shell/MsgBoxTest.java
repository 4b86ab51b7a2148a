package com.tencent.ysdk.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.ysdk.YsdkStarter;
import com.tencent.ysdk.module.msgbox.MsgItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MsgBoxTest {

    /** Lets the SDK's clock run on (the fetch waits 3 s after sign-in) until condition holds. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        YsdkStarter.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** The message pop-up once it shows. */
    static AlertDialog popUp() throws InterruptedException {
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void messagesFetchedAfterSignInShowAndLeaveABubbleBesideTheIcon() throws Exception {
        IconTest.signIn();
        DefaultIconView icon = IconTest.icon();

        AlertDialog dialog = popUp();
        assertEquals("欢迎", shadowOf(dialog).getTitle().toString());
        assertEquals("欢迎来到游戏", shadowOf(dialog).getMessage().toString());
        String openId = UserApiFacade.getInstance().getLoginRecord().open_id;
        assertEquals(openId, IconTest.request("/msg/get_msgbox").param("openid"));
        Map<?, ?> kept = (Map<?, ?>) ObjectStorage.getObject("YSDK MSGBOX" + openId);
        assertEquals(0, ((MsgItem) kept.get("welcome")).getShowFrequency());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(YsdkStarter.logged("YSDK_REPORT", "ysdkMsgBoxExposure"));
        // the message's bubble opens beside the icon, and closes 2 s later
        TextView bubble = (TextView) ((ViewGroup) icon.getChildAt(0)).getChildAt(1);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) icon.getLayoutParams();
        assertEquals("新礼包可领取", bubble.getText().toString());
        assertTrue(params.width > icon.getIconWidth());
        assertEquals(0, params.x);
        IconTest.pass(2);
        assertEquals(icon.getIconWidth(), params.width);

        MsgBoxApiImpl.getInstance().showMsgBox();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void aMessageShownAsOftenAsItMayIsLeftOutOfTheNextFetch() throws Exception {
        IconTest.signIn();
        AlertDialog shown = popUp();
        shown.dismiss();

        IconTest.signIn();
        // the second answer is in once its receipt is reported
        until(() -> ShadowLog.getLogsForTag("YSDK_REPORT").stream()
                .filter(item -> item.msg.startsWith("YSDK_MsgBox_Request_Receive")).count() == 2);

        assertEquals("welcome", IconTest.request("/msg/get_msgbox").param("identity"));
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(shown.isShowing());
    }
}
