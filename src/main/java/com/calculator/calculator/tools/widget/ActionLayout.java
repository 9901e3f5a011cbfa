/*
 * A title bar built by inflating layout_action_bar into this LinearLayout and then filling in its
 * title text, title color and optional menu icon from XML attributes. Clicks on the back and menu
 * icons arrive at onClick, which passes them to the ActionListener given to setListener; they are
 * dropped while no listener is set.
 */
package com.calculator.calculator.tools.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calculator.calculator.tools.R;

public class ActionLayout extends LinearLayout implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleView;
    private ImageView menuButton;

    private ActionListener listener;

    public ActionLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs, defStyleAttr, 0);
    }

    private void applyAttributes(Context context,
                                 AttributeSet attrs,
                                 int defStyleAttr,
                                 int defStyleRes) {

        String actionTitle = null;
        // Opaque dark gray, used when the actionTitleColor attribute is absent.
        int actionTitleColor = 0xFF343434;
        Drawable actionMenu = null;

        TypedArray typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.ActionLayout,
                defStyleAttr,
                defStyleRes
        );
        if (typedArray != null) {
            actionTitle = typedArray.getString(R.styleable.ActionLayout_actionTitle);
            actionTitleColor = typedArray.getColor(R.styleable.ActionLayout_actionTitleColor, actionTitleColor);
            actionMenu = typedArray.getDrawable(R.styleable.ActionLayout_actionMenu);
            typedArray.recycle();
        }

        // Inflation must come before the findViewById calls below, which look up the child views
        // it adds.
        LayoutInflater.from(context).inflate(
                R.layout.layout_action_bar,
                this,
                true
        );
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        menuButton = (ImageView) findViewById(R.id.iv_menu);

        // A missing or empty title leaves whatever text the layout gives, while the color is
        // applied whenever the title view exists.
        if (titleView != null && !TextUtils.isEmpty(actionTitle)) {
            titleView.setText(actionTitle);
        }
        if (titleView != null) {
            titleView.setTextColor(actionTitleColor);
        }

        // The menu icon is made visible only when a drawable was supplied; otherwise its
        // visibility is left as the layout sets it.
        if (actionMenu != null) {
            menuButton.setVisibility(View.VISIBLE);
            menuButton.setImageDrawable(actionMenu);
        }

        // Unlike the title, both icons are used without a null check, so the layout must contain
        // iv_back and iv_menu.
        backButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Clicks are told apart by view id, since this one listener serves both icons.
        int id = view.getId();
        if (id == R.id.iv_back) {
            if (listener != null) {
                listener.onBackClick();
            }
        } else if (id == R.id.iv_menu) {
            if (listener != null) {
                listener.onMenuClick();
            }
        }
    }

    public View getMenuView() {
        return menuButton;
    }

    public interface ActionListener {
        void onBackClick();

        void onMenuClick();
    }
}
