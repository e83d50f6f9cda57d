/*
 * Signs a user in against a web service and opens MainActivity, skipping the form when the "AMS"
 * preferences already hold a login. onCreate checks phone-state and fine-location permissions, and
 * InitializeUI runs either at once or from onRequestPermissionsResult after the prompt. The
 * isLoadingStart flag limits InitializeUI to one pass. The login button fills the shared param
 * array with the username, the Base64 password and the Android ID, then starts GetData. GetData
 * calls the service off the UI thread, shows dialogs for a reset connection or a "503" reply, and
 * on an authorized JSON reply saves the user and opens MainActivity.
 */
package com.pelrino.arvindams;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity {

    EditText u_name, u_pass;
    Button login , getUniqueID,setUniqueID;
    Toolbar toolbar;
    /**
     * Both request codes equal 1. requestPermission sends RequestPermissionCode, but
     * onRequestPermissionsResult tests PERMISSION_REQUEST_CODE_LOCATION, so the result is matched
     * only while the two values stay equal.
     */
    public static final int RequestPermissionCode = 1;
    private static final int PERMISSION_REQUEST_CODE_LOCATION = 1;
    LinearLayout uniqueIDLayout;
    TextView txtUniqueID;
    /**
     * Version strings read from preferences in InitializeUI and written back by GetData after the
     * preferences are cleared, so they are kept across a new login.
     */
    String newVer, cur;


    /**
     * Set on the first InitializeUI pass so that a second call does not look up the views and
     * attach the listeners again.
     */
    Boolean isLoadingStart = false;
    /**
     * Shared login arguments: slot 0 holds the username, slot 1 the Base64 password and slot 2 the
     * Android ID. The Retry dialog in GetData passes this same array again.
     */
    String[] param = new String[3];
    final Context context = this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        // With both permissions already held the UI is built now; otherwise it is built from
        // onRequestPermissionsResult once the user answers the prompt.
        if (checkPermission())
        {

            Toast.makeText(Login.this, "All Permissions Granted Successfully", Toast.LENGTH_LONG).show();

            InitializeUI();
        } else {
            requestPermission();
        }

    }


    public  void InitializeUI(){


        // Private "AMS" preferences, the same file that GetData writes and that the other screens
        // read.
        SharedPreferences pp = getApplicationContext().getSharedPreferences("AMS", MODE_PRIVATE);
        SharedPreferences.Editor edit = pp.edit();


        if(!isLoadingStart){

            isLoadingStart=true;


            if (pp != null) {

                String user = pp.getString("username", null);
                String un = pp.getString("u_name", null);
                newVer = pp.getString("new", null);
                cur = pp.getString("cur", null);

                // Already logged in: skip straight to the main screen
                if (user != null && !user.equals("") && un != null && !un.equals("")) {
                    // Both stored names must be non-null and non-empty. new and cur are written
                    // back unchanged before MainActivity opens and this activity finishes.
                    Intent intent = new Intent(this, MainActivity.class);
                    edit.putString("new", newVer);
                    edit.putString("cur", cur);
                    edit.apply();
                    startActivity(intent);
                    super.finish();
                }
            }

            u_name = (EditText) findViewById(R.id.U_NameA);
            u_pass = (EditText) findViewById(R.id.U_Passs);

            login = (Button) findViewById(R.id.btnLogin);

            getUniqueID = (Button) findViewById(R.id.btnGetUniqueID);
            setUniqueID = (Button) findViewById(R.id.btnCopyUniqueID);
            txtUniqueID = (TextView) findViewById(R.id.txtSetUniqueID);
            uniqueIDLayout = (LinearLayout) findViewById(R.id.getuniqueIDLayout);

            // Replaces the button with the device's Android ID so the user can read it or copy it.
            getUniqueID.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String androidID = getAndroidID();
                    getUniqueID.setVisibility(View.GONE);
                    uniqueIDLayout.setVisibility(View.VISIBLE);
                    txtUniqueID.setText(androidID);
                }
            });

            setUniqueID.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String txt = txtUniqueID.getText().toString();

                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("AndroidID", txt);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(context, "UniqueID Copied Successfully", Toast.LENGTH_SHORT).show();
                    // Copying the shown ID is the step that makes the login button visible.
                    login.setVisibility(View.VISIBLE);
                }
            });

            login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){

                    try {

                        // Both fields must have text. Otherwise passValidation marks the first
                        // empty field with an error and nothing is sent.
                        if(!TextUtils.isEmpty(u_name.getText()) && !TextUtils.isEmpty(u_pass.getText())) {
                            String name = u_name.getText().toString();
                            String paswrd = u_pass.getText().toString();

                            param[0] = name;

                            // Base64.DEFAULT ends the output with a line break; for example "abc"
                            // becomes "YWJj\n". doInBackground trims that break before
                            // URL-encoding.
                            String newPass = Base64.encodeToString(paswrd.getBytes(), Base64.DEFAULT);

                            param[1] = newPass;

                            String androidID = getAndroidID();

                            // When no ANDROID_ID value is found, the request is not sent and a
                            // titled dialog is shown instead.
                            if (androidID == null) {
                                showAlertDialog(Login.this, "Unique ID Not Found", "", false);
                            } else {
                                param[2] = androidID;
                                // execute runs doInBackground on a background thread. UI work from
                                // there goes through runOnUiThread or onPostExecute.
                                new GetData().execute(param);
                            }
                        }
                        else {
                            passValidation();
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });
        }
    }



    /**
     * Reads ANDROID_ID from Settings.Secure through this activity's content resolver. The value is
     * used both for display and as the third login argument.
     */
    public String getAndroidID(){

            return Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }



    //*** PASSWORD VALIDATION *****//


    public boolean passValidation() {
        // Checks the username first, so at most one error is set per call. Returns true only when
        // both fields have text.
        if(u_name.getText().toString().length()==0)
        {
            u_name.setError("Enter Username");
            return false;
        }
        else if(u_pass.getText().toString().length()==0)
        {
            u_pass.setError("Enter Password");
            return false;
        }
        return true;

    }
    /**
     * Builds a dialog with a title, a message and the app icon, with no buttons.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status){
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setIcon(R.drawable.arvind);
        alertDialog.show();
    }


    private void requestPermission() {

        // Asks for both permissions in one prompt. The grant results come back to
        // onRequestPermissionsResult in this array's order.
        ActivityCompat.requestPermissions(Login.this, new String[]
                {
                        android.Manifest.permission.READ_PHONE_STATE,
                        android.Manifest.permission.ACCESS_FINE_LOCATION
                }, RequestPermissionCode);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE_LOCATION && grantResults.length > 0) {
            // Entry 0 is READ_PHONE_STATE and entry 1 is ACCESS_FINE_LOCATION, matching the order
            // of the request array.
            boolean phoneStateAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean locationAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;

            // Both branches build the UI and only the toast differs, so the login form appears
            // whether or not the permissions were granted.
            if (phoneStateAccepted && locationAccepted) {
                Toast.makeText(Login.this, "Permission Granted", Toast.LENGTH_LONG).show();
                InitializeUI();
            }
            else {
                Toast.makeText(Login.this, "Permission Denied", Toast.LENGTH_LONG).show();
                InitializeUI();
            }
        }
    }


    public boolean checkPermission() {

        // checkPermission returns true only when both permissions are granted.
        int FirstPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_PHONE_STATE);
        int SecondPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        return FirstPermissionResult == PackageManager.PERMISSION_GRANTED &&

                SecondPermissionResult == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Runs one login request. onPreExecute and onPostExecute run on the UI thread around
     * doInBackground, which makes the network call and parses the reply.
     */
    class GetData extends AsyncTask<String[], Void, Void> {

        ProgressDialog progressDialog;


        ArrayList<WorldPopulation> world;
        ArrayList<String> worldlist;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            // The non-cancelable dialog covers the screen until onPostExecute dismisses it, which
            // follows every return of doInBackground, including parse failures.
            progressDialog = new ProgressDialog(Login.this);
            progressDialog.setMessage("Loading....");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(String[]... arg0) {
            world = new ArrayList<>();
            worldlist = new ArrayList<>();

            // Only the first String[] argument is read, and its three slots follow the layout of
            // param.
            final String Username = arg0[0][0];
            String Password = arg0[0][1];
            String UniqueId = arg0[0][2];
            // Example: user "u1", password "abc" and ID "x9" give "/GsdRfpy/n4/VXXw/v6".
            // URLEncoder escapes Base64 symbols, so "=" becomes "%3D" and "/" becomes "%2F".
            String GetJson = "/GetData/" + arg0[0][0] + "/" + URLEncoder.encode(Password.trim()) + "/" + UniqueId;
            String URL = Url_Connection.BaseURL + GetJson;

            ServiceHandler sh = new ServiceHandler();
            final String jsonStr = sh.makeServiceCall(URL, ServiceHandler.POST);
            Log.d("Response: ", "=> " + jsonStr);

            // A reset-connection reply shows a non-cancelable dialog whose Retry button reruns the
            // login with the same param array. This check is not chained to the next one, so the
            // same text also reaches the JSON parse below, where the JSONException is caught and
            // logged.
            if(jsonStr.equals("recvfrom failed: ECONNRESET (Connection reset by peer)")){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(Login.this);
                        builder.setTitle("Oops!");
                        builder.setMessage("Something went wrong, please try again.")
                                .setCancelable(false)
                                .setPositiveButton("Retry",new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                dialog.dismiss();

                                                // A new GetData is created because an AsyncTask
                                                // instance can execute only once.
                                                new GetData().execute(param);
                                            }
                                        });
                                    }
                                });

                        builder.create().show();
                    }
                });
            }

            // A "503" reply gives a dialog whose OK button closes this activity instead of
            // retrying.
            if(jsonStr.equals("503")){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(Login.this);
                        builder.setTitle("503");
                        builder.setMessage("Server not found, please contact administrator.");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        });
                        builder.show();
                    }
                });


            }
            else{
                try {



                    // Expected shape: {"GetDataResult": {"Authorized": true, "UserName": "...",
                    // "storename": "..."}}. A missing key or non-JSON text throws JSONException,
                    // which is caught below without any message to the user.
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject GetDataResult= jsonObj.getJSONObject("GetDataResult");

                    Boolean GetAuthorized = GetDataResult.getBoolean("Authorized");

                    String GetUserName = GetDataResult.getString("UserName");
                    String storename = GetDataResult.getString("storename");


                    if (GetAuthorized) {
                        SharedPreferences pref1 = getApplicationContext().getSharedPreferences("AMS", MODE_PRIVATE);
                        SharedPreferences.Editor edit = pref1.edit();


                        edit.putString("u_name", GetUserName);
                        edit.putString("storeJson", storename);

                        edit.putString("username", Username);
                        // On commit the Editor applies clear() before the puts, whatever order
                        // they were called in. After this apply the file holds only these three
                        // keys, and new and cur are added again below.
                        edit.clear();
                        edit.apply();

                        // The toast goes through runOnUiThread because doInBackground runs off the
                        // UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(Login.this, "You are successfully logged in!", Toast.LENGTH_SHORT).show();

                            }
                        });


                        Intent intent = new Intent(Login.this, MainActivity.class);
                        // A second apply stores the version values that InitializeUI read before
                        // the clear.
                        edit.putString("new", newVer);
                        edit.putString("cur", cur);
                        edit.apply();

                        startActivity(intent);
                        finish();

                    } else {
                        // A parsed reply with Authorized false only shows this toast, and the form
                        // stays open for another try.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(Login.this, "Incorrect Username Password", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();


        }

    }





}
