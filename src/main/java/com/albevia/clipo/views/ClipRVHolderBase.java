package com.albevia.clipo.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.albevia.clipo.R;
import com.albevia.clipo.actions.ActionTypes;
import com.albevia.clipo.activity.ClipActivity;
import com.albevia.clipo.activity.ClipCreateOrEditActivity;
import com.albevia.clipo.activity.HomeActivity;
import com.albevia.clipo.activity.LoggingActivity;
import com.albevia.clipo.activity.TagChooserActivity;
import com.albevia.clipo.database.Clip;
import com.albevia.clipo.fragments.ClipBottomSheetFragment;
import com.albevia.clipo.items.ClipMode;
import com.albevia.clipo.items.ClipRenderItem;
import com.albevia.clipo.items.RenderItem;
import com.albevia.clipo.utils.ColorCircleDrawable;
import com.albevia.clipo.utils.CommonUtils;
import com.albevia.clipo.utils.PrefKeys;
import com.albevia.clipo.utils.Theme;
import com.albevia.clipo.utils.ThemeUtils;
import com.albevia.clipo.utils.UrlPreviewFetcher;
import com.github.albevia.starter.recyclerview.RecyclerViewHolder;
import com.github.albevia.starter.util.IntentUtils;
import com.github.albevia.starter.util.TextUtils;
import com.leocardz.link.preview.library.TextCrawler;

/**
 * Base view holder for a single rendered clip
 */
public abstract class ClipRVHolderBase extends RecyclerViewHolder<RenderItem> {

    /**
     * The swipe only moves the card once it passes 5% of its width, and it trashes the clip only
     * when released past 25% of the width.
     */
    private final static float THRESHOLD_MAX = 0.25f;
    private final static float THRESHOLD_MIN = 0.05f;

    protected HomeActivity activity;

    /**
     * Element views
     */
    protected CardView root;
    protected ImageView actionIcon;
    protected TextView clip, header, timestamp;
    protected View linkPreviewCard;
    private TextCrawler crawler;

    /**
     * Creates a new instance
     *
     * @param context context
     * @param root    view
     */
    public ClipRVHolderBase(Context context, View root) {
        super(context, root);
        // This holder may only be used inside a HomeActivity, since the cast fails for any other
        // context.
        activity = (HomeActivity) context;
        this.root = (CardView) root;
        actionIcon = (ImageView) findViewById(R.id.action_icon);
        clip = (TextView) findViewById(R.id.clip);
        header = (TextView) findViewById(R.id.header);
        timestamp = (TextView) findViewById(R.id.timestamp);
        linkPreviewCard = findViewById(R.id.link_preview);
        crawler = new TextCrawler();
    }

    /**
     * Open a new bottom sheet on the click of a clip. This allows you to modify the clip
     *
     * @param data  render item
     * @param extra is the bundle for extra
     */
    protected void openBottomSheet(final ClipRenderItem data, final Bundle extra) {
        final ClipBottomSheetFragment clipFragment = new ClipBottomSheetFragment();

        clipFragment.setDetails(new ClipBottomSheetFragment.ClipOptionsDetails() {
            @Override
            public AppCompatActivity getActivity() {
                return activity;
            }

            @Override
            public Clip getClip() {
                return data.clip;
            }

            @Override
            public void setTags() {
                ClipRVHolderBase.this.setTags(data.clip);
            }

            @Override
            public void copyClip() {
                ClipRVHolderBase.this.copyClip(data.clip);
            }

            @Override
            public void deleteClip() {
                ClipRVHolderBase.this.deleteClip(data, extra);
            }

            @Override
            public void archiveClip() {
                ClipRVHolderBase.this.archiveClip(data);
            }

            @Override
            public void restoreClip() {
                ClipRVHolderBase.this.restoreClip(data, extra);
            }

            @Override
            public void shareClip() {
                ClipRVHolderBase.this.shareClip(data.clip);
            }

            @Override
            public void editClip() {
                ClipRVHolderBase.this.editClip(data.clip);
            }

            @Override
            public boolean isRestoreUI() {
                return ClipRVHolderBase.this.isRestoreUI(data, extra);
            }
        });
        clipFragment.show(activity.getSupportFragmentManager(), clipFragment.getTag());
    }

