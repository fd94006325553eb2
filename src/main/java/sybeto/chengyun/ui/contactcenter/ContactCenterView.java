/*
 * View contract for the contact-center screen, with only the inherited loading view methods.
 */
package sybeto.chengyun.ui.contactcenter;

import sybeto.chengyun.base.LoadingView;

interface ContactCenterView extends LoadingView {
}
