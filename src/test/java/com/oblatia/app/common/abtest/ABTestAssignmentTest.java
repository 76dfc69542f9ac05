/*
 * Checks how ABTestManager2 handles A/B test data. A server JSON config keyed by experiment name
 * is stored as given and read back as aliases with group, experiment, status and variables. Local
 * experiment names merge into one stored set, and a group's variables are read as typed values.
 * Each test writes through the manager and reads back through it or ABTestPrefs.
 */
package com.oblatia.app.common.abtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.oblatia.app.common.abtest.bean.ABTestBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class ABTestAssignmentTest {

    /**
     * home_style carries a full alias with status 1 and one variable. push_open has only an id and
     * status 2, yet it still counts as an alias.
     */
    private static final String CONFIG = "{\"home_style\":{\"id\":5,\"exp\":\"e1\",\"isol\":\"g2\",\"status\":1,"
            + "\"vars\":{\"knowledge_today_style\":true}},\"push_open\":{\"id\":6,\"status\":2}}";

    @Test
    public void serverConfigGivesEachExperimentItsGroupAndVariables() {
        Context context = RuntimeEnvironment.getApplication();
        ABTestManager2.saveServerConfig(context, CONFIG);

        ABTestBean.ABTestAlias alias = ABTestManager2.getAlias(context, "home_style");
        assertEquals("g2", alias.getIsol());
        assertEquals("e1", alias.getExp());
        assertEquals(Boolean.TRUE, alias.getVars().get("knowledge_today_style"));
        assertEquals(1, ABTestManager2.getExpStatus(context, "home_style"));
        assertEquals(2, ABTestManager2.getExpStatus(context, "push_open"));
        assertTrue(ABTestManager2.hasAlias(context, "push_open"));

        // An experiment the user is not in has no alias and status 0.
        assertFalse(ABTestManager2.hasAlias(context, "other"));
        assertNull(ABTestManager2.getAlias(context, "other"));
        assertEquals(0, ABTestManager2.getExpStatus(context, "other"));

        // The stored text is what a later start reads.
        assertEquals(CONFIG, ABTestPrefs.getInstance(context).getBeanJson());
    }

    @Test
    public void localExperimentsMergeWithoutDuplicates() {
        // Each comma-separated list is split and added to one set, so b, given twice, is stored
        // once. The result a, b, c has no fixed order, which is why both checks compare sets.
        ABTestManager2.addLocalExps("a,b");
        ABTestManager2.addLocalExps("b,c");
        HashSet<String> stored = ABTestPrefs.getInstance(RuntimeEnvironment.getApplication()).getLocalExps();
        assertEquals(new HashSet<>(Arrays.asList("a", "b", "c")), stored);
        assertEquals(new HashSet<>(Arrays.asList(ABTestManager2.getLocalExps().split(","))), stored);
    }

    @Test
    public void groupVariablesReadAsSwitchesNumbersAndText() {
        Context context = RuntimeEnvironment.getApplication();
        // The variables mix JSON numbers with numeric and boolean text, so each typed getter below
        // is shown converting several forms.
        ABTestManager2.saveServerConfig(context, "{\"encrpty_channel\":{\"id\":7,\"status\":1,\"vars\":"
                + "{\"enable_encrpty\":1,\"tool\":\"0\",\"knowledge\":\"true\",\"hy_sydbmk\":3,\"hot_words\":2}}}");
        ABTestBean.ABTestAlias alias = ABTestManager2.getAlias(context, "encrpty_channel");

        // json numbers come back from the parser as doubles: 1 switches on, "0" off, "true" on.
        assertTrue(alias.getBoolean("enable_encrpty", false));
        assertFalse(alias.getBoolean("tool", true));
        assertTrue(alias.getBoolean("knowledge", false));
        assertTrue(alias.getBoolean("absent", true));
        // 3 arrives as the double 3.0 and getInt gives 3. A missing key returns the passed
        // default, 9, just as getBoolean returned its default true above.
        assertEquals(3, alias.getInt("hy_sydbmk", 0));
        assertEquals(9, alias.getInt("absent", 9));
        // getString gives "2" for the number 2, not "2.0", and returns null rather than a default
        // for a missing key.
        assertEquals("2", alias.getString("hot_words"));
        assertNull(alias.getString("absent"));
    }
}
