package gson.config.bean.local;

/**
 * A child platform behind a bidding platform: the fills of unitId are counted as platformId's.
 */
public class VirIds {
    private final int platformId;
    private final int adzPlat;
    private final String virId;
    private final String unitId;

    public VirIds(int platformId, int adzPlat, String virId, String unitId) {
        this.platformId = platformId;
        this.adzPlat = adzPlat;
        this.virId = virId;
        this.unitId = unitId;
    }

    public int getPlatformId() {
        return platformId;
    }

    public int getAdzPlat() {
        return adzPlat;
    }

    public String getVirId() {
        return virId;
    }

    public String getUnitId() {
        return unitId;
    }
}
