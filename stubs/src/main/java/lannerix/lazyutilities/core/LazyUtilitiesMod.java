// Stand-in for the Lazy Utilities mod, which can't be had here: written from its callers alone.
package lannerix.lazyutilities.core;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** The library's mod: runs queued server work after its ticks. */
@Mod("lazyutilities")
public class LazyUtilitiesMod {
    private static final List<QueuedWork> QUEUE = new ArrayList<>();

    public LazyUtilitiesMod() {
        NeoForge.EVENT_BUS.addListener(ServerTickEvent.Post.class, event -> tick());
    }

    /** Runs the task at the end of the server tick that many ticks from now. */
    public static synchronized void queueServerWork(int ticks, Runnable task) {
        QUEUE.add(new QueuedWork(ticks, task));
    }

    private static void tick() {
        List<Runnable> due = new ArrayList<>();
        synchronized (LazyUtilitiesMod.class) {
            QUEUE.forEach(work -> work.ticksLeft--);
            QUEUE.removeIf(work -> work.ticksLeft <= 0 && due.add(work.task));
        }
        due.forEach(Runnable::run);
    }

    private static final class QueuedWork {
        private final Runnable task;
        private int ticksLeft;

        QueuedWork(int ticks, Runnable task) {
            this.ticksLeft = ticks;
            this.task = task;
        }
    }
}
