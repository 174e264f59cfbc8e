package com.dalvarix.util;

import com.a.a.c.a_2;
import com.a.a.k;
import com.dalvarix.login.bean.User;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

/**
 * Json解析助手
 */
public class JsonUtils {

    /**
     * The result is cast to LinkedList, so the returned object must actually be one.
     */
    public static List<User> parseStudentFromJson(String json) {

        Type type = new a_2<LinkedList<User>>() {
        }.getType();

        return (LinkedList<User>) new k().a(json, type);
    }
}
