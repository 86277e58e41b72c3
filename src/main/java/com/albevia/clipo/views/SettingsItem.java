/*
 * Wraps one settings row layout, holding its title and subtitle views. The setters return the same
 * instance so calls can be chained. Each setContent call also recolours both texts from the
 * hosting activity's theme.
 */
package com.albevia.clipo.views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albevia.clipo.R;
import com.albevia.clipo.activity.ThemedBase;
import com.albevia.clipo.utils.Theme;

public class SettingsItem {

    LinearLayout root;
    TextView title;
    TextView subtitle;

    public SettingsItem(View linearLayout) {
        this.root = (LinearLayout) linearLayout;
        this.title = (TextView) root.findViewById(R.id.title);
        this.subtitle = (TextView) root.findViewById(R.id.subtitle);
    }

    /**
     * This overload registers the row's click listener first, then delegates to the text-only
     * overload.
     */
    public SettingsItem setContent(Integer title, Integer subtitle, View.OnClickListener listener) {
        root.setOnClickListener(listener);
        return setContent(title, subtitle);
    }

    public SettingsItem setContent(Integer title, Integer subtitle) {
        // The Integer arguments are unboxed and used as string resource ids, so a null title or
        // subtitle throws NullPointerException.
        this.title.setText(title);
        this.subtitle.setText(subtitle);

        notifyTheme();
        return this;
    }

    private void notifyTheme() {
        Context context = root.getContext();
        // Inside a context that is not a ThemedBase, the text colours stay as the layout defined
        // them.
        if (!(context instanceof ThemedBase)) {
            return;
        }
        final Theme theme = ((ThemedBase) context).getNonNullTheme();
        title.setTextColor(theme.getPrimaryTextColor());
        subtitle.setTextColor(theme.getTertiaryTextColor());
    }

    public SettingsItem setOnClickListener(View.OnClickListener listener) {
        root.setOnClickListener(listener);
        return this;
    }

    public SettingsItem setVisibility(int visibility) {
        root.setVisibility(visibility);
        return this;
    }
}
