package com.belronex.core.model;

import com.google.gson.JsonObject;

/**
 * Maps the items whose id matches {@code target} to a weapon preset. {@code params} is the
 * mapping's own "params" object as given (null when absent); {@code trailJson} is the custom
 * trail definition, set only for {@link TrailMode#CUSTOM}.
 */
public record WeaponMapping(String target, String preset, JsonObject params, int priority,
                            TrailMode trailMode, String trailJson) {
    public boolean isWildcard() {
        return target.indexOf('*') >= 0;
    }

    /** No "trail": the preset type's template (when auto_trails); an object: custom; "none"/false: none. */
    public enum TrailMode {
        TEMPLATE, CUSTOM, DISABLED
    }
}
