package com.tf.calc.view.edit;

import com.tf.calc.ctrl.exception.CtrlException;
import com.tf.calc.view.exception.EditException;
import com.tf.cvcalc.view.edit.ClipboardData;
import com.tf.cvcalc.view.edit.EditManager;
import com.tf.cvcalc.view.edit.ExternalClipboardData;

import java.awt.datatransfer.Transferable;

/**
 * This class implements an editor for paste operations.
 *
 */
public class ClipboardPasteEditor extends EditBase {

	protected void loadClipboard() {
		try {
			// External data with a payload becomes a CellEdit. Otherwise the transferable is tried
			// as an image only while attempts is below 1 and only when it supports
			// ClipboardData.flavor.
			ClipboardData data = EditManager.instance.getClipboard();
			if(data != null && data instanceof ExternalClipboardData && ((ExternalClipboardData)data).getData() != null) {
				command = new CellEdit(((ExternalClipboardData)data).getData());
			} else {
				Transferable tr = EditManager.instance.getTransferable();
				if (tr != null) {
					if(attempts >= 1 || !tr.isDataFlavorSupported(ClipboardData.flavor)) {
						canRetry = false;
					} else {
						command = new PasteImageEdit(tr);
					}
				} else {
					canRetry = false;
				}
			}
		} catch (CtrlException e) {
			canRetry = false;
		}
	}

	/**
	 * Execute the paste.
	 * 
	 * @param data
	 *            encapsulated data for the operation
	 */
	public void execute(EditParams data) {
		try{
			command.execute(data); 
		}catch(Exception e){
			// After a failure, attempts takes the failed command's edit type and the clipboard is
			// reloaded. The paste is retried once if loadClipboard leaves canRetry set; otherwise
			// the error is wrapped in EditException.
			attempts = command.getEditType();
			loadClipboard();
			if(canRetry) {
				canRetry = false; // a failed paste is tried again once at most
				execute(data);
			} else
				throw new EditException(e);
		}
	}
}
