/*
 * Plain data for one comment in a topic's comment list: ids, author avatar and name, text, date,
 * reply count and at most two reply previews held as separate name and content pairs. Every field
 * is public and mutable and is set once by the constructor, with no checks, so null strings pass
 * through unchanged.
 */
package app.community.model;

// 社区模块主题评论列表项，带最多两条回复预览
public class CommentItem {
    public int commentId;           // 评论ID
    public int userId;              // 评论人ID
    public String json;             // 评论的原始 JSON，回复页使用
    public String avatar;           // 评论人头像 URL
    public String userName;         // 评论人昵称
    public String content;          // 评论内容
    public String reply1Name;       // 第一条回复人
    public String reply1Content;    // 第一条回复内容
    public String reply2Name;       // 第二条回复人
    public String reply2Content;    // 第二条回复内容
    public int replyCount;          // 回复数
    public String date;             // 评论日期

    /**
     * Several adjacent String parameters share a type, so swapping the reply1 and reply2 pairs
     * still compiles.
     */
    public CommentItem(int commentId, int userId, String json, String avatar, String userName, String content,
                       String reply1Name, String reply1Content, String reply2Name, String reply2Content,
                       int replyCount, String date) {
        this.commentId = commentId;
        this.userId = userId;
        this.json = json;
        this.avatar = avatar;
        this.userName = userName;
        this.content = content;
        this.reply1Name = reply1Name;
        this.reply1Content = reply1Content;
        this.reply2Name = reply2Name;
        this.reply2Content = reply2Content;
        this.replyCount = replyCount;
        this.date = date;
    }
}
