/*
 * Turns a JSON string into an instance of the response class given to the constructor, using Gson.
 * It returns null in three cases: the input is empty, Gson fails, or the parsed response has its
 * error field set.
 */
package com.obvalin.beside.json.handler;

import android.content.Context;
import android.text.TextUtils;

import com.obvalin.beside.json.response.GenericResponse;
import com.obvalin.beside.utils.log.LogSystem;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Beside的Json解析处理类.
 */
public class BesideJsonHandler<T extends GenericResponse> extends JSONHandler {

    private static final String TAG = "BesideJsonHandler";

    private Class<T> clazz;

    public BesideJsonHandler(Context context, Class<T> clazz) {
        super(context);
        this.clazz = clazz;
    }

    @Override
    public T parseToBean(String jsonStr) {
        // TextUtils.isEmpty is true for both null and "", so neither reaches Gson.
        if (!TextUtils.isEmpty(jsonStr)) {
            T res = null;
            Gson gson = new Gson();
            try {
                res = gson.fromJson(jsonStr, clazz);
            } catch (IllegalStateException e) {
                LogSystem.d(TAG, "IllegalStateException");
            } catch (JsonSyntaxException e) {
                LogSystem.d(TAG, "JsonSyntaxException");
            }
            // A body that parses but carries an error is treated like a parse failure, so callers
            // cannot tell the two apart from the null result.
            if (res != null && res.error == null)
                return res;
        }
        return null;
    }
}
