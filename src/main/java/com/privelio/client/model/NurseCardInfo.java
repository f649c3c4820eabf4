/*
 * Bank name and card number of a nurse's bound card, listed by NurseInfo.getCardInfoList.
 */
package com.privelio.client.model;

import java.io.Serializable;

/**
 * 阿姨绑定的银行卡
 */
public class NurseCardInfo implements Serializable {

    private String bankName;
    private String card;

    public String getBankName() {
        return bankName;
    }

    public String getCard() {
        return card;
    }
}
