package com.jh.utils;

import gson.config.bean.local.VirIds;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The child platforms of each bidding platform in each ad zone, as the adapters' configs give them.
 */
public class VirIdsManager {
    private static final VirIdsManager instance = new VirIdsManager();
    private final Map<String, List<VirIds>> virIds = new HashMap<>();

    public static VirIdsManager getInstance() {
        return instance;
    }

    public synchronized void putVirIds(String adzId, int parentPlatId, List<VirIds> ids) {
        virIds.put(adzId + "_" + parentPlatId, ids);
    }

    /**
     * The child platform whose unit id filled, or null.
     */
    public synchronized VirIds getVirIdsByUnitid(String unitId, String adzId, int parentPlatId) {
        List<VirIds> ids = virIds.get(adzId + "_" + parentPlatId);
        if (ids != null) {
            for (VirIds id : ids) {
                if (id.getUnitId().equals(unitId)) {
                    return id;
                }
            }
        }
        return null;
    }
}
