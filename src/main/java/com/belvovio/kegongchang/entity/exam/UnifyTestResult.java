package com.belvovio.kegongchang.entity.exam;

/**
 * Reply to the submission of a unified exam; code "1" means success.
 */
public class UnifyTestResult {

    private String code;
    private UnifiedResult unifiedResult;
    private UnifiedPaper unifiedPaper;

    public String getCode() {
        return code;
    }

    public UnifiedResult getUnifiedResult() {
        return unifiedResult;
    }

    public UnifiedPaper getUnifiedPaper() {
        return unifiedPaper;
    }
}
