/*
 * View contract for the message screens, adding nothing beyond LoadingView.
 */
package sybeto.chengyun.ui.message;

import sybeto.chengyun.base.LoadingView;

interface MessageView extends LoadingView {


}
