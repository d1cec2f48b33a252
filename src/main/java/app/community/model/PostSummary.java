/*
 * Same shape as ArticleSummary with postId as the id, but with only the constructor that sets
 * every field.
 */
package app.community.model;

// 社区模块帖子列表项摘要
public class PostSummary {
    public int postId;          // 帖子ID
    public String title;        // 标题
    public String body;         // 内容
    public String date;         // 日期
    public String author;       // 作者

    public PostSummary(int postId, String title, String body, String date, String author) {
        this.postId = postId;
        this.title = title;
        this.body = body;
        this.date = date;
        this.author = author;
    }

}
