/*
 * Exports note text to files in a DailyNotes folder on external storage, and imports PDF or text
 * files back as note text. ShareDialog looks up a note's location and appends it. It then leads
 * through SecimDialog (format choice) to FileName (name prompt), whose save and share buttons hand
 * the text to writeToFilePdf2 or writeToFileTxt2. ReadToFilePdf and ReadToFileTxt copy a content
 * Uri into a fixed-name file in that folder, extract its text and open ShareNotes with it.
 * FileWriteAllPdfTxt confirms a name and calls WriteAllDataFilePdf, which joins all four note
 * lists into one text, behind a numeric password prompt when one is stored. Every file job runs as
 * an AsyncTask that shows a non-cancelable progress dialog until onPostExecute.
 */
package com.quadavex.dailynotes.kutup;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.quadavex.dailynotes.DatabaseConnector;
import com.quadavex.dailynotes.R;
import com.quadavex.dailynotes.ShareNotes;
import com.quadavex.dailynotes.als.ALItem;
import com.quadavex.dailynotes.back.DenemeCallback;
import com.quadavex.dailynotes.fragment.NotPopulation;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.List;

/**
 * Holds only static methods and keeps no state between calls; each call builds its own dialogs,
 * connectors and tasks.
 */
public class StrShare {

    /**
     * Entry point for sharing one note: data is the note text, and longid and bolum select the
     * location record. The connector is opened here and closed in whichever callback runs, so each
     * path closes it exactly once before the format dialog appears.
     */
    public static void ShareDialog(final Context ctx, final String data, final String longid, final String bolum){

        final DatabaseConnector databaseConnector = new DatabaseConnector(ctx);

        databaseConnector.open();
        // The result arrives through DenemeCallback rather than as a return value. SecimDialog is
        // reached from both handleResponse and handleFail, so a failed lookup still lets the user
        // export the text without a location.
        databaseConnector.getNoteLocationString(longid, bolum, new DenemeCallback() {
            @Override
            public void handleResponse(String response) {

                // A null or empty location goes on to the format dialog with the plain text.
                databaseConnector.close();

                if (response != null && !response.isEmpty()){

                    // The label comes from the konum string resource, so for data "Milk" and
                    // location "loc" the text becomes "Milk\n<konum> : loc".
                    String yenidatanumber = data + "\n" + ctx.getResources().getString(R.string.konum) + " : " + response;

                    SecimDialog(ctx, yenidatanumber);

                } else {
                    SecimDialog(ctx, data);
                }

            }

            @Override
            public void handleFail(String response) {

                databaseConnector.close();

                SecimDialog(ctx, data);

            }
        });

    }

