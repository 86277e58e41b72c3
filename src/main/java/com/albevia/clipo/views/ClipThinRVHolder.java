/*
 * Binds a clip render item into the thin card layout by running the base class's text, action,
 * click, swipe, theme and preview steps in order. It also wires a separate "more" icon that opens
 * the bottom sheet of clip options. The theme step is overridden to tint that icon too, and a
 * profiler tagged with the clip's uuid times the whole bind.
 */
package com.albevia.clipo.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.albevia.clipo.R;
import com.albevia.clipo.items.ClipRenderItem;
import com.albevia.clipo.items.RenderItem;
import com.albevia.clipo.utils.Theme;
import com.github.albevia.starter.util.SimpleProfiler;

public class ClipThinRVHolder extends ClipRVHolderBase {

    private ImageView moreIcon;

    public ClipThinRVHolder(Context context, View root) {
        super(context, root);
        moreIcon = (ImageView) findViewById(R.id.more_action_icon);
    }

    @Override
    public void populate(RenderItem item, final Bundle extra) {
        // The adapter must pass only ClipRenderItem here; any other RenderItem throws
        // ClassCastException.
        final ClipRenderItem data = (ClipRenderItem) item;

        SimpleProfiler profiler = new SimpleProfiler.Builder()
                .setTag(data.clip.uuid).build();
        profiler.start();

        setText(data);
        setAction(data);
        setClick(data, extra);
        setSwipingTouch(activity, data, extra);
        setTheme(data, extra);
        // When swipe to delete is enabled, setClick registers no long-press handler, so this icon
        // is the way to reach the clip options.
        moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBottomSheet(data, extra);
            }
        });
        setPreview(data, extra);

        profiler.capture("Finished Rendering Clip");
    }

    @Override
    protected void setTheme(ClipRenderItem data, Bundle extra) {
        super.setTheme(data, extra);
        // The icon tint comes from the activity's theme, not from the APP_THEME key in extra that
        // the base setTheme reads.
        Theme theme = activity.getNonNullTheme();
        moreIcon.setColorFilter(theme.getClipIcon(activity));
    }
}
