/*
 * Parses a two-level filter tree with Gson and checks how NurseFilterUtil tracks choices.
 * Positions are stored by key and default to 0. Chosen items build a query string of "&key=value"
 * pairs. Choosing another value for a parent key drops the child choice made under the old one.
 */
package com.privelio.client.util;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.privelio.client.model.NurseFilterItemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NurseFilterUtilTest {

    /**
     * Each choice carries its own key: the province options share "province" and the cities nested
     * under a province use "city". Index 0 of each list is the "all" entry with value 0.
     */
    private static final String PROVINCE = "{\"name\":\"籍贯\",\"key\":\"province\",\"filterItemInfoList\":["
            + "{\"name\":\"全部\",\"key\":\"province\",\"value\":\"0\"},"
            + "{\"name\":\"安徽\",\"key\":\"province\",\"value\":\"12\",\"filterItemInfoList\":["
            + "{\"name\":\"全部\",\"key\":\"city\",\"value\":\"0\"},{\"name\":\"合肥\",\"key\":\"city\",\"value\":\"1201\"}]},"
            + "{\"name\":\"江苏\",\"key\":\"province\",\"value\":\"13\"}]}";

    @Test
    public void positionIsReadByTheCategoryKeyAndAnotherChoiceDropsTheOldSubChoice() {
        NurseFilterItemInfo category = new Gson().fromJson(PROVINCE, NurseFilterItemInfo.class);
        NurseFilterUtil filterUtil = new NurseFilterUtil();
        // Before any choice, a key reads as position 0 and the query string is empty.
        assertEquals(0, filterUtil.getPositionSelected(category.getKey()));
        assertEquals("", filterUtil.getFilterItems());

        NurseFilterItemInfo anhui = category.getFilterItemInfoList().get(1);
        filterUtil.addFilterItem(anhui);
        filterUtil.putPositionSelected(anhui.getKey(), 1);
        NurseFilterItemInfo hefei = anhui.getFilterItemInfoList().get(1);
        filterUtil.addFilterItem(hefei);
        filterUtil.putPositionSelected(hefei.getKey(), 1);

        assertEquals(1, filterUtil.getPositionSelected(category.getKey()));
        // Positions are looked up by key, so the city list's first entry resolves to the city
        // position stored through hefei.
        assertEquals(1, filterUtil.getPositionSelected(anhui.getFilterItemInfoList().get(0).getKey()));
        // Here the province choice comes first and the city second, giving province 12 then city
        // 1201.
        assertEquals("&province=12&city=1201", filterUtil.getFilterItems());

        filterUtil.addFilterItem(category.getFilterItemInfoList().get(2));
        filterUtil.putPositionSelected("province", 2);
        assertEquals(2, filterUtil.getPositionSelected(category.getKey()));
        assertEquals("&province=13", filterUtil.getFilterItems());
        // Picking province 13 drops the city choice, so its position falls back to 0 and the query
        // keeps only the province.
        assertEquals(0, filterUtil.getPositionSelected("city"));
    }
}
