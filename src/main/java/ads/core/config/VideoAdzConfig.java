package ads.core.config;

/**
 * The ad zone of a video ad.
 */
public class VideoAdzConfig {
    public String adzId;
    public String adzCode;
}
