package com.belronex.core.model;

/** Maps the items whose id matches {@code target} to an armor whose texture has this size. */
public record ArmorMapping(String target, int textureWidth, int textureHeight, int priority) {
    public boolean isWildcard() {
        return target.indexOf('*') >= 0;
    }
}
