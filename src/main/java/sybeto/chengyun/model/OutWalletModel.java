/*
 * Wallet reply: the WalletModel accounts plus the holder's identity details, read-only; list is
 * null unless assigned.
 */
package sybeto.chengyun.model;

import java.util.List;

public class OutWalletModel {
    List<WalletModel> list;
    String is_identity;
    String name;
    String identity;
    String company_name;

    public List<WalletModel> getList() {
        return list;
    }

    public String getIs_identity() {
        return is_identity;
    }

    public String getName() {
        return name;
    }

    public String getIdentity() {
        return identity;
    }

    public String getCompany_name() {
        return company_name;
    }
}
