/*
 * Holds a card number and its text as a plain value pair.
 */
package com.Solnodex;

public final class CardItem {

    int cardNo = 0;
    String text = "";
    public CardItem(int cardNo, String text) {
        this.cardNo = cardNo;
        this.text = text;
    }

}
