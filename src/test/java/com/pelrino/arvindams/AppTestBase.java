package com.pelrino.arvindams;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import amsserver.AmsServer;

import java.net.URI;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The app as a phone runs it, with the stand-in server of stubs/ at the ams.server address. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final String DEVICE_ID = "7d2a5c9e41b3f086"; // registered to employee 1001 in stubs/ams-data.txt

    Application app;
    private AmsServer server;

    @Before
    public void startDeviceAndServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        // an AsyncTask's work runs in turn on the calling thread, so each tap ends with its answer
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = new AmsServer(Paths.get("stubs/ams-data.txt"));
        server.start(URI.create(System.getProperty("ams.server")).getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    void grantPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Starts the launcher activity of the manifest from the launcher intent, as the phone's home screen does. */
    Login launch() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return (Login) open(launcher);
    }

    /** Starts the activity that an intent names, as the system does with a started intent. */
    Activity open(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The activity that the given one started last, opened. */
    Activity next(Activity from) throws Exception {
        idle();
        return open(shadowOf(from).getNextStartedActivity());
    }

    Activity tap(Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        return next(screen);
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through Login's form: Get Unique ID, Copy, then the user's name and password. */
    Login logIn(String user, String password) throws Exception {
        grantPermissions();
        Login login = launch();
        login.findViewById(R.id.btnGetUniqueID).performClick();
        login.findViewById(R.id.btnCopyUniqueID).performClick();
        type(login, R.id.U_NameA, user);
        type(login, R.id.U_Passs, password);
        login.findViewById(R.id.btnLogin).performClick();
        idle();
        return login;
    }
}