    /**
     * Shows a two-row list (PDF and TXT) with icons from ArrayAdapterWithIcon; the tapped row
     * index picks the type string passed on to FileName.
     */
    private static void SecimDialog(final Context ctx, final String data){

        // Handler() binds to the calling thread's Looper and throws if that thread has none, so
        // SecimDialog must be called from a thread with a Looper, such as the main thread; the
        // dialog is built 200 ms after the call.
        Handler handler = new Handler();
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // items and icons are parallel arrays whose index 0 is PDF and index 1 is TXT,
                // matching the switch cases below; reordering one without the other and the switch
                // mismatches labels, icons and actions.
                final String[] items = {ctx.getResources().getString(R.string.pdf_file), ctx.getResources().getString(R.string.txt_file)};
                final Integer[] icons = {R.drawable.pdf_icon, R.drawable.txt_icon};
                ListAdapter adapter = new ArrayAdapterWithIcon(ctx, items, icons);

                AlertDialog.Builder builder1 = new AlertDialog.Builder(ctx);
                builder1.setTitle(ctx.getResources().getString(R.string.olusturtxt))
                        .setAdapter(adapter, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                switch (item) {
                                    case 0:
                                        // Two newlines are appended so the exported text ends with
                                        // a blank line; for "abc" the file body becomes "abc\n\n".
                                        FileName(ctx,"pdf",data + "\n\n");
                                        break;

                                    case 1:
                                        FileName(ctx,"txt",data + "\n\n");
                                        break;

                                }
                            }
                        })
                        .setNegativeButton(ctx.getResources().getString(R.string.vazgec), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        })
                        .show();
            }
        };
        handler.postDelayed(run, 200);
    }



    /**
     * Asks for a file name for the chosen type. type must be "pdf" or "txt": any other value
     * leaves the dialog untitled and makes both buttons do nothing after the empty-name check.
     */
    private static void FileName(final Context ctx, final String type, final String data) {

        final android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(ctx);

        if (type.equals("pdf")){
            alert.setTitle(ctx.getResources().getString(R.string.pdf_file));
        }else if (type.equals("txt")){
            alert.setTitle(ctx.getResources().getString(R.string.txt_file));
        }

        final EditText edit = new EditText(ctx);
        edit.setHint(ctx.getResources().getString(R.string.filename));
        edit.setInputType(InputType.TYPE_CLASS_TEXT);
        InputFilter[] filterArray = new InputFilter[1];
        // Names are capped at 20 characters before the extension is added, so "notes" becomes
        // notes.pdf or notes.txt in the DailyNotes folder.
        filterArray[0] = new InputFilter.LengthFilter(20);
        edit.setFilters(filterArray);
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces are removed as they are typed, so entering "my note" leaves "mynote".
                // setText runs only when something was removed, because setText fires
                // afterTextChanged again and an unconditional call would recurse without end; the
                // cursor is then moved to the end of the text.
                String search = s.toString().replaceAll(" ", "");
                if (!s.toString().equals(search)) {
                    edit.setText(search);
                    edit.setSelection(search.length());
                }
            }
        });

        alert.setView(edit);

        // Save only writes the file; the neutral button below writes it and then opens a share
        // chooser. Both pass the same name and text and differ only in the istek value, "save" or
        // "share".
        alert.setPositiveButton(ctx.getResources().getString(R.string.kaydet), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int button) {

                String name = edit.getText().toString();

                // An empty name shows the bosolmaz toast, and the dialog still closes, since
                // AlertDialog buttons dismiss it; the user must start the export again.
                if (name.isEmpty()){

                    Toast.makeText(ctx, ctx.getResources().getString(R.string.bosolmaz), Toast.LENGTH_SHORT).show();

                }else{
                    if (type.equals("pdf")){

                        writeToFilePdf2(ctx, data, name,"save");

                    }else if (type.equals("txt")){

                        writeToFileTxt2(ctx, data, name, "save");
                    }
                }


            }

        });

        alert.setNeutralButton(ctx.getResources().getString(R.string.nav_item_paylas), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String name = edit.getText().toString();

                if (name.isEmpty()){

                    Toast.makeText(ctx, ctx.getResources().getString(R.string.bosolmaz), Toast.LENGTH_SHORT).show();

                }else{
                    if (type.equals("pdf")){

                        writeToFilePdf2(ctx, data, name,"share");

                    }else if (type.equals("txt")){

                        writeToFileTxt2(ctx, data, name,"share");
                    }
                }
            }
        });

        alert.setNegativeButton(ctx.getResources().getString(R.string.vazgec), null).show();

    }



    /**
     * Writes data into DailyNotes/<name>.pdf as one paragraph in a 12-point font and, when istek
     * is "share", offers the file through ACTION_SEND. name and data reach doInBackground as
     * argos[0] and argos[1], in the order they are given to execute.
     */
    private static void writeToFilePdf2(final Context ctx, final String data, final String name, final String istek) {

            final AsyncTask<String, Void, File> copyTask = new AsyncTask<String, Void, File>() {
                // The progress dialog is created with the task, on the calling thread. It is shown
                // in onPreExecute and dismissed in onPostExecute.
                ProgressDialog prgsdialog = new ProgressDialog(ctx);

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    prgsdialog.setMessage(ctx.getResources().getString(R.string.yukleniyor));
                    prgsdialog.setCancelable(false);
                    prgsdialog.setIndeterminate(true);
                    prgsdialog.show();
                }

                @Override
                protected File doInBackground(String... argos) {

                    // If the folder cannot be created, opening the FileOutputStream below throws,
                    // and the catch returns null.
                    File path = new File(Environment.getExternalStorageDirectory()+"/DailyNotes/");
                    if (!path.exists()) {
                        path.mkdirs();
                    }
                    File file = new File(path, argos[0] + ".pdf");
                    Document doc = new Document();
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(file);
                        // PdfWriter must be bound to the document before doc.open(), and
                        // doc.close() writes the finished PDF into fos; a document that is never
                        // closed leaves an incomplete file.
                        PdfWriter.getInstance(doc, fos);
                        doc.open();
                        // The Roboto font is loaded from the assets path with IDENTITY_H encoding
                        // and embedded, so Unicode text outside the built-in PDF fonts' character
                        // set can be drawn.
                        BaseFont bf = BaseFont.createFont("assets/roboto/Roboto-Regular.ttf", BaseFont.IDENTITY_H, true);
                        Font f = new Font(bf, 12);
                        doc.add(new Paragraph(argos[1], f));
                        doc.close();
                    } catch (DocumentException | IOException de) {
                        de.printStackTrace();
                        return null;
                    } finally {
                        Fonk.closeQuietly(fos);
                    }
                    // A failed write returns null, and onPostExecute then shows the error toast
                    // instead of the path.
                    return file;
                }

                @Override
                protected void onPostExecute(File file) {

                    if (file != null && istek.equals("share")) {

                        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                        sharingIntent.setType("application/pdf");
                        sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + file.getAbsolutePath()));
                        ctx.startActivity(Intent.createChooser(sharingIntent, "share file with"));
                    }

                    if (prgsdialog != null && prgsdialog.isShowing()) {
                        prgsdialog.dismiss();
                    }
                    // The toast is shown for both save and share: for name "a" it shows the
                    // dosyakonum text followed by a path ending in /DailyNotes/a.pdf, or the hata
                    // text when file is null.
                    Toast.makeText(ctx, file != null ? ctx.getResources().getString(R.string.dosyakonum)+file.getPath() : ctx.getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();
                }
            };
            copyTask.execute(name, data);

    }

    /**
     * Imports a PDF chosen through a content Uri. The bytes are copied into
     * DailyNotes/pdf_file.pdf, the text of every page is extracted, and ShareNotes is opened with
     * filename as subject and the text as body. Because the file name is fixed, each import
     * replaces the previous copy.
     */
    public static void ReadToFilePdf(final Context ctx, Uri uri, final String filename) {

        final AsyncTask<Uri, Void, File> copyTask = new AsyncTask<Uri, Void, File>() {
            ProgressDialog prgsdialog = new ProgressDialog(ctx);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                prgsdialog.setMessage(ctx.getResources().getString(R.string.yukleniyor));
                prgsdialog.setCancelable(false);
                prgsdialog.setIndeterminate(true);
                prgsdialog.show();
            }

            @Override
            protected File doInBackground(Uri... argos) {

                InputStream inputStream = null;
                OutputStream outputStream = null;

                File sd = Environment.getExternalStorageDirectory();
                File path = new File(sd.getAbsolutePath()+"/DailyNotes/");
                if (!path.exists()) {
                    path.mkdirs();
                }else{

                    // An earlier copy is deleted before writing. This branch runs only when the
                    // folder already existed, because a folder created just now cannot hold one.
                    File fdelete2 = new File(sd.getAbsolutePath()+"/DailyNotes/pdf_file.pdf");
                    if (fdelete2.exists()) {
                        fdelete2.delete();
                    }
                }

                File file = new File(path, "pdf_file.pdf");

                try {
                    ContentResolver content = ctx.getContentResolver();
                    inputStream = content.openInputStream(argos[0]);
                    outputStream = new FileOutputStream(file);
                    // Copies in 2048-byte chunks until read returns -1; the >= 0 test also accepts
                    // a zero-length read, which writes nothing and loops again.
                    byte[] buffer = new byte[2048];
                    assert inputStream != null;
                    int len;
                    while((len = inputStream.read(buffer, 0, buffer.length)) >= 0) {
                        outputStream.write(buffer, 0, len);
                    }

                } catch (Exception e) {
                   // A copy failure is only logged; the File is still returned, so onPostExecute
                   // judges success by whether the file exists.
                   Log.e("StrShare","Exception occurred "+e.getMessage());
                }finally{

                    Fonk.closeQuietly(inputStream);

                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();

                        }
                    }

                }

                return file;
            }

            @Override
            protected void onPostExecute(File file) {
                if (file != null && file.exists()){
                    try{
                        String page = "";
                        // The PDF is reopened by its absolute path, which names the same
                        // DailyNotes/pdf_file.pdf as the File passed in. Pages are numbered from 1
                        // and each page's text is followed by a blank line, so pages "p1" and "p2"
                        // give "p1\n\np2\n\n".
                        PdfReader reader = new PdfReader(Environment.getExternalStorageDirectory().getAbsolutePath()+"/DailyNotes/pdf_file.pdf");
                        Log.d("This PDF has ", reader.getNumberOfPages() + " pages.");
                        for (int p = 1; p <= reader.getNumberOfPages(); p++) {
                            page = page + PdfTextExtractor.getTextFromPage(reader, p) + "\n\n";
                        }

                        // Extraction runs here on the UI thread, after doInBackground. An empty
                        // result shows the bosolmaz toast instead of opening ShareNotes.
                        if (!page.isEmpty()){
                            Intent sharenotes = new Intent(ctx, ShareNotes.class);
                            sharenotes.putExtra(Intent.EXTRA_SUBJECT,filename);
                            sharenotes.putExtra(Intent.EXTRA_TEXT,page);
                            ctx.startActivity(sharenotes);
                        }else{
                            Toast.makeText(ctx, ctx.getResources().getString(R.string.bosolmaz), Toast.LENGTH_SHORT).show();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(ctx, ctx.getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(ctx, ctx.getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();
                }
                // The progress dialog is dismissed after every branch, including the error toasts.
                if (prgsdialog != null && prgsdialog.isShowing()) {
                    prgsdialog.dismiss();
                }

            }

        };
        copyTask.execute(uri);

    }


    private static void writeToFileTxt2(final Context ctx, final String data, final String name, final String istek) {

            final AsyncTask<String, Void, File> copyTask = new AsyncTask<String, Void, File>() {
                ProgressDialog prgsdialog = new ProgressDialog(ctx);

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    prgsdialog.setMessage(ctx.getResources().getString(R.string.yukleniyor));
                    prgsdialog.setCancelable(false);
                    prgsdialog.setIndeterminate(true);
                    prgsdialog.show();
                }

                @Override
                protected File doInBackground(String... argos) {
                    File path = new File(Environment.getExternalStorageDirectory()+"/DailyNotes/");
                    if (!path.exists()) {
                        path.mkdirs();
                    }
                    File file = new File(path, argos[0] + ".txt");
                    FileOutputStream fOut = null;
                    try {
                        // createNewFile does nothing when the file already exists; the
                        // FileOutputStream then truncates it, so reusing a name overwrites the old
                        // contents.
                        file.createNewFile();
                        //write the bytes in file
                        fOut = new FileOutputStream(file);
                        OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);

                        myOutWriter.append(argos[1]);
                        // Closing the writer flushes its buffered characters through to fOut;
                        // without it, the text could stay in the writer's buffer and leave the
                        // file empty.
                        myOutWriter.close();

                        fOut.flush();
                        fOut.close();

                    } catch (IOException e) {
                        Log.e("Exception", "File write failed: " + e.toString());
                    } finally {
                        Fonk.closeQuietly(fOut);
                    }

                    // The File is returned whether or not writing succeeded, so onPostExecute
                    // tests file.exists() rather than null, and a file created before a failure is
                    // still reported by its path.
                    return file;
                }
                @Override
                protected void onPostExecute(File file) {

                        if (file.exists()) {
                            if (istek.equals("share") ){

                                // A RuntimeException from startActivity is caught and shows the
                                // hata toast; the path toast below is still shown afterwards,
                                // because it is outside the try.
                                try{
                                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                                    sharingIntent.setType("text/*");
                                    sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + file.getAbsolutePath()));
                                    ctx.startActivity(Intent.createChooser(sharingIntent, "share file with"));

                                }catch (RuntimeException e){
                                    Toast.makeText(ctx, ctx.getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();
                                    Log.e("StrShare", e.getMessage());
                                }

                            }
                            Toast.makeText(ctx, ctx.getResources().getString(R.string.dosyakonum)+file.getPath(), Toast.LENGTH_SHORT).show();

                        }else {

                            Toast.makeText(ctx, ctx.getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();

                        }

                    if (prgsdialog != null && prgsdialog.isShowing()) {
                        prgsdialog.dismiss();
                    }

                }

            };
            copyTask.execute(name, data);

    }


    /**
     * Imports a text file from a content Uri. It is copied to DailyNotes/txt_file.txt and read
     * back line by line, and the text opens ShareNotes with filename as subject. As with the PDF
     * import, the fixed name makes each import replace the last copy.
     */
    public static void ReadToFileTxt(final Context ctx, Uri uri, final String filename) {

        final AsyncTask<Uri, Void, String> copyTask = new AsyncTask<Uri, Void, String>() {
            ProgressDialog prgsdialog = new ProgressDialog(ctx);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                prgsdialog.setMessage(ctx.getResources().getString(R.string.yukleniyor));
                prgsdialog.setCancelable(false);
                prgsdialog.setIndeterminate(true);
                prgsdialog.show();
            }

            @Override
            protected String doInBackground(Uri... argos) {

                File path = new File(Environment.getExternalStorageDirectory()+"/DailyNotes/");
                if (!path.exists()) {
                    path.mkdirs();
                }else{

                    File fdelete2 = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/DailyNotes/txt_file.txt");
                    if (fdelete2.exists()) {
                        fdelete2.delete();
                    }
                }

                File file = new File(path, "txt_file.txt");

                InputStream in = null;
                OutputStream out = null;
                try {
                    in = ctx.getContentResolver().openInputStream(argos[0]);
                    out = new FileOutputStream(file);

                    byte[] buf = new byte[2048];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                    // Both streams are closed here when the copy succeeds, and finally also passes
                    // them to Fonk.closeQuietly whether or not the copy threw.
                    in.close();
                    out.close();
                }  catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    Fonk.closeQuietly(in);
                    Fonk.closeQuietly(out);
                }
                StringBuilder text = new StringBuilder();

                try {
                    // readLine drops line terminators and '\n' is appended after each line, so
                    // "a\r\nb" becomes "a\nb\n", and a file without a trailing newline gains one.
                    // A read failure is ignored and keeps whatever text was collected before it.
                    BufferedReader br = new BufferedReader(new FileReader(file));
                    String line;

                    while ((line = br.readLine()) != null) {
                        text.append(line);
                        text.append('\n');
                    }
                    br.close();
                }
                catch (IOException ignored) {
                }


                return text.toString();
            }
            @Override
            protected void onPostExecute(String text) {

                // Success needs both the copy on disk and non-empty text: an empty file shows
                // bosolmaz, and a missing copy shows hata.
                File fdelete2 = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/DailyNotes/txt_file.txt");
                if (fdelete2.exists()) {

                    if (text != null && !text.isEmpty()){
                        Intent sharenotes = new Intent(ctx, ShareNotes.class);

                        sharenotes.putExtra(Intent.EXTRA_SUBJECT,filename);
                        sharenotes.putExtra(Intent.EXTRA_TEXT,text);
                        ctx.startActivity(sharenotes);
                    }else{
                        Toast.makeText(ctx, ctx.getResources().getString(R.string.bosolmaz), Toast.LENGTH_SHORT).show();
                    }

                }else {

                    Toast.makeText(ctx, ctx.getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();

                }

                if (prgsdialog != null && prgsdialog.isShowing()) {
                    prgsdialog.dismiss();
                }

            }

        };
        copyTask.execute(uri);

    }



    /**
     * Public entry for exporting all notes. It shows the file name that will be used, with save
     * and share buttons that both call WriteAllDataFilePdf. Unlike FileName, the name is fixed by
     * the caller and cannot be edited here.
     */
    public static void FileWriteAllPdfTxt(final Context ctx, final String type, final String filename) {

        final android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(ctx);

        if (type.equals("pdf")){
            alert.setTitle(ctx.getResources().getString(R.string.pdf_file));
        }else if (type.equals("txt")){
            alert.setTitle(ctx.getResources().getString(R.string.txt_file));
        }

        final LinearLayout layout = new LinearLayout(ctx);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(android.view.Gravity.CENTER);

        // Margins are 30 on each side, given in raw pixels, not dp.
        LinearLayout.LayoutParams lastTxtParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lastTxtParams.topMargin = 30;
        lastTxtParams.leftMargin = 30;
        lastTxtParams.rightMargin = 30;
        lastTxtParams.bottomMargin = 30;


        TextView mesage = new TextView(ctx);
        mesage.setTextColor(ctx.getResources().getColor(R.color.Black));
        mesage.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        mesage.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mesage.setLayoutParams(lastTxtParams);
        // For filename "backup" and type "txt" the label reads backup.txt, the same name
        // WriteAllDataFilePdf later gives the file.
        mesage.setText(filename + "." + type);

        layout.addView(mesage);

        alert.setView(layout);

        alert.setPositiveButton(ctx.getResources().getString(R.string.kaydet), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int button) {

                // type is passed on as dosyatipi; any value other than "pdf" or "txt" makes both
                // buttons do nothing.
                if (type.equals("pdf")){
                    WriteAllDataFilePdf(ctx, filename,"save","pdf");

                }else if (type.equals("txt")) {
                    WriteAllDataFilePdf(ctx, filename,"save", "txt");
                }


            }

        });
        alert.setNeutralButton(ctx.getResources().getString(R.string.nav_item_paylas), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                if (type.equals("pdf")){
                    WriteAllDataFilePdf(ctx, filename,"share","pdf");
                }else if (type.equals("txt")) {

                    WriteAllDataFilePdf(ctx, filename,"share", "txt");
                }

            }
        });
        alert.setNegativeButton(ctx.getResources().getString(R.string.vazgec), null).show();

    }


    /**
     * Builds one text from every note list and writes it as PDF or TXT. The connector opened here
     * is closed in onPostExecute, or when the password prompt is failed or cancelled.
     * dosyatipi must be "pdf" or "txt"; otherwise file stays null.
     */
    private static void WriteAllDataFilePdf(final Context ctx, final String name, final String istek, final String dosyatipi) {

        final DatabaseConnector mDbHelper = new DatabaseConnector(ctx);
        mDbHelper.open();

            final AsyncTask<String, Void, File> copyTask = new AsyncTask<String, Void, File>() {
                ProgressDialog prgsdialog = new ProgressDialog(ctx);
                // Sort settings are read once, when the task is built. itemkey and ascdesc come
                // from the pref SharedPreferences, default to "item_position" and "ASC", and are
                // passed to getAllitem for every note that has items.
                SharedPreferences settings = ctx.getSharedPreferences(ctx.getResources().getString(R.string.pref), 0);
                String itemkey = settings.getString("itemkey", "item_position");
                String ascdesc = settings.getString("ascdesc", "ASC");
                // data and file are task fields: doInBackground builds data by concatenation and
                // sets file, which it also returns to onPostExecute.
                String data = "";
                File file = null;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    prgsdialog.setMessage(ctx.getResources().getString(R.string.yukleniyor));
                    prgsdialog.setCancelable(false);
                    prgsdialog.setIndeterminate(true);
                    prgsdialog.show();
                }

                @Override
                protected File doInBackground(String... argos) {

                    //NOTES

                    List<NotPopulation> allToDos = mDbHelper.getAllToDos3(null);
                    // Each section starts with its upper-cased heading and a blank line, and an
                    // empty list adds "-" so no section is left blank. For one note titled "T",
                    // dated "D", with body "B", the section reads "HEADING\n\nT (D)\nB\n\n".
                    data += ctx.getResources().getString(R.string.notlar).toUpperCase() + "\n\n";

                        if (allToDos.size() > 0) {

                            for (int i = 0; i < allToDos.size(); i++) {

                                String title = allToDos.get(i).getTitle();
                                String tarih = allToDos.get(i).getTarih();
                                String note = allToDos.get(i).getNote();
                                long longid = allToDos.get(i).getRowId();


                                // When getRenk is non-zero, its value is passed to getAllitem and
                                // the note body is replaced by the items. Each item goes on its
                                // own line after the getEmijoByUnicode character and a space, so
                                // items "x" and "y" give "<c> x\n<c> y\n".
                                if (allToDos.get(i).getRenk() != 0) {

                                    List<ALItem> listpopulation = mDbHelper.getAllitem(allToDos.get(i).getRenk(), itemkey, ascdesc);
                                    String sharetxt = "";
                                    for (int k = 0; k < listpopulation.size(); k++) {
                                        sharetxt = sharetxt + StrShare.getEmijoByUnicode() + " " + listpopulation.get(k).getTitle() + "\n";
                                    }
                                    data += title + " (" + tarih + ")\n" + sharetxt + "\n\n";
                                } else {
                                    data += title + " (" + tarih + ")\n" + note + "\n\n";
                                }


                                // This uses the returning form of getNoteLocationString, with a
                                // null callback and the "note" bolum. The line is added after the
                                // note only when the location is non-empty.
                                String address = mDbHelper.getNoteLocationString(String.valueOf(longid), "note",null);
                                if (!(address == null) && !address.isEmpty()){
                                    data = data + ctx.getResources().getString(R.string.konum) + " : "+ address + "\n\n";
                                }


                            }

                        }else{
                            data += "-\n\n";
                        }

                    //ARCHIVE-NOTES

                    List<NotPopulation> allToDosArchive = mDbHelper.getAllToDosArchive3(null);
                    // Archived notes use the same layout as active notes, but no location line is
                    // looked up for them.
                    data += ctx.getResources().getString(R.string.arsiv).toUpperCase()+"\n\n";

                        if (allToDosArchive.size() > 0) {

                            for (int i = 0; i < allToDosArchive.size(); i++) {

                                String title = allToDosArchive.get(i).getTitle();
                                String tarih = allToDosArchive.get(i).getTarih();
                                String note = allToDosArchive.get(i).getNote();

                                if (allToDosArchive.get(i).getRenk() != 0) {
                                    List<ALItem> listpopulation = mDbHelper.getAllitem(allToDosArchive.get(i).getRenk(), itemkey, ascdesc);
                                    String sharetxt = "";
                                    for (int k = 0; k < listpopulation.size(); k++) {
                                        sharetxt = sharetxt + StrShare.getEmijoByUnicode() + " " + listpopulation.get(k).getTitle() + "\n";
                                    }
                                    data += title + " (" + tarih + ")\n" + sharetxt + "\n\n";
                                } else {
                                    data += title + " (" + tarih + ")\n" + note + "\n\n";
                                }

                                              }

                        }else{
                            data += "-\n\n";
                        }


                        //TRASH-NOTES

                    List<NotPopulation> allToDosDelete = mDbHelper.getAllToDosDelete3(null);
                    // Deleted notes use the same layout as the archive section, also without
                    // location lines.
                    data += ctx.getResources().getString(R.string.copkutu).toUpperCase() + "\n\n";

                        if (allToDosDelete.size() > 0) {

                            for (int i = 0; i < allToDosDelete.size(); i++) {

                                String title = allToDosDelete.get(i).getTitle();
                                String tarih = allToDosDelete.get(i).getTarih();
                                String note = allToDosDelete.get(i).getNote();

                                if (allToDosDelete.get(i).getRenk() != 0) {

                                    List<ALItem> listpopulation = mDbHelper.getAllitem(allToDosDelete.get(i).getRenk(), itemkey, ascdesc);
                                    String sharetxt = "";
                                    for (int k = 0; k < listpopulation.size(); k++) {
                                        sharetxt = sharetxt + StrShare.getEmijoByUnicode() + " " + listpopulation.get(k).getTitle() + "\n";
                                    }
                                    data += title + " (" + tarih + ")\n" + sharetxt + "\n\n";
                                } else {
                                    data += title + " (" + tarih + ")\n" + note + "\n\n";
                                }

                                           }

                        }else{
                            data += "-\n\n";
                        }

                    //CALENDER-NOTES
                    List<NotPopulation> allToDosCalender = mDbHelper.getAllToDos5(null);
                    // Notes from getAllToDos5 are laid out like active notes, including the
                    // location line.
                    data += ctx.getResources().getString(R.string.takvim).toUpperCase() + "\n\n";

                        if (allToDosCalender.size() > 0) {

                            for (int i = 0; i < allToDosCalender.size(); i++) {

                                String title = allToDosCalender.get(i).getTitle();
                                String tarih = allToDosCalender.get(i).getTarih();
                                String note = allToDosCalender.get(i).getNote();
                                long longid = allToDosCalender.get(i).getRowId();

                                if (allToDosCalender.get(i).getRenk() != 0) {

                                    List<ALItem> listpopulation = mDbHelper.getAllitem(allToDosCalender.get(i).getRenk(), itemkey, ascdesc);
                                    String sharetxt = "";
                                    for (int k = 0; k < listpopulation.size(); k++) {
                                        sharetxt = sharetxt + StrShare.getEmijoByUnicode() + " " + listpopulation.get(k).getTitle() + "\n";
                                    }
                                    data += title + " (" + tarih + ")\n" + sharetxt + "\n\n";
                                } else {
                                    data += title + " (" + tarih + ")\n" + note + "\n\n";
                                }


                                // Calendar notes look up their location under the "calender_note"
                                // bolum instead of "note".
                                String address = mDbHelper.getNoteLocationString(String.valueOf(longid), "calender_note",null);
                                if (!(address == null) && !address.isEmpty()){
                                    data = data + ctx.getResources().getString(R.string.konum) + " : "+ address + "\n\n";
                                }


                                        }

                        }else{
                            data += "-\n\n";
                        }


                    File path = new File(Environment.getExternalStorageDirectory()+"/DailyNotes/");
                    if (!path.exists()) {
                        path.mkdirs();
                    }

                    // The PDF branch repeats the writing steps of writeToFilePdf2 and the TXT
                    // branch those of writeToFileTxt2, so a change to either file format must be
                    // made in both places.
                    if (dosyatipi.equals("pdf")) {

                        file = new File(path, name + ".pdf");
                        Document doc = new Document();
                        FileOutputStream fos = null;
                        try {

                            fos = new FileOutputStream(file);
                            PdfWriter.getInstance(doc, fos);
                            doc.open();
                            BaseFont bf = BaseFont.createFont("assets/roboto/Roboto-Regular.ttf", BaseFont.IDENTITY_H, true);
                            Font f = new Font(bf, 12);
                            doc.add(new Paragraph(data, f));
                            doc.close();
                        } catch (DocumentException | IOException e) {
                            e.printStackTrace();
                            file = null;
                        } finally {
                            Fonk.closeQuietly(fos);
                        }

                    } else if (dosyatipi.equals("txt")){

                        file = new File(path, name + ".txt");
                        FileOutputStream fOut = null;
                        try {
                            file.createNewFile();
                            //write the bytes in file
                            fOut = new FileOutputStream(file);
                            OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);

                            myOutWriter.append(data);
                            myOutWriter.close();

                            fOut.flush();
                            fOut.close();

                        } catch (IOException e) {
                            Log.e("Exception", "File write failed: " + e.toString());
                        } finally {
                            Fonk.closeQuietly(fOut);
                        }

                    }

                    // A failed PDF write returns null. A failed TXT write still returns the File, so
                    // onPostExecute reports its path.
                    return file;
                }

                @Override
                protected void onPostExecute(File file) {

                    if (file != null && istek.equals("share")) {

                        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                        sharingIntent.setType(dosyatipi.equals("txt") ? "text/plain" : "application/pdf");
                        sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + file.getAbsolutePath()));
                        ctx.startActivity(Intent.createChooser(sharingIntent, "share file with"));
                    }
                    // Closes the connector that was opened when the task was built. When the task
                    // never runs, the password prompt closes it instead.
                    mDbHelper.close();
                    if (prgsdialog != null && prgsdialog.isShowing()) {
                        prgsdialog.dismiss();
                    }
                    Toast.makeText(ctx, file != null ? ctx.getResources().getString(R.string.dosyakonum)+file.getPath() : ctx.getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();
                }
            };

        // getSinlgeEntry("ADMIN") is compared with the marker "NOT EXIST", and any other value is
        // taken as the password. With a password, a prompt is shown before the task runs; without
        // one, the task runs at once. The entry is read twice, once for the test and once for
        // Password.
        if (!mDbHelper.getSinlgeEntry("ADMIN").equals("NOT EXIST")){

            final String Password =  mDbHelper.getSinlgeEntry("ADMIN");

            AlertDialog.Builder alertdialog2 = new AlertDialog.Builder(ctx);
            alertdialog2.setTitle(ctx.getResources().getString(R.string.girissifre));
            alertdialog2.setIcon(ctx.getResources().getDrawable(R.drawable.ic_lock_black_36dp));
            alertdialog2.setMessage(ctx.getResources().getString(R.string.girissifredesc));
            alertdialog2.setCancelable(true);
            // Cancelling by back press or an outside touch goes through onCancel, which closes the
            // connector just as the negative button does.
            alertdialog2.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    mDbHelper.close();
                }
            });

            LinearLayout layout2 = new LinearLayout(ctx);
            layout2.setOrientation(LinearLayout.VERTICAL);

            final EditText sipedit = new EditText(ctx);
            sipedit.setHint(ctx.getResources().getString(R.string.sifreonayla));
            // The entry field is set to numeric input and masked with
            // PasswordTransformationMethod.
            sipedit.setInputType(InputType.TYPE_CLASS_NUMBER);
            sipedit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            layout2.addView(sipedit);

            alertdialog2.setView(layout2);

            alertdialog2.setPositiveButton(ctx.getResources().getString(R.string.tamam), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    // An AsyncTask can run only once. The task is created before the prompt and
                    // runs only after a correct entry, so a wrong entry closes the connector, shows
                    // a toast, and the next export builds a new task.
                    if(Password.equals(sipedit.getText().toString())){

                        copyTask.execute();

                    }else{

                        mDbHelper.close();
                        Toast.makeText(ctx, ctx.getResources().getString(R.string.sifrehata), Toast.LENGTH_SHORT).show();

                    }

                }
            });

            alertdialog2.setNegativeButton(ctx.getResources().getString(R.string.vazgec), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    mDbHelper.close();

                }
            });

            AlertDialog alert = alertdialog2.create();
            alert.show();

        }else{

            copyTask.execute();

        }

    }

    /**
     * Builds a one-character String from code point 0x2022 with Character.toChars;
     * WriteAllDataFilePdf puts it before each item line. toChars yields a single char here because
     * the code point is below 0x10000.
     */
    public static String getEmijoByUnicode() {
        return new String(Character.toChars(0x2022));
    }


}
