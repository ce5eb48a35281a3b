package com.zenrafen.live.cam.common.websocket.response;

/**
 * A message that could not be sent: the error code, the message and a description.
 */
public class ErrorResponse {

    /**
     * The socket was not connected.
     */
    public static final int ERROR_NO_CONNECT = 1;
    /**
     * The socket refused the message (closing, or its send queue is full).
     */
    public static final int ERROR_SEND_FAILED = 2;

    private int errorCode;
    private String requestData;
    private String description;

    public ErrorResponse(int errorCode, String requestData, String description) {
        this.errorCode = errorCode;
        this.requestData = requestData;
        this.description = description;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getRequestData() {
        return requestData;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Drops the references once the error has been handled.
     */
    public void release() {
        errorCode = 0;
        requestData = null;
        description = null;
    }

    @Override
    public String toString() {
        return "ErrorResponse{errorCode=" + errorCode + ", description=" + description
                + ", requestData=" + requestData + "}";
    }
}
