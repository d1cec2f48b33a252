/*
 * Holds one event row: an id, a title, start and end times and a location as given strings, a
 * description, and an int status, all public and unchecked.
 */
package app.community.model;

// 社区模块活动列表项摘要
public class EventSummary {
    public int eventId;
    public String title;
    public String startTime;
    public String endTime;
    public String location;
    public String description;
    public int status;

    public EventSummary(int eventId, String title, String startTime, String endTime, String location, String description, int status) {
        this.eventId = eventId;
        this.title = title;
        this.startTime = startTime;
        this.endTime = endTime;
        this.location = location;
        this.description = description;
        this.status = status;
    }
}
