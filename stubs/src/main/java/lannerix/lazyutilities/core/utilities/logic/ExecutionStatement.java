// Stand-in for the Lazy Utilities mod, which can't be had here: written from its callers alone.
package lannerix.lazyutilities.core.utilities.logic;

import net.neoforged.fml.loading.FMLEnvironment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import lannerix.lazyutilities.core.LazyUtilitiesCore;

public final class ExecutionStatement {
    private static final Logger LOGGER = LoggerFactory.getLogger("LazyUtilities");

    private ExecutionStatement() {
    }

    /** Runs the work only on the client; an error of it is handled as the error type says. */
    public static void runOnClient(LazyUtilitiesCore.RunnerErrorType errorType, Runnable work) {
        if (!FMLEnvironment.dist.isClient()) {
            return;
        }
        try {
            work.run();
        } catch (RuntimeException e) {
            LOGGER.error("Client work failed ({})", errorType, e);
        }
    }
}
