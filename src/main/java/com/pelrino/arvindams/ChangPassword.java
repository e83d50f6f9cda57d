/*
 * Lets the signed-in employee change their password. When a connection is detected, the screen
 * greets the user by the stored name and shows the employee id read from the "username"
 * preference. The save button Base64-encodes the typed passwords, runs passValidation on the raw
 * fields, and only if that passes starts PostData. PostData places the employee id and the
 * URL-encoded old and new Base64 strings as path segments of a POST to the Changepassword service.
 * It shows the boolean "ChangepasswordResult" in a dialog and closes the screen on success. The
 * toolbar is set up before the connection check, so it appears even when the no-connection alert
 * is shown.
 */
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
    EditText oldPass,newPass,confPass;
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
        // The toolbar uses the id "toolbar" here, unlike the other screens, and is bound whatever
        // the connection state.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if(isInternetPresent) {
            tv = (TextView) findViewById(R.id.main);
            eid = (TextView) findViewById(R.id.tv);
                oldPass=(EditText)findViewById(R.id.oldpass);
                newPass=(EditText)findViewById(R.id.newpass);
                confPass=(EditText)findViewById(R.id.co_new);
                save=(Button)findViewById(R.id.btnRegister);
            SharedPreferences prefs=getApplicationContext().getSharedPreferences("AMS",Context.MODE_PRIVATE);
            String emp_id = prefs.getString("username",null);
            String uname = prefs.getString("u_name",null);
            tv.setText("Welcome  "  + uname );
            // The employee id shown here is read back from this TextView on save, so it is what
            // identifies the account in the request.
            eid.setText(emp_id);
            save.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    String pass1 = oldPass.getText().toString();
                    String pass2 = newPass.getText().toString();
                    String pass3 = confPass.getText().toString();
                    String empid = eid.getText().toString();
                    // Base64.DEFAULT ends its output with a newline, which trim removes. For
                    // example, "a" encodes to "YQ==" followed by a newline and is trimmed to
                    // "YQ==".
                    String old64 = Base64.encodeToString(pass1.getBytes(), Base64.DEFAULT).trim();
                    String new64 = Base64.encodeToString(pass2.getBytes(), Base64.DEFAULT).trim();
                    String conf64 = Base64.encodeToString(pass3.getBytes(), Base64.DEFAULT);
                    // The request reads indexes 3, 0 and 1; the confirmation is only compared, in
                    // raw form, inside passValidation.
                    final String[] param=new String[4];
                    param[0]=old64;
                    param[1]=new64;
                    param[2]=conf64;
                    param[3]=empid;
                    // Encoding has no side effects, so validating after it changes nothing; a
                    // failed check simply sends no request.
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
    /**
     * Checks the raw fields in order: old, new, confirmation, then whether confirmation and new
     * match. The first failure sets an error on that field and returns false, so only one error
     * shows at a time.
     */
    public boolean passValidation()
    {
        String old_pass= oldPass.getText().toString();
        String new_pass= newPass.getText().toString();
        String conf_pass = confPass.getText().toString();
        if(old_pass.length()==0)
        {
            oldPass.setError("Enter Old Password");
            return false;
        }
        if(new_pass.length()==0)
        {
            newPass.setError("Enter New Password");
            return false;
        }
        if(conf_pass.length()==0)
        {
            confPass.setError("Enter Conf Password");
            return false;
        }
        // The comparison is exact and case-sensitive; "Abc" against "abc" fails with "Password
        // Does Not Match".
        if(!conf_pass.equals(new_pass))
        {
            confPass.setError("Password Does Not Match");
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
            // Base64 may contain "/", "+" and "=", which would break or alter the path segments,
            // so URLEncoder escapes them. For example, "YQ==" becomes "YQ%3D%3D".
            String json=sh.makeServiceCall(Url_Connection.BaseURL+"/Changepassword/"+params[0][3]+"/"+URLEncoder.encode(params[0][0].trim())+"/"+URLEncoder.encode(params[0][1].trim()), ServiceHandler.POST);
            Log.d("Response: ", "=> " + json);
            try{
                JSONObject jObj = new JSONObject(json);
                // getBoolean throws if the key is missing or not a boolean; that case falls into
                // the JSONException handler below.
                Boolean changed = jObj.getBoolean("ChangepasswordResult");
                if (changed.equals(true)) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            final android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(ChangPassword.this);
                            dialog.setTitle("Password");
                            dialog.setMessage("Password Change Successfully");
                            dialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    // Only a successful change closes the screen; the failure
                                    // dialog's OK just dismisses it, leaving the fields for
                                    // another try.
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
                // A response that is not the expected JSON, such as an exception message returned
                // by ServiceHandler, closes the progress dialog early and shows no result dialog.
                pd.dismiss();
            } catch (Exception e) {
                // Any other failure is only printed, and no dialog tells the user.
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the UI thread once doInBackground returns, which happens before the posted
            // result dialog is shown.
            pd.dismiss();

        }
    }
}
