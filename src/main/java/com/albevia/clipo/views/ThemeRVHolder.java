/*
 * Draws a preview card for one theme. Every text, icon and card color comes from the Theme's color
 * resource ids. A check mark is shown only on the theme whose key matches the APP_THEME value
 * passed in extras. A tap calls ThemeActivity.setTheme and then resetAdapter, in that order.
 */
package com.albevia.clipo.views;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.albevia.clipo.R;
import com.albevia.clipo.activity.ThemeActivity;
import com.albevia.clipo.items.RenderItem;
import com.albevia.clipo.utils.PrefKeys;
import com.albevia.clipo.utils.ThemeUtils;
import com.github.albevia.starter.recyclerview.RecyclerViewHolder;

public class ThemeRVHolder extends RecyclerViewHolder<RenderItem> {

  private CardView themeCard;
  private TextView text;
  private TextView timestamp;
  private TextView clipoLabel;
  private ImageView clipoIcon;
  private ImageView selected;
  private CardView card;
  private TextView themeLabel;

  public ThemeRVHolder(Context context, View root) {
    super(context, root);
    themeCard = (CardView) root.findViewById(R.id.theme_card);
    text = (TextView) root.findViewById(R.id.text);
    timestamp = (TextView) root.findViewById(R.id.timestamp);
    clipoLabel = (TextView) root.findViewById(R.id.clipo_label);
    clipoIcon = (ImageView) root.findViewById(R.id.clipo_icon);
    selected = (ImageView) root.findViewById(R.id.selected);
    card = (CardView) root.findViewById(R.id.card);
    themeLabel = (TextView) root.findViewById(R.id.theme_label);
  }

  @Override
  public void populate(RenderItem d, Bundle extras) {
    // The adapter is expected to bind ThemeUtils.Theme objects here, since the RenderItem is cast
    // straight to that type.
    final ThemeUtils.Theme theme = (ThemeUtils.Theme) d;
    text.setTextColor(ContextCompat.getColor(context, theme.clipText));
    timestamp.setTextColor(ContextCompat.getColor(context, theme.clipTimestamp));
    clipoLabel.setTextColor(ContextCompat.getColor(context, theme.actionText));
    clipoIcon.setColorFilter(ContextCompat.getColor(context, theme.actionText));
    // When clipFullColor is set, the inner sample card uses link_bgcolor; otherwise it is white.
    card.setCardBackgroundColor(theme.clipFullColor ?
        ContextCompat.getColor(context, R.color.link_bgcolor) :
        ContextCompat.getColor(context, R.color.white));
    themeCard.setCardBackgroundColor(ContextCompat.getColor(context, theme.homeBgColor));
    themeLabel.setText(theme.themeLabel);

    // extras must not be null. If the key is absent the default "DARK" is used, so the theme keyed
    // "DARK" gets the check mark when no choice is stored.
    String themeColor = extras.getString(PrefKeys.APP_THEME.name(), "DARK");
    // contentEquals compares the exact characters, so a key that differs only in case does not
    // match.
    selected.setVisibility(theme.key.contentEquals(themeColor) ?
        View.VISIBLE :
        View.GONE);

    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ((ThemeActivity) context).setTheme(theme);
        ((ThemeActivity) context).resetAdapter();

      }
    });
  }
}
