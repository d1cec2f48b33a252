/*
 * Holds one image row that refers to a topic: its topicId, an image URL and a title.
 */
package app.community.model;

// 社区模块活动与广告列表项摘要
public class TagSummary {
    public int topicId;         // 帖子ID
    public String imageUrl;     // 图片 URL
    public String title;        // 标题

    public TagSummary(int topicId, String imageUrl, String title) {
        this.topicId = topicId;
        this.imageUrl = imageUrl;
        this.title = title;
    }
}
