/*
 * Builds filter categories from a response whose "data" object maps category keys to arrays of
 * options. fromJson reads code and message, then calls addFilterCategory once per known key in a
 * fixed order. Each call appends a labelled category only when its array has entries. A
 * JSONException is logged and the response is returned with whatever was set before the failure.
 */
package com.privelio.client.nurse.bean;

import android.text.TextUtils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.privelio.common.bean.BaseResponse;
import com.privelio.client.model.NurseFilterItemInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NurseFilterResponse extends BaseResponse {
    private List<NurseFilterCategoryInfo> filterCategoryInfoList;

    public static NurseFilterResponse fromJson(String json) {
        NurseFilterResponse nurseFilterResponse = new NurseFilterResponse();
        if (!TextUtils.isEmpty(json)) {
            try {
                // Malformed input throws here, so code, message and categories keep their initial
                // values and the getter later gives an empty list.
                JSONObject jsonObject = new JSONObject(json);

                // optInt and optString never throw: a missing "code" gives 0 and a missing
                // "message" gives an empty string.
                nurseFilterResponse.setCode(jsonObject.optInt("code"));
                nurseFilterResponse.setMessage(jsonObject.optString("message"));

                JSONObject jsonObjectData = jsonObject.optJSONObject("data");
                if (jsonObjectData != null) {
                    List<NurseFilterCategoryInfo> filterCategoryInfoList = new ArrayList<NurseFilterCategoryInfo>();
                    // The call order fixes the display order (salary, experience, education,
                    // province, age); keys absent from data add nothing.
                    addFilterCategory(jsonObjectData, filterCategoryInfoList, "salary");
                    addFilterCategory(jsonObjectData, filterCategoryInfoList, "experience");
                    addFilterCategory(jsonObjectData, filterCategoryInfoList, "education");
                    addFilterCategory(jsonObjectData, filterCategoryInfoList, "province");
                    addFilterCategory(jsonObjectData, filterCategoryInfoList, "age");

                    nurseFilterResponse.setFilterCategoryInfoList(filterCategoryInfoList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return nurseFilterResponse;
    }

    private static void addFilterCategory(JSONObject jsonObject, List<NurseFilterCategoryInfo> filterCategoryInfoList, String categoryKey) {
        // isNull is true for a missing key and for an explicit JSON null alike, so either case
        // adds no category.
        if (!jsonObject.isNull(categoryKey)) {
            NurseFilterCategoryInfo filterCategoryInfo = new NurseFilterCategoryInfo();
            if ("salary".equals(categoryKey)) {
                filterCategoryInfo.setCategoryName("薪资");
            } else if ("age".equals(categoryKey)) {
                filterCategoryInfo.setCategoryName("年龄");
            } else if ("experience".equals(categoryKey)) {
                filterCategoryInfo.setCategoryName("经验");
            } else if ("education".equals(categoryKey)) {
                filterCategoryInfo.setCategoryName("学历");
            } else if ("province".equals(categoryKey)) {
                filterCategoryInfo.setCategoryName("籍贯");
            }

            // With this policy a camelCase field name is matched to its lower-case underscored
            // form, so a field named filterKey would read filter_key.
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
            Gson gson = gsonBuilder.create();

            List<NurseFilterItemInfo> filterItemInfos = gson.fromJson(jsonObject.optJSONArray(categoryKey).toString(), new TypeToken<List<NurseFilterItemInfo>>() {
            }.getType());
            // An empty array drops the whole category. Otherwise an extra option with key "0" goes
            // in at index 0, so an array of two options becomes a list of three with that option
            // first.
            if (filterItemInfos != null && !filterItemInfos.isEmpty()) {
                NurseFilterItemInfo nurseFilterItemInfo = new NurseFilterItemInfo();
                nurseFilterItemInfo.setFilterName("全部");
                nurseFilterItemInfo.setFilterKey("0");
                filterItemInfos.add(0, nurseFilterItemInfo);

                filterCategoryInfo.setFilterItemInfoList(filterItemInfos);
                filterCategoryInfoList.add(filterCategoryInfo);
            }
        }
    }

    public List<NurseFilterCategoryInfo> getFilterCategoryInfoList() {
        return filterCategoryInfoList != null ? filterCategoryInfoList : new ArrayList<NurseFilterCategoryInfo>();
    }

    public void setFilterCategoryInfoList(List<NurseFilterCategoryInfo> filterCategoryInfoList) {
        this.filterCategoryInfoList = filterCategoryInfoList;
    }
}
