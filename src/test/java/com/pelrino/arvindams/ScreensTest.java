package com.pelrino.arvindams;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.support.v4.app.NavUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends AppTestBase {

    @Test
    public void loginAsksForPermissionsThenShowsTheForm() throws Exception {
        Login login = launch();
        ShadowActivity.PermissionsRequest asked = shadowOf(login).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION},
                asked.requestedPermissions);

        grantPermissions();
        login.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission Granted", ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.btnGetUniqueID).hasOnClickListeners());
        assertEquals(View.GONE, login.findViewById(R.id.btnLogin).getVisibility());
    }

    @Test
    public void uniqueIdIsShownAndCopiedThenEmptyFieldsAreRefused() throws Exception {
        grantPermissions();
        Login login = launch();
        View loginButton = login.findViewById(R.id.btnLogin);
        login.findViewById(R.id.btnGetUniqueID).performClick();
        assertEquals(DEVICE_ID, ((TextView) login.findViewById(R.id.txtSetUniqueID)).getText().toString());

        login.findViewById(R.id.btnCopyUniqueID).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(DEVICE_ID, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("UniqueID Copied Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, loginButton.getVisibility());

        loginButton.performClick();
        assertEquals("Enter Username", ((EditText) login.findViewById(R.id.U_NameA)).getError().toString());
        type(login, R.id.U_NameA, "1001");
        loginButton.performClick();
        assertEquals("Enter Password", ((EditText) login.findViewById(R.id.U_Passs)).getError().toString());
    }

    @Test
    public void storedUserGoesHomeAndReachesEveryScreen() throws Exception {
        app.getSharedPreferences("AMS", Context.MODE_PRIVATE).edit()
                .putString("username", "1001").putString("u_name", "Ravi Kumar").commit();
        grantPermissions();
        Login login = launch();
        assertTrue(login.isFinishing());
        Activity home = next(login);
        assertWelcome(MainActivity.class, home);

        Activity menu = tap(home, R.id.btn_attendance);
        assertWelcome(Menu.class, menu);
        assertWelcome(Add_Att.class, tap(menu, R.id.btn_add));
        assertWelcome(Month_Att.class, tap(menu, R.id.btn_view));
        assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityName(menu)); // its up button

        Activity change = tap(home, R.id.btn_change_password);
        assertWelcome(ChangPassword.class, change);
        assertEquals("1001", ((TextView) change.findViewById(R.id.tv)).getText().toString());
        Activity about = tap(home, R.id.btn_about);
        assertWelcome(AboutArvind.class, about);
        assertEquals("http://www.company.example/", shadowOf((WebView) about.findViewById(R.id.arvind)).getLastLoadedUrl());
    }

    @Test
    public void withoutNetworkAScreenShowsTheInternetAlert() throws Exception {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open(new Intent(app, Menu.class));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("Internet Connection",
                ((TextView) alert.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
    }

    private static void assertWelcome(Class<?> screen, Activity shown) {
        assertEquals(screen, shown.getClass());
        assertEquals("Welcome  Ravi Kumar", ((TextView) shown.findViewById(R.id.main)).getText().toString());
    }
}
