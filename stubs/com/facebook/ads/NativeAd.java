// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not served here; ads are not rebuilt.
// A native ad: title, body, call to action, icon and cover image, star rating. Only a test's own
// code makes one, to give a fill.
package com.facebook.ads;

import android.view.View;

public class NativeAd {

    public static class Image {
        private final String url;

        public Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class Rating {
        private final double value;

        public Rating(double value) {
            this.value = value;
        }

        public double getValue() {
            return value;
        }
    }

    private final String title;
    private final String body;
    private final String callToAction;
    private final Image icon;
    private final Image cover;
    private final Rating rating;
    private View interactionView;
    private Runnable clickListener;
    private boolean destroyed;

    /**
     * The SDK's NativeAd is built from a context and a placement id and gets this content from a
     * load; here the content is handed to the constructor.
     */
    public NativeAd(String title, String body, String callToAction, Image icon, Image cover, Rating rating) {
        this.title = title;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = icon;
        this.cover = cover;
        this.rating = rating;
    }

    public String getAdTitle() {
        return title;
    }

    public String getAdBody() {
        return body;
    }

    public String getAdCallToAction() {
        return callToAction;
    }

    public Image getAdIcon() {
        return icon;
    }

    public Image getAdCoverImage() {
        return cover;
    }

    public Rating getAdStarRating() {
        return rating;
    }

    /** The view whose click opens the ad; the click is told to the ad's click listener. */
    public void registerViewForInteraction(View view) {
        interactionView = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.run();
                }
            }
        });
    }

    /** Set by the ad SDK that handed the ad out: it reports the click to its load listener. */
    public void setAdClickListener(Runnable listener) {
        clickListener = listener;
    }

    public View getInteractionView() {
        return interactionView;
    }

    public void destroy() {
        // Only sets a flag here; the SDK's destroy also releases the ad's resources.
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
