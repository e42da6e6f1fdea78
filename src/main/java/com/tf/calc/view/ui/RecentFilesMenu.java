/*
 * Rebuilds the recent files menu from FileHistory each time the menu updates, numbering entries
 * from 1 and opening a file through OpenRecentFileAction with its path as the action command.
 */
package com.tf.calc.view.ui;

import com.tf.calc.ctrl.filter.FileHistory;
import com.tf.calc.view.action.OpenRecentFileAction;
import com.tf.common.control.BaseMenuItem;
import com.tf.common.util.ImageLoader;
import com.tf.common.util.PathUtil;
import com.tf.common.util.PlatformUtil;

import javax.swing.JMenuItem;

public class RecentFilesMenu extends MenuStateUpdater {

  /** {@inheritDoc} */
  protected void update() {
    rebuildRecentItems();
  }
  /**
   * 최근에 사용된 파일들을 메뉴 목록에 갱신한다.
   */
  private void rebuildRecentItems() {

    if (menuBar == null) {
      return;
    }

    // Shown entries are limited by both the history size and the number of stored files, and the
    // loop caps them at nine slots; the menu is disabled when none remain.
    int maxRecentCount= Math.min(FileHistory.getHistorySize(), FileHistory.getFileCount());

    menuBar.setEnabled(maxRecentCount > 0);
    menuBar.removeAll();

    for (int i= 0; i < 9; i++ ) {
      if (i < maxRecentCount) {
        addRecentItem(FileHistory.recentFiles[i], i + 1);

      } else {
        // Slots beyond the shown count are cleared in FileHistory itself, not just left out of the
        // menu.
        FileHistory.recentFiles[i]= ""; //$NON-NLS-1$
      }
    }
  }

  /**
   * 새로 하나를 추가한다.
   */
  private void addRecentItem(String filePath, int index) {

    if (filePath == null || filePath.length() <= 0) {
      return;
    }

    StringBuffer buff= null;

    buff= new StringBuffer();
    buff.append(index);
    buff.append(" "); //$NON-NLS-1$
    buff.append(ImageLoader.getFileName(filePath));

    JMenuItem item= new BaseMenuItem(buff.toString());
    item.addActionListener(OpenRecentFileAction.INSTANCE);
    item.setActionCommand(filePath);
    menuBar.add(item);

    // Local paths that no longer exist are disabled; remote paths stay enabled without a check.
    if (!PathUtil.isRemote(filePath)) {
      // 따라나가다가 현재 파일 경로가 존재하지 않을경우 아이템을 disable 시킨다.
      item.setEnabled(PathUtil.exists(filePath));
    }

    if (! PlatformUtil.isMacOS()) {
      item.setMnemonic(toDigit(index));
    }
  }

  /**
   * The index runs from 1 to 9 here, so the first character is the whole digit, e.g. 3 gives '3'.
   */
  private final char toDigit(int index) {
    return (new Integer(index).toString()).charAt(0);
  }
}
