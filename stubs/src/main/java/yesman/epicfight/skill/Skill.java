// Stand-in for the Epic Fight mod, which can't be had here: the members the mods call, doing plain work.
package yesman.epicfight.skill;

/** A skill, by name. */
public class Skill {
    private final String name;

    public Skill(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
