// Stand-in for SmartShow's EnsureDialog (not served by any registry): only the members the app calls.
package com.coder.zzq.smartshow.dialog;

/** A message with confirm and cancel buttons. */
public class EnsureDialog extends BtnDialog<EnsureDialog> {
}
