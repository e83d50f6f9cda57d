package com.pelrino.arvindams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

public class ServerJobsTest extends AppTestBase {

    private static final int[] MONTHS = {R.id.jan, R.id.feb, R.id.march, R.id.april, R.id.may, R.id.jun,
            R.id.july, R.id.aug, R.id.sap, R.id.oct, R.id.nov, R.id.dec};

    @Test
    public void loginKeepsAnAuthorizedUserAndRefusesAWrongPassword() throws Exception {
        Login refused = logIn("1001", "ravi@999");
        assertEquals("Incorrect Username Password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(refused).getNextStartedActivity());

        assertEquals(MainActivity.class, next(logIn("1001", "ravi@123")).getClass());
        SharedPreferences prefs = app.getSharedPreferences("AMS", Context.MODE_PRIVATE);
        assertEquals("1001", prefs.getString("username", null));
        assertEquals("Ravi Kumar", prefs.getString("u_name", null));
        assertTrue(prefs.getString("storeJson", "").contains("\"storename\":\"Head Office\""));
    }

    @Test
    public void savedAttendanceStandsOnThatMonthsReport() throws Exception {
        Activity menu = tap(next(logIn("1001", "ravi@123")), R.id.btn_attendance);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.9716);
        here.setLongitude(77.5946);
        locationManager().setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locationManager().setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        Activity add = tap(menu, R.id.btn_add);
        add.findViewById(R.id.radioButton1).performClick();
        type(add, R.id.email, "Opened the front desk");
        add.findViewById(R.id.save).performClick();
        idle();
        assertEquals("Attendance has been saved successfully ", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        Calendar now = Calendar.getInstance();
        Activity months = tap(menu, R.id.btn_view);
        assertEquals(String.valueOf(now.get(Calendar.YEAR)), ((Spinner) months.findViewById(R.id.year)).getSelectedItem());
        Activity report = tap(months, MONTHS[now.get(Calendar.MONTH)]);
        String url = shadowOf((WebView) report.findViewById(R.id.web)).getLastLoadedUrl();
        assertEquals(System.getProperty("ams.server") + "/ReportApp/Report.aspx?month=" + (now.get(Calendar.MONTH) + 1)
                + "&year=" + now.get(Calendar.YEAR) + "&empid=1001", url);
        try (InputStream page = new URL(url).openStream()) {
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("<td>In</td><td>Head Office</td><td>12.9716</td><td>77.5946</td><td>Opened the front desk</td>"));
        }

        stopServer(); // the network fails: no earlier answer may stand for this one
        Activity again = tap(menu, R.id.btn_add);
        again.findViewById(R.id.radioButton2).performClick();
        again.findViewById(R.id.save).performClick();
        idle();
        assertNotEquals("Attendance has been saved successfully ", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void saveNeedsInOrOutAndTheLocationOn() throws Exception {
        Activity menu = tap(next(logIn("1001", "ravi@123")), R.id.btn_attendance);
        locationManager().setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity add = tap(menu, R.id.btn_add);
        type(add, R.id.email, "No choice made");
        add.findViewById(R.id.save).performClick();
        assertEquals("please check the in out.", ShadowToast.getTextOfLatestToast());

        locationManager().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locationManager().setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        add.findViewById(R.id.radioButton2).performClick();
        add.findViewById(R.id.save).performClick();
        assertEquals("GPS settings", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void changePasswordNeedsTheOldOneAndTheNewOneThenLogsIn() throws Exception {
        Activity change = tap(next(logIn("1001", "ravi@123")), R.id.btn_change_password);
        change.findViewById(R.id.btnRegister).performClick();
        assertEquals("Enter Old Password", ((EditText) change.findViewById(R.id.oldpass)).getError().toString());

        type(change, R.id.oldpass, "ravi@123");
        type(change, R.id.newpass, "Ravi~?"); // in Base64 "UmF2aX4/", which holds a '/'
        type(change, R.id.co_new, "Ravi~!");
        change.findViewById(R.id.btnRegister).performClick();
        idle();
        assertEquals("Password Does Not Match", ((EditText) change.findViewById(R.id.co_new)).getError().toString());

        type(change, R.id.oldpass, "ravi@999");
        type(change, R.id.co_new, "Ravi~?");
        change.findViewById(R.id.btnRegister).performClick();
        idle();
        assertEquals("Password Does Not Change!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        type(change, R.id.oldpass, "ravi@123");
        change.findViewById(R.id.btnRegister).performClick();
        idle();
        assertEquals("Password Change Successfully", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        app.getSharedPreferences("AMS", Context.MODE_PRIVATE).edit().clear().commit(); // a fresh install
        logIn("1001", "ravi@123");
        assertEquals("Incorrect Username Password", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class, next(logIn("1001", "Ravi~?")).getClass());
    }

    private ShadowLocationManager locationManager() {
        return shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    }
}
