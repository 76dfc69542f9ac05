/*
 * Builds the page node for an app and passes it clones of both bundles. When the preload scheduler
 * holds a ReadyResult under the app's start token, the new node takes that result's node id, which
 * ties the page to the preloaded work.
 */
package com.alibaba.triver.impl;

import android.os.Bundle;

import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.proxy.RVPageFactory;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.preload.impl.node.ReadyResult;

public class TriverPageFactory implements RVPageFactory{
    @Override
    public PageNode createPage(App app, String s, Bundle bundle, Bundle bundle1) {
        PageNode pageNode = new PageNode(app, s, BundleUtils.clone(bundle), BundleUtils.clone(bundle1));
        // With a null app, or no ready result, the node keeps the id it was created with and no
        // preload lookup matters.
        if (app != null) {
            ReadyResult readyResult = PreloadScheduler.getInstance().getReadyResult(app.getStartToken(), ReadyResult.class);
            if (readyResult != null) {
                pageNode.setNodeId(readyResult.getNodeId());
            }
        }

        return pageNode;
    }
}
