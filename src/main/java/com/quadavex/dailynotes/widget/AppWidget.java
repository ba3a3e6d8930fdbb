/*
 * Renders one note per home-screen widget id. updateAppWidget looks up the widget's note row and
 * colour through DatabaseConnector, loads the note, and mixes that colour with white and with gray
 * to get two background shades. It then picks one branch from which note column is filled, checked
 * in this order: photo, video, audio, list colour, plain text. That branch sets the icon, the tap
 * intent and any preview, and at the end the finished RemoteViews are pushed to AppWidgetManager.
 * The instance fields hold state between calls: settings must be set before build runs, and cursor
 * is cleared after each update.
 */
package com.quadavex.dailynotes.widget;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RemoteViews;

import com.quadavex.dailynotes.DatabaseConnector;
import com.quadavex.dailynotes.R;
import com.quadavex.dailynotes.ViNPh;
import com.quadavex.dailynotes.ViNoS;
import com.quadavex.dailynotes.ViNoVi;
import com.quadavex.dailynotes.ViewNote;
import com.quadavex.dailynotes.als.VNA;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppWidget extends AppWidgetProvider {
	/**
	 * These strings serve two purposes: KILIT, TITLE, NOTE, PHOTO, VIDEO, SES and RENK are the
	 * cursor column names read in updateAppWidget, and ROW_ID, PHOTO, VIDEO, SES and RENK are also
	 * the extra keys put on the tap intent.
	 */
	String ROW_ID = "row_id";
	String KILIT = "kilit";
	String TITLE = "title";
	String PHOTO = "photo";
	String VIDEO = "video";
	String RENK = "renk";
	String SES = "ses";
	String NOTE = "note";
	/**
	 * anaacik is anarenk averaged with white and fills the body; anayarim is anarenk averaged with
	 * mid-gray and fills the header strip.
	 */
	int anaacik;
	int anayarim;
	int anarenk = 0;
	long rowId = 0;
	String note;
	SharedPreferences settings;
	String font;
	Typeface tf;
	DisplayImageOptions options;
	/**
	 * Rebuilt on every build call, so it never holds more than one pattern.
	 */
	ArrayList<SpannablePatternItem> patterns;
	RemoteViews views;
	Intent notificationIntent;
	Cursor cursor;
	/**
	 * Each id in the batch is redrawn on its own; the ids share this instance's fields, and those
	 * fields are overwritten in turn.
	 */
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		for (int i : appWidgetIds) {
			updateAppWidget(context, appWidgetManager, i);
		}
	}
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		// For each widget being removed, the configure activity drops the preference it keeps for
		// that id.
		for (int appWidgetId : appWidgetIds) {
			WidgetConfigureActivity.deleteTitlePref(context, appWidgetId);
		}
	}
	@Override
	public void onEnabled(Context context) {
	}
	@Override
	public void onDisabled(Context context) {
	}
	@SuppressLint("NewApi")
	public void updateAppWidget(Context context, final AppWidgetManager appWidgetManager, final int appWidgetId) {
		views = new RemoteViews(context.getPackageName(), R.layout.widget_stikcy);
		SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		boolean backizin = mSharedPreferences.getBoolean("check_specify", false);
		settings = context.getSharedPreferences(context.getString(R.string.pref), 0);
		font = settings.getString("font", "roboto/Roboto-Bold.ttf");
		tf = Typeface.createFromAsset(context.getAssets(), font);
		final DatabaseConnector dbConnector = new DatabaseConnector(context);
		dbConnector.open();
		// Index 0 holds the row id and index 1 the color. On null, the fields rowId and anarenk
		// are reset to 0.
		int[] longid_color = dbConnector.GetWidget(appWidgetId);
		// A widget with no stored mapping ends up with rowId 0, so it skips the note query and
		// falls through to the placeholder branch.
		if (longid_color != null) {
			rowId = longid_color[0];
			anarenk = longid_color[1];
		} else {
			rowId = 0;
			anarenk = 0;
		}
		if (rowId != 0) {
			cursor = dbConnector.GetOneNote(rowId);
		}
		// A stored colour of 0 means "none" and gets the default. Worked example: 0x3E50B4 mixed
		// with white gives rgb(158,167,217), and mixed with 0x808080 gives rgb(95,104,154).
		if (anarenk != 0) {
			anaacik = mixColors(anarenk, Color.parseColor("#FFFFFF"));
			anayarim = mixColors(anarenk, Color.parseColor("#808080"));
		} else {
			anarenk = Color.parseColor("#3E50B4");
			anaacik = mixColors(anarenk, Color.parseColor("#FFFFFF"));
			anayarim = mixColors(anarenk, Color.parseColor("#808080"));
		}
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.app_icon)
				.showImageOnLoading(R.drawable.app_icon)
				.showImageOnFail(R.drawable.app_icon)
				.resetViewBeforeLoading(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();
		// This needs a found row as well as a non-zero id; a note deleted after the widget was set
		// up returns an empty cursor and goes to the placeholder branch.
		if (rowId != 0 && cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			final int id = (int) rowId;
			int dateTimeColumnIndex = cursor.getColumnIndex(KILIT);
			String dateTime = cursor.getString(dateTimeColumnIndex);
			int titleColumnIndex = cursor.getColumnIndex(TITLE);
			String title = cursor.getString(titleColumnIndex);
			int noteColumnIndex = cursor.getColumnIndex(NOTE);
			int photoColumnIndex = cursor.getColumnIndex(PHOTO);
			int videoColumnIndex = cursor.getColumnIndex(VIDEO);
			int sesColumnIndex = cursor.getColumnIndex(SES);
			int renkColumnIndex = cursor.getColumnIndex(RENK);
			String photoValue = cursor.getString(photoColumnIndex);
			// Any value in this column other than a single space blanks the note text, shows
			// imageView3, and in the media branches hides the preview; a null value would throw
			// here.
			if (!dateTime.equals(" ")) {
				note = "";
				views.setViewVisibility(R.id.imageView3, View.VISIBLE);
			} else {
				note = cursor.getString(noteColumnIndex);
				views.setViewVisibility(R.id.imageView3, View.GONE);
			}
			if (!photoValue.equals("")) {
				// Only the first '-' separated piece is passed on; for "a.jpg-b.jpg" the viewer
				// receives "a.jpg".
				String[] separated = photoValue.split("-");
				notificationIntent = new Intent(context, ViNPh.class);
				notificationIntent.putExtra(ROW_ID, rowId);
				notificationIntent.putExtra("bolum", 1);
				notificationIntent.putExtra(PHOTO, separated[0]);
				notificationIntent.putExtra("appWidgetId", appWidgetId);
				views.setImageViewResource(R.id.imageView1, R.drawable.ic_photo_black_48dp);
				if (!dateTime.equals(" ")) {
					views.setViewVisibility(R.id.imageView2, View.GONE);
				} else {
					String[] photoParts = photoValue.split("-");
					File mediaFile = new File( Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + photoParts[0]);
					if (mediaFile.exists()) {
						String imageUri = Uri.fromFile(mediaFile).toString();
						String decoded = Uri.decode(imageUri);
						ImageSize minImageSize = new ImageSize(480,270);
						// The local copy fixes the RemoteViews object for this widget, because the
						// views field may be replaced by a later updateAppWidget call before the
						// image arrives.
						final RemoteViews widgetViews = views;
						// The image loads asynchronously. The callback writes the bitmap into this
						// widget's views and pushes the update for this widget id.
						ImageLoader.getInstance().loadImage(decoded, minImageSize, options, new SimpleImageLoadingListener() {
									@Override
									public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
										widgetViews.setViewVisibility(R.id.imageView2, View.VISIBLE);
										widgetViews.setImageViewBitmap(R.id.imageView2, loadedImage);
										appWidgetManager.updateAppWidget(
												appWidgetId, widgetViews);
									}
								});
					}
				}
				// Markup styling only runs when the check_specify preference is on; otherwise the
				// text is shown as stored, with its '#' markers left in place.
				if (backizin) {
					int backcolor = mSharedPreferences.getInt("backcolor",mixColors(context.getResources().getColor(R.color.md_red_500),Color.parseColor("#FFFFFF")));
					int linkcolor = mSharedPreferences.getInt("linkcolor",context.getResources().getColor(R.color.md_indigo_500));
					views.setTextViewText(R.id.textitemnote, build(context, note, backcolor, linkcolor));
				} else {
					views.setTextViewText(R.id.textitemnote, note);
				}
			} else {
				// A video is checked only when the photo column is empty; a note that has both is
				// shown as a photo.
				if (!cursor.getString(videoColumnIndex).equals("")) {
					notificationIntent = new Intent(context, ViNoVi.class);
					notificationIntent.putExtra(ROW_ID, rowId);
					notificationIntent.putExtra("bolum", 1);
					notificationIntent.putExtra(VIDEO, cursor.getString(videoColumnIndex));
					notificationIntent.putExtra("appWidgetId", appWidgetId);
					views.setImageViewResource(R.id.imageView1, R.drawable.ic_local_movies_black_48dp);
					if (!dateTime.equals(" ")) {
						views.setViewVisibility(R.id.imageView2, View.GONE);
						views.setViewVisibility(R.id.imageplay, View.GONE);
					} else {
						File mediaFile = new File( Environment.getExternalStorageDirectory()+ "/DailyNotes/Media/"+ cursor.getString(videoColumnIndex));
						if (mediaFile.exists()) {
							// The thumbnail is built on this thread from the path that
							// getRealPathFromURI resolves. If that resolves to null, no file path
							// reaches createVideoThumbnail.
							Uri mmuri = Uri.parse(Environment.getExternalStorageDirectory()+ "/DailyNotes/Media/"+ cursor.getString(videoColumnIndex));
							String mUri = getRealPathFromURI(context, mmuri,"VIDEO");
							views.setViewVisibility(R.id.imageView2, View.VISIBLE);
							views.setImageViewBitmap(R.id.imageView2,ThumbnailUtils.createVideoThumbnail(mUri,MediaStore.Images.Thumbnails.FULL_SCREEN_KIND));
							views.setViewVisibility(R.id.imageplay, View.VISIBLE);
							views.setImageViewResource(R.id.imageplay, R.drawable.play_button);
						}
					}
					if (backizin) {
						int backcolor = mSharedPreferences.getInt("backcolor", mixColors(context.getResources().getColor(R.color.md_red_500), Color.parseColor("#FFFFFF")));
						int linkcolor = mSharedPreferences.getInt("linkcolor", context.getResources().getColor(R.color.md_indigo_500));
						views.setTextViewText(R.id.textitemnote, build(context,note,backcolor,linkcolor));
					} else {
						views.setTextViewText(R.id.textitemnote, note);
					}
				} else {
					// An audio note gets only an icon and text, with no preview image.
					if (!cursor.getString(sesColumnIndex).equals("")) {
						notificationIntent = new Intent(context, ViNoS.class);
						notificationIntent.putExtra(ROW_ID, rowId);
						notificationIntent.putExtra("bolum", 1);
						notificationIntent.putExtra(SES, cursor.getString(sesColumnIndex));
						notificationIntent.putExtra("appWidgetId", appWidgetId);
						views.setImageViewResource(R.id.imageView1, R.drawable.ic_mic_black_48dp);
						if (backizin) {
							int backcolor = mSharedPreferences.getInt("backcolor", mixColors(context.getResources().getColor(R.color.md_red_500), Color.parseColor("#FFFFFF")));
							int linkcolor = mSharedPreferences.getInt("linkcolor", context.getResources().getColor(R.color.md_indigo_500));
							views.setTextViewText(R.id.textitemnote, build(context,note,backcolor,linkcolor));
						} else {
							views.setTextViewText(R.id.textitemnote, note);
						}
					} else {
						// A non-zero colour column marks a list note. Its items come from a
						// RemoteViews service, and its text view is hidden.
						if (cursor.getInt(renkColumnIndex) != 0) {
							notificationIntent = new Intent(context, VNA.class);
							notificationIntent.putExtra(ROW_ID, rowId);
							notificationIntent.putExtra("bolum", 1);
							notificationIntent.putExtra(RENK, cursor.getInt(renkColumnIndex));
							notificationIntent.putExtra("appWidgetId", appWidgetId);
							if (!dateTime.equals(" ")) {
								views.setViewVisibility(R.id.imageView2, View.GONE);
								views.setViewVisibility(R.id.listviewidget, View.GONE);
							} else {
								Intent svcIntent = new Intent(context, WidgetServiceAl.class);
								svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,appWidgetId);
								svcIntent.putExtra("alisveris",cursor.getInt(renkColumnIndex));
								// The intent's own URI form is copied into its data, so intents
								// for different widget ids or list values stop comparing equal;
								// Intent equality ignores extras, so without this the adapters
								// could be shared.
								svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));
								views.setViewVisibility(R.id.listviewidget, View.VISIBLE);
								views.setRemoteAdapter(appWidgetId, R.id.listviewidget, svcIntent);
							}
							views.setViewVisibility(R.id.textitemnote,View.GONE);
							views.setImageViewResource(R.id.imageView1, R.drawable.ic_list_black_48dp);
						} else {
							notificationIntent = new Intent(context,ViewNote.class);
							notificationIntent.putExtra(ROW_ID, rowId);
							notificationIntent.putExtra("bolum", 1);
							notificationIntent.putExtra("appWidgetId",appWidgetId);
							views.setImageViewResource(R.id.imageView1,R.drawable.ic_event_note_black_48dp);
							if (backizin) {
								int backcolor = mSharedPreferences.getInt("backcolor", mixColors(context.getResources().getColor(R.color.md_red_500), Color.parseColor("#FFFFFF")));
								int linkcolor = mSharedPreferences.getInt("linkcolor", context.getResources().getColor(R.color.md_indigo_500));
								views.setTextViewText(R.id.textitemnote, build(context,note,backcolor,linkcolor));
							} else {
								views.setTextViewText(R.id.textitemnote, note);
							}
						}
					}
				}
			}
			// The request code is the widget id. PendingIntents with matching intents are shared
			// whatever their extras, so a separate code per widget keeps each tap target apart and
			// FLAG_UPDATE_CURRENT refreshes the extras.
			PendingIntent pendingIntent = PendingIntent.getActivity(context,appWidgetId, notificationIntent,PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
			// The same PendingIntent serves as the whole-widget click target and as the template
			// for list rows.
			views.setOnClickPendingIntent(R.id.widgetlayout, pendingIntent);
			views.setPendingIntentTemplate(R.id.listviewidget, pendingIntent);
			views.setTextViewText(R.id.TextView01, title);
			views.setInt(R.id.ustlayout, "setBackgroundColor", anayarim);
			views.setInt(R.id.widgetlayout, "setBackgroundColor", anaacik);
		} else {
			 // This is the placeholder for a missing row. The shades computed above still colour
			 // it, the layout is disabled, and no tap intent is attached.
			 views.setTextViewText(R.id.textitemnote,
			 context.getString(R.string.silindiveya));
			 views.setTextViewText(R.id.TextView01, context.getString(R.string.bos));
			 views.setViewVisibility(R.id.imageView2, View.GONE);
			 views.setInt(R.id.ustlayout, "setBackgroundColor", anayarim);
			 views.setInt(R.id.widgetlayout, "setBackgroundColor", anaacik);
			 views.setBoolean(R.id.widgetlayout, "setEnabled", false);
			 views.setImageViewResource(R.id.imageView1,R.drawable.ic_block_black_48dp);
		}
		// Setting cursor back to null stops a later call that finds no row from closing this
		// cursor a second time.
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
		dbConnector.close();
		// This synchronous push can happen before the asynchronous photo callback, which pushes
		// the same views again once the bitmap is set.
		appWidgetManager.updateAppWidget(appWidgetId, views);
	}
	// Highlights text wrapped in '#' markers and strips the markers
	public SpannableStringBuilder build(Context ctx, CharSequence editable,int backcolor,int linkcolor) {
		// The font is read from settings again, so updateAppWidget must have assigned settings
		// before build is called.
		patterns = new ArrayList<AppWidget.SpannablePatternItem>();
		patterns.add(new SpannablePatternItem(Pattern.compile("#(.*?)#")));
		font = settings.getString("font", "roboto/Roboto-Bold.ttf");
		tf = Typeface.createFromAsset(ctx.getAssets(), font);
		SpannableStringBuilder ssb = new SpannableStringBuilder(editable);
		for (SpannablePatternItem item : patterns) {
			// The matcher scans a snapshot of the original text while ssb shrinks by two markers
			// per match. Each match is therefore shifted left by replaceCount*2 to map it onto
			// ssb.
			Matcher m = item.pattern.matcher(ssb.toString());
			int replaceCount = 0;
			while (m.find()) {
				// Worked example: in "a #b# c #d#", the first match spans [2,5) and styles 'b' at
				// [3,4); then index 2 and old index 4 (now 3) are deleted. The second match [8,11)
				// shifts to [6,9), styles 'd' at [7,8), and the deletions leave "a b c d".
				int spanStart = m.start() - replaceCount * 2;
				int spanEnd = m.end() - replaceCount * 2;

				StyledClickableSpan url = new StyledClickableSpan(item);
				ssb.setSpan(url, spanStart + 1, spanEnd - 1,
						0);
				ssb.setSpan(new BackgroundColorSpan(backcolor), spanStart + 1,
						spanEnd - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				ssb.setSpan(new ForegroundColorSpan(linkcolor), spanStart + 1,
						spanEnd - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The opening marker is deleted first, which moves the closing marker from
				// spanEnd-1 to spanEnd-2; the second delete depends on that order.
				ssb.delete(spanStart, spanStart + 1);
				ssb.delete(spanEnd - 2, spanEnd - 1);

				replaceCount += 1;
			}
		}
		return ssb;
	}

	/**
	 * It keeps the pattern item that produced it and leaves drawing to ClickableSpan's default.
	 */
	public static class StyledClickableSpan extends ClickableSpan {
		SpannablePatternItem item;

		StyledClickableSpan(SpannablePatternItem item) {
			super();

			this.item = item;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
		}
		@Override
		public void onClick(View widget) {
		}
	}

	public static class SpannablePatternItem {
		public Pattern pattern;

		SpannablePatternItem(Pattern pattern) {
			this.pattern = pattern;
		}
	}

	/**
	 * This returns the media DATA column for the given type. When the resolver returns no cursor,
	 * the URI's own path is returned instead; if any exception is thrown, the result is null.
	 */
	public static String getRealPathFromURI(Context context, Uri contentURI,
			String type) {
		String result = null;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(contentURI,
					null, null, null, null);
			if (cursor == null) {
				result = contentURI.getPath();
			} else {
				cursor.moveToFirst();
				// A type other than IMAGE, VIDEO or AUDIO leaves the index at 0, so the value is
				// read from the first column.
				int idx = 0;
				if (type.equalsIgnoreCase("IMAGE")) {
					idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
				} else if (type.equalsIgnoreCase("VIDEO")) {
					idx = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA);
				} else if (type.equalsIgnoreCase("AUDIO")) {
					idx = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA);
				}
				result = cursor.getString(idx);
				cursor.close();
			}
		} catch (Exception e) {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Each RGB channel is averaged separately with integer division, and the alpha of both inputs
	 * is dropped, so the result is always opaque. For example, red 62 and 255 give 158.
	 */
	public static int mixColors(int col1, int col2) {
		int red1 = Color.red(col1);
		int green1 = Color.green(col1);
		int blue1 = Color.blue(col1);
		int red2 = Color.red(col2);
		int green2 = Color.green(col2);
		int blue2 = Color.blue(col2);
		int red3 = (red1 + red2) / 2;
		int green3 = (green1 + green2) / 2;
		int blue3 = (blue1 + blue2) / 2;
		int col3 = Color.rgb(red3, green3, blue3);
		return col3;
	}
}
