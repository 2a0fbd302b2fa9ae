/*
 * Read-only sign-in outcome with an int status, a double reward and an int empiricalValue. All
 * three are zero when unset.
 */
package com.torvovio.gp.online.model.entity;

public class SignInResultData {

    private int status;
    private double reward;
    private int empiricalValue;

    public int getStatus() {
        return status;
    }

    public double getReward() {
        return reward;
    }

    public int getEmpiricalValue() {
        return empiricalValue;
    }
}
