/*
 * Presenter bound to a MessageView, adding nothing to BasePresenter.
 */
package sybeto.chengyun.ui.message;

import sybeto.chengyun.base.BasePresenter;

class MessagePresenter extends BasePresenter<MessageView> {


    public MessagePresenter(MessageView view) {
        super(view);
    }

}
