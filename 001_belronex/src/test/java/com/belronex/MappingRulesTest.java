/*
 * Checks the core rules without starting the game. The parser tests cover error messages, defaults
 * and trail modes through MappingParser.parse. The resolver tests cover how MappingResolver picks
 * one winning mapping per installed id.
 */
package com.belronex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belronex.core.model.EntityMapping;
import com.belronex.core.model.WeaponMapping;
import com.belronex.core.parse.MappingParser;
import com.belronex.core.parse.ParseResult;
import com.belronex.core.resolve.MappingResolver;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class MappingRulesTest {
    /**
     * A valid opening with format 1 and a backend; each case appends its own fields and the
     * closing brace.
     */
    private static final String HEAD = "{\"format\":1,\"backend\":\"epicfight\",";

    @Test
    void parserNamesEachProblemAndNeverThrows() {
        // Each key is bad input and each value a substring its error must contain. The weapons[1]
        // case shows that the valid entry before it does not stop the report, and "trail":true
        // fails because only false and "none" disable a trail.
        Map<String, String> errors = Map.ofEntries(
                Map.entry("{\"format\":1,", "malformed JSON"),
                Map.entry("[]", "must hold a JSON object"),
                Map.entry("{\"backend\":\"epicfight\"}", "missing \"format\""),
                Map.entry("{\"format\":2,\"backend\":\"epicfight\"}", "unsupported format 2"),
                Map.entry("{\"format\":1}", "missing \"backend\""),
                Map.entry(HEAD + "\"weapons\":{}}", "\"weapons\" must be an array"),
                Map.entry(HEAD + "\"entities\":[{\"preset\":\"a:b\"}]}", "entities[0]: missing \"target\""),
                Map.entry(HEAD + "\"weapons\":[{\"target\":\"a:b\",\"preset\":\"c:d\"},{\"target\":\"a:c\"}]}", "weapons[1]: missing \"preset\""),
                Map.entry(HEAD + "\"entities\":[{\"target\":\"a:b\",\"preset\":\"c:d\",\"priority\":\"high\"}]}", "\"priority\" must be a whole number"),
                Map.entry(HEAD + "\"weapons\":[{\"target\":\"a:b\",\"preset\":\"c:d\",\"trail\":true}]}", "\"trail\" must be an object, \"none\" or false"),
                Map.entry(HEAD + "\"weapons\":[{\"target\":\"a:b\",\"preset\":\"c:d\",\"params\":[1]}]}", "\"params\" must be an object"),
                Map.entry(HEAD + "\"armors\":[{\"target\":7}]}", "armors[0]: \"target\" must be a string"));
        errors.forEach((json, error) -> {
            ParseResult r = MappingParser.parse(json, "test");
            assertFalse(r.isSuccess(), json);
            assertTrue(r.error().contains(error), r.error());
        });
    }

    @Test
    void parserFillsDefaultsAndTrailModes() {
        // Three weapons, one for each trail mode, plus one armor entry that gives no texture size.
        // The third weapon has no "params", so it gets null, and the absent "entities" array
        // becomes an empty list.
        ParseResult r = MappingParser.parse(HEAD + "\"weapons\":[{\"target\":\"a:b\",\"preset\":\"c:d\",\"params\":{\"k\":1}},"
                + "{\"target\":\"a:c\",\"preset\":\"c:d\",\"trail\":{\"lifetime\":3}},{\"target\":\"a:d\",\"preset\":\"c:d\",\"trail\":false}],"
                + "\"armors\":[{\"target\":\"a:*\"}]}", "test");
        List<WeaponMapping> weapons = r.file().weapons();
        assertEquals(0, weapons.get(0).priority());
        assertEquals("{\"k\":1}", weapons.get(0).params().toString());
        assertEquals(WeaponMapping.TrailMode.TEMPLATE, weapons.get(0).trailMode());
        assertEquals(WeaponMapping.TrailMode.CUSTOM, weapons.get(1).trailMode());
        assertEquals("{\"lifetime\":3}", weapons.get(1).trailJson());
        assertEquals(WeaponMapping.TrailMode.DISABLED, weapons.get(2).trailMode());
        assertNull(weapons.get(2).params());
        assertEquals(64, r.file().armors().get(0).textureWidth());
        assertEquals(32, r.file().armors().get(0).textureHeight());
        assertTrue(r.file().entities().isEmpty());
    }

    @Test
    void resolverPicksPriorityThenSpecificThenEarlier() {
        var ids = Set.of("m:iron_claymore", "m:gold_claymore", "m:claymore_x");
        // Traced cases. gold_claymore: "m:*_claymore" at priority 1 beats the two priority-0
        // matches, giving p:high. iron_claymore: "m:*_claymore" and "m:iron_claymore" tie at
        // priority 1, and the specific one wins, giving p:later. claymore_x: the two specific
        // entries beat "m:*", and the earlier wins, giving p:first. "m:claymore" matches no
        // installed id, so only three keys result.
        var resolved = MappingResolver.resolve(List.of(
                new EntityMapping("m:*", "p:wild", 0),
                new EntityMapping("m:gold_claymore", "p:specific", 0),
                new EntityMapping("m:*_claymore", "p:high", 1),
                new EntityMapping("m:iron_claymore", "p:later", 1),
                new EntityMapping("m:claymore_x", "p:first", 0),
                new EntityMapping("m:claymore_x", "p:second", 0),
                new EntityMapping("m:claymore", "p:none", 9)), null, ids, null);
        assertEquals("p:high", resolved.entities().get("m:gold_claymore").preset());
        assertEquals("p:later", resolved.entities().get("m:iron_claymore").preset());
        assertEquals("p:first", resolved.entities().get("m:claymore_x").preset());
        assertEquals(3, resolved.entities().size());
        assertTrue(resolved.weapons().isEmpty());

        // "m:cl.ymore_x" does not match claymore_x despite its priority of 5, because a dot
        // matches only itself; the specific mapping then beats the wildcard.
        resolved = MappingResolver.resolve(List.of(new EntityMapping("m:*", "p:wild", 0),
                new EntityMapping("m:claymore_x", "p:specific", 0), new EntityMapping("m:cl.ymore_x", "p:literal", 5)), null, ids, null);
        assertEquals("p:specific", resolved.entities().get("m:claymore_x").preset(), "a dot is no wildcard");
    }
}
