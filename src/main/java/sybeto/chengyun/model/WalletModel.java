/*
 * Bank account or wallet entry: holder identity, bank name, branch and id, account and card
 * strings, money, plus sign and password-set flags; Serializable so it can be passed in an Intent
 * or Bundle.
 */
package sybeto.chengyun.model;

import java.io.Serializable;

public class WalletModel implements Serializable {
    String identity;
    String bank_name;
    String account;
    String card_num;
    String bank_branch;
    String bank_id;
    String bank_card;
    String is_sign;
    String money;
    /**
     * Flags such as is_set_pwd are strings, compared as text.
     */
    String is_set_pwd;

    public String getIdentity() {
        return identity;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getAccount() {
        return account;
    }

    public String getCard_num() {
        return card_num;
    }

    public String getBank_branch() {
        return bank_branch;
    }

    public String getBank_id() {
        return bank_id;
    }

    public String getBank_card() {
        return bank_card;
    }

    public String getIs_sign() {
        return is_sign;
    }

    public String getMoney() {
        return money;
    }

    public String getIs_set_pwd() {
        return is_set_pwd;
    }
}
