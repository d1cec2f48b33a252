package app.community.model;

// 社区模块板块列表项摘要
public class PlateSummary {
    public int plateId;         // 板块ID
    public String name;         // 板块名称
    public String url;          // 板块图标

    /**
     * The URL string is stored as given and is not parsed or checked.
     */
    public PlateSummary(int plateId, String name, String url) {
        this.plateId = plateId;
        this.name = name;
        this.url = url;
    }
}
