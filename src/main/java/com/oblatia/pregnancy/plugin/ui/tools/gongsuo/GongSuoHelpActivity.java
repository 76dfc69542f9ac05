/*
 * Shows the help content in its own titled screen, reusing the gong_suo_helps layout that the
 * adapter uses for its help row.
 */
package com.oblatia.pregnancy.plugin.ui.tools.gongsuo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.pregnancy.tools.R;

public class GongSuoHelpActivity extends PregnancyActivity {

    TextView noFirstUseText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gong_suo_helps);
        titleBarCommon.setTitle(R.string.shugongsuo_help);

        initViews();

    }

    private void initViews() {
        noFirstUseText = (TextView) this.findViewById(R.id.tvNoFirstUse);
        // This is the opposite of the adapter's help row, which hides llFirstUse and shows this
        // text; here the text is removed and the rest stays visible.
        noFirstUseText.setVisibility(View.GONE);

    }

    @Override
    protected void checkConfigSwitch() {
        if (configSwitch.isEnabled(0)) {
            PregnancyToolApp.inject(this);
        }
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Ignores the requested animations and passes 0, 0, so no transition animation runs.
        super.overridePendingTransition(0, 0);
    }


}
