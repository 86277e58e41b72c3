/*
 * Renders a tag card on the home screen in one of two states. Collapsed, it has a white text panel
 * and a count badge. Selected, its panel takes the tag's color and it shows the edit, share and
 * close icons. Edit opens TagModificationActivity with the tag's uid as TAG_ID. Share collects the
 * clips that match the tag into one text and opens a share chooser. A tap on the card forwards the
 * tag to HomeActivity.tagClicked, so the context must be a HomeActivity.
 */
package com.albevia.clipo.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.albevia.clipo.R;
import com.albevia.clipo.activity.HomeActivity;
import com.albevia.clipo.activity.TagModificationActivity;
import com.albevia.clipo.database.Clip;
import com.albevia.clipo.items.RenderItem;
import com.albevia.clipo.items.TagRenderItem;
import com.github.albevia.starter.recyclerview.RecyclerViewHolder;
import com.github.albevia.starter.util.LocaleManager;
import com.github.albevia.starter.util.TextUtils;

import java.util.List;

public class TagRVHolder extends RecyclerViewHolder<RenderItem> {

  private TextView label;
  private TextView tagCount;
  private CardView root;
  private View actionPanel;
  private View textPanel;
  private TextView actionHeader;
  private ImageView actionIcon;
  private View sendIcon;
  private View closeIcon;
  private View editIcon;

  public TagRVHolder(Context context, View root) {
    super(context, root);

    // The root view must be a CardView, and every child lookup goes through it.
    this.root = (CardView) root;
    label = (TextView) this.root.findViewById(R.id.header);
    actionPanel = this.root.findViewById(R.id.action_panel);
    textPanel = this.root.findViewById(R.id.text_panel);
    actionIcon = (ImageView) this.root.findViewById(R.id.action_icon);
    actionHeader = (TextView) this.root.findViewById(R.id.action_title);
    tagCount = (TextView) this.root.findViewById(R.id.header_count);
    sendIcon = this.root.findViewById(R.id.export_icon);
    editIcon = this.root.findViewById(R.id.edit_icon);
    closeIcon= this.root.findViewById(R.id.close_icon);
  }

  public void populate(RenderItem d, Bundle extras) {
    final TagRenderItem data = (TagRenderItem) d;
    label.setText(data.tag.getLabel());
    // The action panel always takes the tag's color with a white icon, whether or not the tag is
    // selected.
    actionIcon.setColorFilter(Color.WHITE);
    actionPanel.setBackgroundColor(data.tag.getColor());
    actionHeader.setTextColor(ContextCompat.getColor(context, R.color.light_secondary_text));
    if (data.selected) {
      tagCount.setVisibility(View.GONE);
      closeIcon.setVisibility(View.VISIBLE);
      sendIcon.setVisibility(View.VISIBLE);
      editIcon.setVisibility(View.VISIBLE);

      textPanel.setBackgroundColor(data.tag.getColor());
      label.setTextColor(ContextCompat.getColor(context, R.color.light_primary_text));
    } else {
      // A count of 0 hides the badge. A count of 3 shows "3", formatted by LocaleManager.
      tagCount.setVisibility(data.tagCount == 0 ? View.GONE : View.VISIBLE);
      tagCount.setText(LocaleManager.toString(data.tagCount));
      closeIcon.setVisibility(View.GONE);
      sendIcon.setVisibility(View.GONE);
      editIcon.setVisibility(View.GONE);

      textPanel.setBackgroundColor(Color.WHITE);
      label.setTextColor(ContextCompat.getColor(context, R.color.dark_tertiary_text));
    }

    // Listeners are reattached on each bind for the current tag. The edit and share icons are
    // hidden on unselected cards, so they can be tapped only in the selected state.
    editIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(context, TagModificationActivity.class);
        intent.putExtra("TAG_ID", data.tag.getUid());
        context.startActivity(intent);
      }
    });

    sendIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Each clip adds its heading and a newline when it has one, then its text and a blank
        // line. A clip with heading "A" and text "x" gives "A\nx\n\n"; with no heading it gives
        // "x\n\n".
        String texts = "";
        List<Clip> clips = Clip.db(context).getClipsByTag(data.tag.getUidLabelRegex());
        for (Clip clip : clips) {
          texts += (TextUtils.isNullOrEmpty(clip.heading) ? "" : (clip.heading + "\n"));
          texts += (clip.clip + "\n\n");
        }

        // The share runs even when no clip matches, in which case the text is empty.
        new TextUtils.ShareBuilder(context)
            .setText(texts)
            .setChooserText(context.getString(R.string.share_using))
            .share();
      }
    });

    root.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ((HomeActivity) context).tagClicked(data.tag);
      }
    });
  }
}
