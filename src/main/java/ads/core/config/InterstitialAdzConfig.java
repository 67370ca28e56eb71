package ads.core.config;

/**
 * The ad zone of a interstitial ad.
 */
public class InterstitialAdzConfig {
    public String adzId;
    public String adzCode;
}
