package com.oblatia.pregnancy.plugin.proxy;

import static org.junit.Assert.assertEquals;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.plugin.home.GlobalHomePrefs;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The tools ask the home through the bus's "PregnancyTool2Home" protocol: after the app's start, the
 * knowledge column's search word (TodayKnowledgeActivity asks for it) is the one the home kept last.
 */
@RunWith(RobolectricTestRunner.class)
public class PregnancyTool2HomeProtocolTest {

    @After
    public void endTheProcess() throws Exception {
        OnMain.endProcess();
    }

    @Test
    public void theToolsGetTheHomesSearchWord() throws Exception {
        OnMain.startFromLauncher();
        OnMain.await(() -> UiInterpreter.getInstance() != null);
        GlobalHomePrefs.getInstance().setGlobalSearchKeyword("folic acid");

        PregnancyTool2HomeStub home = ProtocolInterpreter.getDefault().create(PregnancyTool2HomeStub.class);
        assertEquals("folic acid", home.getGlobalSearchKeywordConfigKnowledge());
    }
}
