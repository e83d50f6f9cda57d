/*
 * Records an attendance check-in or check-out for the employee stored in the "AMS" preferences.
 * When a connection is detected, onCreate binds the views, reads the employee id, display name and
 * a stored store-list JSON, starts parsing that list in the background, and wires the in/out radio
 * group and the save button. The radio choice is written into a hidden TextView as "I" or "O". On
 * save, the GPS position, that flag and the comment are packed into the shared param array, and
 * PostData sends them as query parameters of a POST to the attendance service. PostData reports
 * the server's answer in dialogs on the UI thread and finishes the activity on success or on a
 * "503" answer.
 */
package com.pelrino.arvindams;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Add_Att extends AppCompatActivity {
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST =
            9000;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;

    private double currentLatitude;
    private double currentLongitude;
    Boolean isInternetPresent = false;
    final Context context = this;
    String empid;
    String username;
    private Toolbar toolbar;
    TextView tv;
    // Connection detector class
    ConnectionDetector detector;
    EditText txtComment;
    //  GPSTracker class
    GPSTracker gps;
    /**
     * Shared request values, in this order: 0 employee id, 1 comment, 2 latitude text, 3 longitude
     * text, 4 in/out flag, 5 store id, 6 address. A retry from PostData resends whatever this
     * array holds at that moment.
     */
    String[] param = new String[7];
    TextView id;
    String strAdd = "";
    //ProgressDialog
    ProgressDialog dialog;
    StringBuilder log;
    int pos;
    private RadioButton r2;
    private RadioButton r1;
    private RadioGroup radioGroup;
    TextView txtid,txtstorename;
    String storename;
    Button save;
    /**
     * Holds the chosen "I" or "O" flag; it is hidden once a choice is made and read back as text
     * when saving.
     */
    TextView txtInOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_att);
        // This local flag shadows the field of the same name, so the field itself stays false.
        Boolean isInternetPresent = false;
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();

        // Any exception while binding views or reading preferences is printed, and the activity is
        // left as far as it got.
        try {

            if (isInternetPresent) {
                tv = (TextView) findViewById(R.id.main);
                id = (TextView) findViewById(R.id.id);
                txtid = (TextView) findViewById(R.id.rank);
                txtstorename = (TextView) findViewById(R.id.country);
                txtComment = (EditText) findViewById(R.id.email);
                save = (Button) findViewById(R.id.save);
                txtInOut = (TextView) findViewById(R.id.radio);
                r1 = (RadioButton) findViewById(R.id.radioButton1);
                r2 = (RadioButton) findViewById(R.id.radioButton2);
                // get the text data from first  class
                SharedPreferences prefs = getApplicationContext().getSharedPreferences("AMS", Context.MODE_PRIVATE);
                // The employee id is stored under "username" and the display name under "u_name";
                // both are null if they were never saved.
                empid = prefs.getString("username", null);
                username = prefs.getString("u_name", null);
                storename = prefs.getString("storeJson", null);
                // show text data in  textview
                tv.setText("Welcome  " + username);
                // toolbar
                toolbar = (Toolbar) findViewById(R.id.tolbar);
                setSupportActionBar(toolbar);
                radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                // Parsing of the stored store list starts before the listeners are wired and runs
                // independently of them.
                new DownloadJSON().execute();
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Turns the checked button id into its position among the group's
                        // children, so the first child gives 0 and the second gives 1.
                        pos = radioGroup.indexOfChild(findViewById(radioGroup.getCheckedRadioButtonId()));
                        switch (pos) {
                            case 0:
                                r1.setChecked(true);
                                // Position 0 stores "I" and position 1 stores "O"; any other
                                // position leaves the previous flag unchanged.
                                txtInOut.setText("I");
                                txtInOut.setVisibility(View.GONE);
                                break;
                            case 1:
                                r2.setChecked(true);
                                txtInOut.setText("O");
                                txtInOut.setVisibility(View.GONE);
                                break;

                        }
                    }
                });


                try {

                    // Only attaches the save listener; the location is read when the button is
                    // clicked, not here.
                    getLet();


                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else {
                showAlertDialog(Add_Att.this, "Internet Connection",
                        "You don't have internet connection.", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the JSON array stored under "storeJson" into WorldPopulation objects and a parallel
     * list of store names. If the string is null or malformed, the constructor throws inside the
     * try and the empty catch keeps whatever was added so far. onPostExecute does nothing with the
     * result.
     */
    private class DownloadJSON extends AsyncTask<Void, Void, Void> {
        ArrayList<WorldPopulation> world;
        ArrayList<String> worldlist;
        ProgressDialog mProgressDialog;

        @Override
        protected Void doInBackground(Void... mApi) {
            world = new ArrayList<WorldPopulation>();
            worldlist = new ArrayList<String>();
            // Parse the stored store list JSON
            try {
                JSONArray jarray = new JSONArray(storename);
                JSONObject Jdata = new JSONObject();

                for (int i = 0; i < jarray.length(); i++) {
                    Jdata = jarray.getJSONObject(i);
                    // Retrive JSON Objects
                    WorldPopulation map = new WorldPopulation();
                    // optString gives an empty string for a missing key, so an element without
                    // "id" or "storename" is still added.
                    map.setId(Jdata.optString("id"));
                    map.setStorename(Jdata.optString("storename"));
                    world.add(map);
                    worldlist.add(Jdata.optString("storename"));
                }
            } catch (Exception ex) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

        }
    }


    // getting lat / lon and saving attendance
    public void getLet() {
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // create class object
                gps = new GPSTracker(Add_Att.this);

                // check if GPS enabled
                if (gps.canGetLocation()) {
                    try {
                        Process process = Runtime.getRuntime().exec("logcat -d");
                        BufferedReader bufferedReader = new BufferedReader(
                                new InputStreamReader(process.getInputStream()));

                        log = new StringBuilder();
                        String line = "";
                        while ((line = bufferedReader.readLine()) != null) {
                            log.append(line);
                        }
                        bufferedReader.close();
                        process.destroy();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The position is read only after canGetLocation has returned true.
                    double latitude = gps.getLatitude();
                    double longitude = gps.getLongitude();

                    // The coordinates are sent with their labels. For example, latitude 12.5
                    // becomes "Latitude=12.5", and that whole text is the query value.
                    String lat = "Latitude=" + latitude;
                    String lon = "Longitude=" + longitude;

                    // The flag comes from the hidden TextView, so nothing is saved until a radio
                    // choice or the layout has given it a non-empty text.
                    String inout = txtInOut.getText().toString();
                    String comment = txtComment.getText().toString();
                    // The store id and address are sent as fixed strings here rather than taken
                    // from the parsed store list.
                    String storeid = "1";
                    String address = "test";
                    // lat and lon always carry their label, so they are never empty; the check
                    // turns on the employee id and the in/out flag. trim() is called on empid
                    // directly, so empid must be non-null here.
                    if (!TextUtils.isEmpty(empid.trim())
                            && !TextUtils.isEmpty(lat.trim())
                            && !TextUtils.isEmpty(lon.trim())
                            && !TextUtils.isEmpty(inout.trim())
                            && !TextUtils.isEmpty(storeid)) {
                        // The values fill the shared field array rather than a local one, which is
                        // what lets the retry dialog in PostData resend them.
                        param[0] = empid;
                        param[1] = comment;
                        param[2] = lat;
                        param[3] = lon;
                        param[4] = inout;
                        param[5] = storeid;
                        param[6] = address;

                        // Asynch task
                        new PostData().execute(param);

                    } else
                        Toast.makeText(getApplicationContext(), "please check the in out.", Toast.LENGTH_LONG).show();


                } else {
                    // can't get location
                    // GPS or Network is not enabled
                    // Ask user to enable GPS/network in settings
                    gps.showSettingsAlert();
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Sends one attendance record off the UI thread. Its dialogs are built inside runOnUiThread
     * because doInBackground runs on a worker thread.
     */
    class PostData extends AsyncTask<String[], Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is kept in the activity field so onPostExecute can dismiss it
            // once doInBackground returns.
            dialog = new ProgressDialog(Add_Att.this);
            dialog.setMessage("Loding...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Void doInBackground(final String[]... arg0) {
            ServiceHandler jsonParser = new ServiceHandler();
            // Only the comment is URL-encoded, using the platform default charset; for example,
            // "late today" becomes "late+today". The other values are joined into the URL as they
            // are.
            String encodestr = URLEncoder.encode(arg0[0][1]);
            // Index 3 (the longitude text) goes to "logi" and index 2 (the latitude text) to
            // "lati". Spaces are removed from the address before it is sent.
            String json = jsonParser.makeServiceCall(Url_Connection.BaseURL + "/AttendnaceLog" + "?empid=" + arg0[0][0] + "&comment=" + encodestr + "&logi=" + arg0[0][3] + "&lati=" + arg0[0][2] + "&InOut=" + arg0[0][4] + "&storeid=" + arg0[0][5] + "&address=" + arg0[0][6].replace(" ", "").trim(), ServiceHandler.POST);
            Log.d("Response: ", "=> " + json);
            // ServiceHandler returns the exception message instead of throwing, so a connection
            // reset arrives as this exact text.
            if (json.equals("recvfrom failed: ECONNRESET (Connection reset by peer)")) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(Add_Att.this);
                        dialog.setTitle("Oops!");
                        dialog.setMessage("Something went wrong, please try again.").setCancelable(false).setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog1, int id) {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        dialog1.dismiss();
                                        // Retry starts a new task with the current contents of
                                        // param, which are the values from the last save click.
                                        new PostData().execute(param);
                                    }
                                });
                            }
                        });
                        AlertDialog alert3 = dialog.create();

                        alert3.show();
                    }
                });
            }
            // This check is separate from the reset check above, so any answer other than "503"
            // continues into JSON parsing below.
            if (json.equals("503")) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(Add_Att.this);
                        dialog.setTitle("503");
                        dialog.setMessage("Server not found, please contact administrator.");

                        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming the 503 message closes the attendance screen.
                                finish();
                            }
                        });
                        dialog.show();
                    }
                });
            } else {
                try {
                    // The answer must be a JSON object with a boolean "AttendnaceLogResult". If it
                    // is not, getBoolean or the constructor throws, the error is only printed
                    // below, and no dialog appears.
                    JSONObject jObj = new JSONObject(json);
                    Boolean saved = jObj.getBoolean("AttendnaceLogResult");
                    if (saved.equals(true)) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                AlertDialog.Builder dialog = new AlertDialog.Builder(Add_Att.this);
                                dialog.setTitle("Message");
                                dialog.setMessage("Attendance has been saved successfully ");
                                dialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        // After a successful save, confirming the message closes
                                        // the screen. After a failure, OK only dismisses the
                                        // dialog, so the user can try again.
                                        finish();
                                    }
                                });
                                dialog.show();
                            }
                        });

                    } else {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                AlertDialog.Builder dialog = new AlertDialog.Builder(Add_Att.this);
                                dialog.setTitle("Attendance Not Save");
                                dialog.setMessage("Please try again.");
                                dialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface arg0, int arg1) {
                                    }
                                });
                                dialog.show();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the UI thread after doInBackground; the result dialogs it posted may appear
            // after the progress dialog is gone.
            dialog.dismiss();
        }
    }

    private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");
                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i));
                }
                strAdd = strReturnedAddress.toString().replace(",", "-");
            } else {
                runOnUiThread(new Runnable() {
                    public void run() {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(Add_Att.this);
                        dialog.setTitle("My Current loction address");
                        dialog.setMessage(" No Address returned! Please try again . ");
                        dialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                finish();
                            }
                        });
                        dialog.show();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strAdd;
    }

    /**
     * Function to display simple Alert Dialog
     *
     * @param context - application context
     * @param title   - alert dialog title
     * @param message - alert message
     * @param status  - not used
     */
    public void showAlertDialog(Context context, String title, String message,
                                Boolean status) {
        android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);
        // The dialog has no buttons, so being cancelable is what lets back or an outside touch
        // close it.
        alertDialog.setCancelable(true);
        // Setting alert dialog icon
        alertDialog.setIcon(R.drawable.arvind);

        // Showing Alert Message
        alertDialog.show();
    }
}
