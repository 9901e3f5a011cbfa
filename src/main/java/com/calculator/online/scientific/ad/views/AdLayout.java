/*
 * Wraps one ad object in a FrameLayout built through create. It may inflate a layout resource into
 * itself, then looks for the TriggerWrapper with id ad_trigger, the area whose clicks count as ad
 * clicks. When no such wrapper exists, for example with resource 0, it builds one that holds a
 * TextView with id ad_title, so title binding still has a target.
 */
package com.calculator.online.scientific.ad.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calculator.scientific.pro.R;

/**
 * 承载一条广告的布局。布局资源为 0 时只有一个点击区域，里面是一个文字视图
 */
public class AdLayout extends FrameLayout implements IAdView {

    /**
     * The ad SDK object this layout displays, returned unchanged by getAdObject.
     */
    private final Object adObject;
    private TriggerWrapper triggerWrapper;

    /**
     * Private so instances come only from create, which always sets triggerWrapper.
     */
    private AdLayout(Context context, Object adObject) {
        super(context);
        this.adObject = adObject;
    }

    public static AdLayout create(Context context, int layoutRes, Object adObject) {
        AdLayout layout = new AdLayout(context, adObject);
        // With attachToRoot true the inflated views become direct children of this layout.
        if (layoutRes != 0) {
            LayoutInflater.from(context).inflate(layoutRes, layout, true);
        }
        // The cast throws if the XML uses ad_trigger for a view that is not a TriggerWrapper.
        layout.triggerWrapper = (TriggerWrapper) layout.findViewById(R.id.ad_trigger);
        if (layout.triggerWrapper == null) {
            layout.triggerWrapper = new TriggerWrapper(context);
            TextView title = new TextView(context);
            title.setId(R.id.ad_title);
            layout.triggerWrapper.addView(title);
            layout.addView(layout.triggerWrapper);
        }
        return layout;
    }

    public Object getAdObject() {
        return adObject;
    }

    public TriggerWrapper getTriggerWrapper() {
        return triggerWrapper;
    }
}
