/*
 * Carries one article row's id, title, body, date and author as public fields, stored without
 * checks.
 */
package app.community.model;

// 社区模块文章列表项摘要
public class ArticleSummary {
    public int articleId;       // 文章ID
    public String title;        // 标题
    public String body;         // 内容
    public String date;         // 日期
    public String author;       // 作者

    public ArticleSummary(int articleId, String title, String body, String date, String author) {
        this.articleId = articleId;
        this.title = title;
        this.body = body;
        this.date = date;
        this.author = author;
    }

    /**
     * This form leaves articleId at its default of 0.
     */
    public ArticleSummary(String title, String body, String date, String author) {
        this.title = title;
        this.body = body;
        this.date = date;
        this.author = author;
    }

}
