package com.belronex.core.resolve;

import com.belronex.core.model.ArmorMapping;
import com.belronex.core.model.EntityMapping;
import com.belronex.core.model.WeaponMapping;

import java.util.Map;

/** The winning mapping per installed id, one table per id space. */
public record ResolvedMappings(Map<String, EntityMapping> entities, Map<String, WeaponMapping> weapons,
                               Map<String, ArmorMapping> armors) {
}
