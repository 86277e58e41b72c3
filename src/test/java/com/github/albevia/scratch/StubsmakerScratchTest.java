package com.github.albevia.scratch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.albevia.clipo.ClipoApp;
import com.github.albevia.starter.async.MultiAsyncTask;
import com.github.albevia.starter.async.Parallel;
import com.github.albevia.starter.prefs.StorageManager;
import com.github.albevia.starter.prefs.Store;
import com.github.albevia.starter.recyclerview.MultiRecyclerViewAdapter;
import com.github.albevia.starter.recyclerview.MultiRecyclerViewControllerItem;
import com.github.albevia.starter.recyclerview.RecyclerViewBuilder;
import com.github.albevia.starter.recyclerview.RecyclerViewHolder;
import com.github.albevia.starter.util.FileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class StubsmakerScratchTest {

  public static class Holder extends RecyclerViewHolder<String> {
    public static Context seen;
    public Holder(Context context, View root) { super(context, root); }
    @Override public void populate(String item, Bundle extra) {
      seen = context;
      ((TextView) findViewById(android.R.id.text1)).setText(item + extra.getString("k", "-"));
    }
  }

  static class Adapter extends MultiRecyclerViewAdapter<String> {
    Adapter(Context c, List<MultiRecyclerViewControllerItem<String>> l) { super(c, l); }
  }

  @Test
  public void all() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    assertSame(ClipoApp.store, Store.get(app));
    new StorageManager(app).put("A", true);
    assertTrue(ClipoApp.store.get("A", false));
    ClipoApp.store.put("B", "x");
    assertEquals("x", new StorageManager(app).get("B", ""));
    Store d = Store.get(app, "dictionary");
    assertSame(ClipoApp.dictionaryStore, d);
    d.put("w.timestamp", 5L);
    assertEquals(5L, d.get("w.timestamp", 0L));
    assertTrue(d.keys().contains("w.timestamp"));
    d.remove("w.timestamp");
    assertFalse(d.keys().contains("w.timestamp"));

    assertEquals("", FileManager.read(app, "none.txt"));
    FileManager.write(app, "f.txt", "hé");
    assertEquals("hé", FileManager.read(app, "f.txt"));

    List<Integer> out = new Parallel<Integer, Integer>(new Parallel.ParallelExecutionListener<Integer, Integer>() {
      public Integer onExecution(Integer i) { return i * 2; }
    }).For(Arrays.asList(1, 2, 3));
    assertEquals(Arrays.asList(2, 4, 6), out);

    final AtomicReference<String> got = new AtomicReference<>();
    final AtomicReference<Thread> runThread = new AtomicReference<>();
    MultiAsyncTask.execute(new MultiAsyncTask.Task<String>() {
      public String run() { runThread.set(Thread.currentThread()); return "r"; }
      public void handle(String r) { assertSame(Looper.getMainLooper().getThread(), Thread.currentThread()); got.set(r); }
    });
    for (int i = 0; i < 100 && got.get() == null; i++) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle(); }
    assertEquals("r", got.get());
    assertNotSame(Looper.getMainLooper().getThread(), runThread.get());

    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    FrameLayout frame = new FrameLayout(activity);
    RecyclerView rv = new RecyclerView(activity);
    rv.setId(42);
    frame.addView(rv, new FrameLayout.LayoutParams(500, 1000));
    activity.setContentView(frame);
    List<MultiRecyclerViewControllerItem<String>> controllers = new ArrayList<>();
    controllers.add(new MultiRecyclerViewControllerItem.Builder<String>()
        .viewType(0).layoutFile(android.R.layout.simple_list_item_1).holderClass(Holder.class).build());
    Adapter adapter = new Adapter(activity, controllers);
    new RecyclerViewBuilder(activity).setView(activity, 42).setAdapter(adapter).build();
    adapter.addItem("one");
    adapter.addItem("zero", 0);
    Bundle b = new Bundle(); b.putString("k", "!");
    adapter.setExtra(b);
    frame.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
    frame.layout(0, 0, 500, 1000);
    assertEquals(2, rv.getChildCount());
    assertEquals("zero!", ((TextView) rv.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
    assertSame(activity, Holder.seen);
    adapter.removeItem("zero");
    assertEquals(Arrays.asList("one"), adapter.getItems());
  }
}
