/*
 * Holds one link row's title, target URL, display image URL and date, all stored as given strings.
 */
package app.community.model;

// 社区模块链接列表项摘要
public class LinkSummary {
    public String title;        // 标题
    public String url;         // 链接
    public String imageUrl;     // 展示图片 URL
    public String date;         // 发布日期

    public LinkSummary(String title, String url, String imageUrl, String date) {
        this.title = title;
        this.url = url;
        this.imageUrl = imageUrl;
        this.date = date;
    }
}
