/*
 * Value holder for an action: an Intent, a type string, a meta string and resource ids for its
 * drawable, text, label and background colour. It is built either through the seven-argument
 * constructor or through the Builder, whose setters return the Builder so calls can chain. All
 * fields are public and mutable after construction.
 */
package com.albevia.clipo.items;

import android.content.Intent;

public class ActionItem {

  public String type;
  public Intent intent;
  public String metaString;
  /**
   * Integer rather than int, so an unset resource id stays null.
   */
  public Integer drawable;
  public Integer text;
  public Integer label;
  public Integer bgColor;

  /**
   * Takes type last, unlike the field order.
   */
  public ActionItem(
      Intent intent,
      String metaString,
      Integer drawable,
      Integer text,
      Integer label,
      Integer bgColor,
      String type) {
    this.intent = intent;
    this.metaString = metaString;
    this.drawable = drawable;
    this.text = text;
    this.label = label;
    this.bgColor = bgColor;
    this.type = type;
  }

  /**
   * Copies each builder value, so later Builder calls do not change an item already built.
   */
  private ActionItem(Builder builder) {
    type = builder.type;
    intent = builder.intent;
    metaString = builder.metaString;
    drawable = builder.drawable;
    text = builder.text;
    label = builder.label;
    bgColor = builder.bgColor;
  }

  /**
   * Every field starts null and stays null unless its setter is called before build.
   */
  public static final class Builder {

    private String type;
    private Intent intent;
    private String metaString;
    private Integer drawable;
    private Integer text;
    private Integer label;
    private Integer bgColor;

    public Builder() {
    }

    public Builder type(String val) {
      type = val;
      return this;
    }

    public Builder intent(Intent val) {
      intent = val;
      return this;
    }

    public Builder metaString(String val) {
      metaString = val;
      return this;
    }

    public Builder drawable(Integer val) {
      drawable = val;
      return this;
    }

    public Builder text(Integer val) {
      text = val;
      return this;
    }

    public Builder label(Integer val) {
      label = val;
      return this;
    }

    public Builder bgColor(Integer val) {
      bgColor = val;
      return this;
    }

    /**
     * Each call returns a new ActionItem from the builder's current values, so one Builder can
     * produce several items.
     */
    public ActionItem build() {
      return new ActionItem(this);
    }
  }
}
