/*
 * Gson fills title, type and options from a bank, and the answer fields are set while the user
 * takes the test.
 */
package com.it.hindisamanyagyan.dto;

import java.util.List;

/**
 * A question with its options, and what the user answered: userAttempt and rightAns are 1 or 0,
 * singleChoiseIndex is the chosen option's position, 5 while none is chosen.
 */
public class Question {
    private String title;
    private String type;
    private List<Option> options;
    private int userAttempt;
    private int rightAns;
    /**
     * Gson builds Question through its no-argument constructor, so this initializer runs and 5
     * stays unless the JSON names the field.
     */
    private int singleChoiseIndex = 5;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public List<Option> getOptions() {
        return options;
    }

    public int getUserAttempt() {
        return userAttempt;
    }

    public void setUserAttempt(int userAttempt) {
        this.userAttempt = userAttempt;
    }

    public int getRightAns() {
        return rightAns;
    }

    public void setRightAns(int rightAns) {
        this.rightAns = rightAns;
    }

    public int getSingleChoiseIndex() {
        return singleChoiseIndex;
    }

    public void setSingleChoiseIndex(int singleChoiseIndex) {
        this.singleChoiseIndex = singleChoiseIndex;
    }
}
