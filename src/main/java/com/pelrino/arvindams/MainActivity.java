package com.pelrino.arvindams;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

public class MainActivity extends AppCompatActivity {

    Toolbar toolbar;
    TextView tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.tolbar);
        setSupportActionBar(toolbar);
        tv = (TextView) findViewById(R.id.main);
        SharedPreferences pp = getApplicationContext().getSharedPreferences("AMS", MODE_PRIVATE);
        tv.setText("Welcome  " + pp.getString("u_name", null));
        opens(R.id.btn_attendance, Menu.class);
        opens(R.id.btn_change_password, ChangPassword.class);
        opens(R.id.btn_about, AboutArvind.class);
    }

    private void opens(int button, final Class<?> screen) {
        findViewById(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }
}
