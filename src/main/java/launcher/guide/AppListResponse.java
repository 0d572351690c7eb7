/*
 * Holds one app-list reply (session id, status code, and category, subject and banner lists) as a
 * mutable bean with plain getters, setters and a toString for logging. The getters return the
 * stored lists themselves, and any field that was never set stays null, or 0 for code.
 */
package launcher.guide;

import com.pribetix.refactor.market.modules.info.BannerInfo;

import java.util.List;

public class AppListResponse {

    @JsonName(name = "session_id")
    private String sessionId;

    private List<AppCategory> category;

    private int code;

    private List<SubjectInfo> subject;

    private List<BannerInfo> banner;

    /**
     * A public no-argument constructor lets code that fills the bean through its setters create an
     * empty instance first.
     */
    public AppListResponse() {

    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public List<AppCategory> getCategory() {
        return category;
    }

    public void setCategory(List<AppCategory> category) {
        this.category = category;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<SubjectInfo> getSubject() {
        return subject;
    }

    public void setSubject(List<SubjectInfo> subject) {
        this.subject = subject;
    }

    public List<BannerInfo> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerInfo> banner) {
        this.banner = banner;
    }

    @Override
    public String toString() {
        return "AppList{" +
                "sessionId='" + sessionId + '\'' +
                ", category=" + category +
                ", code=" + code +
                ", subject=" + subject +
                ", banner=" + banner +
                '}';
    }
}
