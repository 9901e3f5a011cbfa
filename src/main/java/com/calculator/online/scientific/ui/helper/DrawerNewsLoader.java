/*
 * Loads three news items for the drawer footer and starts its auto-switching once they arrive,
 * unless the A/B news entrance flag is 0, which hides the footer. Failed or short results are
 * re-requested up to three times over the loader's life.
 */
package com.calculator.online.scientific.ui.helper;

import android.view.View;

import com.android.volley.VolleyError;
import com.calculator.ad.abtest.AbtestManager;
import com.calculator.calculator.tools.utils.LogUtils;
import com.calculator.online.scientific.core.EventTracker;
import com.calculator.online.scientific.ui.widget.DrawerFootView;
import com.sdk.news.NewsSDK;
import com.sdk.news.engine.callback.NewsDataCallback;
import com.sdk.news.entity.model.TopicNewsBean;

import java.util.List;

/**
 * 抽屉新闻加载器
 * 加载抽屉底部视图的新闻数据
 *
 */
public class DrawerNewsLoader implements NewsDataCallback {

    private DrawerFootView drawerFootView;

    private int retryCount = 0;

    public DrawerNewsLoader(View drawerFootView) {
        showNews(drawerFootView);
    }

    /**
     * 显示新闻
     *
     * @param drawerFootView 抽屉底部视图
     */
    public void showNews(View drawerFootView) {
        if (AbtestManager.getInstance().getConfiguration(AbtestManager.NEWS_CONFIG).getIsNewsEntranceShow() == 0) {
            LogUtils.log("DrawerNewsHelper", "showNews AB 关闭新闻入口");
            drawerFootView.setVisibility(View.GONE);
            return;
        }

        // A later call reuses the first stored footer once it holds news; the view passed in is
        // only stored on the request path.
        if (this.drawerFootView != null && this.drawerFootView.isNewsReady()) {
            this.drawerFootView.startAutoSwitch();
            EventTracker.getInstance().track("f000_side_f_news");
        } else {
            LogUtils.log("DrawerNewsHelper", "request bean");
            NewsSDK.loadNewsData(3, this);
            this.drawerFootView = (DrawerFootView) drawerFootView;
        }
    }

    @Override
    public void onLoadNewsDataFinished(List<TopicNewsBean> newsList) {
        // Fewer than three items counts as a failure, the same as a network error.
        if (newsList == null || newsList.size() < 3) {
            retryLoadNews();
            return;
        }
        drawerFootView.setNews(newsList);
        EventTracker.getInstance().track("f000_side_f_news");
    }

    @Override
    public void onLoadNewsDataFiled(VolleyError error) {
        retryLoadNews();
    }

    private void retryLoadNews() {
        retryCount++;
        LogUtils.log("ccc", "onLoadNewsDataFiled 数据获取失败，第" + retryCount + "次");
        // retryCount is only increased, so failures one to three each trigger a new request and
        // the fourth and later stop.
        if (retryCount <= 3) {
            LogUtils.log("DrawerNewsHelper", "重新获取数据");
            NewsSDK.loadNewsData(3, this);
        }
    }

    /**
     * 停止新闻轮播
     */
    public void clearNews() {
        // Null before the first request, so calling this first is a no-op.
        if (drawerFootView != null) {
            drawerFootView.stopAutoSwitch();
        }
    }
}
