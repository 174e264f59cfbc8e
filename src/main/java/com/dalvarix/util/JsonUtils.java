/*
 * Deserializes a JSON array of users into a LinkedList with Gson. The anonymous TypeToken subclass
 * preserves the generic element type that erasure would otherwise lose.
 */
package com.dalvarix.util;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.dalvarix.login.bean.User;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

/**
 * Json解析助手
 */
public class JsonUtils {

    public static List<User> parseUsersFromJson(String json) {

        Type type = new TypeToken<LinkedList<User>>() {
        }.getType();

        return new Gson().fromJson(json, type);
    }
}
