/*
 * Supplies permission tips from a JSON array bundled as a raw resource. The array is parsed once
 * in the constructor into PermissionDescJson entries, and each lookup scans them in order.
 */
package com.jalnedor.online.utils.permission.tip.impl.adapter;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnedor.online.utils.permission.bean.PermissionDescJson;
import com.jalnedor.online.utils.permission.bean.PermissionTipInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class RawPermissionTipInfoAdapter implements IPermissionTipInfoAdapter {
    private List<PermissionDescJson> list = null;

    public RawPermissionTipInfoAdapter(Context context, int rawJsonResourceId) {
        StringBuilder result = new StringBuilder();
        try {
            InputStream is = context.getResources().openRawResource(rawJsonResourceId);
            BufferedReader br = new BufferedReader(new InputStreamReader(is));

            String line;
            // Lines are joined without separators, which does no harm to JSON. An IOException
            // leaves whatever was read so far to be parsed.
            while ((line = br.readLine()) != null) {
                result.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        String json = result.toString();
        Gson gson = new Gson();
        Type listType = new TypeToken<List<PermissionDescJson>>(){}.getType();
        list = gson.fromJson(json, listType);

        // Gson returns null for empty input, so an unreadable or empty resource becomes an empty
        // list and every lookup returns null.
        if (list == null) {
            list = Collections.emptyList();
        }
    }

    @Override
    public PermissionTipInfo getDescForPermission(String permission, Activity context) {
        PermissionTipInfo bean = null;
        // The first entry that yields a tip for the permission wins, and the result is null if
        // none does.
        for (PermissionDescJson jsonBean : list) {
            bean = jsonBean.getPermissionTip(permission);
            if (bean != null) {
                break;
            }
        }

        return bean;
    }
}
