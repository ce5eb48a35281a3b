// Stand-in for YYEVA-Android (only part of it is in the tree): the player behind an EVA view; see README.
package com.yy.yyeva;

import com.yy.yyeva.plugin.EvaAnimPluginManager;
import com.yy.yyeva.view.IEvaAnimView;

/**
 * Ties a view to its plugins. It decodes nothing; it is running while its view is.
 */
public class EvaAnimPlayer {
    private final IEvaAnimView evaAnimView;
    private final EvaAnimPluginManager pluginManager = new EvaAnimPluginManager();

    public EvaAnimPlayer(IEvaAnimView evaAnimView) {
        this.evaAnimView = evaAnimView;
    }

    public IEvaAnimView getEvaAnimView() {
        return evaAnimView;
    }

    public EvaAnimPluginManager getPluginManager() {
        return pluginManager;
    }

    public boolean isRunning() {
        return evaAnimView != null && evaAnimView.isRunning();
    }
}
