/*
 * Maps a tapped key's view id to an analytics event through EventTracker, one static method per
 * keypad. The basic map sends detailed labels such as the operator or function name as a second
 * argument, while the scientific map only counts keys by group. Ids not listed in a switch send no
 * event. CalculatorInputHandler calls these before it acts on the key, so any key state read here
 * is the state before the tap.
 */
package com.calculator.online.scientific.ui.helper;

import com.calculator.online.scientific.core.EventTracker;
import com.calculator.online.scientific.ui.widget.ItemView;
import com.calculator.scientific.pro.R;

/**
 * 按键点击跟踪器
 * 负责各种按键的事件跟踪记录
 *
 */
public class KeyClickTracker {

  /**
   * 记录基础模式下按键点击
   *
   * @param view 被点击的按键
   */
  public static void logBasicKeyClick(ItemView view) {
    // All four operator keys share one event, while percent, sign change, roots, powers,
    // factorial, trig, logs, constants, RAD/DEG and INV each carry their own label.
    switch (view.getId()) {
      case R.id.input_back:
        // The back key is checked while a result is shown, so that press is logged as clear rather
        // than delete.
        if (view.isChecked()) {
          EventTracker.getInstance().track("c000_kb_c_clr");
        } else {
          EventTracker.getInstance().track("c000_kb_c_del");
        }
        break;
      case R.id.input_add_sub:
        EventTracker.getInstance().track("c000_se_c_symbol", "+,-");
        break;
      case R.id.op_div:
      case R.id.op_mul:
      case R.id.display_op_add:
      case R.id.display_op_sub:
        EventTracker.getInstance().track("c000_kb_c_operator");
        break;
      case R.id.input_num_7:
      case R.id.input_num_8:
      case R.id.input_num_9:
      case R.id.input_num_4:
      case R.id.input_num_5:
      case R.id.input_num_6:
      case R.id.input_num_1:
      case R.id.input_num_2:
      case R.id.input_num_3:
      case R.id.input_num_0:
      // The double-zero key counts as a number; the scientific map has no such case.
      case R.id.input_num_00:
        EventTracker.getInstance().track("c000_kb_c_number");
        break;
      case R.id.display_eq:
        EventTracker.getInstance().track("c000_kb_c_equal");
        break;
      case R.id.display_op_sqrt:
        EventTracker.getInstance().track("c000_se_c_algebra", "root2");
        break;
      case R.id.display_op_pow:
        EventTracker.getInstance().track("c000_se_c_algebra", "^");
        break;
      case R.id.display_op_fact:
        EventTracker.getInstance().track("c000_se_c_algebra", "!");
        break;
      case R.id.display_rad:
        EventTracker.getInstance().track("c000_se_c_function", "RAD/DEG");
        break;
      case R.id.op_sin:
        EventTracker.getInstance().track("c000_se_c_algebra", "sin");
        break;
      case R.id.op_cos:
        EventTracker.getInstance().track("c000_se_c_algebra", "cos");
        break;
      case R.id.op_tan:
        EventTracker.getInstance().track("c000_se_c_algebra", "tan");
        break;
      case R.id.op_log:
        EventTracker.getInstance().track("c000_se_c_algebra", "log");
        break;
      case R.id.op_ln:
        EventTracker.getInstance().track("c000_se_c_algebra", "ln");
        break;
      case R.id.display_cube_root:
        EventTracker.getInstance().track("c000_se_c_algebra", "root3");
        break;
      case R.id.display_const_e:
        EventTracker.getInstance().track("c000_se_c_const", "const_e");
        break;
      case R.id.display_const_pi:
        EventTracker.getInstance().track("c000_se_c_const", "pai");
        break;
      case R.id.display_inv:
        EventTracker.getInstance().track("c000_se_c_function", "INV");
        break;
      case R.id.input_percent:
        EventTracker.getInstance().track("c000_se_c_symbol", "%");
        break;
    }
  }

  /**
   * 记录科学模式下按键点击
   *
   * @param view 被点击的按键
   */
  public static void logScientificKeyClick(ItemView view) {
    // Groups keys into number, basic (parentheses and the four operators), outside, folded and
    // equal events; back, sign change and other keys send nothing.
    switch (view.getId()) {
      case R.id.input_num_7:
      case R.id.input_num_8:
      case R.id.input_num_9:
      case R.id.input_num_4:
      case R.id.input_num_5:
      case R.id.input_num_6:
      case R.id.input_num_1:
      case R.id.input_num_2:
      case R.id.input_num_3:
      case R.id.input_num_0:
        EventTracker.getInstance().track("c000_sci_c_number");
        break;
      case R.id.display_r_paren:
      case R.id.display_l_paren:
      case R.id.op_mul:
      case R.id.op_div:
      case R.id.display_op_add:
      case R.id.display_op_sub:
        EventTracker.getInstance().track("c000_sci_f_basic");
        break;
      // These ten keys, including percent and RAD/DEG, share the outside event.
      case R.id.display_op_sqr:
      case R.id.display_op_sqrt:
      case R.id.display_op_pow:
      case R.id.display_op_fact:
      case R.id.display_rad:
      case R.id.op_sin:
      case R.id.op_cos:
      case R.id.op_tan:
      case R.id.op_log:
      case R.id.input_percent:
        EventTracker.getInstance().track("c000_sci_c_outside");
        break;
      // Inverse trig, ln, cube, cube root and both constants share the folded event.
      case R.id.op_asin:
      case R.id.op_acos:
      case R.id.op_atan:
      case R.id.op_ln:
      case R.id.display_cube:
      case R.id.display_cube_root:
      case R.id.display_const_pi:
      case R.id.display_const_e:
        EventTracker.getInstance().track("c000_sci_c_folded");
        break;
      // Equals is the only key with its own event in this map.
      case R.id.display_eq:
        EventTracker.getInstance().track("c000_sci_c_equal");
        break;
    }
  }
}
