package com.pelrino.arvindams;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangPassword extends AppCompatActivity {
    EditText juno,navo,canfo;
    Button save;
    Toolbar toolbar;
    // flag for Internet connection status
    Boolean isInternetPresent = false;
    // Connection detector class
    ConnectionDetector cd;
    final Context context = this;
    TextView eid;
    TextView tv;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if(isInternetPresent) {
            tv = (TextView) findViewById(R.id.main);
            eid = (TextView) findViewById(R.id.tv);
                juno=(EditText)findViewById(R.id.oldpass);
                navo=(EditText)findViewById(R.id.newpass);
                canfo=(EditText)findViewById(R.id.co_new);
                save=(Button)findViewById(R.id.btnRegister);
            SharedPreferences prefs=getApplicationContext().getSharedPreferences("AMS",Context.MODE_PRIVATE);
            String emp_id = prefs.getString("username",null);
            String uname = prefs.getString("u_name",null);
            tv.setText("Welcome  "  + uname );
            eid.setText(emp_id);
            save.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    String pass1 = juno.getText().toString();
                    String pass2 = navo.getText().toString();
                    String pass3 = canfo.getText().toString();
                    String empid = eid.getText().toString();
                    String name1 = Base64.encodeToString(pass1.getBytes(), Base64.DEFAULT).trim();
                    String name2 = Base64.encodeToString(pass2.getBytes(), Base64.DEFAULT).trim();
                    String name3 = Base64.encodeToString(pass3.getBytes(), Base64.DEFAULT);
                    final String[] param=new String[4];
                    param[0]=name1;
                    param[1]=name2;
                    param[2]=name3;
                    param[3]=empid;
                    boolean flag =passValidation();
                    if(flag)
                    {
                        new PostData().execute(param);
                    }
                }
            });
        }
        else{
            showAlertDialog(ChangPassword.this, "Internet Connection",
                    "You don't have internet connection.", false);
        }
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
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // Setting alert dialog icon
        alertDialog.setIcon(R.drawable.arvind);

        // Showing Alert Message
        alertDialog.show();
    }
    public boolean passValidation()
    {
        String juno_old= juno.getText().toString();
        String navo_new= navo.getText().toString();
        String canfo_new = canfo.getText().toString();
        if(juno_old.length()==0)
        {
            juno.setError("Enter Old Password");
            return false;
        }
        if(navo_new.length()==0)
        {
            navo.setError("Enter New Password");
            return false;
        }
        if(canfo_new.length()==0)
        {
            canfo.setError("Enter Conf Password");
            return false;
        }
        if(!canfo_new.equals(navo_new))
        {
            canfo.setError("Password Does Not Match");
            return false;
        }

        return true;
    }




    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    class PostData  extends AsyncTask<String[],Void,Void> {
        ProgressDialog pd;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd=new ProgressDialog(ChangPassword.this);
            pd.setMessage("loading....");
            pd.setCancelable(false);
            pd.show();
        }
        @Override
        protected Void doInBackground(String[]... params) {
            ServiceHandler sh=new ServiceHandler();
            String json=sh.makeServiceCall(Url_Connection.BaseURL+"/Changepassword/"+params[0][3]+"/"+URLEncoder.encode(params[0][0].trim())+"/"+URLEncoder.encode(params[0][1].trim()), false);
            Log.d("Response: ", "=> " + json);
            try{
                JSONObject jObj = new JSONObject(json);
                Boolean validuser = jObj.getBoolean("ChangepasswordResult");
                if (validuser.equals(true)) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            final android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(ChangPassword.this);
                            dialog.setTitle("Password");
                            dialog.setMessage("Password Change Successfully");
                            dialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    finish();
                                }
                            });
                            dialog.show();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            final android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(ChangPassword.this);
                            dialog.setTitle("Password");
                            dialog.setMessage("Password Does Not Change!");
                            dialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                }
                            });
                            dialog.show();
                        }
                    });
                }
            } catch(JSONException e){
                e.printStackTrace();
                pd.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pd.dismiss();

        }
    }
}
