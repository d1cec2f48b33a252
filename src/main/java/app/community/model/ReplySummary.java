package app.community.model;

// 社区模块帖子回复列表项摘要
public class ReplySummary {
    public int replyId;         // 回复ID
    public int floor;           // 楼数
    public String content;      // 回复内容
    public String date;         // 回复日期
    public String author;       // 回复人

    /**
     * floor is stored as given. Nothing here checks it against replyId or for repeats.
     */
    public ReplySummary(int replyId, int floor, String content, String date, String author) {
        this.replyId = replyId;
        this.floor = floor;
        this.content = content;
        this.date = date;
        this.author = author;
    }
}
