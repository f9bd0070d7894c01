/*
 * One shared Gson instance maps JSON text onto the dto classes by field name, so JSON keys must
 * match the field names of Data, Question and Option.
 */
package com.it.hindisamanyagyan.dao;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.it.hindisamanyagyan.dto.Data;

import java.util.List;

/**
 * Parses the decrypted asset JSON into the dto classes.
 */
public class LocalDAO {
    private Context context;
    private Gson gson = new Gson();

    public LocalDAO(Context context) {
        this.context = context;
    }

    /**
     * Category.json: an array of {id, title}.
     */
    public List<Data> categoryListJsonParse(String json) {
        // The anonymous TypeToken keeps the List<Data> element type, which a class literal cannot
        // carry. Empty input gives null.
        return gson.fromJson(json, new TypeToken<List<Data>>() {
        }.getType());
    }

    /**
     * A question bank: {id, title, question: [{title, type, options: [{title, isAnswer}]}]}.
     */
    public Data getDataResponse(String json) {
        return gson.fromJson(json, Data.class);
    }
}
