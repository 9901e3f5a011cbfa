// Stand-in for the maker's news SDK (com.sdk.news), which is not published: a news item, a row of the
// table "topic_news" (id is the key).
package com.sdk.news.entity.model;

/**
 * Holds one news item's fields through plain getters and setters that store values unchecked, so
 * null strings and zero or negative ids, counts and times pass through unchanged.
 */
public class TopicNewsBean {

    private long createTime;
    private long updateTime;
    private long publishTime;
    private int sourceId;
    private String source;
    private String sourceImage;
    private String title;
    private String description;
    private String image;
    private String url;
    private String id;
    private String content;
    private boolean sourceSubscribe;
    private String rssTopic;
    private String author;
    private String publisherName;
    private int publisherId;
    private String rawSource;
    private String publisherImage;
    private int publisherFollower;
    private String tagJson;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceImage() {
        return sourceImage;
    }

    public void setSourceImage(String sourceImage) {
        this.sourceImage = sourceImage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isSourceSubscribe() {
        return sourceSubscribe;
    }

    public void setSourceSubscribe(boolean sourceSubscribe) {
        this.sourceSubscribe = sourceSubscribe;
    }

    public String getRssTopic() {
        return rssTopic;
    }

    public void setRssTopic(String rssTopic) {
        this.rssTopic = rssTopic;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }

    public int getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(int publisherId) {
        this.publisherId = publisherId;
    }

    public String getRawSource() {
        return rawSource;
    }

    public void setRawSource(String rawSource) {
        this.rawSource = rawSource;
    }

    public String getPublisherImage() {
        return publisherImage;
    }

    public void setPublisherImage(String publisherImage) {
        this.publisherImage = publisherImage;
    }

    public int getPublisherFollower() {
        return publisherFollower;
    }

    public void setPublisherFollower(int publisherFollower) {
        this.publisherFollower = publisherFollower;
    }

    public String getTagJson() {
        return tagJson;
    }

    public void setTagJson(String tagJson) {
        this.tagJson = tagJson;
    }

    /** The picture shown with the item. */
    public String getImageUrl() {
        // Reads the same field as getImage, so both always return the same value and setImage is
        // the only way to change either.
        return image;
    }
}
