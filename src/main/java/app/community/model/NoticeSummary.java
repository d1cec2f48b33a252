/*
 * Holds one notice row's title, short summary, display image URL, link and date as public strings,
 * each set once by the constructor.
 */
package app.community.model;

// 社区模块通知列表项摘要
public class NoticeSummary {
    public String title;        // 标题
    public String summary;      // 简述
    public String imageUrl;     // 展示图片 URL
    public String link;         // 对应的链接
    public String date;         // 发布日期

    public NoticeSummary(String title, String summary, String imageUrl, String link, String date) {
        this.title = title;
        this.summary = summary;
        this.imageUrl = imageUrl;
        this.link = link;
        this.date = date;
    }
}
