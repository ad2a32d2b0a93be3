package com.belronex.core.backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

/** The registered backends by id; a later registration with the same id replaces the earlier. */
public final class BackendRegistry {
    private final Map<String, CompatBackend> backends = new LinkedHashMap<>();

    public void register(CompatBackend backend) {
        backends.put(backend.id(), backend);
    }

    public Optional<CompatBackend> get(String id) {
        return Optional.ofNullable(backends.get(id));
    }
}
