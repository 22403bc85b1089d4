/*
 * Maps the numeric writing status codes 0 to 3 to named states, for Gson through the serialized
 * names and in code through fromType.
 */
package com.ef.efekta.baas.retrofit.model.writing;

import com.google.gson.annotations.SerializedName;

public enum Status {

    @SerializedName("0")
    NotSubmitted(0),

    @SerializedName("1")
    Waiting(1),

    @SerializedName("2")
    Passed(2),

    @SerializedName("3")
    NotPassed(3);

    private final int value;

    Status(int t) {
        this.value = t;
    }

    /**
     * Any code outside 0 to 3, such as 7, falls back to NotSubmitted.
     */
    public static Status fromType(int type) {
        for (Status status : Status.values()) {
            if (status.getValue() == type) {
                return status;
            }
        }
        return NotSubmitted;
    }

    public int getValue() {
        return this.value;
    }
}
