/*
 * Holds a member's balance both as an int and as a display string. balanceStr has a getter but no
 * setter, so code outside this class cannot set it through a method.
 */
package com.jalnedor.online.bean;

public class BalanceBean {

    private int balance;
    private String memberId;
    private String balanceStr;

    public int getBalance() {
        return balance;
    }

    public String getBalanceStr() {
        return balanceStr;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
