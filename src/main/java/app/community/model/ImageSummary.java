/*
 * Holds one plate row: an id, an icon URL, a title, and a post count kept as a string, so it is
 * shown as given.
 */
package app.community.model;

// 社区模块板块列表项摘要
public class ImageSummary {
    public int plateId;         // 板块ID
    public String imageUrl;     // 图标 URL
    public String title;        // 板块名称
    public String postCount;    // 帖子数

    public ImageSummary(int plateId, String imageUrl, String title, String postCount) {
        this.plateId = plateId;
        this.imageUrl = imageUrl;
        this.title = title;
        this.postCount = postCount;
    }
}
