/*
 * Lets the user pick which stored tags belong to one clip, identified by the "CLIP_UID" extra.
 * Each stored tag becomes a row marked selected when the clip's tags contain that tag's uid label.
 * The list is rebuilt from the database on every resume, so tags created in
 * TagModificationActivity show up on return. addTag and removeTag change the in-memory clip,
 * rebuild the rows from it and then save the clip.
 */
package com.albevia.clipo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.albevia.clipo.R;
import com.albevia.clipo.adapter.ClipRVAdapter;
import com.albevia.clipo.database.Clip;
import com.albevia.clipo.database.Tag;
import com.albevia.clipo.items.RenderItem;
import com.albevia.clipo.items.TagChooserRenderItem;
import com.github.albevia.starter.recyclerview.RecyclerViewBuilder;

import java.util.List;

public class TagChooserActivity extends LoggingActivity {

  ClipRVAdapter adapter;
  Context context;
  Clip clip;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tag_chooser);
    context = this;

    // A missing extra gives 0, which is handled like an unknown id. The activity finishes and
    // returns before the adapter is built. Android then goes on to destroy it without calling
    // onResume, so resetTags never runs with a null adapter.
    int clipId = getIntent().getIntExtra("CLIP_UID", 0);
    clip = Clip.db(context).getByID(clipId);
    if (clipId == 0 || clip == null) {
      finish();
      return;
    }

    adapter = new ClipRVAdapter(this, RenderItem.getTagsList());
    new RecyclerViewBuilder(this)
            .setView(this, R.id.tags)
            .setAdapter(adapter)
            .setLinear()
            .build();

    View.OnClickListener backClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onBackPressed();
        logEvent(FbEvent.TAG_CHOOSER_DONE_CLICKED);
      }
    };
    findViewById(R.id.navigation_back_icon).setOnClickListener(backClickListener);
    findViewById(R.id.done_btn).setOnClickListener(backClickListener);

    findViewById(R.id.create_tag).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(context, TagModificationActivity.class);
        startActivity(intent);
        logEvent(FbEvent.TAG_CHOOSER_ADD_CLICKED);
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The rows are built here rather than in onCreate so that tags added or edited on the
    // modification screen appear when this screen returns to the front.
    resetTags();
    logEvent(FbEvent.OPEN_TAG_CHOOSER_PAGE);
  }

  private void resetTags() {
    List<Tag> tags = Tag.db(context).getAll();
    adapter.clearItems();
    for (Tag tag: tags) {
      // Selection is matched by the tag's uid label against the clip's tag collection, not by
      // object identity.
      boolean selected = clip.getTagsSafe().contains(tag.getUidLabel());
      adapter.addItem(new TagChooserRenderItem(tag, selected));
    }
  }

  public void addTag(Tag tag) {
    // The rows are rebuilt from the changed clip before it is saved, so the list reflects the
    // toggle even though the save comes after.
    clip.addTag(tag);
    resetTags();
    clip.save(context);
    logEvent(FbEvent.TAG_CHOOSER_TAG_SELECTED);
  }

  public void removeTag(Tag tag) {
    clip.removeTag(tag);
    resetTags();
    clip.save(context);
    logEvent(FbEvent.TAG_CHOOSER_TAG_UNSELECTED);
  }
}
