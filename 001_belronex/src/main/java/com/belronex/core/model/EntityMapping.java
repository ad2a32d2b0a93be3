package com.belronex.core.model;

/** Maps the entities whose id matches {@code target} (a glob: {@code *} is its only wildcard) to a preset. */
public record EntityMapping(String target, String preset, int priority) {
    public boolean isWildcard() {
        return target.indexOf('*') >= 0;
    }
}
