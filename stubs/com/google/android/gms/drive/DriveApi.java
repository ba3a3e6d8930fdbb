// Stand-in for the Google Drive Android API's DriveApi (com.google.android.gms.drive): new
// contents are a scratch file in the app's cache until DriveFolder.createFile files them.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.File;
import java.io.IOException;

/**
 * In Google Play services DriveApi is an interface; here it is a class with a package-private
 * constructor, and callers reach its one instance through Drive.DriveApi.
 */
public class DriveApi {

    public interface DriveContentsResult extends Result {
        DriveContents getDriveContents();
    }

    DriveApi() {
    }

    public PendingResult<DriveContentsResult> newDriveContents(GoogleApiClient client) {
        DriveContents contents = null;
        if (client.isConnected()) {
            try {
                contents = new DriveContents(File.createTempFile("drive", ".new", client.getContext().getCacheDir()));
            } catch (IOException e) {
                contents = null;
            }
        }
        return new PendingResult<DriveContentsResult>(contentsResult(contents));
    }

    public OpenFileActivityBuilder newOpenFileActivityBuilder() {
        return new OpenFileActivityBuilder();
    }

    static DriveContentsResult contentsResult(final DriveContents contents) {
        final Status status = new Status(contents != null ? CommonStatusCodes.SUCCESS : CommonStatusCodes.INTERNAL_ERROR);
        return new DriveContentsResult() {
            @Override
            public DriveContents getDriveContents() {
                return contents;
            }

            @Override
            public Status getStatus() {
                return status;
            }
        };
    }
}
