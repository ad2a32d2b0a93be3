package com.belronex.core.parse;

import com.belronex.core.model.MappingFile;

/** A parsed file from {@code source}, or the error that kept it from parsing. */
public record ParseResult(String source, MappingFile file, String error) {
    public static ParseResult ok(String source, MappingFile file) {
        return new ParseResult(source, file, null);
    }

    public static ParseResult fail(String source, String error) {
        return new ParseResult(source, null, error);
    }

    public boolean isSuccess() {
        return file != null;
    }
}
