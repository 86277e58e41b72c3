/*
 * Describes the save-to-file action for one clip and how to run it. It offers two paths: getIntent
 * passes the clip's text to ExportClipActivity, and getOnClick opens ExportClipBottomSheet for the
 * clip. The remaining overrides return fixed resources, a low priority and the preference key that
 * shows or hides the action.
 */
package com.albevia.clipo.actions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.albevia.clipo.R;
import com.albevia.clipo.activity.ExportClipActivity;
import com.albevia.clipo.database.Clip;
import com.albevia.clipo.fragments.actions.ActionBottomSheetBaseKt;
import com.albevia.clipo.fragments.actions.ExportClipBottomSheet;
import com.albevia.clipo.utils.PrefKeys;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Action that hands the current clip to ExportClipActivity so it can be written to a file on
 * external storage; in the clip's screen ExportClipBottomSheet does the same.
 */
public class SaveToFileActionHandler extends ActionHandler {

  public SaveToFileActionHandler(Context context) {
    super(context);
  }

  @Override
  public boolean isCapableForAction() {
    // Offered for every clip, whatever its content, and the notification override below does the
    // same.
    return true;
  }

  @Override
  public Intent getIntent() {
    Intent receiverIntent = new Intent(getContext(), ExportClipActivity.class);
    receiverIntent.putExtra(ExportClipActivity.CLIP, getClipContent());
    return receiverIntent;
  }

  @Override
  public Function1<Context, Unit> getOnClick() {
    // The clip is read once, when the callback is built, so each later click acts on that clip.
    final Clip clip = getClipItem();
    return context -> {
      // The context handed to the callback must be an AppCompatActivity, or this cast throws
      // ClassCastException.
      ActionBottomSheetBaseKt.openSheet(
          (AppCompatActivity) context, clip, new ExportClipBottomSheet(), new Bundle());
      return Unit.INSTANCE;
    };
  }

  @Override
  public String getMetaContent() {
    return "";
  }

  @Override
  public int getPriority() {
    return PRIORITY_GENERIC_UNIMPORTANT;
  }

  @Override
  public int getDrawable() {
    return R.drawable.ic_sd_storage_white_36dp;
  }

  @Override
  public int getTitle() {
    return R.string.title_sd_card;
  }

  @Override
  public int getLabel() {
    return R.string.label_sd_card;
  }

  @Override
  public int getBackgroundColor() {
    return R.color.sd_card_bgcolor;
  }

  @Override
  public String getType() {
    // The type is the enum constant's name as a string, so renaming the constant changes the
    // stored type.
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
  public int getEnabledDescription() {
    return R.string.enabled_sd_card;
  }
}
