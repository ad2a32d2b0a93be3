package com.belronex.core.model;

import java.util.List;

/** One parsed mapping file: the backend it targets and its mappings, in file order. */
public record MappingFile(String backend, List<EntityMapping> entities, List<WeaponMapping> weapons,
                          List<ArmorMapping> armors) {
}
