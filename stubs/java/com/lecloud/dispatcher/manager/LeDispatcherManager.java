/*
 * Stand-in for the video cloud's dispatch service, which can't be had here.
 * It reads the catalogue from lecloud.json in the app's files folder:
 * {"<vuid or liveid>": {"title", "download", "ad", "rates": [{"name", "url"}]}, "<actionId>": {"title", "lives": [...]}}
 */
package com.lecloud.dispatcher.manager;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Scanner;

public class LeDispatcherManager {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }

    /**
     * @return 该id的目录条目；未init、没有目录或没有该id时为null
     */
    public static JSONObject get(String id) {
        if (sContext == null || id == null) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(new File(sContext.getFilesDir(), "lecloud.json"));
            try {
                return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).optJSONObject(id);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