    /**
     * Sets the header and text of the clip
     *
     * @param data render item
     */
    protected void setText(ClipRenderItem data) {
        // An empty heading hides the header view and centres the clip text vertically. When a
        // heading exists, the text is placed at the top.
        boolean hasHeader = !data.clip.getHeading().isEmpty();
        header.setText(data.clip.getHeading());
        header.setVisibility(
                hasHeader
                        ? View.VISIBLE
                        : View.GONE
        );
        clip.setText(data.clip.clip);
        clip.setGravity(
                hasHeader
                        ? Gravity.TOP
                        : Gravity.CENTER_VERTICAL
        );
        timestamp.setText(data.clip.time);
    }

    /**
     * Sets the action icon on the left
     *
     * @param data render item
     */
    protected void setAction(final ClipRenderItem data) {
        // The icon is hidden when no action applies, so a recycled view does not keep the icon of
        // another clip.
        if (data.showAction) {
            actionIcon.setVisibility(View.VISIBLE);
            actionIcon.setImageResource(data.action.drawable);
            actionIcon.setBackground(new ColorCircleDrawable(
                    ContextCompat.getColor(context, data.action.bgColor)));
            actionIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any failure to start the intent, such as no app handling it, is logged and
                    // otherwise ignored.
                    try {
                        context.startActivity(data.action.intent);
                    } catch (Exception e) {
                        Log.d(ClipRVHolder.class.getSimpleName(), e.toString());
                    }
                }
            });
        } else {
            actionIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the click listener and long click listener for the clip
     *
     * @param data  render item
     * @param extra is the extra data to pass to the callback
     */
    protected void setClick(final ClipRenderItem data, final Bundle extra) {
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent clipIntent = new Intent(context, ClipActivity.class);
                clipIntent.putExtra("CLIP_UID", data.clip.getUid());
                context.startActivity(clipIntent);
                activity.logEvent(LoggingActivity.FbEvent.CLIP_CLICK);
            }
        });
        // A long press opens the options sheet only when swipe to delete is off. Returning false
        // lets the event go on to other handlers.
        if (!isSwipeToDeleteEnable(extra)) {
            root.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    openBottomSheet(data, extra);
                    return false;
                }
            });
        }
    }

    /**
     * Defines the theme for the view
     *
     * @param data  render item
     * @param extra is the extra data to pass to the callback
     */
    protected void setTheme(final ClipRenderItem data, final Bundle extra) {
        // When the bundle has no theme key, the default theme name is used.
        String theme = extra.getString(PrefKeys.APP_THEME.name(), ThemeUtils.Companion.getDEFAULT());
        Theme clipTheme = ThemeUtils.Companion.getThemes().get(theme);

        header.setTextColor(ContextCompat.getColor(context, clipTheme.getClipText()));
        clip.setTextColor(ContextCompat.getColor(context, clipTheme.getClipText()));
        timestamp.setTextColor(ContextCompat.getColor(context, clipTheme.getClipTimestamp()));
        root.setCardBackgroundColor(ContextCompat.getColor(context, clipTheme.getClipBackgroundColor()));
    }

    /**
     * Fetches previews and add to the view as required
     *
     * @param data  render item
     * @param extra is the extra data to pass to the callback
     */
    protected void setPreview(final ClipRenderItem data, final Bundle extra) {
        Boolean previewState = extra.getBoolean(
                PrefKeys.ENABLE_PREVIEWS.name(),
                (Boolean) PrefKeys.ENABLE_PREVIEWS.getDefaultValue()
        );
        // A link preview is fetched only for link actions whose text is entirely a URL. A contact
        // preview is shown only for call actions whose text is entirely a number.
        if (previewState) {
            if (data.action.type.contentEquals(ActionTypes.LINK_ACTION.name()) && CommonUtils.isAllUrl(data.clip.clip)) {
                PreviewCardFields card = PreviewCardHolder.get(
                        context,
                        root,
                        data.action.metaString);
                UrlPreviewFetcher.getPreview(
                        context,
                        data.action.metaString,
                        crawler,
                        card);
            } else if (data.action.type.contentEquals(ActionTypes.CALL_ACTION.name()) && CommonUtils.isAllNumber(data.clip.clip)) {
                PreviewCardHolder.getContact(activity, root, data.action.metaString);
            } else {
                // Hiding the preview card here clears any preview left on a recycled view.
                linkPreviewCard.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the tag chooser for the clip
     *
     * @param clip that has been passed
     */
    protected void setTags(Clip clip) {
        Intent tagIntent = new Intent(context, TagChooserActivity.class);
        tagIntent.putExtra("CLIP_UID", clip.uid);
        context.startActivity(tagIntent);
        activity.logEvent(LoggingActivity.FbEvent.CLIP_TAG_CLICK);
    }

    /**
     * Starts the editing activity
     *
     * @param clip that has been passed
     */
    protected void editClip(Clip clip) {
        Intent editorIntent = new Intent(context, ClipCreateOrEditActivity.class);
        editorIntent.putExtra("CLIP_UID", clip.getUid());
        context.startActivity(editorIntent);
        activity.logEvent(LoggingActivity.FbEvent.CLIP_PAGE_EDIT_CLICK);
    }

    /**
     * Copies the text in the clip to the clipboard
     *
     * @param clip that has been passed
     */
    protected void copyClip(Clip clip) {
        TextUtils.copyToClipboard(context, clip.clip);
        activity.logEvent(LoggingActivity.FbEvent.CLIP_COPY_CLICK);
    }

    /**
     * Deletes the clip in trash mode, otherwise moves it to the trash
     *
     * @param data  render item
     * @param extra is the extra information
     */
    protected void deleteClip(ClipRenderItem data, Bundle extra) {
        // Deletion is permanent only in trash mode. In any other mode the clip is moved to the
        // trash.
        if (isTrashMode(extra)) {
            activity.deleteItem(data);
        } else {
            activity.moveItemToTrash(data);
        }
        activity.logEvent(LoggingActivity.FbEvent.CLIP_DELETE_CLICK);
    }

    /**
     * Archives the clip
     *
     * @param data render item
     */
    protected void archiveClip(ClipRenderItem data) {
        activity.archiveItem(data);
    }

    /**
     * Restores the clip from the archive or the trash
     *
     * @param data  render item
     * @param extra is the extra information
     */
    protected void restoreClip(ClipRenderItem data, Bundle extra) {
        // An archived clip shown outside archive mode is restored in place and then bound again.
        // In every other case the activity moves the item out of the trash.
        if (data.isArchivedClip() && !isArchiveMode(extra)) {
            data.clip.moveFromTrash(context);
            populate(data, extra);
        } else {
            activity.moveItemFromTrash(data);
        }
    }

    /**
     * Shares the clip using the system
     *
     * @param clip that has been passed
     */
    protected void shareClip(Clip clip) {
        new IntentUtils.ShareBuilder(context)
                .setText(clip.clip)
                .setChooserText(context.getResources().getString(R.string.share_using))
                .share();
        activity.logEvent(LoggingActivity.FbEvent.CLIP_SHARE_CLICK);
    }

    /**
     * Returns true if the clip is opened from the trash mode
     *
     * @param extra is the extra information
     * @return true if the clip is opened from the trash mode
     */
    protected boolean isTrashMode(Bundle extra) {
        // When the bundle has no mode, it falls back to the default mode, which is not trash mode.
        return extra.getString("CLIP_MODE", ClipMode.DEFAULT.name())
                .contentEquals(ClipMode.TRASH.name());
    }

    /**
     * Returns true if the clip is opened from the archive mode
     *
     * @param extra is the extra information
     * @return true if the clip is opened from the archive mode
     */
    protected boolean isArchiveMode(Bundle extra) {
        return extra.getString("CLIP_MODE", ClipMode.DEFAULT.name())
                .contentEquals(ClipMode.ARCHIVED.name());
    }

    /**
     * Returns a flag which defines if the UI should be restored or not
     *
     * @param data  render item
     * @param extra is the extra information
     * @return a flag which defines if the UI should be restored or not
     */
    protected boolean isRestoreUI(ClipRenderItem data, Bundle extra) {
        // The restore option is shown whenever the list is the trash or the archive, or when the
        // clip itself is archived.
        return isTrashMode(extra) || isArchiveMode(extra) || data.isArchivedClip();
    }

    /**
     * Swipe to delete is used when enabled, outside the trash and not on tablets
     *
     * @param extra is the extra information
     * @return true if swipe to delete is enabled
     */
    protected boolean isSwipeToDeleteEnable(Bundle extra) {
        // This defaults to on when the preference is missing. It is always off in the trash and on
        // tablets.
        return extra.getBoolean(PrefKeys.DELETE_CLIPS_SWIPE.name(), true)
                && !isTrashMode(extra)
                && !context.getResources().getBoolean(R.bool.is_tablet);
    }

    /**
     * Sets up the swiping delete gesture on the view
     *
     * @param activity is the home activity from which the touch was masked
     * @param data     render item
     * @param extra    is the extra information
     */
    protected void setSwipingTouch(final HomeActivity activity, final ClipRenderItem data, Bundle extra) {
        if (!isSwipeToDeleteEnable(extra)) {
            // When swiping is off, the old touch listener is removed, because a recycled view
            // could still hold one from an earlier bind.
            root.setOnTouchListener(null);
            return;
        }
        // The listener keeps its own startX, diff and activated fields, so every card that is
        // bound tracks its own gesture state.
        root.setOnTouchListener(new View.OnTouchListener() {
            float startX = 0f;
            float diff = 0f;
            boolean activated = false;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = motionEvent.getRawX();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        diff = motionEvent.getRawX() - startX;
                        // When the card is 400 px wide, it starts following the finger once the
                        // drag passes 20 px. After it starts following, it keeps doing so even if
                        // the finger comes back within that range.
                        if (activated || Math.abs(diff) > THRESHOLD_MIN * root.getWidth()) {
                            if (!activated) {
                                // Once the card has taken over the gesture, the parent list is
                                // told not to steal the events as a scroll. Without this the list
                                // would cancel the swipe.
                                root.getParent().requestDisallowInterceptTouchEvent(true);
                                activated = true;
                            }
                            // The card's alpha scales from 1 when it is in place down to 0 when it
                            // has moved a full width, whichever way it is dragged. For example, a
                            // 100 px drag on a 400 px card gives an alpha of 0.75.
                            root.setX(diff);
                            root.setAlpha((root.getWidth() - Math.abs(diff)) / root.getWidth());
                            // Returning true here consumes the move while the card is dragged.
                            // Moves below the threshold return false so that clicks and scrolls
                            // can still happen.
                            return true;
                        }
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // ACTION_UP and ACTION_CANCEL are handled the same way, so a cancelled
                        // gesture still resets the card and may still trash the clip when the drag
                        // went far enough.
                        diff = motionEvent.getRawX() - startX;
                        if (activated) {
                            // Interception is given back to the parent only if this gesture had
                            // claimed it.
                            root.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        // The card is always put back in place and made fully visible after 500
                        // ms, whatever the outcome. This lets a recycled view render normally
                        // after a swipe.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                root.setX(0f);
                                root.setAlpha(1f);
                            }
                        }, 500);

                        // On a 400 px card, the clip is trashed only after a drag of more than 100
                        // px.
                        if (Math.abs(diff) > THRESHOLD_MAX * root.getWidth()) {
                            activity.moveItemToTrash(data);
                            activated = false;
                            activity.logEvent(LoggingActivity.FbEvent.CLIP_SWIPE_DELETE);
                            return true;
                        }

                        // Consuming the release after a drag that stayed under the trash threshold
                        // stops it from also firing a click on the card.
                        if (activated) {
                            activated = false;
                            return true;
                        }

                        activated = false;
                        break;
                }
                return false;
            }
        });
    }
}
