// Stand-in for the Google Drive Android API's MetadataBuffer (play-services-drive), which no
// registry serves: the Metadata of the files listed from the app folder kept on this device.
package com.google.android.gms.drive;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MetadataBuffer implements Iterable<Metadata> {

  private final List<Metadata> items;

  MetadataBuffer(List<Metadata> items) {
    this.items = new ArrayList<>(items);
  }

  @Override
  public Iterator<Metadata> iterator() {
    return items.iterator();
  }

  public void release() {
    items.clear();
  }
}
