package com.melrolix.app.utilty;

import com.melrolix.app.model.ErrorModel;
import com.melrolix.app.networks.ErrorHandlingUtility;

import retrofit2.Response;

/**
 * The outcome of one call made through LiveDataCallAdapterFactory: the body when the reply was
 * 2xx, else the message of the backend's error body (or of the failure).
 */
public class ApiResponse<T> {
    private final boolean success;
    private final T response;
    private final String errorMessage;

    public ApiResponse(Throwable error) {
        success = false;
        response = null;
        errorMessage = error.getMessage();
    }

    public ApiResponse(Response<T> reply) {
        success = reply.isSuccessful();
        response = success ? reply.body() : null;
        if (success) {
            errorMessage = null;
        } else {
            ErrorModel error = ErrorHandlingUtility.Companion.parseError(reply);
            errorMessage = error != null ? error.getMessage() : reply.message();
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public T getResponse() {
        return response;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
