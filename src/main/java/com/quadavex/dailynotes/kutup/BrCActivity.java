/*
 * Scans a code from a photo. onCreate asks for the camera permission if needed. TakePicture then
 * hands a cache file to the camera app, and onActivityResult loads that file down-sampled, decodes
 * it and returns the text. The photo File is set on every create, so it exists again if the
 * activity is recreated while the camera app is open. The file is deleted before each capture and
 * after each result, so a picture from an earlier scan is not decoded again.
 */
package com.quadavex.dailynotes.kutup;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBarActivity;
import android.widget.Toast;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.quadavex.dailynotes.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * Barcode and QR scanner. It has the device camera take a picture, decodes it with ZXing and
 * finishes with CommonStatusCodes.SUCCESS and the text in the "Barcode" extra. When nothing is
 * found it finishes with the same code and no data, which the callers report as "not found".
 */
public class BrCActivity extends ActionBarActivity {

    private static final int REQUEST_CAMERA = 31;
    private static final int TAKE_PICTURE = 32;
    File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // External cache is preferred; when it is unavailable the internal cache directory is
        // used.
        photo = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "barcode.jpg");
        // After recreation the permission request or camera capture started earlier is still
        // pending, and starting another would repeat it.
        if (savedInstanceState != null) return;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        } else {
            TakePicture();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is requested, so exactly one granted result is needed; an empty
        // array, as from an interrupted request, counts as refusal and closes the activity.
        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            TakePicture();
        } else {
            Toast.makeText(this, getString(R.string.izinnot), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    void TakePicture() {
        photo.delete();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the full-size picture to this file instead of returning only a
        // thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        try {
            startActivityForResult(intent, TAKE_PICTURE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.hata), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != TAKE_PICTURE) return;
        Bitmap bitmap = null;
        if (resultCode == RESULT_OK) {
            if (photo.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the image dimensions; no bitmap is returned.
                options.inJustDecodeBounds = true;
                Load(options);
                options.inSampleSize = 1;
                // Doubles the sample size until the longer side fits within 2000 px: 4608 px gives
                // 4608/1 and then 4608/2 = 2304, both too large, then 4608/4 = 1152, so the size
                // is 4.
                while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2000)
                    options.inSampleSize *= 2;
                options.inJustDecodeBounds = false;
                bitmap = Load(options);
            } else if (data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                // Camera apps that ignore EXTRA_OUTPUT hand back a small picture instead.
                bitmap = (Bitmap) data.getExtras().get("data");
            }
        }
        // A cancelled capture, an unreadable file or a failed decode all leave text null.
        String text = bitmap != null ? Decode(bitmap) : null;
        photo.delete();
        if (text != null) {
            Intent result = new Intent();
            result.putExtra("Barcode", text);
            setResult(CommonStatusCodes.SUCCESS, result);
        } else {
            // The toast appears only when a picture was taken; a cancelled capture closes
            // silently, and both cases return SUCCESS with no data.
            if (resultCode == RESULT_OK) Toast.makeText(this, getString(R.string.barkod_yok), Toast.LENGTH_SHORT).show();
            setResult(CommonStatusCodes.SUCCESS);
        }
        finish();
    }

    /**
     * Decodes the photo file with the given options; a file that cannot be opened yields null.
     */
    Bitmap Load(BitmapFactory.Options options) {
        try (FileInputStream in = new FileInputStream(photo)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Returns the text of the first barcode or QR code found in the picture, or null.
     */
    public static String Decode(Bitmap bitmap) {
        // ZXing needs raw ARGB pixels, so the whole bitmap is copied into an array of width ×
        // height ints.
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        // TRY_HARDER makes the reader search more thoroughly at the cost of speed, which helps
        // with small or skewed codes in a photo.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
