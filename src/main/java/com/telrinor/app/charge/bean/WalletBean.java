/*
 * Plain holder for a wallet's account id, coins, fulfilled coins and update time, nested in
 * LoginBean, with no checks in its setters.
 */
package com.telrinor.app.charge.bean;

import java.util.Date;

public class WalletBean {

    /**
     * The int fields read 0 when never set and updateTime reads null. coins and fulfilledCoins are
     * stored apart, with no relation between them enforced.
     */
    private int accountId;
    private int coins;
    private int fulfilledCoins;
    private Date updateTime;

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public int getFulfilledCoins() {
        return fulfilledCoins;
    }

    public void setFulfilledCoins(int fulfilledCoins) {
        this.fulfilledCoins = fulfilledCoins;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        return "WalletBean{" +
                "accountId=" + accountId +
                ", coins=" + coins +
                ", fulfilledCoins=" + fulfilledCoins +
                ", updateTime=" + updateTime +
                '}';
    }
}
