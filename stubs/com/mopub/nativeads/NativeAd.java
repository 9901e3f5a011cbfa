// Stand-in for the MoPub SDK (com.mopub), which is not served here; ads are not rebuilt.
// A native ad: title, text and call to action, shown through its renderer's layout; a click on
// the prepared view and its showing are told to the event listener. Only a test's own code makes
// one, to give a fill.
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class NativeAd {

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }

    private final MoPubStaticNativeAdRenderer renderer;
    private final String title;
    private final String text;
    private final String callToAction;
    private MoPubNativeEventListener listener;

    public NativeAd(MoPubStaticNativeAdRenderer renderer, String title, String text, String callToAction) {
        this.renderer = renderer;
        this.title = title;
        this.text = text;
        this.callToAction = callToAction;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        this.listener = listener;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(renderer.viewBinder.layoutId, parent, false);
    }

    public void renderAdView(View view) {
        setText(view, renderer.viewBinder.titleId, title);
        setText(view, renderer.viewBinder.textId, text);
        setText(view, renderer.viewBinder.callToActionId, callToAction);
    }

    public void prepare(final View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        // Reports the impression as soon as the view is prepared; MoPub reports it only once the
        // view has been visible on screen.
        if (listener != null) {
            listener.onImpression(view);
        }
    }

    private static void setText(View root, int id, String value) {
        View view = id == 0 ? null : root.findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(value);
        }
    }
}
