// Stand-in for the Google Drive Android API's MetadataChangeSet (com.google.android.gms.drive):
// the title and mime type a new stand-in file is filed under.
package com.google.android.gms.drive;

public final class MetadataChangeSet {
    private final String title;
    private final String mimeType;

    private MetadataChangeSet(String title, String mimeType) {
        this.title = title;
        this.mimeType = mimeType;
    }

    public String getTitle() {
        return title;
    }

    public String getMimeType() {
        return mimeType;
    }

    public static class Builder {
        private String title;
        private String mimeType;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        /** Stars mean nothing on the device, so this is not kept. */
        public Builder setStarred(boolean starred) {
            return this;
        }

        public MetadataChangeSet build() {
            return new MetadataChangeSet(title, mimeType);
        }
    }
}
