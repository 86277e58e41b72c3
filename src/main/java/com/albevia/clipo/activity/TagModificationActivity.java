/*
 * Creates, edits and deletes tags on one screen: a list of all stored tags, a label field, a
 * colour swatch and a colour picker. selectedTag is the tag being edited, and a uid of 0 means a
 * new, unsaved tag. setTag, cancelTag and the colour callback each replace or change selectedTag
 * and then call resetTags, which reloads the list and resyncs every control from selectedTag. The
 * create/update button saves the tag, or deletes it when the trimmed label is empty. After a save
 * or delete the editor falls back to a fresh teal tag.
 */
package com.albevia.clipo.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albevia.clipo.R;
import com.albevia.clipo.adapter.ClipRVAdapter;
import com.albevia.clipo.database.Tag;
import com.albevia.clipo.fragments.TagCreationBottomSheetKt;
import com.albevia.clipo.items.RenderItem;
import com.albevia.clipo.items.TagEditorRenderItem;
import com.albevia.clipo.utils.ColorCircleDrawable;
import com.github.albevia.starter.recyclerview.RecyclerViewBuilder;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class TagModificationActivity extends LoggingActivity {

  public static final String TAG_ID = "TAG_ID";

  ClipRVAdapter adapter;
  Context context;
  Tag selectedTag;
  EditText tagLabel;
  TextView createButton;
  TextView cancelButton;
  TextView deleteButton;
  FlexboxLayout colorSelectorLayout;
  View tagColor;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tag_modification);
    context = this;

    adapter = new ClipRVAdapter(this, RenderItem.getTagsList());
    new RecyclerViewBuilder(this)
            .setView(this, R.id.tags)
            .setAdapter(adapter)
            .setLinear()
            .build();

    // selectedTag and all views must exist before the first resetTags call, because that method
    // reads the tag's uid, label and colour and writes into these views.
    selectedTag = getNewTag();
    tagLabel = (EditText) findViewById(R.id.tag_label);
    createButton = (TextView) findViewById(R.id.create_tag_button);
    cancelButton = (TextView) findViewById(R.id.cancel_tag_button);
    deleteButton = (TextView) findViewById(R.id.delete_tag_button);
    colorSelectorLayout = (FlexboxLayout) findViewById(R.id.flexbox_layout);
    tagColor = findViewById(R.id.selected_color);

    View.OnClickListener backClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onBackPressed();
      }
    };
    findViewById(R.id.navigation_back_icon).setOnClickListener(backClickListener);

    resetTags();
    // Without the TAG_ID extra the id is 0. If no tag is found, the editor stays on the new tag.
    int tagId = getIntent().getIntExtra(TAG_ID, 0);
    Tag preSelectedTag = Tag.db(context).getByID(tagId);
    if (preSelectedTag != null) {
      setTag(preSelectedTag);
    }

    createButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The label is read at click time because the field's text is only copied into selectedTag
        // here and when opening the colour picker.
        selectedTag.label = tagLabel.getText().toString().trim();
        // An existing tag whose label is cleared (e.g. "  " trims to "") is deleted. For a new
        // tag, deleteTag does nothing, so the editor is left as it is.
        if (selectedTag.label.isEmpty()) {
          deleteTag(selectedTag);
          logEvent(FbEvent.TAG_MODIFICATION_TAG_AUTO_DELETED);
        } else {
          // The uid is checked before addTag saves the tag, which is what tells a creation apart
          // from an update.
          if (selectedTag.uid == 0) {
            logEvent(FbEvent.TAG_MODIFICATION_TAG_CREATED);
          } else {
            logEvent(FbEvent.TAG_MODIFICATION_TAG_UPDATED);
          }
          addTag(selectedTag);
        }
      }
    });
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        cancelTag();
        logEvent(FbEvent.TAG_MODIFICATION_TAG_CANCELLED);
      }
    });
    deleteButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        deleteTag(selectedTag);
        logEvent(FbEvent.TAG_MODIFICATION_TAG_DELETED);
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    logEvent(FbEvent.OPEN_TAG_MODIFICATION_PAGE);
  }

  private void resetTags() {
    List<Tag> tags = Tag.db(context).getAll();
    adapter.clearItems();
    for (Tag tag: tags) {
      // Every loaded tag is rendered with locked forced to false on this screen.
      tag.locked = false;
      boolean selected = tag.uid == selectedTag.uid;
      adapter.addItem(new TagEditorRenderItem(tag, selected));
    }

    boolean isNew = selectedTag.uid == 0;
    // This overwrites whatever was typed with selectedTag's label. That is why the swatch click
    // copies the typed text into selectedTag before a colour pick triggers another reset.
    tagLabel.setText(selectedTag.getLabel());
    // Cancel and delete only make sense for a stored tag, so they are hidden while editing a new
    // one.
    cancelButton.setVisibility(isNew ? View.GONE : View.VISIBLE);
    deleteButton.setVisibility(isNew ? View.GONE : View.VISIBLE);
    createButton.setText(isNew
            ? R.string.tag_activity_create_button
            : R.string.tag_activity_update_button);

    // The colour callbacks read selectedTag when they are invoked, so the picker's highlighted
    // colour follows the current tag.
    setColorsList();
    tagColor.setVisibility(View.VISIBLE);
    tagColor.setBackground(new ColorCircleDrawable(selectedTag.color));
    tagColor.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        tagColor.setVisibility(View.GONE);
        selectedTag.label = tagLabel.getText().toString().trim();
        colorSelectorLayout.setVisibility(View.VISIBLE);
        logEvent(FbEvent.TAG_MODIFICATION_TAG_COLOR_PICKER);
      }
    });
    // Each reset closes the picker and shows the swatch again, e.g. right after a colour is
    // chosen.
    colorSelectorLayout.setVisibility(View.GONE);
  }

  private Tag getNewTag() {
    return Tag.gen("", ContextCompat.getColor(context, R.color.material_teal_600));
  }

  public void setTag(Tag tag) {
    // Choosing the tag that is already selected deselects it. For example, with uid 5 selected,
    // choosing uid 5 again swaps in a new tag with uid 0 and logs an unselect.
    selectedTag = selectedTag.uid == tag.uid
            ? getNewTag() : tag;
    if (selectedTag.uid == 0) {
      logEvent(FbEvent.TAG_MODIFICATION_TAG_UNSELECTED);
    } else {
      logEvent(FbEvent.TAG_MODIFICATION_TAG_SELECTED);
    }
    resetTags();
  }

  public void addTag(Tag tag) {
    tag.save(context);
    // cancelTag reloads the list, so a newly saved tag appears in it, and the editor is cleared to
    // a new tag.
    cancelTag();
  }

  public void deleteTag(Tag tag) {
    // A uid of 0 was never stored, so there is nothing to delete and the editor is not reset.
    if (tag.uid != 0) {
      tag.delete(context);
      cancelTag();
    }
  }

  public void cancelTag() {
    selectedTag = getNewTag();
    resetTags();
  }

  private void setColorsList() {
    TagCreationBottomSheetKt.setColorsList(this, colorSelectorLayout, R.array.bright_colors,
        new Function2<Integer, Integer, Boolean>() {
          @Override
          public Boolean invoke(Integer index, Integer color) {
            return selectedTag.color == color;
          }
        },
        new Function2<Integer, Integer, Unit>() {
          @Override
          public Unit invoke(Integer index, Integer color) {
            // The colour is stored on selectedTag only. It is persisted when the create/update
            // button saves the tag.
            selectedTag.color = color;
            resetTags();
            logEvent(FbEvent.TAG_MODIFICATION_TAG_COLOR_SELECTED);
            return Unit.INSTANCE;
          }
        });
  }
}
