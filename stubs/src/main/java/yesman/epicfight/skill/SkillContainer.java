// Stand-in for the Epic Fight mod, which can't be had here: the members the mods call, doing plain work.
package yesman.epicfight.skill;

/** One skill slot of a player: the skill in it and whether it is activated now. */
public class SkillContainer {
    private Skill skill;
    private boolean activated;

    public Skill getSkill() {
        return skill;
    }

    public void setSkill(Skill skill) {
        this.skill = skill;
    }

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }
}
