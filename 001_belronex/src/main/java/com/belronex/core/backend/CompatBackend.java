package com.belronex.core.backend;

import com.belronex.core.model.EntityMapping;
import com.belronex.core.model.WeaponMapping;

/** A mod that mappings are applied to, named by the "backend" of a mapping file. */
public interface CompatBackend {
    String id();

    /** Whether the mod behind this backend is loaded. */
    boolean isAvailable();

    ApplyResult applyEntity(EntityMapping mapping);

    ApplyResult applyWeapon(WeaponMapping mapping);
}
