/*
 * Defines the fixed set of main pages. Each page bundles its fragment, page and drawer titles,
 * gradient and indicator colors, optional action-bar menu icons with matching click listeners, and
 * a keyboard height. All fields are set once by the constructor while the enum class initializes.
 * ContextHolder must therefore already hold a context at that point, and each page's fragment is a
 * single instance shared for the life of the process.
 */
package com.calculator.online.scientific.ui.model;

import android.view.View;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.online.scientific.bmi.BmiFragment;
import com.calculator.online.scientific.equation.dialog.EquationGuideDialog;
import com.calculator.online.scientific.equation.fragment.EquationFragment;
import com.calculator.online.scientific.scanning.fragment.ScanFragment;
import com.calculator.online.scientific.ui.fragment.BaseFragment;
import com.calculator.online.scientific.ui.fragment.NormalCalFragment;
import com.calculator.online.scientific.ui.fragment.ScientificCalFragment;
import com.calculator.scientific.pro.R;

/**
 * One constant per main page. MainPagerRepository stores page order as ordinals into values(), so
 * reordering or inserting constants changes what saved orders point to. Ids are separate values
 * from ordinals, though here each constant's id equals its ordinal.
 */
public enum  MainPagerDataBinder {
    /**
     * All pages share the same top and bottom colors and differ only in indicator color. Pages
     * other than scanning pass -1.0f as keyboard height.
     */
    MAIN_FRAGMENT(0, new NormalCalFragment(),
            ContextHolder.getContext().getString(R.string.main_title_normal), 0xFF0F1339, 0xFF3C1789, 0xFF2ED0FF, null, null,
            -1.0f,R.drawable.basic,ContextHolder.getContext().getString(R.string.main_title_normal)),
    SCIENTIFIC_FRAGMENT(1, new ScientificCalFragment(),
            ContextHolder.getContext().getString(R.string.main_title_advanced), 0xFF0F1339, 0xFF3C1789, 0xFFF14198, null, null, -1.0f,
            R.drawable.scientific,ContextHolder.getContext().getString(R.string.main_title_advanced)),
    BMI_FRAGMENT(2, new BmiFragment(),
            ContextHolder.getContext().getString(R.string.bmi_title), 0xFF0F1339, 0xFF3C1789, 0xFF3DDC84,
            new int[]{R.drawable.main_actionbar_menu_bmi_unit}, new View.OnClickListener[]{new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((BmiFragment) BMI_FRAGMENT.getmFragment()).showUnitChooser();
        }
    }}, -1.0f, R.drawable.bmi_icon, ContextHolder.getContext().getString(R.string.bmi_title)),
    EQUATION_FRAGMENT(3, new EquationFragment(),
            ContextHolder.getContext().getString(R.string.equation_cal_title), 0xFF0F1339, 0xFF3C1789, 0xFFFCB223,
            new int[]{R.drawable.main_actionbar_menu_equation_guide}, new View.OnClickListener[]{new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog uses the clicked view's context, not the holder's context.
            new EquationGuideDialog(v.getContext()).show();
        }
    }}, -1.0f,R.drawable.equation_icon,ContextHolder.getContext().getString(R.string.equation_cal_drawer)),
    EQUATION_SCANNING(4, new ScanFragment(),
            ContextHolder.getContext().getString(R.string.scanning_cal_title), 0xFF0F1339, 0xFF3C1789, 0xFF2ED0FF, null, null, 0.324f,
            R.drawable.drawer_scan_icon,ContextHolder.getContext().getString(R.string.scanning_cal_title))
    ;

    /**
     * Each id equals the first constructor argument of the matching constant. MainPagerRepository
     * compares page ids with BEAN_ID_SCANNING to hide the scanning page.
     */
    public static final int BEAN_ID_MAIN = 0;
    public static final int BEAN_ID_SCIENTIFIC = 1;
    public static final int BEAN_ID_BMI = 2;
    public static final int BEAN_ID_EQUATION = 3;
    public static final int BEAN_ID_SCANNING = 4;
    /**
     * Same value the scanning constant passes as its keyboard height.
     */
    public static final float SCANNING_KEYBOARD_HEIGHT = 0.324f;

    private BaseFragment fragment;
    private String title;
    private int colorTop;
    private int colorBottom;
    private int id;
    private int colorIndicator;
    private int[] subMenuRes;
    private View.OnClickListener[] subMenuListeners;
    private float keyboardHeight;

    private int drawerIcon;
    private String drawerTitle;


    public int getmDrawerIcon() {
        return drawerIcon;
    }

    public String getmDrawerTitle() {
        return drawerTitle;
    }

    public int getmId() {
        return id;
    }

    public BaseFragment getmFragment() {
        return fragment;
    }

    public String getmTitle() {
        return title;
    }

    public int getmColorTop() {
        return colorTop;
    }

    public int getmColorBottom() {
        return colorBottom;
    }

    public int getmColorIndicator() {
        return colorIndicator;
    }

    /**
     * Returns the stored array itself, not a copy, so writes to it change the constant for every
     * caller.
     */
    public int[] getmSubMenuRes() {
        return subMenuRes;
    }

    public View.OnClickListener[] getmSubMenuListener() {
        return subMenuListeners;
    }

    public float getmKeyboardHeight() {
        return keyboardHeight;
    }

    /**
     * Arguments follow the order of the constant declarations above; subMenuRes and
     * subMenuListener must have equal lengths when not null.
     */
    MainPagerDataBinder(int id, BaseFragment fragment, String title, int colorTop, int colorBottom, int colorIndicator, int[] subMenuRes, View.OnClickListener[] subMenuListener, float keyboardHeight,int drawerIcon,String drawerTitle){
        this.id = id;
        this.fragment = fragment;
        this.title = title;
        this.colorTop = colorTop;
        this.colorBottom = colorBottom;
        this.colorIndicator = colorIndicator;
        this.subMenuRes = subMenuRes;
        this.subMenuListeners = subMenuListener;
        this.keyboardHeight = keyboardHeight;
        this.drawerIcon = drawerIcon;
        this.drawerTitle = drawerTitle;
    }
}
