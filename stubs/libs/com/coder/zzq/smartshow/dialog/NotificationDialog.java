// Stand-in for SmartShow's NotificationDialog (not served by any registry): only the members the app calls.
package com.coder.zzq.smartshow.dialog;

/** A message with a confirm button ("确定", dismissing when no listener is given). */
public class NotificationDialog extends BtnDialog<NotificationDialog> {
}
