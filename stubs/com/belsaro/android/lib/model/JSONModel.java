/*
 * Stand-in for JSONModel of the maker's library com.belsaro.android.lib, which no registry serves:
 * a model whose subclass's fields serialize to JSON through Gson.
 */
package com.belsaro.android.lib.model;

import com.google.gson.Gson;

public abstract class JSONModel {

    public String toJson() {
        return new Gson().toJson(this);
    }
}
