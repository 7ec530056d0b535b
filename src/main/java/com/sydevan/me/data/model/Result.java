/*
 * Holds either data or a FailureResponse together with a SUCCESS or FAILURE status. The
 * one-argument constructor means success with no failure.
 */
package com.sydevan.me.data.model;

public class Result<T> {
    private T data;
    private FailureResponse failureResponse;
    private Status status;

    public Result(T data) {
        this(data, null, Status.SUCCESS);
    }

    public Result(T data, FailureResponse failureResponse, Status status) {
        this.data = data;
        this.failureResponse = failureResponse;
        this.status = status;
    }

    /**
     * The three-argument constructor accepts a null status; in that case both isSuccessful and
     * isFailed return false.
     */
    public boolean isSuccessful() {
        return status == Status.SUCCESS;
    }

    public boolean isFailed() {
        return status == Status.FAILURE;
    }

    public T getData() {
        return data;
    }

    public FailureResponse getFailureResponse() {
        return failureResponse;
    }

    public Status getStatus() {
        return status;
    }

    public enum Status {
        SUCCESS, FAILURE
    }
}
