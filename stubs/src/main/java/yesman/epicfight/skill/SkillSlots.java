// Stand-in for the Epic Fight mod, which can't be had here: the members the mods call, doing plain work.
package yesman.epicfight.skill;

public enum SkillSlots {
    WEAPON_INNATE
}
