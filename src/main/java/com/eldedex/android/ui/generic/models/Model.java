/*
 * Base card model whose only state is a cardType string, which is null until set.
 */
package com.eldedex.android.ui.generic.models;

public class Model {
    String cardType;

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
