/*
 * Shows a list of media file names as swipeable full-screen photos, starting at a chosen page and
 * keeping a "n/total" counter in step with the pager. onCreate reads the extras and builds a
 * PhotoAdapter over the shared photos list. The counter is updated by the page-change listener and
 * by one direct call for the first page. Each page is inflated when the pager asks for it. It is
 * loaded from external storage through Picasso when the file exists, and otherwise shows a
 * fallback image with a notice.
 */
package com.quadavex.dailynotes;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * Full-screen photo pager. Extras: "photos" (file names under DailyNotes/Media), "pos" (the first
 * page) and "renk" (the background colour). A tap on a photo closes the screen.
 */
public class Photoview extends ActionBarActivity {

    ViewPager viewPager;
    TextView pagetext;
    ArrayList<String> photos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoview);
        if (getSupportActionBar() != null) getSupportActionBar().hide();

        photos = getIntent().getStringArrayListExtra("photos");
        // A missing extra becomes an empty list, so getCount returns 0 instead of failing on null.
        if (photos == null) photos = new ArrayList<String>();
        int pos = getIntent().getIntExtra("pos", 0);
        findViewById(R.id.photoframe).setBackgroundColor(getIntent().getIntExtra("renk", 0xFF000000));

        pagetext = (TextView) findViewById(R.id.text_pagesize);
        viewPager = (ViewPager) findViewById(R.id.photopager);
        viewPager.setAdapter(new PhotoAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ShowPage(position);
            }
        });
        // Only an in-range position other than 0 moves the pager, because 0 is already the initial
        // item. The false argument jumps without a scroll animation.
        if (pos > 0 && pos < photos.size()) viewPager.setCurrentItem(pos, false);
        // The page-change listener is not called for the page shown first, so the counter is set
        // once here; for example, pos 2 with 5 photos shows "3/5".
        ShowPage(viewPager.getCurrentItem());
    }

    void ShowPage(int position) {
        // The position is zero-based, so 1 is added for the display.
        pagetext.setText((position + 1) + "/" + photos.size());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide-back animation instead of the default one.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    class PhotoAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so a page matches
            // its key only by identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = getLayoutInflater().inflate(R.layout.pager_item, container, false);
            ImageView img = (ImageView) itemView.findViewById(R.id.imageView2);
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + photos.get(position));
            // fit() makes Picasso wait until the ImageView is measured and then scales the image
            // into its bounds. The placeholder shows while the file decodes.
            if (photos.get(position) != null && file.exists()) {
                Picasso.with(Photoview.this).load(file).fit().centerInside().config(Bitmap.Config.ARGB_8888)
                        .placeholder(R.drawable.place_holder).into(img);
            } else {
                img.setImageResource(R.drawable.notimage);
                itemView.findViewById(R.id.textnotphoto).setVisibility(View.VISIBLE);
            }
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            // PagerAdapter requires instantiateItem to add the page to the container itself;
            // destroyItem undoes this.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast assumes the root of pager_item is a FrameLayout.
            container.removeView((FrameLayout) object);
        }
    }
}
