/*
 * Stand-in for the analytics SDK's account, which no registry we reach serves: one account for each
 * account id, keeping what the game sets on it. Only the members the game calls.
 */
package com.tendcloud.tenddata;

import java.util.HashMap;
import java.util.Map;

public final class TDGAAccount {
    public enum AccountType { REGISTERED }

    /**
     * Accounts are only kept in this map for tests to read. The analytics SDK reports them to its
     * service instead.
     */
    public static final Map<String, TDGAAccount> accounts = new HashMap<>();

    public final String accountId;
    public AccountType accountType;
    public String accountName;
    public int level;
    public String gameServer;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static synchronized TDGAAccount setAccount(String accountId) {
        TDGAAccount account = accounts.get(accountId);
        if (account == null) {
            account = new TDGAAccount(accountId);
            accounts.put(accountId, account);
        }
        return account;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountType(AccountType type) {
        accountType = type;
    }

    public void setAccountName(String name) {
        accountName = name;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setGameServer(String server) {
        gameServer = server;
    }
}
