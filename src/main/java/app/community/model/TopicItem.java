/*
 * Holds one topic row for TopicListAdapter, whose type field picks the row layout: 1 for text
 * only, 2 for one image, 3 for three images. Each of the three constructors fills the shared text,
 * count and flag fields plus at most one image set, leaving the other image fields null. Nothing
 * here checks that type matches the image fields that were filled.
 */
package app.community.model;

// 社区模块主题帖子列表项摘要

public class TopicItem {
    public int topicId;
    public String title;
    public String content;
    public String announcer;
    public String date;
    public int viewCount;
    public int replyCount;
    public String imageUrl1;
    public String imageUrl2;
    public String imageUrl3;
    public String singleImageUrl;
    public boolean isNew;
    public boolean isNice;
    public boolean isHot;
    public int type;

    /**
     * Three-image form: sets imageUrl1 to imageUrl3 and leaves singleImageUrl null; getView reads
     * these fields only when type is 3.
     */
    public TopicItem(int topicId, String title, String content, String announcer, String date, int viewCount, int replyCount,
                     String imageUrl1, String imageUrl2, String imageUrl3,
                     boolean isNew, boolean isNice, boolean isHot, int type) {
        this.topicId = topicId;
        this.title = title;
        this.content = content;
        this.announcer = announcer;
        this.date = date;
        this.viewCount = viewCount;
        this.replyCount = replyCount;
        this.imageUrl1 = imageUrl1;
        this.imageUrl2 = imageUrl2;
        this.imageUrl3 = imageUrl3;
        this.isNew = isNew;
        this.isNice = isNice;
        this.isHot = isHot;
        this.type = type;
    }

    /**
     * One-image form: the URL goes to singleImageUrl, not imageUrl1, because that is the field
     * getView loads for type 2.
     */
    public TopicItem(int topicId, String title, String content, String announcer, String date, int viewCount, int replyCount,
                     String imageUrl,
                     boolean isNew, boolean isNice, boolean isHot, int type) {
        this.topicId = topicId;
        this.title = title;
        this.content = content;
        this.announcer = announcer;
        this.date = date;
        this.viewCount = viewCount;
        this.replyCount = replyCount;
        this.singleImageUrl = imageUrl;
        this.isNew = isNew;
        this.isNice = isNice;
        this.isHot = isHot;
        this.type = type;
    }

    /**
     * Text form: every image field stays null, which fits type 1.
     */
    public TopicItem(int topicId, String title, String content, String announcer, String date, int viewCount, int replyCount,
                     boolean isNew, boolean isNice, boolean isHot, int type) {
        this.topicId = topicId;
        this.title = title;
        this.content = content;
        this.announcer = announcer;
        this.date = date;
        this.viewCount = viewCount;
        this.replyCount = replyCount;
        this.isNew = isNew;
        this.isNice = isNice;
        this.isHot = isHot;
        this.type = type;
    }

}
