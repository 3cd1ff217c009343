/*
 * Process-wide holder for the component list, loaded lazily from ComponentCache on first request.
 */
package com.lorvelix.model;

import com.lorvelix.common.prefs.ComponentCache;
import com.lorvelix.components.common.network.data.AppListResult;

public class ComponentListCache {

    private static ComponentListCache instance;
    private AppListResult componentList;

    private ComponentListCache() {
    }

    public static ComponentListCache getInstance() {
        if (instance != null) {
            return instance;
        } else {
            synchronized (ComponentListCache.class) {
                if (instance == null) {
                    instance = new ComponentListCache();
                }
                return instance;

            }
        }
    }

    public AppListResult getComponentList() {
        // The value is cached only once the load returns non-null, so a missing cache entry is
        // retried on each call; the key must match the one used when saving.
        if (componentList == null) {
            componentList = ComponentCache.getInstance().load("components_list_cache", AppListResult.class);
        }
        return componentList;
    }
}
