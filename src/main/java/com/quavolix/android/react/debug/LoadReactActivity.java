/*
 * Debug screen for loading a React Native bundle by hand. Four text fields (bundle URL, remote
 * URL, module name and online bundle name) are refilled from the file cache
 * "react_debug_info_cache" on creation. The load button hands off to LoadReactActivity$1, which
 * writes the fields back and opens the page, and leaving the screen sets ReactManager dev mode
 * back to false.
 */
package com.quavolix.android.react.debug;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.quavolix.android.react.R;
import com.quavolix.android.react.ReactManager;
import com.quavolix.cache.AbstractQuavolixCache;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.sdk.wrapper.cache.FileCacheManager;

public class LoadReactActivity extends VelmefenActivity {

    /**
     * Opened when the activity instance is created. Keys "et_bundle", "et_remote", "et_module" and
     * "et_onlinename" are shared with LoadReactActivity$1, which writes them.
     */
    AbstractQuavolixCache debugCache = FileCacheManager.getInstance().openCache("react_debug_info_cache");
    public static final String REACT_BUNDLE = "react_bundle";
    public static final String REACT_REMOTE = "react_remote";
    public static final String REACT_MODULE = "react_module";

    /**
     * Package-private so that LoadReactActivity$1 can read them directly.
     */
    EditText bundleInput;
    EditText remoteInput;
    EditText moduleInput;
    EditText onlineNameInput;

    private Button loadButton;

    /**
     * Sample JSON in the shape of a links response: a type, a status flag, a message, and a data
     * array whose entries each pair an h5_url with an rn_url.
     */
    String oriSampleLinks = "" +
            " {\n" +
            "    \"type\": \"rn_links\",\n" +
            "    \"status\": true,\n" +
            "    \"message\": \"\",\n" +
            "    \"data\": [\n" +
            "      {\n" +
            "        \"h5_url\": \"https://test-tools.example/hcg\",\n" +
            "        \"rn_url\": \"http://static.example/rn/app-rn-ios-0.1.1.zip?model=Hcg&title=黄体酮&prefetch=1\"\n" +
            "      },\n" +
            "      {\n" +
            "        \"h5_url\": \"https://test-tools.example/progesterone\",\n" +
            "        \"rn_url\": \"http://static.example/rn/app-rn-ios-0.1.1.zip?model=Progesterone&title=晕酮&prefetch=1\"\n" +
            "      }\n" +
            "    ]\n" +
            "  }";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the dev-mode flag that a load from the bundle field sets to true.
        ReactManager.getInstance().setDevMode(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_debug_react);

        bundleInput = (EditText) findViewById(R.id.et_bundle);
        // A cached value wins; the field's current text is the fallback when the key is absent.
        String cachedBundleInput = debugCache.getString("et_bundle", bundleInput.getText().toString());
        bundleInput.setText(cachedBundleInput);

        remoteInput = (EditText) findViewById(R.id.et_remote);
        String cachedRemoteInput = debugCache.getString("et_remote", remoteInput.getText().toString());
        remoteInput.setText(cachedRemoteInput);

        moduleInput = (EditText) findViewById(R.id.et_module);
        String cachedModuleInput = debugCache.getString("et_module", moduleInput.getText().toString());
        moduleInput.setText(cachedModuleInput);

        onlineNameInput = (EditText) findViewById(R.id.et_onlinename);
        bundleInput.setText(debugCache.getString("et_bundle", bundleInput.getText().toString()));
        remoteInput.setText(debugCache.getString("et_remote", remoteInput.getText().toString()));
        moduleInput.setText(debugCache.getString("et_module", moduleInput.getText().toString()));

        onlineNameInput.setText(debugCache.getString("et_onlinename", onlineNameInput.getText().toString()));

        loadButton = (Button) findViewById(R.id.btn_load);
        // The listener keeps this activity so it can read the inputs and the cache on click.
        loadButton.setOnClickListener(new LoadReactActivity$1(this));
    }


}
