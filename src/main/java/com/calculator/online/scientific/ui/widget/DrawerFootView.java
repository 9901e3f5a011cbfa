/*
 * Rotates through up to three news items in a footer. setNews shows the first item and starts a
 * main-thread Handler that receives message 0 every 3 seconds. Each message 0 moves currentIndex
 * cyclically through 0, 1 and 2. It fades the title out and back in with the new text, moves the
 * index dots, and slides icon1 away, then message 2 has icon2 load the following image. A tap
 * anywhere opens the NewsSDK news screen and records a tracking event.
 */
package com.calculator.online.scientific.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.utils.LogUtils;
import com.calculator.calculator.tools.utils.image.imageloader.LoaderImage;
import com.calculator.online.scientific.core.EventTracker;
import com.calculator.scientific.pro.R;
import com.sdk.news.NewsSDK;
import com.sdk.news.entity.model.TopicNewsBean;

import java.util.List;

public class DrawerFootView extends FrameLayout {

    private TextView titleView;
    private ImageView indexView1;
    private ImageView indexView2;
    private ImageView indexView3;
    private LoaderImage icon1;
    private LoaderImage icon2;

    /**
     * Set by setNews, which reads items 0 and 1; later steps skip any index beyond the list's
     * size.
     */
    private List<TopicNewsBean> newsList;
    private int currentIndex = 0;
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 切换
                case 0:
                    showNextNews();
                    // Queues the next tick, so rotation continues until stopAutoSwitch removes the
                    // pending message.
                    startAutoSwitch();
                    break;
                case 2:
                    // 适配下数组下标
                    int nextIndex = currentIndex + 1 > 2 ? currentIndex + 1 - 3 : currentIndex + 1;
                    // Loads only when the list has that index and a non-empty URL; otherwise icon2
                    // keeps its old image.
                    if (nextIndex < newsList.size() && newsList.size() != 0) {
                        if (!TextUtils.isEmpty(newsList.get(nextIndex).getImageUrl())) {
                            icon2.load(newsList.get(nextIndex).getImageUrl(), false);
                        }
                    }
                    break;
                default:
                    break;

            }
        }
    };

    public DrawerFootView(Context context) {
        this(context, null);
    }

    public DrawerFootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawerFootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(clickListener);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView)findViewById(R.id.tv_title);
        indexView1 = (ImageView)findViewById(R.id.iv_index_1);
        indexView2 = (ImageView)findViewById(R.id.iv_index_2);
        indexView3 = (ImageView)findViewById(R.id.iv_index_3);
        icon1 = (LoaderImage)findViewById(R.id.iv_icon1);
        icon2 = (LoaderImage)findViewById(R.id.iv_icon2);
    }

    public boolean isNewsReady() {
        // Ready only with exactly three items, one for each index dot.
        return newsList != null && newsList.size() == 3;
    }

    public void setNews(List<TopicNewsBean> news) {
        setVisibility(VISIBLE);
        newsList = news;
        titleView.setText(news.get(0).getTitle());
        // Resets the dots and the index, then icon1 shows item 0 and icon2 loads item 1, the next
        // item in the rotation.
        setCurrentIndex(0);
        currentIndex = 0;
        icon1.load(news.get(0).getImageUrl(), false);
        icon2.load(news.get(1).getImageUrl(), false);
        startAutoSwitch();
    }

    public void stopAutoSwitch() {
        handler.removeMessages(0);
    }

    public void startAutoSwitch() {
        // Each call adds one more delayed message 0 without removing pending ones; stopAutoSwitch
        // removes all of them.
        handler.sendEmptyMessageDelayed(0, 3000);
    }

    private void showNextNews() {
        currentIndex++;
        // Wraps past 2 back to 0, so 0, 1, 2, 0. With only two items, the step to index 2 does
        // nothing, and the next tick moves on to 0.
        currentIndex = currentIndex > 2 ? currentIndex - 3 : currentIndex;
        if (currentIndex < newsList.size()) {
            AlphaAnimation animation = new AlphaAnimation(1, 0);
            animation.setDuration(150);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setCurrentIndex(currentIndex);
                    titleView.setText(newsList.get(currentIndex).getTitle());
                    titleView.setAlpha(0);
                    titleView.animate().alpha(1).setDuration(150).start();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            titleView.startAnimation(animation);
            // Moves icon1 left by its own width over 300ms.
            TranslateAnimation animationA = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF,
                    0,
                    Animation.RELATIVE_TO_SELF,
                    -1,

                    Animation.RELATIVE_TO_SELF,
                    0,
                    Animation.RELATIVE_TO_SELF,
                    0);

            animationA.setDuration(300);
            animationA.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    icon1.load(newsList.get(currentIndex).getImageUrl(), false);
                    handler.sendEmptyMessage(2);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            animationA.setFillAfter(false);
            icon1.startAnimation(animationA);
            LogUtils.log("DrawerNewsHelper", "news title anim");
        }

    }

    private void setCurrentIndex(int index) {
        // Only 0 to 2 map to the three dots; any other value just logs.
        if (index >= 0 && index <= 2) {
            switch (index) {
                case 0:
                    indexView1.setImageResource(R.drawable.drawer_news_index_checked);
                    indexView2.setImageResource(R.drawable.drawer_news_index_unchecked);
                    indexView3.setImageResource(R.drawable.drawer_news_index_unchecked);
                    break;
                case 1:
                    indexView1.setImageResource(R.drawable.drawer_news_index_unchecked);
                    indexView2.setImageResource(R.drawable.drawer_news_index_checked);
                    indexView3.setImageResource(R.drawable.drawer_news_index_unchecked);
                    break;
                case 2:
                    indexView1.setImageResource(R.drawable.drawer_news_index_unchecked);
                    indexView2.setImageResource(R.drawable.drawer_news_index_unchecked);
                    indexView3.setImageResource(R.drawable.drawer_news_index_checked);
                    break;
            }
        } else {
            LogUtils.log("ccc", "setCurrentIndex 你是智障吗，这能超出索引？");
        }
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Started with the context from ContextHolder rather than this view's own context.
            NewsSDK.startNewsActivity(ContextHolder.getContext());
            LogUtils.log("ccc", "onClick");
            // 埋点
            EventTracker.getInstance().track("c000_side_c_news");
        }
    };
}
