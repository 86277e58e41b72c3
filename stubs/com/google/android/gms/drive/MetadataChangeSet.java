// Stand-in for the Google Drive Android API's MetadataChangeSet (play-services-drive), which no
// registry serves: the title (and MIME type, which the device copy does not keep) to give a file.
package com.google.android.gms.drive;

public class MetadataChangeSet {

  final String title;

  private MetadataChangeSet(String title) {
    this.title = title;
  }

  public static class Builder {

    private String title;

    public Builder setTitle(String title) {
      this.title = title;
      return this;
    }

    public Builder setMimeType(String mimeType) {
      return this;
    }

    public MetadataChangeSet build() {
      return new MetadataChangeSet(title);
    }
  }
}
