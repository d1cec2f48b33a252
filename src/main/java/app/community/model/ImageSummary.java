package app.community.model;

// 社区模块图片帖子列表项摘要
public class ImageSummary {
    public int imageId;         // 图片ID
    public String title;        // 标题
    public String imageUrl;     // 图片 URL
    public String date;         // 日期

    /**
     * imageUrl is kept as given, and the image is not loaded here.
     */
    public ImageSummary(int imageId, String title, String imageUrl, String date) {
        this.imageId = imageId;
        this.title = title;
        this.imageUrl = imageUrl;
        this.date = date;
    }
}
