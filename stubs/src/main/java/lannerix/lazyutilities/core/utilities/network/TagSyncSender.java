// Stand-in for the Lazy Utilities mod, which can't be had here: written from its callers alone.
package lannerix.lazyutilities.core.utilities.network;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Sends a player's persistent-data values to the other side. */
public final class TagSyncSender {
    private TagSyncSender() {
    }

    public enum SyncMethod {
        /** Server to client. */
        STC
    }

    /** The stand-in network delivers at once: the client's copy of the player gets the value. */
    public static void sendInt(SyncMethod method, Player player, String key, int value) {
        Level clientLevel = Minecraft.getInstance().level;
        Entity copy = clientLevel == null ? null : clientLevel.getEntity(player.getId());
        if (copy instanceof Player) {
            copy.getPersistentData().putInt(key, value);
        }
    }
}
