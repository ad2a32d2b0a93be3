// Stand-in for the Lazy Utilities mod, which can't be had here: written from its callers alone.
package lannerix.lazyutilities.core;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Optional;

import net.neoforged.fml.ModList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import lannerix.lazyutilities.core.annotations.CompatibilityRun;

public final class LazyUtilitiesCore {
    private static final Logger LOGGER = LoggerFactory.getLogger("LazyUtilities");

    private LazyUtilitiesCore() {
    }

    /** What a runner does with an error of the work it runs. */
    public enum RunnerErrorType {
        /** Logs it and goes on. */
        DEPURATE
    }

    /** Runs the mod object's {@link CompatibilityRun} methods whose mod is loaded at a version within bounds. */
    public static void CapabilityRun(Object mod, String name) {
        for (Method method : mod.getClass().getDeclaredMethods()) {
            CompatibilityRun run = method.getAnnotation(CompatibilityRun.class);
            Optional<String> version = run == null ? Optional.empty() : ModList.get().getVersion(run.modid());
            if (version.isEmpty() || !meets(version.get(), run.version()) || !meets(version.get(), run.versionCap())) {
                continue;
            }
            try {
                method.setAccessible(true);
                method.invoke(Modifier.isStatic(method.getModifiers()) ? null : mod);
                LOGGER.info("{}: compatibility with {} {} enabled", name, run.modid(), version.get());
            } catch (ReflectiveOperationException e) {
                LOGGER.error("{}: compatibility run {} failed", name, method.getName(), e);
            }
        }
    }

    /** Whether the version meets a bound such as ">=2.0", "<3", "=1.2" or "1.2" (at least). */
    static boolean meets(String version, String bound) {
        String op = bound.replaceAll("^([<>=]*).*", "$1");
        if (bound.isBlank()) {
            return true;
        }
        int c = compare(version, bound.substring(op.length()).trim());
        return switch (op) {
            case ">" -> c > 0;
            case "<" -> c < 0;
            case "<=" -> c <= 0;
            case "=", "==" -> c == 0;
            default -> c >= 0;
        };
    }

    /** Compares dotted versions part by part, numbers as numbers; a missing part counts as 0. */
    static int compare(String a, String b) {
        String[] pa = a.split("[.+-]");
        String[] pb = b.split("[.+-]");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i] : "0";
            String y = i < pb.length ? pb[i] : "0";
            int c = x.matches("\\d+") && y.matches("\\d+") ? Long.compare(Long.parseLong(x), Long.parseLong(y)) : x.compareTo(y);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
