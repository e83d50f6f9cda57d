/*
 * Shows a web report for one month. It reads the stored username and display name from the "AMS"
 * preferences and takes iMonth and yers from the launching intent. It then loads Report.aspx under
 * Url_Connection.BaseURL into the WebView, with month, year and employee id as query parameters.
 */
package com.pelrino.arvindams;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.Calendar;

public class Month_click extends AppCompatActivity {

    WebView v;
    TextView tv, tv_id;
    Toolbar toolbar;
    String yers;
    TextView tx_month;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.click_month);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Calendar mycal = Calendar.getInstance();
        tv = (TextView) findViewById(R.id.main);
        tv_id = (TextView) findViewById(R.id.id);
        SharedPreferences pp = getApplicationContext().getSharedPreferences("AMS", MODE_PRIVATE);
        // username is the login name saved by Login and is sent as empid; u_name is only shown in
        // the welcome line.
        String u_i = pp.getString("username", null);
        String Un = pp.getString("u_name", null);
        tv.setText("Welcome  " + Un);
        Intent i = getIntent();
        // Defaults to 0 when the intent carries no iMonth.
        int im = i.getIntExtra("iMonth", 0);
        String year = i.getStringExtra("yers");
        // The literal "Select Year" falls back to the current calendar year.
        if (year.equals("Select Year")) {
            year = String.valueOf(mycal.get(Calendar.YEAR));
        }
        tv_id.setText(u_i);
        // The username is kept in a hidden text view.
        tv_id.setVisibility(View.GONE);
        v = (WebView) findViewById(R.id.web);
        // Example: iMonth 3, year "2024" and username "u1" give BaseURL +
        // "/ReportApp/Report.aspx?month=3&year=2024&empid=u1".
        v.loadUrl(Url_Connection.BaseURL + "/ReportApp/Report.aspx?" + "month=" + im + "&year=" + year + "&empid=" + u_i);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
