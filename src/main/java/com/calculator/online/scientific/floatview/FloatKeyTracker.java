/*
 * Logs one shared "number" event when any digit key, including the double-zero key, is pressed on
 * the floating calculator; other key ids are ignored.
 */
package com.calculator.online.scientific.floatview;

import com.calculator.online.scientific.core.EventTracker;
import com.calculator.online.scientific.ui.widget.ItemView;
import com.calculator.scientific.pro.R;

public class FloatKeyTracker {
    public static void trackKeyClick(ItemView item){
        switch (item.getId()){
            case R.id.input_num_00:
            case R.id.input_num_0:
            case R.id.input_num_1:
            case R.id.input_num_2:
            case R.id.input_num_3:
            case R.id.input_num_4:
            case R.id.input_num_5:
            case R.id.input_num_6:
            case R.id.input_num_7:
            case R.id.input_num_8:
            case R.id.input_num_9:
                EventTracker.getInstance().track("c000_flo_c_number");
                break;
        }
    }
}
