/*
 * Lets the user pick a year and a month and opens Month_click for that pair. When the
 * ConnectionDetector check passes, onCreate fills a year spinner and selects the current year. The
 * spinner listener keeps the static yers field in step with the user's choice. monthHandle takes
 * the clicked view, maps its id to an upper-case month name and a 1-based month number, and passes
 * both with yers as intent extras.
 */
package com.pelrino.arvindams;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Month_Att extends AppCompatActivity {
    private Spinner sp;
    /**
     * Static, so every instance shares it. onCreate sets it to the current year when connected,
     * and each spinner selection overwrites it.
     */
    public static String yers;
    private Button btn_jan, btn_feb, btn_mar, btn_apr, btn_may, btn_jun, btn_jul, btn_aug, btn_sep, btn_oct, btn_nov, btn_dec;
    private TextView tv;
    private Toolbar toolbar;
    ConnectionDetector cd;
    /**
     * Read again by monthHandle, so a screen opened offline never launches Month_click.
     */
    Boolean isInternetPresent = false;
    final Context context = this;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.month_att);
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            toolbar = (Toolbar) findViewById(R.id.tolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            sp = (Spinner) findViewById(R.id.year);
            // Tints the spinner background with colorPrimary. SRC_ATOP keeps the drawable's shape
            // and replaces its colors.
            sp.getBackground().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
            tv = (TextView) findViewById(R.id.main);
            SharedPreferences pp = getApplicationContext().getSharedPreferences("AMS", MODE_PRIVATE);
            String Un = pp.getString("u_name", null);
            tv.setText("Welcome  " + Un);
            btn_jan = (Button) findViewById(R.id.jan);
            btn_feb = (Button) findViewById(R.id.feb);
            btn_mar = (Button) findViewById(R.id.march);
            btn_apr = (Button) findViewById(R.id.april);
            btn_may = (Button) findViewById(R.id.may);
            btn_jun = (Button) findViewById(R.id.jun);
            btn_jul = (Button) findViewById(R.id.july);
            btn_aug = (Button) findViewById(R.id.aug);
            btn_sep = (Button) findViewById(R.id.sap);
            btn_oct = (Button) findViewById(R.id.oct);
            btn_nov = (Button) findViewById(R.id.nov);
            btn_dec = (Button) findViewById(R.id.dec);
            Calendar mycal = Calendar.getInstance();
            // The current year as text. It must match a list entry below for the initial selection
            // to find it.
            yers = String.valueOf(mycal.get(Calendar.YEAR));

            // Years 2015 to 2025 are fixed, and the loop appends 2026 up to the current year. In
            // 2027, for example, the list ends 2025, 2026, 2027 and holds 13 entries.
            List<String> categories = new ArrayList<>();
            categories.add("2015");
            categories.add("2016");
            categories.add("2017");
            categories.add("2018");
            categories.add("2019");
            categories.add("2020");
            categories.add("2021");
            categories.add("2022");
            categories.add("2023");
            categories.add("2024");
            categories.add("2025");
            for (int y = 2026; y <= mycal.get(Calendar.YEAR); y++) {
                categories.add(String.valueOf(y));
            }

            ArrayAdapter<String> dataAdapter;
            dataAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_item, categories);

            dataAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            sp.setAdapter(dataAdapter);
            // indexOf finds the current year's entry; in 2027 that is index 12. A year missing
            // from the list gives -1.
            int selectedPosition = categories.indexOf(yers);
            sp.setSelection(selectedPosition);
            sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                    // Reads the item text again from the spinner, so yers always holds one of the
                    // listed year strings.
                    yers = sp.getSelectedItem().toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        } else {
            showAlertDialog(Month_Att.this, "Internet Connection", "You don't have internet connection.", false);
        }
    }

    /**
     * Like the other screens' dialog, but explicitly cancelable.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setCancelable(true);
        alertDialog.setIcon(R.drawable.arvind);
        alertDialog.show();
    }

    public void onItemSelected(AdapterView<?> arg0, View view, int pos, long id) {
        sp.setSelection(pos);  //set the selected position to visible in Spinner

    }

    public void onNothingSelected(AdapterView<?> arg0) {

    }

    /**
     * monthHandle receives the clicked view and dispatches on its id to build the extras for
     * Month_click.
     */
    public void monthHandle(View v) {
        // Uses the connection result from onCreate; the connection is not checked again here.
        if (isInternetPresent) {
            Intent i = new Intent(Month_Att.this, Month_click.class);
            // Each case sets shortMonth to the month name, iMonth to its 1-based number and yers
            // to the current selection; for example R.id.sap gives SEPTEMBER and 9. An id outside
            // these cases starts Month_click with none of these extras.
            switch (v.getId()) {
                case R.id.jan:
                    i.putExtra("shortMonth", "JANUARY");
                    i.putExtra("iMonth", 1);
                    i.putExtra("yers", yers);
                    break;
                case R.id.feb:
                    i.putExtra("shortMonth", "FEBRUARY");
                    i.putExtra("iMonth", 2);
                    i.putExtra("yers", yers);
                    break;
                case R.id.march:
                    i.putExtra("shortMonth", "MARCH");
                    i.putExtra("iMonth", 3);
                    i.putExtra("yers", yers);
                    break;
                case R.id.april:
                    i.putExtra("shortMonth", "APRIL");
                    i.putExtra("iMonth", 4);
                    i.putExtra("yers", yers);
                    break;
                case R.id.may:
                    i.putExtra("shortMonth", "MAY");
                    i.putExtra("iMonth", 5);
                    i.putExtra("yers", yers);
                    break;
                case R.id.jun:
                    i.putExtra("shortMonth", "JUNE");
                    i.putExtra("iMonth", 6);
                    i.putExtra("yers", yers);
                    break;
                case R.id.july:
                    i.putExtra("shortMonth", "JULY");
                    i.putExtra("iMonth", 7);
                    i.putExtra("yers", yers);
                    break;
                case R.id.aug:
                    i.putExtra("shortMonth", "AUGUST");
                    i.putExtra("iMonth", 8);
                    i.putExtra("yers", yers);
                    break;
                case R.id.sap:
                    i.putExtra("shortMonth", "SEPTEMBER");
                    i.putExtra("iMonth", 9);
                    i.putExtra("yers", yers);
                    break;
                case R.id.oct:
                    i.putExtra("shortMonth", "OCTOBER");
                    i.putExtra("iMonth", 10);
                    i.putExtra("yers", yers);
                    break;
                case R.id.nov:
                    i.putExtra("shortMonth", "NOVEMBER");
                    i.putExtra("iMonth", 11);
                    i.putExtra("yers", yers);
                    break;
                case R.id.dec:
                    i.putExtra("shortMonth", "DECEMBER");
                    i.putExtra("iMonth", 12);
                    i.putExtra("yers", yers);
                    break;
            }
            startActivity(i);
        } else {
            showAlertDialog(Month_Att.this, "Internet Connection", "You don't have internet connection.", false);
        }
    }

    /**
     * Adds nothing to the default back behavior.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
