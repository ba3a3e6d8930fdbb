package com.quadavex.dailynotes.widget;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadavex.dailynotes.AraActivity;
import com.quadavex.dailynotes.CircleImageView;
import com.quadavex.dailynotes.DatabaseConnector;
import com.quadavex.dailynotes.KapPic;
import com.quadavex.dailynotes.R;
import com.quadavex.dailynotes.TodoCal;
import com.quadavex.dailynotes.fragment.AEdNCalNPS;
import com.quadavex.dailynotes.fragment.AdENoCalVi;
import com.quadavex.dailynotes.fragment.AdNCalAl;
import com.quadavex.dailynotes.fragment.CalToAda;
import com.quadavex.dailynotes.fragment.ViNCalNPS;
import com.quadavex.dailynotes.fragment.ViNCalVi;
import com.quadavex.dailynotes.fragment.ViNoCalAli;
import com.quadavex.dailynotes.kutup.Em;
import com.quadavex.dailynotes.reminder.AuRecAct;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalenderListActivity extends ActionBarActivity implements View.OnClickListener
{
	/**
	 * Pattern for the day tag: four-digit year, then two-digit month and day. The same string is
	 * the database lookup key and the "tag" extra sent to every launched screen.
	 */
	public static final String DATE_TIME_FORMAT = "yyyy-MM-dd";
										

	/**
	 * Notes shown in the grid. The item click listener reads it by position, so it must hold the
	 * same items, in the same order, as the adapter. Both RemoteDataTask and Yukleme2 replace it.
	 */
	static List<TodoCal> worldpopulationlist2 = null;
	FloatingActionButton add;
	
	/**
	 * Item count after the last load; zero switches on the empty-state text and image.
	 */
	static int i = 0;
	private GridView mListView;
	/**
	 * Layout choice read from the "gorunum" preference: 0 gives two columns of list_note, 1 gives
	 * three columns of lis_no_sma, any other value gives one column of list_note_liste.
	 */
	int g = 0;
	
	/**
	 * anarenk is the main colour from preferences. anaacik is that colour averaged with white, so
	 * the default #3E50B4 (62,80,180) becomes (158,167,217).
	 */
	public static int anaacik, anarenk;
	public static int textcolor;
	/**
	 * Adapter shared between RemoteDataTask, which creates it, and Yukleme2, which refills it. It
	 * is null until the first load completes and again after onDestroy clears it.
	 */
	static CalToAda Custom_Adapter;
	CircleImageView profilimg;
	ImageView profil_icon;
	SharedPreferences settings;
	LinearLayout fabtoolbar_toolbar;
    /**
     * Stays true until RemoteDataTask's onPostExecute runs. onResume skips its reload while this
     * is true, so the first resume does not duplicate the initial load.
     */
    boolean giris = true;
    /**
     * cal holds the shown day parsed from tag by sdf. tag is that day as a yyyy-MM-dd string.
     */
    static Calendar cal;
    static SimpleDateFormat sdf; 
    static String tag;
    TextView textunuttum;
    /**
     * Extra key under which a note's row id is passed to the view screens.
     */
    String CALENDER_ROW_ID = "calender_id";
    
    DatabaseConnector loginDataBaseAdapter;
    String storedPassword,guvelikmail;
   
    EditText edt;
	String soru,cevap;
    /**
     * Application context kept statically, so the static Yukleme2 can open a DatabaseConnector
     * without an activity reference.
     */
    static Context ctx;
    
	/**
	 * Empty-state text and image. They are static so Yukleme2 can toggle them; onDestroy nulls
	 * them.
	 */
	static TextView tx;
	static ImageView imgcop;
	
    View one,two,three,four,five;
	LinearLayout keybordview;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calistact);
		
		ctx=getApplicationContext();
		
		// This connection stays open for the life of the activity and is closed in onDestroy.
		loginDataBaseAdapter=new DatabaseConnector(this);
  		loginDataBaseAdapter.open();
  		
	    // Password stored under "ADMIN". Unless it equals "NOT EXIST", the lock overlay below is
	    // set up; otherwise those overlay fields stay null.
	    storedPassword=loginDataBaseAdapter.getSinlgeEntry("ADMIN");
	    settings= this.getSharedPreferences((getString(R.string.pref)), Context.MODE_PRIVATE);
		anarenk=settings.getInt("anarenk", Color.parseColor("#3E50B4"));
		textcolor=settings.getInt("textcolor",Color.BLACK);
		anaacik=mixColors(anarenk, Color.parseColor("#FFFFFF"));
		
		if(!storedPassword.equals("NOT EXIST"))
	   	 {
	   		 textunuttum=(TextView)findViewById(R.id.textunuttum);
	   		 keybordview=(LinearLayout)findViewById(R.id.keybordview);
	   		 profilimg=(CircleImageView)findViewById(R.id.circlerimage);
		     profil_icon=(ImageView)findViewById(R.id.profil_icon);
		     edt=(EditText)findViewById(R.id.password_field);
				edt.setTransformationMethod(new PasswordTransformationMethod());
	     
		     keybordview.setBackgroundColor(anarenk);
		     keybordview.setVisibility(View.VISIBLE);
		     
		     // An empty click listener makes the overlay clickable, so it consumes taps instead of
		     // letting them reach the grid beneath it.
		     keybordview.setOnClickListener(new View.OnClickListener() {
		    	 
				    @Override
				    public void onClick(View v) {
				    	
				    }
				});
		     
		     // Security question and answer for "ADMIN", used by the forgotten-password dialog.
		     soru=loginDataBaseAdapter.getSoru("ADMIN");
			 cevap=loginDataBaseAdapter.getCevap("ADMIN");

			 profilimg.setBorderWidth((int)getResources().getDimension(R.dimen.ikidip));
			 profilimg.setBorderColor(Color.WHITE);
		     
			 guvelikmail=loginDataBaseAdapter.getEmailUser("ADMIN");
				// Name of the profile photo file, looked up under DailyNotes/Profile on external
				// storage. An empty value, "null", "NOT EXIST" or a missing file all fall back to
				// the generic icon.
				String photostr=settings.getString("profil", "");
				
			    if(!photostr.isEmpty() && !photostr.equals("null") && !photostr.equals("NOT EXIST")) {
					File fdelete=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/DailyNotes/Profile/"+photostr);
					
					if (fdelete.exists())
					{
						profilimg.setVisibility(View.VISIBLE);
						profil_icon.setVisibility(View.GONE);
						// skipMemoryCache makes Picasso decode the file again instead of reusing
						// an in-memory bitmap.
						Picasso.with(this).load(fdelete).fit().centerCrop().error(R.drawable.user_icon).skipMemoryCache().into(profilimg);
					}
					else
					{
						profilimg.setVisibility(View.GONE);
						profil_icon.setVisibility(View.VISIBLE);
					}
				} else {
		        	profilimg.setVisibility(View.GONE);
					profil_icon.setVisibility(View.VISIBLE);
				}
				
			    // Grey when pressed, otherwise the main colour. The empty state set matches every
			    // state, so it must be added last or the pressed state would never be chosen.
			    StateListDrawable states1 = new StateListDrawable();
				states1.addState(new int[] {android.R.attr.state_pressed},
				    new ColorDrawable(Color.parseColor("#dddddd")));
				states1.addState(new int[] { }, new ColorDrawable(anarenk));
				textunuttum.setBackgroundDrawable(states1);
				 
				// Opens a dialog asking the security question. An exact, case-sensitive match with
				// the stored answer writes the stored password into this link's text and disables
				// the link. A wrong answer only shows a toast.
				textunuttum.setOnClickListener(new View.OnClickListener() {
		        	  
		        	  @Override
		              public void onClick(View v) {
		        		  
		        		 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CalenderListActivity.this);
		  					alertDialogBuilder.setTitle(getString(R.string.soru));
		  					alertDialogBuilder.setMessage(soru);
		  					
		  					final EditText input = new EditText(CalenderListActivity.this);
		  			
		  					input.setHint(getString(R.string.cevap));
		  					final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
		  				            LinearLayout.LayoutParams.FILL_PARENT);


		  				        input.setLayoutParams(lp);
		  				        alertDialogBuilder.setView(input);
		  					
		  					alertDialogBuilder.setPositiveButton(getString(R.string.evet),
		  							new DialogInterface.OnClickListener() {
		  								@Override
		  								public void onClick(DialogInterface dialog,int id) {
		  										
		  									String k=input.getText().toString();
		  									
		  									if(k.equals(cevap))
		  									{
		  										Toast toast1= Toast.makeText(CalenderListActivity.this,getString(R.string.basarili), Toast.LENGTH_LONG);
		  							    		toast1.show();
		  							    		
		  							    		textunuttum.setText(getString(R.string.sifre)+" : "+storedPassword);
		  							    		textunuttum.setEnabled(false);
		  							    		hideKeyboard(CalenderListActivity.this);
		  									}
		  									else
		  									{
		  										Toast toast1= Toast.makeText(CalenderListActivity.this,getString(R.string.cevapyanlis), Toast.LENGTH_LONG);
		  							    		toast1.show();

		  									}
		  								}
		  							});

		  					// The e-mail button is offered only when a security e-mail is stored;
		  					// it passes the stored password and the app name to Em.MailSend.
		  					if(!guvelikmail.isEmpty())
		  					{
		  					alertDialogBuilder.setNeutralButton(getResources().getString(R.string.eposta), new DialogInterface.OnClickListener() {
		                        @Override
		                        public void onClick(DialogInterface dialogInterface, int i) {
		                        	Em.MailSend(CalenderListActivity.this, storedPassword,getResources().getString(R.string.app_name));
		                        }
		                    });
		  					}
		  					
		  					alertDialogBuilder.setNegativeButton(getString(R.string.vazgec),null);

		  					AlertDialog alertDialog = alertDialogBuilder.create();
		  					alertDialog.show();	
		        			
		        		  
		              }
		        	});
				
				// The check runs on every keystroke, so the overlay disappears as soon as the
				// field exactly equals the stored password, with no submit step. Nothing in this
				// activity shows the overlay again.
				edt.addTextChangedListener(new TextWatcher() {
					 
		            public void afterTextChanged(Editable arg0) {
		 
		            }
		 
		            public void beforeTextChanged(CharSequence arg0, int arg1,
		                    int arg2, int arg3) {
		 
		            }
		 
		            public void onTextChanged(CharSequence arg0, int arg1,
		                    int arg2, int arg3) {
		            	 
		            String insertedText= edt.getText().toString();
		            if(insertedText.equals(storedPassword))
		            {
		            	profilimg.setBorderColor(Color.GREEN);
		            	keybordview.setVisibility(View.GONE);
		            }
		            	
		              }
		 
		         });	
		   		 
		   	 }
			    
			
        	// Today's date in the default locale becomes the initial day shown.
        	SimpleDateFormat dateFormat3 = new SimpleDateFormat(DATE_TIME_FORMAT,Locale.getDefault());
        Date simdi=new Date();
		 tag=dateFormat3.format(simdi);
	        
	        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	        g = settings.getInt("gorunum",0);
	        
	        mListView =(GridView)findViewById(R.id.listView1);
	        
	        fabtoolbar_toolbar=(LinearLayout)findViewById(R.id.fabtoolbar_toolbar);
	        
	        fabtoolbar_toolbar.setBackgroundColor(getResources().getColor(R.color.White));
	        tx = (TextView)findViewById(R.id.textView1);
	        imgcop=(ImageView)findViewById(R.id.imageView1);
	        add = (FloatingActionButton) findViewById(R.id.fabtoolbar_fab);
	        
	        // Tints the floating button with the main colour.
	        add.setBackgroundTintList(ColorStateList.valueOf(anarenk));
	        
	        // The toolbar's visibility is the only open/closed state. Tapping the button shows the
	        // toolbar when it is gone and hides it otherwise.
	        add.setOnClickListener(new View.OnClickListener() {
	    		
	    		  @Override
	              public void onClick(View v) {
	    			  
	    			  
	    			if ( fabtoolbar_toolbar.getVisibility() == View.GONE ) {
									BottomToTop("top");
					} else {
									BottomToTop("bottom");
						}
	                
	            }
	    	});
	        
		        // If parsing fails, the stack trace is printed and cal keeps the current time from
		        // getInstance, which is the same day.
		        cal = Calendar.getInstance();
		        sdf =  new SimpleDateFormat("yyyy-MM-dd");
		        
				try {
					cal.setTime(sdf.parse(tag));
				} catch (ParseException e) {
					e.printStackTrace();
				}
	        
	        // Sets the "CalenderUyari" flag to true on the first visit. This activity never reads
	        // it back except for this check.
	        boolean isThisFirstTime = settings.getBoolean("CalenderUyari", false);
	        if(!isThisFirstTime){
	                    SharedPreferences.Editor prefEditor = settings.edit();
	                    prefEditor.putBoolean("CalenderUyari", true);
	                    prefEditor.commit();
	               
	        }
	        
	        one=findViewById(R.id.one);
	        two=findViewById(R.id.two);
	        three=findViewById(R.id.three);
	        four=findViewById(R.id.four);
	        five=findViewById(R.id.five);
	        
	        one.setOnClickListener(this);
	        two.setOnClickListener(this);
	        three.setOnClickListener(this);
	        four.setOnClickListener(this);
	        five.setOnClickListener(this);
	       
			// Starts the initial load off the UI thread. The listeners below are attached before
			// it finishes.
			new RemoteDataTask().execute(tag);
	        
	        		// The screen opened depends on the note's content, checked in order: photo,
	        		// video, audio (ses), a non-zero renk, then plain note. A note with both a
	        		// photo and a video therefore opens the photo screen. arg3 is overwritten with
	        		// the note's database id.
	        		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(final AdapterView<?> arg0,
									View arg1, final int arg2, long arg3) {
								arg3 = worldpopulationlist2.get(arg2).getId();
								if ((worldpopulationlist2.get(arg2).getPhoto() != null)
										&& !worldpopulationlist2.get(arg2)
												.getPhoto().equals("")) {
									Intent viewnote = new Intent(
											CalenderListActivity.this,
											ViNCalNPS.class);
									viewnote.putExtra(CALENDER_ROW_ID, arg3);
									viewnote.putExtra("tag", tag);
									viewnote.putExtra("eklemeturu", "photo");
									startActivity(viewnote);
								} else if ((worldpopulationlist2.get(arg2).getVideo() != null)
										&& !worldpopulationlist2.get(arg2)
												.getVideo().equals("")) {

									Intent viewnote = new Intent(
											CalenderListActivity.this,
											ViNCalVi.class);
									viewnote.putExtra(CALENDER_ROW_ID, arg3);
									viewnote.putExtra("tag", tag);
									startActivity(viewnote);

								} else if ((worldpopulationlist2.get(arg2)
										.getSes() != null)
										&& !worldpopulationlist2.get(arg2)
												.getSes().equals("")) {
									Intent viewnote = new Intent(
											CalenderListActivity.this,
											ViNCalNPS.class);
									viewnote.putExtra(CALENDER_ROW_ID, arg3);
									viewnote.putExtra("tag", tag);
									viewnote.putExtra("eklemeturu", "ses");
									startActivity(viewnote);
								} else if (worldpopulationlist2.get(arg2)
										.getRenk() != 0) {
									Intent viewnote = new Intent(
											CalenderListActivity.this,
											ViNoCalAli.class);
									viewnote.putExtra(CALENDER_ROW_ID, arg3);
									viewnote.putExtra("tag", tag);
									startActivity(viewnote);
								} else {

									Intent viewnote = new Intent(
											CalenderListActivity.this,
											ViNCalNPS.class);
									viewnote.putExtra(CALENDER_ROW_ID, arg3);
									viewnote.putExtra("tag", tag);
									viewnote.putExtra("eklemeturu", "note");
									startActivity(viewnote);
								}
								overridePendingTransition(
										R.anim.slide_in_right,
										R.anim.slide_out_left);

							}
						});
	        		
	        		// A touch-down on the grid collapses the toolbar. Returning false lets the
	        		// grid still scroll and handle item clicks.
	        		mListView.setOnTouchListener(new View.OnTouchListener() {
						
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							switch (event.getAction()) {
					        case MotionEvent.ACTION_DOWN: {
					        	if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {
					    			 BottomToTop("bottom");
					    			}
					        }

							}
							return false;
						}
					});
	        		
	        		
                
	      }
	
	
