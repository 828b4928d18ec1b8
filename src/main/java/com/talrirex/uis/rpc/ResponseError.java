package com.talrirex.uis.rpc;

/**
 * An error answer of the server ({"error": {"title": ..., "summary": ...}}), or a request that did
 * not reach it.
 */
public class ResponseError extends Exception {
    private final String errorTitle;
    private final String errorSummary;

    public ResponseError(String errorTitle, String errorSummary) {
        super(errorTitle + ": " + errorSummary);
        this.errorTitle = errorTitle;
        this.errorSummary = errorSummary;
    }

    public String getErrorTitle() {
        return errorTitle;
    }

    public String getErrorSummary() {
        return errorSummary;
    }
}
