package app.community.model;

// 社区模块帖子回复列表项摘要
public class ReplySummary {
    public int replyId;         // 回复ID
    public int topicId;         // 原帖ID
    public String content;      // 回复内容
    public String date;         // 回复日期
    public String topicTitle;   // 原帖标题

    /**
     * topicId is stored as given. Nothing here checks it against replyId or for repeats.
     */
    public ReplySummary(int replyId, int topicId, String content, String date, String topicTitle) {
        this.replyId = replyId;
        this.topicId = topicId;
        this.content = content;
        this.date = date;
        this.topicTitle = topicTitle;
    }
}
