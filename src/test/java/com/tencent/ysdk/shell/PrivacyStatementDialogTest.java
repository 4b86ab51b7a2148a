package com.tencent.ysdk.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.tencent.ysdk.YsdkStarter;
import com.tencent.ysdk.shell.libware.ui.view.UrlClickableSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrivacyStatementDialogTest {

    @Test
    public void aStatementLinkOpensItsPageOverTheWholeScreenUntilClosed() throws Exception {
        Activity activity = YsdkStarter.start();
        // a statement link of the phone sign-in dialog
        new UrlClickableSpan("https://statement.example/index.html").onClick(new TextView(activity));
        YsdkStarter.await(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(DisplayUtils.getScreenWidth(activity), dialog.getWindow().getDecorView().getWidth());
        ViewGroup page = dialog.findViewById(ResourceUtils2.findViewId("com_tencent_ysdk_phone_statement_webview_container"));
        assertEquals("https://statement.example/index.html", YsdkStarter.lastLoaded((WebView) page.getChildAt(0)));
        dialog.findViewById(ResourceUtils2.findViewId("com_tencent_ysdk_phone_login_statement_close")).performClick();
        assertFalse(dialog.isShowing());
    }
}
