// Stand-in for Firebase Realtime Database's FirebaseDatabase (firebase-database), which no
// registry serves. The cloud database can't be had here, so this keeps the data in this process:
// a tree of nodes by path (maps keyed by child name, sorted by key as Firebase orders them), that
// DatabaseReference.setValue and removeValue change. A node left without children disappears.
// Each change is compared with the tree before it, and every ChildEventListener whose node's
// children differ hears the children added, changed and removed; a new listener first hears each
// existing child as added. As with Firebase, events are delivered on the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

  private static FirebaseDatabase instance;

  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private final List<Registration> registrations = new ArrayList<>();
  private Object root;

  public static synchronized FirebaseDatabase getInstance() {
    if (instance == null) {
      instance = new FirebaseDatabase();
    }
    return instance;
  }

  public DatabaseReference getReference() {
    return new DatabaseReference(this, new ArrayList<String>());
  }

  synchronized void write(List<String> path, Object value) {
    Object before = root;
    root = with(root, path, 0, value);
    for (Registration registration : registrations) {
      Map<String, Object> old = childrenAt(before, registration.path);
      TreeMap<String, Object> now = childrenAt(root, registration.path);
      if (old == now) {
        continue;
      }
      for (Map.Entry<String, Object> child : old.entrySet()) {
        if (!now.containsKey(child.getKey())) {
          post(registration.listener, EventType.REMOVED, child.getValue(), null);
        }
      }
      for (Map.Entry<String, Object> child : now.entrySet()) {
        Object oldValue = old.get(child.getKey());
        String previousName = now.lowerKey(child.getKey());
        if (oldValue == null) {
          post(registration.listener, EventType.ADDED, child.getValue(), previousName);
        } else if (!oldValue.equals(child.getValue())) {
          post(registration.listener, EventType.CHANGED, child.getValue(), previousName);
        }
      }
    }
  }

  synchronized void listen(List<String> path, ChildEventListener listener) {
    registrations.add(new Registration(path, listener));
    TreeMap<String, Object> children = childrenAt(root, path);
    for (Map.Entry<String, Object> child : children.entrySet()) {
      post(listener, EventType.ADDED, child.getValue(), children.lowerKey(child.getKey()));
    }
  }

  /** Returns a copy of node with value put at path (null removes it); the old tree is not changed. */
  @SuppressWarnings("unchecked")
  private static Object with(Object node, List<String> path, int index, Object value) {
    if (index == path.size()) {
      return value;
    }
    TreeMap<String, Object> copy = node instanceof Map
        ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<String, Object>();
    String key = path.get(index);
    Object child = with(copy.get(key), path, index + 1, value);
    if (child == null) {
      copy.remove(key);
    } else {
      copy.put(key, child);
    }
    return copy.isEmpty() ? null : copy;
  }

  @SuppressWarnings("unchecked")
  private static TreeMap<String, Object> childrenAt(Object node, List<String> path) {
    for (String key : path) {
      node = node instanceof Map ? ((Map<String, Object>) node).get(key) : null;
    }
    return node instanceof TreeMap ? (TreeMap<String, Object>) node : EMPTY;
  }

  private static final TreeMap<String, Object> EMPTY = new TreeMap<>();

  private void post(ChildEventListener listener, EventType type, Object value, String previousName) {
    final DataSnapshot snapshot = new DataSnapshot(value);
    mainHandler.post(() -> {
      switch (type) {
        case ADDED:
          listener.onChildAdded(snapshot, previousName);
          break;
        case CHANGED:
          listener.onChildChanged(snapshot, previousName);
          break;
        case REMOVED:
          listener.onChildRemoved(snapshot);
          break;
      }
    });
  }

  private enum EventType { ADDED, CHANGED, REMOVED }

  private static class Registration {
    final List<String> path;
    final ChildEventListener listener;

    Registration(List<String> path, ChildEventListener listener) {
      this.path = Collections.unmodifiableList(new ArrayList<>(path));
      this.listener = listener;
    }
  }
}
