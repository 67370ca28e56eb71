package ads.core.config;

import gson.config.bean.local.VirIds;

import java.util.List;

/**
 * One ad platform of an ad zone, as the caller's config gives it.
 */
public class AdPlatConfig {
    public int platId;
    public int adzPlat;
    /** The platform's ids, comma separated. */
    public String adIdVals;
    /** Whether the platform takes part in bidding. */
    public boolean bidding;
    /** The child platforms behind a bidding platform. */
    public List<VirIds> admobPlatVirIds;
}
