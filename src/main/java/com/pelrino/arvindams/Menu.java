/*
 * Shows a welcome line for the signed-in user and two buttons that open Add_Att and Month_Att. All
 * of this happens only when the ConnectionDetector check made at creation reports a connection;
 * otherwise only a notice dialog appears.
 */
package com.pelrino.arvindams;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Menu extends AppCompatActivity {

    Button Add,view;

    /**
     * Set once in onCreate and not refreshed while the screen stays open.
     */
    Boolean isInternetPresent = false;

    Toolbar toolbar;
    TextView tv;
    ConnectionDetector cd;
    final Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu);
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        // Without a connection the toolbar, welcome text and buttons are left unset and no click
        // listeners are attached.
        if (isInternetPresent) {
            tv = (TextView) findViewById(R.id.main);
            toolbar = (Toolbar) findViewById(R.id.tolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            SharedPreferences pp = getApplicationContext().getSharedPreferences("AMS", MODE_PRIVATE);
            // u_name is written by Login after an authorized reply. If it is absent, the text
            // reads "Welcome  null".
            String Un = pp.getString("u_name", null);
            tv.setText("Welcome  " + Un);
            Add = (Button) findViewById(R.id.btn_add);
            view = (Button) findViewById(R.id.btn_view);
            Add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Add opens Add_Att and the second button opens Month_Att. This screen is not
                    // finished, so back returns to it.
                    Intent i = new Intent(Menu.this, Add_Att.class);
                    startActivity(i);

                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Menu.this, Month_Att.class);
                    startActivity(i);

                }
            });
        } else {
            showAlertDialog(Menu.this, "Internet Connection", "You don't have internet connection.", false);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * The same button-less dialog as in Login, with the app icon.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status){
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setIcon(R.drawable.arvind);
        alertDialog.show();
    }

}
