// Stand-in for the Google Drive file and folder picker that OpenFileActivityBuilder opens. It
// lists the stand-in's local Drive folder: folders when asked for DriveFolder.MIME_TYPE, else the
// files of the asked mime types, and returns the chosen one under EXTRA_RESPONSE_DRIVE_ID.
package com.google.android.gms.drive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DrivePickerActivity extends Activity {
    static final String EXTRA_MIME_TYPES = "mime_types";

    private final List<DriveId> ids = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] types = getIntent().getStringArrayExtra(EXTRA_MIME_TYPES);
        List<String> mimeTypes = types != null ? Arrays.asList(types) : Collections.<String>emptyList();
        boolean folders = mimeTypes.contains(DriveFolder.MIME_TYPE);

        List<String> labels = new ArrayList<>();
        if (folders) {
            ids.add(new DriveId(""));
            labels.add("My Drive");
        }
        collect(Drive.root(this), "", folders, mimeTypes, labels);

        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView header = new TextView(this);
        header.setPadding(pad, pad, pad, pad);
        header.setTextSize(20);
        header.setText(folders ? "Choose a Drive folder" : "Choose a Drive file");
        layout.addView(header);
        TextView empty = new TextView(this);
        empty.setPadding(pad, pad, pad, pad);
        empty.setText("No matching files in Drive");
        layout.addView(empty);
        ListView list = new ListView(this);
        list.setEmptyView(empty);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra(OpenFileActivityBuilder.EXTRA_RESPONSE_DRIVE_ID, ids.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(layout);
        setResult(RESULT_CANCELED);
    }

    private void collect(File dir, String path, boolean folders, List<String> mimeTypes, List<String> labels) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            // Names starting with a dot are skipped here, which hides the mime side files, while
            // Drive's picker would show such a file.
            if (child.getName().startsWith(".")) {
                continue;
            }
            String childPath = path.length() == 0 ? child.getName() : path + "/" + child.getName();
            if (child.isDirectory()) {
                if (folders) {
                    ids.add(new DriveId(childPath));
                    labels.add("My Drive/" + childPath);
                }
                // In this stub, every subfolder is walked and all matches go into one flat list,
                // while Drive's picker opens one folder at a time.
                collect(child, childPath, folders, mimeTypes, labels);
            } else if (!folders && (mimeTypes.isEmpty() || mimeTypes.contains(Drive.mimeTypeOf(child)))) {
                ids.add(new DriveId(childPath));
                labels.add(childPath);
            }
        }
    }
}
