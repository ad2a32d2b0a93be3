package com.belronex.core.resolve;

import com.belronex.core.model.ArmorMapping;
import com.belronex.core.model.EntityMapping;
import com.belronex.core.model.WeaponMapping;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Turns flat lists of entity, weapon and armor mappings (each carrying a glob
 * {@code target}) into id-keyed tables via priority resolution, given the ids
 * installed in the current modpack.
 *
 * <p>Terminology:
 * <ul>
 *   <li><b>specific</b> = a mapping that is not a wildcard mapping, e.g.
 *       {@code simplyswords:iron_claymore}.</li>
 *   <li>For an installed id, COLLECT every mapping whose glob (as a regex)
 *       fully matches the id.</li>
 *   <li>Winner per id: higher {@code priority} wins; on a priority tie a
 *       specific glob beats a wildcard; on a further tie, earlier list
 *       position (config encounter order) wins.</li>
 * </ul>
 *
 * <p>This class does NO file IO and NO classloading — it is the pure,
 * unit-testable core. The loader supplies the lists and the id collections.
 */
public final class MappingResolver {

    private MappingResolver() {}

    /**
     * Resolve entity and weapon mappings against the installed id sets;
     * armors are skipped.
     *
     * @param entities           entity mappings, in config encounter order
     *                           ({@code null} to skip entity resolution)
     * @param weapons            weapon mappings, in config encounter order
     *                           ({@code null} to skip weapon resolution)
     * @param installedEntityIds entity ids present in the modpack; may be
     *                           {@code null} to skip entity resolution.
     * @param installedItemIds   item ids present in the modpack; may be
     *                           {@code null} to skip weapon resolution.
     * @return the resolved, id-keyed result; never {@code null}
     */
    public static ResolvedMappings resolve(
            Collection<EntityMapping> entities,
            Collection<WeaponMapping> weapons,
            Collection<String> installedEntityIds,
            Collection<String> installedItemIds) {
        // Null armors gives an empty armor table.
        return resolve(entities, weapons, null, installedEntityIds, installedItemIds);
    }

    /**
     * Full resolution including armors. Same priority / specificity / config
     * order rules as weapons, applied independently per id space.
     *
     * @param armors installed-item-keyed mappings (pass {@code null} to skip)
     */
    public static ResolvedMappings resolve(
            Collection<EntityMapping> entities,
            Collection<WeaponMapping> weapons,
            Collection<ArmorMapping> armors,
            Collection<String> installedEntityIds,
            Collection<String> installedItemIds) {
        Map<String, EntityMapping> resolvedEntities = resolveEntities(entities, installedEntityIds);
        Map<String, WeaponMapping> resolvedWeapons = resolveWeapons(weapons, installedItemIds);
        Map<String, ArmorMapping> resolvedArmors = resolveArmors(armors, installedItemIds);
        return new ResolvedMappings(resolvedEntities, resolvedWeapons, resolvedArmors);
    }

    /* ------------------------------------------------------------------ */
    /* entities                                                            */
    /* ------------------------------------------------------------------ */

    private static Map<String, EntityMapping> resolveEntities(
            Collection<EntityMapping> entities, Collection<String> installedEntityIds) {
        // LinkedHashMap iteration follows the order in which ids were first matched, not the
        // installed-id order. Replacing a winner keeps the id's position.
        Map<String, EntityMapping> result = new LinkedHashMap<>();
        Map<String, Integer> order = new LinkedHashMap<>();
        // A null list or id set yields an empty table, never null.
        if (entities == null || installedEntityIds == null) {
            return result;
        }

        int idx = 0;
        for (EntityMapping m : entities) {
            Pattern pattern = globToPattern(m.target());
            // The cost is mappings × installed ids full-regex matches. Each glob is compiled once
            // per mapping, outside this loop.
            for (String installedId : installedEntityIds) {
                if (pattern.matcher(installedId).matches()) {
                    EntityMapping current = result.get(installedId);
                    // order.get is unboxed to int. It is non-null here because order is written
                    // together with result whenever result gains the id.
                    if (current == null
                            || beats(m.priority(), m.isWildcard(), idx,
                                     current.priority(), current.isWildcard(), order.get(installedId))) {
                        // One mapping can win many ids, and the same instance is stored under each
                        // of them.
                        result.put(installedId, m);
                        order.put(installedId, idx);
                    }
                }
            }
            // Incremented for every mapping, matched or not, so idx is the position in the input
            // list.
            idx++;
        }
        return result;
    }

