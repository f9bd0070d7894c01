/*
 * Gson can fill all three fields from JSON, while the constructor sets only id and title.
 */
package com.it.hindisamanyagyan.dto;

import java.util.List;

/**
 * A category: an entry of Category.json, or a question bank with its questions.
 */
public class Data {
    private int id;
    private String title;
    /**
     * Stays null unless parsed from a question bank.
     */
    private List<Question> question;

    public Data(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<Question> getQuestion() {
        return question;
    }
}
