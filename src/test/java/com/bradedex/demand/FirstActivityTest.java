package com.bradedex.demand;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bradedex.demand.agreement.dialog.PermissionTipsDialog;
import com.bradedex.demand.agreement.util.SharedPreferencesUtils;
import com.braletor.main.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    private static void tap(Dialog dialog, String id) {
        dialog.findViewById(dialog.getContext().getResources().getIdentifier(id, "id",
                dialog.getContext().getPackageName())).performClick();
    }

    /** The next activity that the app itself started, past the system's permission screen. */
    private static Intent nextStarted(FirstActivity first) {
        Intent next;
        do {
            next = shadowOf(first).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    @Test
    public void acceptedAgreementGoesThroughTipsAndPermissionsToStartActivity() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        assertNull(nextStarted(first));

        tap(ShadowDialog.getLatestDialog(), "jk_privacy_agree");
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips instanceof PermissionTipsDialog && tips.isShowing());
        tap(tips, "btn_know");

        ShadowActivity.PermissionsRequest request = shadowOf(first).getLastRequestedPermission();
        assertEquals(1028, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertNull(nextStarted(first));
        first.onRequestPermissionsResult(1028, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        assertEquals(StartActivity.class.getName(), nextStarted(first).getComponent().getClassName());
        assertTrue(first.isFinishing());
    }

    @Test
    public void disagreeingClosesWithoutStartingTheGame() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        tap(ShadowDialog.getLatestDialog(), "jk_privacy_disagree");

        assertTrue(first.isFinishing());
        assertNull(nextStarted(first));
        assertFalse(SharedPreferencesUtils.getSpBoolean(first, "agree_privacy_agreement"));
    }
}
