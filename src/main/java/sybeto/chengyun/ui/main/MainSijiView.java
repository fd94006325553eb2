/*
 * Contract the presenter uses to make the main screen build its tabs with a given tab selected.
 */
package sybeto.chengyun.ui.main;

import sybeto.chengyun.base.LoadingView;

public interface MainSijiView extends LoadingView {

    void setupTabs(int tab);
}
