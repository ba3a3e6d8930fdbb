// Stand-in for the Google Drive Android API's DriveFolder (com.google.android.gms.drive): a folder
// in the stand-in's local Drive folder. createFile moves the written contents in under the title.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class DriveFolder {
    public static final String MIME_TYPE = "application/vnd.google-apps.folder";

    public interface DriveFileResult extends Result {
        DriveFile getDriveFile();
    }

    private final DriveId id;

    DriveFolder(DriveId id) {
        this.id = id;
    }

    public PendingResult<DriveFileResult> createFile(GoogleApiClient client, MetadataChangeSet changeSet, DriveContents contents) {
        DriveFile created = null;
        File dir = id.toFile(client.getContext());
        String title = changeSet.getTitle();
        // A title with a slash or a leading dot is refused here because the title becomes a file
        // name, though Drive itself accepts such titles.
        if (client.isConnected() && dir.isDirectory() && contents != null && title != null
                && title.length() > 0 && !title.contains("/") && !title.startsWith(".")) {
            // In this stub, a title already used in the folder replaces that file, because
            // renameTo overwrites on Android; Drive keeps both files under one title.
            File target = new File(dir, title);
            if (contents.getFile().renameTo(target)) {
                try {
                    FileWriter w = new FileWriter(Drive.sideFile(target));
                    try {
                        w.write(changeSet.getMimeType() != null ? changeSet.getMimeType() : "application/octet-stream");
                    } finally {
                        w.close();
                    }
                    created = new DriveFile(id.child(title));
                } catch (IOException e) {
                    target.delete();
                }
            }
        }
        final DriveFile file = created;
        final Status status = new Status(file != null ? CommonStatusCodes.SUCCESS : CommonStatusCodes.INTERNAL_ERROR);
        return new PendingResult<DriveFileResult>(new DriveFileResult() {
            @Override
            public DriveFile getDriveFile() {
                return file;
            }

            @Override
            public Status getStatus() {
                return status;
            }
        });
    }
}
