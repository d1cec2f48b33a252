package app.community.model;

// 社区模块板块标签列表项摘要
public class TagSummary {
    public int tagId;           // 板块标签ID
    public String label;        // 标签名
    public String url;          // 标签图标

    /**
     * The URL string is stored as given and is not parsed or checked.
     */
    public TagSummary(int tagId, String label, String url) {
        this.tagId = tagId;
        this.label = label;
        this.url = url;
    }
}
