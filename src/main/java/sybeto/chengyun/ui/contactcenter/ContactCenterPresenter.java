/*
 * Presenter for the contact-center screen that adds nothing beyond binding its view through the
 * base constructor.
 */
package sybeto.chengyun.ui.contactcenter;

import sybeto.chengyun.base.BasePresenter;

class ContactCenterPresenter extends BasePresenter<ContactCenterView> {
    public ContactCenterPresenter(ContactCenterView view) {
        super(view);
    }
}
