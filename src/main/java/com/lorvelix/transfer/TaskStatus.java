/*
 * States of a transfer, each with an int code: PENDING is Integer.MAX_VALUE, SUCCESS is 0 and
 * FAILED is -1.
 */
package com.lorvelix.transfer;

public enum TaskStatus {
    PENDING(Integer.MAX_VALUE), SUCCESS(0), FAILED(-1);

    int code = Integer.MAX_VALUE;

    private TaskStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
