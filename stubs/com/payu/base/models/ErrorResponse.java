// Stand-in for the PayU checkout SDK's ErrorResponse (not served).
package com.payu.base.models;

public class ErrorResponse {

    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
