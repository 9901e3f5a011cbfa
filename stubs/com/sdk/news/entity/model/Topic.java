// Stand-in for the maker's news SDK (com.sdk.news), which is not published: a news source, a row of the
// table "topic" (source_id is the key).
package com.sdk.news.entity.model;

/**
 * Holds one news source's fields; each getter returns its field and each setter assigns it without
 * checks, so nulls, zero and negative values are kept as given.
 */
public class Topic {

    private int sourceId;
    private String image;
    private String newsTitle;
    private String newsId;
    private long updateTime;
    private long cursor;
    private boolean imageTurn;
    private String newsImage;
    private String logo;
    private int follower;

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getCursor() {
        return cursor;
    }

    public void setCursor(long cursor) {
        this.cursor = cursor;
    }

    public boolean isImageTurn() {
        return imageTurn;
    }

    public void setImageTurn(boolean imageTurn) {
        this.imageTurn = imageTurn;
    }

    public String getNewsImage() {
        return newsImage;
    }

    public void setNewsImage(String newsImage) {
        this.newsImage = newsImage;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getFollower() {
        return follower;
    }

    public void setFollower(int follower) {
        this.follower = follower;
    }

}
