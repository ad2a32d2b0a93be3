package com.belronex.core.backend;

/** Whether a backend applied a mapping, and why not. */
public record ApplyResult(boolean isSuccess, String reason) {
    public static ApplyResult success() {
        return new ApplyResult(true, null);
    }

    public static ApplyResult failure(String reason) {
        return new ApplyResult(false, reason);
    }
}