    private static Map<String, WeaponMapping> resolveWeapons(
            Collection<WeaponMapping> weapons, Collection<String> installedItemIds) {
        Map<String, WeaponMapping> result = new LinkedHashMap<>();
        Map<String, Integer> order = new LinkedHashMap<>();
        if (weapons == null || installedItemIds == null) {
            return result;
        }
        int idx = 0;
        for (WeaponMapping m : weapons) {
            Pattern pattern = globToPattern(m.target());
            for (String installedId : installedItemIds) {
                if (pattern.matcher(installedId).matches()) {
                    WeaponMapping current = result.get(installedId);
                    if (current == null
                            || beats(m.priority(), m.isWildcard(), idx,
                                     current.priority(), current.isWildcard(), order.get(installedId))) {
                        result.put(installedId, m);
                        order.put(installedId, idx);
                    }
                }
            }
            idx++;
        }
        return result;
    }

    /**
     * Armors use the same item id set as weapons but fill a separate table, so one item id can
     * resolve in both the weapon and armor tables.
     */
    private static Map<String, ArmorMapping> resolveArmors(
            Collection<ArmorMapping> armors, Collection<String> installedItemIds) {
        Map<String, ArmorMapping> result = new LinkedHashMap<>();
        Map<String, Integer> order = new LinkedHashMap<>();
        if (armors == null || installedItemIds == null) {
            return result;
        }
        int idx = 0;
        for (ArmorMapping m : armors) {
            Pattern pattern = globToPattern(m.target());
            for (String installedId : installedItemIds) {
                if (pattern.matcher(installedId).matches()) {
                    ArmorMapping current = result.get(installedId);
                    if (current == null
                            || beats(m.priority(), m.isWildcard(), idx,
                                     current.priority(), current.isWildcard(), order.get(installedId))) {
                        result.put(installedId, m);
                        order.put(installedId, idx);
                    }
                }
            }
            idx++;
        }
        return result;
    }

    /**
     * @return true iff the candidate (p, wc, idx) beats the current best
     *         (cp, cwc, cidx): higher priority wins; then specific ({@code wc==false})
     *         beats wildcard; then earlier config position (lower idx) wins.
     */
    private static boolean beats(int p, boolean wc, int idx, int cp, boolean cwc, int cidx) {
        if (p != cp) {
            return p > cp;
        }
        if (wc != cwc) {
            return !wc; // candidate specific beats current wildcard
        }
        // Candidates arrive in increasing idx, so this tie-break never replaces the current
        // holder. When everything else is equal, the earlier mapping keeps the id because the
        // later one fails here.
        return idx < cidx; // earlier position wins
    }

    /* ------------------------------------------------------------------ */
    /* glob -> regex                                                       */
    /* ------------------------------------------------------------------ */

    /**
     * Convert a glob string into a {@link Pattern} that fully matches ids.
     * Only {@code *} is a metacharacter (any run of characters); everything
     * else is matched literally. Callers use {@link Pattern#matcher} +
     * {@code matches()} for a full match.
     */
    static Pattern globToPattern(String glob) {
        StringBuilder sb = new StringBuilder();
        int n = glob.length();
        int i = 0;
        // Each star becomes ".*" and each literal run between stars is quoted, e.g.
        // "simplyswords:*_claymore" gives \Qsimplyswords:\E.*\Q_claymore\E. A trailing star leaves
        // i == n, so no empty quote is appended, and "**" yields ".*.*". An empty glob compiles to
        // an empty pattern that fully matches only the empty id. A null glob throws.
        while (i < n) {
            int star = glob.indexOf('*', i);
            if (star < 0) {
                sb.append(Pattern.quote(glob.substring(i)));
                break;
            }
            // Skips the empty literal run when the star is first or directly follows another star.
            if (star > i) {
                sb.append(Pattern.quote(glob.substring(i, star)));
            }
            sb.append(".*");
            i = star + 1;
        }
        return Pattern.compile(sb.toString());
    }
}
