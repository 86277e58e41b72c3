package com.albevia.clipo.actions;

import android.content.Context;
import android.content.Intent;

import com.albevia.clipo.R;
import com.albevia.clipo.activity.ExportClipActivity;
import com.albevia.clipo.utils.PrefKeys;
import com.github.albevia.starter.prefs.StorageManager;

/**
 * Action that hands the current clip to ExportClipActivity so it can be written to a file on
 * external storage.
 */
public class SaveToSDCardActionHandler extends ActionHandler {

  public SaveToSDCardActionHandler(Context context, StorageManager preferences) {
    super(context, preferences);
  }

  @Override
  public void setClip(String clip) {
    super.setClip(clip);
  }

  @Override
  public boolean isCapableForAction() {
    // Any clip, empty text included, can be exported, so this action is always offered.
    return true;
  }

  @Override
  public Intent getIntent() {
    Intent receiverIntent = new Intent(context, ExportClipActivity.class);
    // The clip travels as a string extra under ExportClipActivity.CLIP, which that activity reads
    // back in onCreate.
    receiverIntent.putExtra(ExportClipActivity.CLIP, clip);
    return receiverIntent;
  }

  @Override
  public Integer getDrawable() {
    return R.drawable.ic_sd_storage_white_36dp;
  }

  @Override
  public Integer getTitle() {
    return R.string.title_sd_card;
  }

  @Override
  public Integer getLabel() {
    return R.string.label_sd_card;
  }

  @Override
  public Integer getBackgroundColor() {
    return R.color.sd_card_bgcolor;
  }

  @Override
  public String getType() {
    return ActionTypes.SD_CARD_ACTION.name();
  }

  @Override
  public boolean isCapableForNotification() {
    return true;
  }

  @Override
  public PrefKeys getPrefKey() {
    return PrefKeys.SHOW_ACTION_SD_CARD;
  }

  @Override
  public Integer getEnabledDescription() {
    return R.string.enabled_sd_card;
  }
}