/**
 * When nothing has focus, a new View is created, so there is always a view to supply a window
 * token.
 */
public static void hideKeyboard(Activity activity) {

    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    View view = activity.getCurrentFocus();
    if (view == null) {
        view = new View(activity);
    }
    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
}


	  /**
	   * Reloads the notes for tag2 synchronously on the calling thread. It depends on ctx, cal and
	   * sdf having been set by onCreate. The adapter and empty-state views are updated only when
	   * an adapter exists, but tag and cal are always updated.
	   */
	  public static void Yukleme2(String tag2) {
			
			DatabaseConnector mDbHelper3 = new DatabaseConnector(ctx);
	  		
	  		mDbHelper3.open();
	  		
	  		// This empty list is replaced straight away by the query result on the next line.
	  		worldpopulationlist2 = new ArrayList<TodoCal>();

			worldpopulationlist2 = mDbHelper3.getAllToDosByTagg(tag2);
			
			if(Custom_Adapter!=null) {
				Custom_Adapter.updateList(worldpopulationlist2);
				i = Custom_Adapter.getCount();
				
				  if (i == 0) {
		        	  
		        	  tx.setVisibility(View.VISIBLE);
			            imgcop.setVisibility(View.VISIBLE);
					  tx.setText(ctx.getString(R.string.hicnot));
				  
				  
			  }
			  else {
				  tx.setVisibility(View.GONE);
		            imgcop.setVisibility(View.GONE);
			  }
				
			}
			
				
				// From here on, child screens and the next resume use the new day.
				tag=tag2;
				
				try {
					cal.setTime(sdf.parse(tag));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			
		
					
			mDbHelper3.close();
			
			
			
			
		}
	
	 
	    
	    /**
	     * Opens the audio recorder for the current day. If microphone permission is missing, it
	     * requests it instead, and onRequestPermissionsResult calls this method again once
	     * permission is granted.
	     */
	    public void showMic()
	    {
			
				if (ActivityCompat.checkSelfPermission(CalenderListActivity.this, Manifest.permission.RECORD_AUDIO)
						!= PackageManager.PERMISSION_GRANTED)
				{
					ActivityCompat.requestPermissions(CalenderListActivity.this
							, new String[]{Manifest.permission.RECORD_AUDIO}
							, REQUEST_STROGE);

				}
				else{

						Intent in = new Intent(this,AuRecAct.class);
					in.putExtra("tag", tag);
					startActivity(in);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}

						
	    }


	/**
	 * Request code shared by the microphone permission request and its result handler.
	 */
	private static final int REQUEST_STROGE = 0;

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (requestCode == REQUEST_STROGE) {
			// Only a result array with exactly one entry, which is granted, counts as success;
			// anything else shows the denial toast.
			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				showMic();
			} else {
				Toast.makeText(this, getString(R.string.izinnot), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Handles the five toolbar buttons. Each one collapses the toolbar first, then opens its add
	 * screen with the current tag and "secim" set to "0".
	 */
	@Override
    public void onClick(View v) 
    {
    	int id=v.getId();
    	switch(id)
    	{
    	case R.id.one:
    	{
                
                if ( fabtoolbar_toolbar.getVisibility() == View.VISIBLE ) {
					 BottomToTop("bottom");
					}
                
                Intent in=new Intent(CalenderListActivity.this,AEdNCalNPS.class);
                in.putExtra("tag",tag);
                in.putExtra("secim", "0");
                in.putExtra("eklemeturu", "note");
                startActivity(in);
            	overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				
    		
    		break;
    	}
    		
    	case R.id.two:
    		
    		
    		if ( fabtoolbar_toolbar.getVisibility() == View.VISIBLE ) {
				 BottomToTop("bottom");
				}
    		
   		 Intent in33=new Intent(CalenderListActivity.this,KapPic.class);
     		in33.putExtra("tag",tag);
     		in33.putExtra("secim", "0");
			startActivity(in33);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    		
    		
    		break;
    		
    	case R.id.three:
    		if ( fabtoolbar_toolbar.getVisibility() == View.VISIBLE ) {
				 BottomToTop("bottom");
				}
    		
    		// On Jelly Bean and later, this button opens AraActivity with "bolum" set to
    		// "calendar". Older versions open AdENoCalVi in video mode.
    		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
				
				Intent in=new Intent(CalenderListActivity.this,AraActivity.class);
				in.putExtra("tag",tag);
				in.putExtra("bolum", "calendar");
				startActivity(in);
    		}
    		else {
				
				Intent in=new Intent(CalenderListActivity.this,AdENoCalVi.class);
                in.putExtra("tag",tag);
                in.putExtra("secim", "0");
                in.putExtra("eklemeturu", "video");
                startActivity(in);

			}
			
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    		
    		break;
    		
    	case R.id.four:
    		
    		
    		if ( fabtoolbar_toolbar.getVisibility() == View.VISIBLE ) {
				 BottomToTop("bottom");
				}
    		
    		showMic();
    		
    		break;
    		
    	case R.id.five:
    		
    		
    		if ( fabtoolbar_toolbar.getVisibility() == View.VISIBLE ) {
				 BottomToTop("bottom");
				}
    		
    		   Intent in33l=new Intent(CalenderListActivity.this,AdNCalAl.class);
          		in33l.putExtra("tag",tag);
          		in33l.putExtra("secim", "0");
        		startActivity(in33l);
        			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    		
    		
    		break;
    	
    	}
    }
    
    /**
     * Averages each RGB channel of the two colours, truncating with integer division. For example,
     * 255 and 62 give 158. Alpha is dropped, because Color.rgb returns an opaque colour.
     */
    public int mixColors(int col1, int col2)
	  {
		  int r1,r2,g1,g2,b1,b2;
		   r1 = Color.red(col1);
		   g1 = Color.green(col1);
		   b1 = Color.blue(col1);
		   r2 = Color.red(col2);
		   g2 = Color.green(col2);
		   b2 = Color.blue(col2);

		   r1 = (r1+r2)/2;
		   g1 = (g1+g2)/2;
		   b1 = (b1+b2)/2;
		   
		   return Color.rgb(r1, g1, b1);
	  }
    
    /**
     * Loads the day's notes in doInBackground, then, on the UI thread, builds the adapter for the
     * layout chosen by g. Its single parameter is the tag to load.
     */
    public class RemoteDataTask extends AsyncTask<String, Void, Void> {
		
      DatabaseConnector mDbHelper3;
    	
		public RemoteDataTask()
	    {
	        super();
			// Created on the UI thread with the activity as context. It is opened in
			// doInBackground and closed in onPostExecute.
			mDbHelper3 = new DatabaseConnector(CalenderListActivity.this);
	    }
		
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(String... params) {
			
			mDbHelper3.open();
	  		// Assigns the static list from the background thread. onPostExecute reads it
	  		// afterwards on the UI thread.
	  		worldpopulationlist2 = mDbHelper3.getAllToDosByTagg(params[0]);
			
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			
			  if(g==0) {
				  
				  mListView.setNumColumns(2);
				   
	        		 Custom_Adapter = new CalToAda(CalenderListActivity.this, R.layout.list_note, worldpopulationlist2,textcolor,anaacik);
				  
			}else if(g==1) {
				
				 Custom_Adapter = new CalToAda(CalenderListActivity.this, R.layout.lis_no_sma, worldpopulationlist2,textcolor,anaacik);
				 mListView.setNumColumns(3);
			}else {
					Custom_Adapter = new CalToAda(CalenderListActivity.this, R.layout.list_note_liste, worldpopulationlist2,textcolor,anaacik);
					mListView.setNumColumns(1);
				
			}
			
                // A new adapter replaces any earlier one, and its count decides the empty state.
                mListView.setAdapter(Custom_Adapter);
        		 i = Custom_Adapter.getCount();
				
				  if (i == 0) {
					  tx.setVisibility(View.VISIBLE);
			            imgcop.setVisibility(View.VISIBLE);
					  tx.setText(getString(R.string.hicnot));
				  
				  }
				  else {
					  tx.setVisibility(View.GONE);
			            imgcop.setVisibility(View.GONE);
				  }
			
              
              // Marks the first load as finished, so onResume may reload from now on.
              giris = false;
			mDbHelper3.close();
		}

	
	}
    
    @Override
	public void onResume() {
     
    	 // The reload runs only after the first load has finished and tag is set, so notes added
    	 // or edited on child screens appear on return.
    	 if( (giris == false) && (tag != null) )
         {
    		 Yukleme2(tag);
           
         }
    	
    	 
		super.onResume();
	}
    
    @Override
  	protected void onDestroy() {
  		if(loginDataBaseAdapter!=null)
  			loginDataBaseAdapter.close();
  		// Clears the static references only if imgcop is still this activity's own view. Another
  		// instance that has since replaced them keeps its references.
  		if(imgcop!=null && imgcop==findViewById(R.id.imageView1)) {
  			tx=null;
  			imgcop=null;
  			Custom_Adapter=null;
  		}
  		super.onDestroy();
  	}
    
    /**
     * "top" shows the toolbar and switches the button to the down arrow. Any other value hides the
     * toolbar and restores the add icon.
     */
    private void BottomToTop(String kon)
    {
    	if(kon.equals("top"))
    	{
    		fabtoolbar_toolbar.setVisibility(View.VISIBLE);
        	add.setImageResource(R.drawable.ic_arrow_downward_white_36dp);

    	}

    	else{
    		
    		fabtoolbar_toolbar.setVisibility(View.GONE);
        	add.setImageResource(R.drawable.ic_add_white_48dp);
        	
    	}
    }

}
