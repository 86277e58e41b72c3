/*
 * Wraps an existing LinearLayout rather than inflating one, and expects it to contain views with
 * the ids title, subtitle and active. It gives callers one place to set the row's text, its
 * checked state and whether its switch accepts input.
 */
package com.albevia.clipo.views;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.albevia.clipo.R;

public class SwitchViewItem {

  LinearLayout root;
  TextView title;
  TextView subtitle;
  Switch enabled;

  public SwitchViewItem(LinearLayout _root) {
    root = _root;
    title = (TextView) root.findViewById(R.id.title);
    subtitle = (TextView) root.findViewById(R.id.subtitle);
    enabled = (Switch) root.findViewById(R.id.active);
  }

  /**
   * The title and subtitle are string resource ids. _enabled is unboxed by setChecked, so passing
   * null throws. The listener is attached after the checked state is set, so it does not receive
   * this initial value.
   */
  public void setContent(Integer _title,
                         Integer _subtitle,
                         Boolean _enabled,
                         CompoundButton.OnCheckedChangeListener _onCheckListener) {
    title.setText(_title);
    subtitle.setText(_subtitle);
    enabled.setChecked(_enabled);
    enabled.setOnCheckedChangeListener(_onCheckListener);

  }

  /**
   * The click listener goes on the whole row, not on the switch.
   */
  public void setOnClickListener(View.OnClickListener listener) {
    root.setOnClickListener(listener);
  }

  public boolean isChecked() {
    return enabled.isChecked();
  }

  public void setChecked() {
    enabled.setChecked(true);
  }

  public void setUnchecked() {
    enabled.setChecked(false);
  }

  /**
   * enabled() and disabled() change only whether the switch accepts input, not its checked state.
   */
  public void enabled() {
    enabled.setEnabled(true);
  }

  public void disabled() {
    enabled.setEnabled(false);
  }
}
