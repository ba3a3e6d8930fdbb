/*
 * Runs the premium purchase screen. It sets up in-app billing and lets the user pick one of the
 * device's com.google accounts. It then asks a server whether that device and account may buy, and
 * if so launches the purchase of ITEM_SKU. A finished purchase is consumed, marked in ProConnecter
 * under "ADMIN", and posted to the server by Backen; a true status saves the email and restarts
 * ManA, and anything else goes through Hataa to Question. The email field set in the account
 * dialog, android_id from onCreate and the static mHelper are shared by these asynchronous steps,
 * so each step relies on the earlier ones having run.
 */
package com.quadavex.dailynotes;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.quadavex.dailynotes.kutup.AppConfig;
import com.quadavex.dailynotes.util.Bb;
import com.quadavex.dailynotes.util.IabHelper;
import com.quadavex.dailynotes.util.IabResult;
import com.quadavex.dailynotes.util.Inventory;
import com.quadavex.dailynotes.util.ProConnecter;
import com.quadavex.dailynotes.util.Purchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Pre extends ActionBarActivity {
    /**
     * Product id that the purchase flow launches and that both the finished-purchase listener and
     * the inventory lookup match against.
     */
    public static final String ITEM_SKU = "dailynotes_premium";
    /**
     * Static, so it is reachable as Pre.mHelper from other classes; onCreate replaces it with a
     * new helper, and onDestroy disposes of it and sets it to null, so code that reads it after
     * this screen is destroyed sees null.
     */
    public static IabHelper mHelper;
    /**
     * Request code for the GET_ACCOUNTS permission request; onRequestPermissionsResult acts only
     * on results that carry this value.
     */
    private static final int REQUEST_STROGE2 = 0;
    Button buybtn, cancel;
    ImageView imageplay;
    Toolbar toolbar;
    LinearLayout layoutback;
    /**
     * Filled once in onCreate from Settings.Secure.ANDROID_ID and sent as deviceid to each of the
     * three server endpoints used here.
     */
    public String android_id;
    public ProConnecter pdbconnecter;
    /**
     * Kept as a field only for Backen, whose callbacks dismiss it if it is still showing; the
     * order-check and Question requests use local dialogs instead.
     */
    ProgressDialog progressDialog;
    Bb cd;
    Boolean isInternetPresent = false;
    /**
     * The account-picker dialog, kept as a field so the radio group's listener can dismiss it as
     * soon as an account is checked.
     */
    AlertDialog levelDialog;
    /**
     * Account name picked in AccountDialog; it is read much later, after the purchase and consume
     * callbacks, when Backen and Hataa send it to the server, so the dialog must have set it
     * before a purchase completes here.
     */
    String email;

    /**
     * Called when the purchase flow ends; only a successful purchase of ITEM_SKU goes on, by
     * consuming it through consumeItem and disabling the buy button so no second purchase starts
     * from this screen.
     */
    public IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, final Purchase purchase)
        {
            // A failed purchase returns here with no message and leaves the button as it was.
            if (result.isFailure()) {
            } else if (purchase.getSku().equals(ITEM_SKU)) {
                consumeItem();
                buybtn.setEnabled(false);
            }
        }
    };
    /**
     * Runs after consumeItem's inventory query; on success it consumes the owned ITEM_SKU
     * purchase, whose outcome arrives in mConsumeFinishedListener, and on failure it shows a
     * toast.
     */
    IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener
            = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {
            if (result.isFailure()) {
                Toast.makeText(Pre.this, "QueryInventoryFinishedListener HATA", Toast.LENGTH_LONG).show();
            } else {
                mHelper.consumeAsync(inventory.getPurchase(ITEM_SKU),
                        mConsumeFinishedListener);
            }
        }
    };
    /**
     * Last on-device step of a purchase: a successful consume stores "1" with the device id under
     * the "ADMIN" key, then reads orderId from the purchase JSON and hands everything to Backen.
     */
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener =
            new IabHelper.OnConsumeFinishedListener() {
                public void onConsumeFinished(Purchase purchase, IabResult result) {
                    if (result.isSuccess()) {
                        // getPro returns the literal "NOT EXIST" when no "ADMIN" entry is stored,
                        // so the first purchase inserts a row and any later one updates it.
                        if (pdbconnecter.getPro("ADMIN").equals("NOT EXIST")) {
                            pdbconnecter.insertPro2("ADMIN", "1", android_id);
                        } else {
                            pdbconnecter.updatePro2("ADMIN", "1", android_id);
                        }


                        JSONObject obj;
                        try {
                            // The purchase JSON is parsed only to get orderId; if that key is
                            // missing, the JSONException skips Backen, although the local "ADMIN"
                            // entry above is already written.
                            obj = new JSONObject(purchase.getOriginalJson());
                            String orderid;
                            orderid = obj.getString("orderId");
                            // AllUsername is queried again here and its list turned into text for
                            // the allemail parameter; email is the account chosen earlier in
                            // AccountDialog.
                            Backen(Pre.this, android_id, purchase.getOriginalJson(), AllUsername(Pre.this).toString(), email, orderid);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        // A failed consume shows the generic error text and neither writes the
                        // local entry nor contacts the server.
                        Toast.makeText(Pre.this, getResources().getString(R.string.hata), Toast.LENGTH_LONG).show();
                    }
                }
            };
    /**
     * Builds the screen and starts billing setup; the buy button is enabled only when setup
     * succeeds and at least one com.google account is visible, while the other listeners close the
     * screen or open the video link. HardwareIds is suppressed for the ANDROID_ID read below.
     */
    @SuppressLint("HardwareIds")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.premium);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.premium));
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // The toolbar, status bar, navigation bar, background and buttons all take their colors
        // from ManA's static color fields.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ManA.anarenk));
        // Status and navigation bar colors can only be set from API 21 (Lollipop) on, so older
        // devices keep their default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ManA.anakoyu);
            getWindow().setNavigationBarColor(ManA.anarenk);

        }
        // The toolbar's up arrow, the cancel button and the back key all finish with the same
        // slide-out animation.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        layoutback = (LinearLayout) findViewById(R.id.layoutback);
        cancel = (Button) findViewById(R.id.buttoncancel);
        buybtn = (Button) findViewById(R.id.buttonbuy);
        imageplay = (ImageView) findViewById(R.id.imageplay);
        // The billing helper is built with the public key stored in the api_key string resource.
        String base64EncodedPublicKey = getResources().getString(R.string.api_key);

        mHelper = new IabHelper(this, base64EncodedPublicKey);
        pdbconnecter = new ProConnecter(this);


        // Read once here and reused by every server request made from this screen.
        android_id = android.provider.Settings.Secure.getString(getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);


        // Setup finishes asynchronously, so the buy button's final state is decided in this
        // callback rather than right after startSetup.
        mHelper.startSetup(new
                                   IabHelper.OnIabSetupFinishedListener() {
                                       public void onIabSetupFinished(IabResult result) {
                                           if (result.isSuccess()) {
                                               // AllUsername returns null instead of an empty list,
                                               // so this null check is what catches a device with
                                               // no com.google account; with two accounts, for
                                               // example, the list is non-null and its first name
                                               // is present, so buying is allowed.
                                               if (AllUsername(Pre.this) != null) {
                                                   if (AllUsername(Pre.this).get(0) != null) {
                                                       buybtn.setEnabled(true);
                                                   } else {
                                                       buybtn.setEnabled(false);
                                                       Toast.makeText(getApplicationContext(),
                                                               getResources().getString(R.string.gecerligmail),
                                                               Toast.LENGTH_LONG).show();
                                                   }
                                               } else {
                                                   buybtn.setEnabled(false);
                                                   Toast.makeText(getApplicationContext(),
                                                           getResources().getString(R.string.gecerligmail),
                                                           Toast.LENGTH_LONG).show();
                                               }


                                           } else {
                                               // On setup failure the button is disabled whatever
                                               // accounts exist.
                                               Toast.makeText(getApplicationContext(),
                                                       "In-app Billing setup failed: ",
                                                       Toast.LENGTH_LONG).show();
                                               buybtn.setEnabled(false);
                                           }
                                       }
                                   });
        layoutback.setBackgroundColor(ManA.anaacik);
        buybtn.setBackgroundColor(ManA.anakoyu);
        cancel.setBackgroundColor(ManA.anakoyu);
        buybtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {



                // Each call to AllUsername queries AccountManager again; here the list is fetched
                // three times to build the array of names shown in the dialog.
                if (AllUsername(Pre.this) != null) {
                    String[] arr = AllUsername(Pre.this).toArray(new String[AllUsername(Pre.this).size()]);
                    AccountDialog(Pre.this, arr);


                } else {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.gecerlihesap), Toast.LENGTH_LONG).show();
                }

            }
        });


        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        imageplay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Opens the videolink resource with ACTION_VIEW, leaving the choice of app to the
                // system.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse(getResources().getString(R.string.videolink))));
            }
        });

    }

    /**
     * The billing helper sees each activity result first; only results it reports as unhandled are
     * passed on to the superclass.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        if (!mHelper.handleActivityResult(requestCode,
                resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Starts the inventory query whose listener consumes the purchase; within this class it is
     * called only after a successful ITEM_SKU purchase.
     */
    public void consumeItem() {
        mHelper.queryInventoryAsync(mReceivedInventoryListener);
    }
    /**
     * Called from onResume, so the permission is checked each time the screen comes to the front;
     * when it is already granted nothing happens, and the buy button keeps whatever state setup
     * gave it.
     */
    public void showAccount() {

        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.GET_ACCOUNTS)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.GET_ACCOUNTS},
                    REQUEST_STROGE2);
        }
    }
    /**
     * Collects the names of all accounts of type com.google; an empty result becomes null rather
     * than an empty list, so callers test for null, never for size zero.
     */
    public List<String> AllUsername(Context context) {
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        List<String> alluser = new ArrayList<>();
        for (Account account : accounts) {
            String email = account.name;
            alluser.add(email);
        }
        if (alluser.size()==0){
            alluser=null;
        }
        return alluser;
    }
    /**
     * Granting GET_ACCOUNTS enables the buy button; denying it, or a result that does not hold
     * exactly one granted entry, closes the screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {


        if (requestCode == REQUEST_STROGE2) {

            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // buyButton is the button to use In-app Billing
                buybtn.setEnabled(true);
            } else {
                // İzin Reddedildi
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


        showAccount();


    }
    /**
     * Disposes of the billing helper and clears the static reference; an IllegalArgumentException
     * from dispose is caught and printed so destruction carries on.
     */
    public void onDestroy() {
        super.onDestroy();


        if (mHelper != null) {
            try {
                mHelper.dispose();
            }catch (IllegalArgumentException ex){
                ex.printStackTrace();
            }
        }

        mHelper = null;
    }
    /**
     * Finishes with the same slide animation as the toolbar and cancel button, then lets the
     * superclass handle the press.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        super.onBackPressed();

    }
    /**
     * Posts the device id, purchase JSON, all account names and the chosen email to the register3
     * endpoint behind a progress dialog; orderid is not posted but is kept for the Hataa fallback,
     * which runs on a false status or on any network error.
     */
    public void Backen(final Context ctx, final String deviceid, final String orderjson, final String allemail, final String email, final String orderid) {

        progressDialog = ProgressDialog.show(ctx, "", getResources().getString(R.string.yukleniyor), true);



        String tag_string_req = "req_order";
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.APIKEY()+getResources().getString(R.string.register3), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {


                // The dialog is dismissed first in both callbacks so it never outlives the
                // request.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                JSONObject jObj;

                try {
                    jObj = new JSONObject(response);
                    // A true status counts as a registered order: the chosen email is stored as
                    // "account" in the app preferences, Settings and ManA are told to exit, and
                    // ManA is started fresh after this screen finishes.
                    Boolean error = jObj.getBoolean("status");
                    if (error) {

                        SharedPreferences settings = getSharedPreferences(getResources().getString(R.string.pref), MODE_PRIVATE);
                        final SharedPreferences.Editor prefEditor = settings.edit();
                        prefEditor.putString("account",
                                email);
                        // commit writes synchronously, so the saved account is on disk before ManA
                        // is restarted below.
                        prefEditor.commit();
                        Toast.makeText(Pre.this, getResources().getString(R.string.proyeniden), Toast.LENGTH_SHORT).show();

                        Intent newactv = new Intent(Pre.this, ManA.class);
                        // Settings.Exit is called only when Settings.context is non-null, while
                        // ManA.Exit is called unconditionally.
                        if(Settings.context!=null) {
                            Settings.Exit();
                        }

                        ManA.Exit();
                        Pre.this.finish();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        startActivity(newactv);

                    } else {

                        Hataa(android_id,email,orderid);
                    }




                } catch (JSONException e) {
                    // A malformed response only shows the parser message; neither Hataa nor the
                    // restart runs.
                    e.printStackTrace();
                    Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_SHORT).show();

                }


            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network failure, after the retry policy below is used up, is reported
                // through Hataa with the same device, email and order values.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                Hataa(android_id,email,orderid);

            }

        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("deviceid", deviceid);
                params.put("orderjson", orderjson);
                params.put("allemail", allemail);
                params.put("email", email);


                return params;
            }

        };

        // 50000 ms gives the first attempt a 50-second timeout, combined with Volley's default
        // retry count and backoff multiplier.
        int socketTimeout = 50000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        App.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Shows one radio button per account name inside a non-cancelable dialog; checking a button
     * acts at once with no confirm step, and only the kapat button closes the dialog without a
     * choice.
     */
    public void AccountDialog(final Context context, final String[] array) {


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.premium_icon);
        builder.setTitle(getResources().getString(R.string.tekhesap));
        builder.setCancelable(false);
        // One LayoutParams object with 30-pixel margins on every side is shared by the heading and
        // by each radio button.
        final LinearLayout.LayoutParams lastTxtParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lastTxtParams.bottomMargin = 30;
        lastTxtParams.topMargin = 30;
        lastTxtParams.leftMargin = 30;
        lastTxtParams.rightMargin = 30;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final TextView textvi = new TextView(context);
        textvi.setLayoutParams(lastTxtParams);
        textvi.setTextColor(Color.BLACK);
        textvi.setTypeface(textvi.getTypeface(), Typeface.BOLD);
        textvi.setText(getResources().getString(R.string.tekgmail));

        RadioGroup rg = new RadioGroup(context);
        RadioButton[] radioButton = new RadioButton[array.length];
        for (int i = 0; i < array.length; i++) {
            radioButton[i] = new RadioButton(context);
            radioButton[i].setText(array[i]);
            // Each button's id is its array index, so checkedId in the listener indexes array
            // directly; picking the second of two accounts, for example, gives checkedId 1 and
            // array[1].
            radioButton[i].setId(i);
            radioButton[i].setLayoutParams(lastTxtParams);
            rg.addView(radioButton[i]);
        }
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Stores the pick in the shared email field before anything else, so Backen and
                // Hataa later send this same account.
                email = array[checkedId];
                if (email != null) {
                    levelDialog.dismiss();
                    // Connectivity is tested on each pick through a new Bb built from context;
                    // without a connection only a toast appears, and the picker is already closed.
                    cd = new Bb(context);
                    // get Internet status
                    isInternetPresent = cd.isConnectingToInternet();

                    // check for Internet status
                    if (isInternetPresent) {


                        final ProgressDialog prgsdialog = new ProgressDialog(context);
                        prgsdialog.setMessage(getResources().getString(R.string.yukleniyor));
                        prgsdialog.setIndeterminate(true);
                        prgsdialog.show();

                        String tag_string_req = "req_ordercheck";
                        // Order-check request: a true status starts the purchase flow for
                        // ITEM_SKU, and a false one shows the server's text field as a toast.
                        // Because text is read before status is tested, a response without a text
                        // key fails parsing and no purchase starts, even when status is true.
                        StringRequest strReq = new StringRequest(Request.Method.POST,
                                AppConfig.APIKEY()+getResources().getString(R.string.ordercheckphp), new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                prgsdialog.dismiss();

                                try {
                                    JSONObject jObj = new JSONObject(response);
                                    Boolean error = jObj.getBoolean("status");
                                    String text = jObj.getString("text");
                                    if (error) {


                                        // Request code 10001 and the payload string are passed to
                                        // launchPurchaseFlow as given; the outcome comes back
                                        // through mPurchaseFinishedListener.
                                        mHelper.launchPurchaseFlow(Pre.this, ITEM_SKU, 10001,
                                                mPurchaseFinishedListener, "mypurchasetokendaily");

                                    } else {

                                        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(context, getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();
                                }

                            }

                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // A network error only closes the spinner and shows a connection
                                // toast; the picker stays closed, so the user must press buy
                                // again.
                                prgsdialog.dismiss();
                                Toast.makeText(context,
                                        getResources().getString(R.string.baglantisorunu), Toast.LENGTH_SHORT).show();

                            }

                        }) {

                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> params = new HashMap<>();
                                // Posts android_id and the email just picked.
                                params.put("deviceid", android_id);
                                params.put("email", email);
                                return params;
                            }


                        };
                        App.getInstance().addToRequestQueue(strReq, tag_string_req);
                    } else {

                        Toast.makeText(context, getResources().getString(R.string.internetdesc), Toast.LENGTH_SHORT).show();

                    }
                }
            }
        });
        layout.addView(textvi);
        layout.addView(rg);
        builder.setView(layout);
        builder.setNegativeButton(getResources().getString(R.string.kapat), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        // levelDialog must be assigned before the user can check a radio button, since the
        // listener dismisses it; show comes right after create, which keeps that order.
        levelDialog = builder.create();
        levelDialog.show();

    }

    /**
     * Reports a purchase problem to the question3 endpoint with deviceid, email, orderid and the
     * mesaj text, then tells the user in a non-cancelable dialog. A true status shows prokayithata
     * with a kapat button; a false status or a network error shows prokayithata2 with tamam, and
     * the network error also shows a connection toast.
     */
    public void Question(final Context ctx, final String deviceid, final String email, final String orderid, final String mesaj) {
        final ProgressDialog prgsdialog = new ProgressDialog(ctx);
        prgsdialog.setMessage(getResources().getString(R.string.yukleniyor));
        prgsdialog.setIndeterminate(true);
        prgsdialog.show();
        String tag_string_req = "req_question";
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.APIKEY()+getResources().getString(R.string.question3), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                prgsdialog.dismiss();

                JSONObject jObj;

                try {
                    jObj = new JSONObject(response);
                    Boolean error = jObj.getBoolean("status");
                    if (error) {
                        AlertDialog.Builder alertdialog2 = new AlertDialog.Builder(Pre.this);
                        alertdialog2.setTitle(getResources().getString(R.string.satinalmaile));
                        alertdialog2.setMessage(getResources().getString(R.string.prokayithata));
                        alertdialog2.setCancelable(false);

                        alertdialog2.setPositiveButton(getResources().getString(R.string.kapat), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();

                            }
                        });
                        AlertDialog alert = alertdialog2.create();
                        alert.show();

                    } else {
                        AlertDialog.Builder alertdialog2 = new AlertDialog.Builder(Pre.this);
                        alertdialog2.setTitle(getResources().getString(R.string.satinalmaile));
                        alertdialog2.setMessage(getResources().getString(R.string.prokayithata2));
                        alertdialog2.setCancelable(false);

                        alertdialog2.setPositiveButton(getResources().getString(R.string.tamam), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();

                            }
                        });
                        AlertDialog alert = alertdialog2.create();
                        alert.show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unparsable reply shows only the parser message, with no dialog.
                    Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_SHORT).show();

                }


            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                prgsdialog.dismiss();

                Toast.makeText(ctx,
                        getResources().getString(R.string.baglantisorunu), Toast.LENGTH_SHORT).show();



                AlertDialog.Builder alertdialog2 = new AlertDialog.Builder(
                        Pre.this);
                alertdialog2.setTitle(getResources().getString(R.string.satinalmaile));
                alertdialog2.setMessage(getResources().getString(R.string.prokayithata2));
                alertdialog2.setCancelable(false);

                alertdialog2.setPositiveButton(getResources().getString(R.string.tamam), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                    }
                });
                AlertDialog alert = alertdialog2.create();
                alert.show();


            }

        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("deviceid", deviceid);
                params.put("email", email);
                params.put("orderid", orderid);
                params.put("mesaj", mesaj);

                return params;
            }

        };

        // Same 50-second first-attempt timeout and default retry settings as Backen.
        int socketTimeout = 50000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        App.getInstance().addToRequestQueue(strReq, tag_string_req);
    }
    /**
     * Fallback used by Backen for a false status or a network error; it always sends the fixed
     * message "error".
     */
    public void Hataa(String androidid,String email,String orderid){
        Question(Pre.this,androidid,email,orderid,"error");
    }
}
