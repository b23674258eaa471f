/*
 * Groups an ok code with an AccountBean, a WalletBean and a created flag, each with a plain getter
 * and setter.
 */
package com.telrinor.app.charge.bean;

public class LoginBean {

    private int ok;
    private AccountBean account;
    private WalletBean wallet;
    /**
     * created is stored apart from AccountBean's isNew, and nothing here keeps the two in step.
     */
    private boolean created;

    public int getOk() {
        return ok;
    }

    public void setOk(int ok) {
        this.ok = ok;
    }

    public AccountBean getAccount() {
        return account;
    }

    public void setAccount(AccountBean account) {
        this.account = account;
    }

    public WalletBean getWallet() {
        return wallet;
    }

    public void setWallet(WalletBean wallet) {
        this.wallet = wallet;
    }

    public boolean isCreated() {
        return created;
    }

    public void setCreated(boolean created) {
        this.created = created;
    }

    @Override
    public String toString() {
        // Nested beans print through their own toString, and a null account or wallet prints as
        // null.
        return "LoginBean{" +
                "ok=" + ok +
                ", account=" + account +
                ", wallet=" + wallet +
                ", created=" + created +
                '}';
    }
}
