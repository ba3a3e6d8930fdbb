/*
 * Lets the user send a password and title by email to the address stored for the ADMIN user.
 * MailSend reads that address, masks most of its local part and asks for confirmation. On
 * confirmation, Email posts the device ID, address, password and title with Volley while a
 * progress dialog is shown. The JSON reply's status flag picks between an instruction dialog and
 * an error toast. The connector that MailSend opens is closed on every path: send, no, cancel,
 * missing '@' or empty address.
 */
package com.quadavex.dailynotes.kutup;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.quadavex.dailynotes.App;
import com.quadavex.dailynotes.DatabaseConnector;
import com.quadavex.dailynotes.R;
import com.quadavex.dailynotes.als.DialogClass;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Em {

    /**
     * The dialog callbacks outlive this call, so the connector is closed from them rather than
     * before returning.
     */
    @SuppressLint("HardwareIds")
    public static void MailSend(Context context, String password, String title) {

        final Context context1 = context;

        DatabaseConnector databasee = new DatabaseConnector(context1);
        databasee.open();

        final String guvelikmail = databasee.getEmailUser("ADMIN");

        String password1 = password;
        String title1 = title;

        // ANDROID_ID is read once here and later sent as the deviceid form field; the lint
        // suppression above covers this call.
        final String android_id = Settings.Secure.getString(context1.getContentResolver(), Settings.Secure.ANDROID_ID);


        // With no stored address nothing is sent; the connector is closed and a warning dialog is
        // shown instead.
        if (!guvelikmail.isEmpty()) {

            final AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(context1);

            String[] strarray = guvelikmail.split("@");

            // Splitting on '@' gives one element when the address has no '@'; the method then only
            // closes the connector and shows nothing.
            if (strarray.length > 1) {

                // Mask the local part of the address after its first three characters
                final String usern = strarray[0];
                char[] myNameChars = usern.toCharArray();
                for (int k = 3; k < myNameChars.length; k++) {
                    myNameChars[k] = '*';
                }
                String myName = String.valueOf(myNameChars);


                myName = myName + "@" + strarray[1];

                final String finalPassword = password1;
                final String finalTitle = title1;

                alertDialogBuilder2.setTitle(context1.getResources().getString(R.string.eposta));
                alertDialogBuilder2.setMessage(myName + "\n\n" + context1.getResources().getString(R.string.adresine));
                alertDialogBuilder2.setPositiveButton(context1.getResources().getString(R.string.gonder), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Email does not touch the connector, so it is closed before the request
                        // is queued.
                        databasee.close();
                        Email(context1, android_id, guvelikmail, finalPassword, finalTitle);


                    }
                });

                alertDialogBuilder2.setNegativeButton(context1.getResources().getString(R.string.hayir), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        databasee.close();
                        arg0.dismiss();
                    }
                });

                alertDialogBuilder2.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface arg0) {
                        // Back or an outside tap cancels without a button click, so the connector
                        // is closed here as well.
                        databasee.close();
                    }
                });

                AlertDialog alertDialog = alertDialogBuilder2.create();
                alertDialog.show();
            } else {
                databasee.close();
            }

        } else {
            databasee.close();
            DialogClass.messageDialog(context1, context1.getResources().getString(R.string.uyari), context1.getResources().getString(R.string.kaytlinoeposta), R.drawable.ic_warning_black_24dp);

        }

    }

    /**
     * Shows an indeterminate progress dialog, queues one POST through the App-wide queue and
     * leaves the rest to the listeners, which dismiss the progress dialog on both the success and
     * the error path.
     */
    private static void Email(Context context, String id, String email, String pass, String title) {

        final Context context1 = context;


        String androidId = id;
        String email1 = email;
        String sifre = pass;
        String baslik = title;



        final ProgressDialog prgsdialog;

        prgsdialog = new ProgressDialog(context1);
        prgsdialog.setMessage(context1.getResources().getString(R.string.yukleniyor));
        prgsdialog.setIndeterminate(true);
        prgsdialog.show();

        String tag_string_req = "req_email";


        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.APIKEY() + context1.getResources().getString(R.string.mailsendphp3), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                prgsdialog.dismiss();
                try {
                    JSONObject jObj = new JSONObject(response);
                    // A true status shows a non-cancelable epostakontrol dialog and false shows
                    // the hata toast; a body that is not JSON or lacks status throws into the
                    // catch below.
                    boolean error = jObj.getBoolean("status");

                    if (error) {

                        final AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(context1);

                        alertDialogBuilder2.setTitle(context1.getString(R.string.uyari));
                        alertDialogBuilder2.setMessage(context1.getResources().getString(R.string.epostakontrol));
                        alertDialogBuilder2.setCancelable(false);
                        alertDialogBuilder2.setNegativeButton(context1.getResources().getString(R.string.tamam), null);

                        AlertDialog alertDialog = alertDialogBuilder2.create();
                        alertDialog.show();

                    } else {

                        Toast.makeText(context1, context1.getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                    // The parser's message is toasted instead of the generic error text.
                    Toast.makeText(context1, e.getMessage(), Toast.LENGTH_SHORT).show();

                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                prgsdialog.dismiss();
                // Any Volley failure ends up here, including a timeout after the retries set
                // below.
                Toast.makeText(context1, context1.getResources().getString(R.string.baglantisorunu), Toast.LENGTH_SHORT).show();
            }

        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("deviceid", androidId);
                params.put("email", email1);
                params.put("pass", sifre);
                params.put("title", baslik);
                return params;
            }

        };


        // An initial timeout of 50000 ms, with Volley's default retry count and backoff
        // multiplier, gives a slow server reply time before the error listener fires.
        strReq.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        App.getInstance().addToRequestQueue(strReq, tag_string_req);

    }


}
