/*
 * Shows an about page for a signed-in user, but only when ConnectionDetector reports a connection.
 * In that case onCreate sets up the toolbar with an up button, greets the user by the name stored
 * under "u_name" in the "AMS" preferences, and loads a fixed web page into the WebView. Otherwise
 * it leaves the views unbound and shows a no-connection alert through showAlertDialog.
 */
package com.pelrino.arvindams;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.pelrino.arvindams.SqliteDATA.DBManager;

public class AboutArvind extends AppCompatActivity  {
    WebView wb;
    Toolbar toolbar;

    // flag for Internet connection status
    Boolean isInternetPresent = false;
    // Connection detector class
    ConnectionDetector cd;
    ListView listView;
    final Context context = this;
    private SimpleCursorAdapter adapter;
    DBManager dbManager = new DBManager(this);

    TextView tv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_arvind);
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();

        // The connection is checked once, at creation; nothing here re-checks it or reloads the
        // page when a connection appears later.
        if (isInternetPresent) {
            toolbar = (Toolbar) findViewById(R.id.tolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            wb = (WebView) findViewById(R.id.arvind);
            tv = (TextView) findViewById(R.id.main);
            SharedPreferences prefs=getApplicationContext().getSharedPreferences("AMS",Context.MODE_PRIVATE);
            // If "u_name" was never saved this is null, and string concatenation then shows
            // "Welcome  null".
            String uname = prefs.getString("u_name",null);
            tv.setText("Welcome  "  + uname);
            // The page loads into the WebView's own default client settings; no WebViewClient or
            // JavaScript setting is applied here.
            wb.loadUrl("http://www.company.example/");

        } else {
            // The activity stays open behind the alert, with its toolbar and web view left
            // unconfigured.
            showAlertDialog(AboutArvind.this, "Internet Connection",
                    "You don't have internet connection.", false);
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Function to display simple Alert Dialog
     * @param context - application context
     * @param title - alert dialog title
     * @param message - alert message
     * @param status - not used
     * */
    public void showAlertDialog(Context context, String title, String message,
                                Boolean status) {
        // The dialog is given a title, message and icon but no buttons, so the user closes it only
        // by cancelling it.
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // Setting alert dialog icon
        alertDialog.setIcon(R.drawable.arvind);

        // Showing Alert Message
        alertDialog.show();
    }}
