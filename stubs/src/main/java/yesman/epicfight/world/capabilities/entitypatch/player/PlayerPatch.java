// Stand-in for the Epic Fight mod, which can't be had here: the members the mods call, doing plain work.
package yesman.epicfight.world.capabilities.entitypatch.player;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.entity.player.Player;

import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/** Epic Fight's state of a player: its skill slots and the skill it holds down. */
public class PlayerPatch<T extends Player> extends LivingEntityPatch<T> {
    private final Map<SkillSlots, SkillContainer> containers = new EnumMap<>(SkillSlots.class);
    private Skill holdingSkill;

    public PlayerPatch(T original) {
        super(original);
    }

    public SkillContainer getSkill(SkillSlots slot) {
        return containers.computeIfAbsent(slot, s -> new SkillContainer());
    }

    /** The slot that holds the skill; null when none does. */
    public SkillContainer getSkill(Skill skill) {
        return containers.values().stream().filter(c -> c.getSkill() == skill).findFirst().orElse(null);
    }

    public boolean isHoldingSkill(Skill skill) {
        return skill != null && skill == holdingSkill;
    }

    public void setHoldingSkill(Skill skill) {
        this.holdingSkill = skill;
    }
}
