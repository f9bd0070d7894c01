/*
 * An option filled by Gson; an isAnswer of 1 marks the right one.
 */
package com.it.hindisamanyagyan.dto;

public class Option {
    private String title;
    private int isAnswer;

    public String getTitle() {
        return title;
    }

    public int getIsAnswer() {
        return isAnswer;
    }
}
