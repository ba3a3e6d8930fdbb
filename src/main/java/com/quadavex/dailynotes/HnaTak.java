/*
 * Lets the user choose the app's main color. A grid shows the user-picked colors first, then the
 * preset colors from a resource array. The current color, anarenk, tints the title, the buttons,
 * the system bars and the ad background. Confirming saves it to the app preferences and restarts
 * ManA. AllColors rebuilds allcolors from customcolors and localcolors and passes it to the
 * adapter, so the adapter must exist before the first AllColors call. Custom colors are stored as
 * a string set in the "ColorPick" preferences and rewritten after every add or delete.
 */
package com.quadavex.dailynotes;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.caladbolg.Caladbolg;
import com.quadavex.dailynotes.util.ProConnecter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HnaTak extends ActionBarActivity implements Caladbolg.ColorPickerCallback
{
	/**
	 * Static and filled in onCreate from R.array.color_sections_500. It stays null until the first
	 * onCreate runs.
	 */
	static int[] colors500 =null;
	private static final String SAVED_STATE_BACKGROUND_COLOR = "com.dailynotes.SAVED_STATE_BACKGROUND_COLOR";
	private static final AccelerateInterpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();
	private static final OvershootInterpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator(4);
	SharedPreferences prefs;
	Caladbolg mCaladbolg;
	Button tmm,cik,buttonother;
	GridView mGridView;
	TextView baslik;
	Typeface tf;
	String font;
	AdView adView;
	View adlayout;
	ColorA adapter;
	List<String> allcolors;
	List<String> customcolors;
	List<String> localcolors;
	/**
	 * anarenk is the current ARGB choice. anakoyu and anaacik are fixed in onCreate by mixing
	 * anarenk with a dark gray and with white.
	 */
	int anarenk,anakoyu,anaacik;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ha_tak);
		SharedPreferences settings = getSharedPreferences(getString(R.string.pref), 0);
		anarenk = settings.getInt("anarenk", Color.parseColor("#3E50B4"));
		if(savedInstanceState != null)
		{
			// A pick that was not yet confirmed survives recreation, such as rotation, because the
			// saved state overrides the stored preference.
			anarenk = savedInstanceState.getInt(SAVED_STATE_BACKGROUND_COLOR, anarenk);
		}
		font = settings.getString("font", "roboto/Roboto-Regular.ttf");
		anakoyu = mixColors(anarenk,Color.parseColor("#222222"));
		anaacik = mixColors(anarenk,Color.parseColor("#FFFFFF"));
		tf = Typeface.createFromAsset(getAssets(),font);
		colors500 = getResources().getIntArray(R.array.color_sections_500);
		prefs = getSharedPreferences("ColorPick",0);
		// The stored set is absent on first use. Either way customcolors ends up as a separate
		// ArrayList, so inserting and removing never touches the set that the preferences
		// returned.
		Set<String> set = prefs.getStringSet("colorpick",null);
		if(set == null)
		{
			customcolors = new ArrayList<String>();
		}
		else
		{
			customcolors = new ArrayList<String>(set);
		}
		allcolors = new ArrayList<String>();
		localcolors = new ArrayList<String>();
		for(int col: colors500)
		{
			// Colors are kept as decimal strings of signed ints. Opaque colors therefore appear as
			// negative numbers, which Integer.valueOf in the click handler parses back.
			localcolors.add(String.valueOf(col));
		}
		baslik = (TextView)findViewById(R.id.textView1);
		baslik.setBackgroundColor(anarenk);
		StateListDrawable tmmStates = new StateListDrawable();
		// A StateListDrawable uses the first state that matches. The empty state set matches
		// everything, so the pressed entry has to come before it.
		tmmStates.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(anarenk));
		tmmStates.addState(new int[] {}, new ColorDrawable(anakoyu));
		tmm = (Button)findViewById(R.id.button2);
		tmm.setTypeface(tf);
		tmm.setBackgroundDrawable(tmmStates);
		StateListDrawable cikStates = new StateListDrawable();
		cikStates.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(anarenk));
		cikStates.addState(new int[] {}, new ColorDrawable(anakoyu));
		cik = (Button)findViewById(R.id.button1);
		cik.setTypeface(tf);
		cik.setBackgroundDrawable(cikStates);
		StateListDrawable buttonotherStates = new StateListDrawable();
		buttonotherStates.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(anarenk));
		buttonotherStates.addState(new int[] {}, new ColorDrawable(anakoyu));
		buttonother = (Button)findViewById(R.id.buttonother);
		buttonother.setTypeface(tf);
		buttonother.setBackgroundDrawable(buttonotherStates);
		buttonother.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Looking up the dialog by tag first means repeated taps do not stack several
				// picker dialogs.
				mCaladbolg = (Caladbolg)getSupportFragmentManager().findFragmentByTag("caladbolg");
				if(mCaladbolg == null)
				{
					mCaladbolg = Caladbolg.newInstance(anarenk);
					mCaladbolg.show(getSupportFragmentManager(),"caladbolg");
				}
				
			}
		});
		tmm.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				OynamaChange(anarenk);
			}
		});
		cik.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		
		if (Build.VERSION.SDK_INT >=21)
		{
			getWindow().setStatusBarColor(anakoyu);
			getWindow().setNavigationBarColor(anarenk);
		}
		mGridView = (GridView)findViewById(R.id.gridView1);
		// The adapter must be built here, before AllColors at the end of onCreate, because
		// AllColors calls adapter.updatePos.
		adapter = new ColorA(this,allcolors,anarenk);
		mGridView.setAdapter(adapter);
		registerForContextMenu(mGridView);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
			{
				final ImageView img = (ImageView)view.findViewById(R.id.imageView1);
				img.setVisibility(View.VISIBLE);
				updateHeartButton(img);
				final Handler handler = new Handler();
				// Apply the chosen color once the selection animation has started
				final Runnable colorChange = new Runnable() {
					public void run() {
						anarenk=Integer.valueOf(allcolors.get(position));
						baslik.setBackgroundColor(anarenk);
						int colorkoyu = mixColors(anarenk,Color.parseColor("#222222"));
						// From here on each button gets one flat color in place of the
						// pressed/normal StateListDrawable set in onCreate.
						buttonother.setBackgroundColor(colorkoyu);
						tmm.setBackgroundColor(colorkoyu);
						cik.setBackgroundColor(colorkoyu);
						if (Build.VERSION.SDK_INT >=21)
						{
							getWindow().setStatusBarColor(colorkoyu);
							getWindow().setNavigationBarColor(anarenk);
						}
						if(adView != null)
						{
							if (adView.isShown() && adlayout != null)
							{
								adlayout.setBackgroundColor(anarenk);
							}
						}
						AllColors();
					}
				};
				// The 200 ms delay lets the rotation on the tapped cell start before the colors
				// are applied and the grid is rebuilt.
				handler.postDelayed( colorChange, 200);
			}
		});
		AllColors();
		adlayout = findViewById(R.id.adlayout);
		adView = (AdView)findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		.addTestDevice("TEST_DEVICE_ID").build();
		ProConnecter pros = new ProConnecter(this);
		// The ad is hidden only when the stored "ADMIN" value is exactly "1". Otherwise its
		// container is tinted and an ad request is made.
		if(pros.getPro("ADMIN").equals("1"))
		{
			adView.setVisibility(View.GONE);
		}
		else
		{
			if(adlayout != null)
			{
				adlayout.setBackgroundColor(anarenk);
			}
			adView.setVisibility(View.VISIBLE);
			adView.loadAd(adRequest);
		}
		
	}
	/**
	 * The order is custom colors first, then the presets. Because onPickColor inserts at index 0,
	 * the newest pick shows first. For example, with 2 custom colors, grid positions 0 and 1 are
	 * the custom ones and the presets start at 2.
	 */
	private void AllColors()
	{
		if(allcolors.size() != 0)
		{
			allcolors.clear();
		}
		for(int i=0;i<customcolors.size();i++)
		{
			allcolors.add(customcolors.get(i));
		}
		for(int i=0;i<localcolors.size();i++)
		{
			allcolors.add(localcolors.get(i));
		}
		adapter.updatePos(anarenk,allcolors);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putInt(SAVED_STATE_BACKGROUND_COLOR, anarenk);
	}
	@Override
	public void onPickColor(final int rgb, final int alpha)
	{
		// Rebuilds the color with the alpha reported by the picker, since rgb alone carries no
		// alpha that is used here.
		final int argb = Color.argb(alpha, Color.red(rgb), Color.green(rgb), Color.blue(rgb));
		// Choosing the current color again does nothing, so it adds no second entry and writes
		// nothing.
		if(anarenk != argb)
		{
			anarenk = argb;
			baslik.setBackgroundColor(anarenk);
			int colorkoyu = mixColors(anarenk,Color.parseColor("#222222"));
			buttonother.setBackgroundColor(colorkoyu);
			tmm.setBackgroundColor(colorkoyu);
			cik.setBackgroundColor(colorkoyu);
			if (Build.VERSION.SDK_INT >=21)
			{
				getWindow().setStatusBarColor(colorkoyu);
				getWindow().setNavigationBarColor(anarenk);
			}
			if(adView != null)
			{
				if (adView.isShown() && adlayout != null)
				{
					adlayout.setBackgroundColor(anarenk);
				}
			}
			
			// The new color goes to the front of the list. Saving through a HashSet merges equal
			// strings and does not keep this order, so after a reload the order follows the set's
			// iteration.
			customcolors.add(0,String.valueOf(anarenk));
			SharedPreferences.Editor edit = prefs.edit();
			Set<String> set = new HashSet<String>();
			set.addAll(customcolors);
			edit.putStringSet("colorpick",set);
			// commit writes synchronously, so the set is on disk before the grid is rebuilt.
			edit.commit();
			AllColors();
		}
	}
	@Override
	public void onCancel()
	{
	}
	/**
	 * Saves the color with a synchronous commit before ManA is started again, so the new ManA
	 * reads the updated value. The static Exit hooks run first, and Settings.Exit runs only when
	 * Settings.context is non-null.
	 */
	private void OynamaChange(int acikcolor)
	{
		SharedPreferences settings = getSharedPreferences(getString(R.string.pref), 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("anarenk", acikcolor);
		editor.commit();
		Intent newactivity = new Intent(HnaTak.this, ManA.class);
		ManA.Exit();
		if(Settings.context!=null)
		{
			Settings.Exit();
		}
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		startActivity(newactivity);
	}
	@Override
	public void onBackPressed()
	{
		// The slide transition is applied here, before the default back handling runs.
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		super.onBackPressed();
	}
	
	/**
	 * Rotates the image from 0 to 360 degrees in 300 ms. After that, X and Y scale together from
	 * 0.2 to 1 in 300 ms with an overshoot tension of 4, which makes about 600 ms in total. Both
	 * listeners are empty.
	 */
	public static void updateHeartButton(final ImageView img)
	{
		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(img, "rotation", 0f,360f);
		rotationAnim.setDuration(300);
		rotationAnim.setInterpolator(ACCELERATE_INTERPOLATOR);
		ObjectAnimator bounceAnimX = ObjectAnimator.ofFloat(img, "scaleX", 0.2f, 1f);
		bounceAnimX.setDuration(300);
		bounceAnimX.setInterpolator(OVERSHOOT_INTERPOLATOR);
		ObjectAnimator bounceAnimY = ObjectAnimator.ofFloat(img, "scaleY", 0.2f, 1f);
		bounceAnimY.setDuration(300);
		bounceAnimY.setInterpolator(OVERSHOOT_INTERPOLATOR);
		bounceAnimY.addListener(new AnimatorListenerAdapter()
			{
				@Override
				public void onAnimationStart(Animator animation) {
				}
		});
		animatorSet.play(rotationAnim);
		// after(rotationAnim) makes the two scale animations wait for the rotation to finish
		// rather than run alongside it.
		animatorSet.play(bounceAnimX).with(bounceAnimY).after(rotationAnim);
		animatorSet.addListener(new AnimatorListenerAdapter()
			{
				@Override
				public void onAnimationEnd(Animator animation)
				{

				}
			});
		animatorSet.start();
	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		if(v.getId() == R.id.gridView1)
		{
			AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) menuInfo;
			String obj = allcolors.get(acmi.position);
			// Only user-picked colors can be deleted
			if(customcolors.contains(obj))
			{
				menu.add(getResources().getString(R.string.sil));
			}
		}
	}
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		int position = info.position;
		// This removes every custom entry equal to the selected string. The i-- re-checks the same
		// index after the list shifts. For example, [a, b, a] with a selected becomes [b].
		for(int i=0;i<customcolors.size();i++)
		{
			if(allcolors.get(position).equals(customcolors.get(i)))
			{
				customcolors.remove(i);
				i--;
			}
		}
		SharedPreferences.Editor edit = prefs.edit();
		Set<String> set = new HashSet<String>();
		set.addAll(customcolors);
		edit.putStringSet("colorpick",set);
		edit.commit();
		AllColors();
		return true;
	}
	/**
	 * Averages each channel with integer division and drops alpha, so the result is always opaque.
	 * For example, #3E50B4 (62, 80, 180) mixed with #222222 (34, 34, 34) gives (48, 57, 107), and
	 * mixed with white gives (158, 167, 217).
	 */
	public int mixColors(int col1, int col2)
	{
		int r1 = Color.red(col1);
		int g1 = Color.green(col1);
		int b1 = Color.blue(col1);

		int r2 = Color.red(col2);
		int g2 = Color.green(col2);
		int b2 = Color.blue(col2);

		int r3 = (r1 + r2) / 2;
		int g3 = (g1 + g2) / 2;
		int b3 = (b1 + b2) / 2;

		return Color.rgb(r3, g3, b3);
	}

}
