// Stand-in for Firebase Realtime Database's DatabaseReference (firebase-database), which no
// registry serves: a path into the in-process database kept by FirebaseDatabase.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DatabaseReference {

  private final FirebaseDatabase database;
  private final List<String> path;

  DatabaseReference(FirebaseDatabase database, List<String> path) {
    this.database = database;
    this.path = Collections.unmodifiableList(path);
  }

  public DatabaseReference child(String pathString) {
    List<String> childPath = new ArrayList<>(path);
    for (String segment : Arrays.asList(pathString.split("/"))) {
      if (!segment.isEmpty()) {
        childPath.add(segment);
      }
    }
    return new DatabaseReference(database, childPath);
  }

  /**
   * The write happens at once and the Task comes back already successful; Firebase completes it
   * only when the server confirms the write.
   */
  public Task<Void> setValue(Object value) {
    database.write(path, BeanMapper.toStored(value));
    return Tasks.forResult(null);
  }

  public Task<Void> removeValue() {
    database.write(path, null);
    return Tasks.forResult(null);
  }

  public ChildEventListener addChildEventListener(ChildEventListener listener) {
    database.listen(path, listener);
    return listener;
  }
}
