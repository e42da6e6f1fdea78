/*
 * Editable combo box that shows the defined name matching the sheet selection, or else the active
 * cell's reference, and lets the user jump to names or create them. Pressing Enter first tries the
 * typed text as a formula reference, then as an existing name to select, and otherwise defines a
 * new name on the current selection with an undoable edit. Choosing a list item selects that
 * name's ranges. Selection and drag property changes call refresh, which picks the text to show.
 * Package-level static accessors give the select-all and mouse helper classes access to private
 * state.
 */
package com.tf.calc.view.ui;

import com.tf.calc.doc.CalcDocument;
import com.tf.calc.doc.NameDefinition;
import com.tf.calc.doc.Workbook;
import com.tf.calc.doc.exception.DocumentException;
import com.tf.calc.doc.formula.FormulaHelper;
import com.tf.calc.doc.util.NameListUtil;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcView;
import com.tf.calc.view.chart.action.ChartChangeListener;
import com.tf.calc.view.undo.NameAddRemoveEdit;
import com.tf.calc.view.util.CalcViewHelper;
import com.tf.cvcalc.base.Refreshable;
import com.tf.cvcalc.doc.AreaReference;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellChange;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.doc.NameEntry;
import com.tf.cvcalc.doc.ReferenceMatcher;
import com.tf.cvcalc.doc.SelectionObserver;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.doc.chart.util.ChartEvent;
import com.tf.cvcalc.view.BookDocument;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.MessageBox;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.util.List;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class NameBox extends JComboBox implements ItemListener,
		FocusListener, KeyListener, Refreshable,
		SelectionObserver, ChartChangeListener {
	private JTextField textField = null;

	/**
	 * Full text last passed to setEditorText; Escape restores it, and Enter and item selection
	 * compare against it, ignoring case.
	 */
	private String currentName = "";
	
	/**
	 * Ranges parsed on the last Enter press, or null if that text was no valid reference;
	 * itemStateChanged selects them when the chosen item has no name formula.
	 */
	private transient CellChange pendingCells = null;

	private transient Runnable selectAllTask = null;

	/**
	 * Reset to true on every focus gain; the select-all task sets it false once it has run.
	 */
	private transient boolean selectAllPending = true;

	private boolean dragging = false;

	/**
	 * When non-null, refresh shows this text instead of the selection's name; clearPending resets
	 * it.
	 */
	private transient String pendingText = null;

	private BookDocument host = null;

	/**
	 * @param bk
	 */
	public NameBox(BookDocument bk) {
		host = bk;
		initEditor();
	}

	/**
	 * initialize the editor.
	 */
	private void initEditor() {
		setEditable(true);
		addItemListener(this);
		// The key, focus and mouse listeners go on the combo box's own editor field, so typing
		// there is handled here directly.
		textField = (JTextField) getEditor().getEditorComponent();
		textField.setBorder(null);
		textField.setColumns(11);
		textField.addKeyListener(this);
		textField.setHorizontalAlignment(JTextField.CENTER);
		textField.addFocusListener(this);
		textField.addMouseListener(new ReleaseInvokeListener(this));
		
		setModel(new SheetListComboModel(this));
	}

	/**
	 * Returns null for a null document, otherwise the book's name list.
	 */
	public static java.util.List getDefinedNames(final BookDocument bookDoc) {
		if (bookDoc == null) {
			return null;
		} else {
			return NameListUtil.getNameList(bookDoc.getBook());
		}
	}

	/**
	 * Gets the focus on the name field.
	 */
	public void focusGained(FocusEvent event) {
		// Text that is not a defined name is put back after the selected item is cleared, so the
		// typed text stays visible.
		selectAllPending = true;
		if (host.getBook() == null) {
			return;
		} else {
			String name = textField.getText();
			List list = getDefinedNames(host);
			if (!list.contains(name)) {
				setSelectedItem(null);
				textField.setText(name);
			}
		}
	}

	/**
	 * FocusListener loses the focus on the name field.
	 */
	public void focusLost(FocusEvent event) {
		// Drops any text selection and restores centered display before showing the name for the
		// current selection.
		textField.setSelectionStart(0);
		textField.setSelectionEnd(0);

		BookView view = host
				.getBookView();
		if (view == null || view.getBook() == null) {
			return;
		}
		textField.setHorizontalAlignment(JTextField.CENTER);
		updateNameFromSelection(view.getSheet().getSelection());
		view.repaint();
	}

	/**
	 * Reserved name check; no name is treated as reserved.
	 * 
	 * @param name
	 * @return always false.
	 */
	private boolean isReservedName(String name) {
		return false;
	}

	/**
	 * KeyListener
	 * 
	 * @param event
	 */
	public void keyReleased(KeyEvent event) {
	}

	/**
	 * KeyListener
	 * 
	 * @param event
	 */
	public void keyTyped(KeyEvent event) {
	}

	/**
	 * KeyListener
	 * 
	 * @param event
	 */
	public void keyPressed(KeyEvent event) {
		CalcBookView bookView = (CalcBookView) host
				.getBookView();
		if (bookView == null) {
			return;
		}
		Sheet ss = bookView.getSheet();
		
		int keyCode = event.getKeyCode();
		// Escape discards the typed text and returns focus to the sheet.
		if (keyCode == KeyEvent.VK_ESCAPE) {
			textField.setText(currentName);
			bookView.requestFocus();
			return;
		}
		
		if (keyCode != KeyEvent.VK_ENTER) {
			return;
		}
		
		String text = textField.getText();
		String str = text.trim();
		// Unchanged text, ignoring case and surrounding spaces, only returns focus to the sheet.
		if (currentName.equalsIgnoreCase(str)) {
			bookView.requestFocus();
			return;
		}
		Workbook book = bookView.getBook();
		

		// First tries the text as a formula, "=" + text. If it validates, pendingCells holds its
		// ranges. A parse exception leaves formulaChecksOut false and pendingCells null.
		boolean formulaChecksOut = false;
		try {
			byte[] b = book.getFormulaSupport().getParser().parse("=" + str);
			if (FormulaHelper.validate(book, b) == 0) {
				pendingCells = FormulaHelper.toRanges(book, b, book.getActiveSheetIndex());
				formulaChecksOut = true;
			} else {
				pendingCells = null;
			}
		} catch (Exception problem) {
			pendingCells = null;
		}
		// The name branch runs when validateName returns an array whose first entry is not the
		// INVALID_FIRST_CHAR constant (compared by reference), or when the text parsed as a valid
		// formula; a null array shows the not-valid warning.
		String[] errorMessages = book.validateName(book, str);
		if (errorMessages != null && 
				(errorMessages[0] != "INVALID_FIRST_CHAR"
				 || formulaChecksOut)) {
			// Text that is a valid reference stops here, leaving pendingCells set for
			// itemStateChanged.
			if (pendingCells != null) {
				return;
			} else if (isReservedName(text)) {
				return;
			} else if (book == null) {
				return;
			}
			// No name is selected or defined while the active sheet has an editing group.
			if (book.getActiveSheet().getEditingGroup().size() > 0) {
				return;
			}
			NameDefinition aliasName = book
					.findName(str);
			
			// An existing name is only selected when it has a formula, is neither macro nor
			// external and has areas; otherwise control falls through to the definition step
			// below.
			if (aliasName != null) {
			    CellChange range = new CellChange();
				range.setName(aliasName.getName());
				AreaReference[] regs = aliasName.getAreas();
				if (aliasName.getFormula() != null
						&& !(aliasName.isMacro() || aliasName
								.isExternal())
						&& regs != null) {
					for (int i = 0, n = regs.length; i < n; ++i) {
					    //convert the xref Area to CellArea.
						range.addArea(new CellArea(regs[i].getFirstRow(), 
								regs[i].getFirstColumn(), regs[i].getLastRow(), regs[i].getLastColumn()));
					}
					bookView.selectRanges(bookView.getActiveView(), range);
					bookView.requestFocus();
					return;
				}
			}
			//handle the new alias definition...
			CellChange range;
			// The name is defined on a clone of the active sheet's selection.
			range = (CellChange) book.getSheet(
					book.getActiveSheetIndex()).getSelection().clone();
			range.setBook(book);
			try {
				CalcView calcView = bookView.getCalcView();
				// A return of -1 means the name was not added; any other value is the new name's
				// index, used to build the undo edit and to read back the stored name.
				int ret = book.addName(str, range);
				if (ret == -1) { // not done
					textField.setText(currentName);
					CalcViewHelper.showLocalizedMessage("ID_MSG_CELL_NAME_ERROR", 
							JOptionPane.WARNING_MESSAGE);
				} else {
					setEditorText(str);
				    NameAddRemoveEdit edit = 
				    	new NameAddRemoveEdit(calcView, 
				    			(CalcDocument) ss, ret, book.getDefinedName(ret).getName(), true);
				    edit.captureRedoState(ret);
				    
				    bookView.getUndoSupport().postEdit(edit);

				    book.getNameSupport().fireNameAdded(range);
				    
				}
			} catch (DocumentException e) {
			    // If handleError returns true the previous name is shown again; otherwise the
			    // typed name is shown.
			    if (bookView.getCalcView().handleError(e)) {
			        //restore name
			        setEditorText(currentName);
			    } else {
			        //change the name.
			        setEditorText(str);
			    }
			} finally {
				// Focus returns to the sheet whether adding succeeded, failed or threw.
				bookView.requestFocus();
			}
		} else {
			// Not a valid name.
			CalcViewHelper.showLocalizedMessage("ID_MSG_NAME_IS_NOT_VALID", 
					JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	 * @param text
	 */
	public final void setEditorText(String text) {
		// currentName keeps the full text, while the field shows its TruncatedText form with a
		// limit of 19.
		if (textField != null) {
			currentName = text;
			text = new TruncatedText(text, 19).toString();
			textField.setText(text);
		}
	}

	/**
	 * @param anEditor
	 * @param anItem
	 */
	public void configureEditor(ComboBoxEditor anEditor, Object anItem) {
	}

	/**
	 * ItemListener
	 * 
	 * @param e
	 */
	public void itemStateChanged(ItemEvent e) {
		CellChange cc = null;
		// Only selection events act, and an item equal to currentName, ignoring case, does
		// nothing.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			BookView view = host
					.getBookView();

			if (currentName.equalsIgnoreCase(e.getItem().toString())) {
			    return;
			}
			String item = (String) e.getItem();
			if (!item.equalsIgnoreCase(textField.getText())) {
				textField.setText(item);
			}

			Workbook book = view.getBook();
			if (book == null) {
				return;
			}
			// The item's name formula on the active sheet gives the ranges; without one, the
			// ranges from the last Enter press are used, and with neither nothing is selected.
			byte[] b = book.getNameFormula(item, book.getActiveSheetIndex());
			if (b == null) {
				if (pendingCells == null) {
				    return;
				} else {
				    cc = pendingCells;
				}
			} else {
			    cc = CellChange.fromFormula(book, b);
			}
			if (cc != null) {
				view.selectRanges(view.getActiveView(), cc);			
				view.requestFocus();
			}
		}
	}

	/**
	 * Shows the defined name matching the selection, or else the
	 * reference of the active cell.
	 */
	private final void updateNameFromSelection(CellRangeSet v) {
		Workbook book = host.getBook();		

		boolean handled = false;
		// Names are matched only for a single-area selection; the first name whose formula matches
		// and resolves to exactly one area wins.
		if (v.getAreaCount() == 1) {
			CellArea sele = v.getActiveArea();

			NameEntry[] entries = book.getNames();
			int len = entries.length;
			l_1: for (int i = 0; i < len; ++i) {
				NameEntry entry = entries[i];
				byte[] b = entry.getFormula();
				if (b != null) {
					boolean match = false;
					// When the first selected cell is merged, a name matches either that cell
					// alone or the whole selected area.
					if (book.getActiveSheet().getCellFormat(sele.getFirstRow(), sele.getFirstColumn()).isMerged())
						match = ReferenceMatcher.matches(book, b,
								book.getActiveSheetIndex(), sele.getFirstRow(), sele.getFirstColumn(),
								sele.getFirstRow(), sele.getFirstColumn())
								|| ReferenceMatcher.matches(book, b,
										book.getActiveSheetIndex(), sele.getFirstRow(), sele.getFirstColumn(),
										sele.getLastRow(), sele.getLastColumn());
					else
						match = ReferenceMatcher.matches(book, b,
								book.getActiveSheetIndex(), sele.getFirstRow(), sele.getFirstColumn(),
								sele.getLastRow(), sele.getLastColumn());
					if (match) {
						CellChange cc = book.getFormulaSupport().getReferenceResolver().resolve(b, book.getActiveSheetIndex());
						if (cc != null && cc.getAreaCount() == 1) {
							setEditorText(entry.getName());
							handled = true;
							break l_1;
						}
					}
				}
			}
		}
		if (!handled) {

			Sheet ss = book.getActiveSheet();
			// The fallback shows the reference built from the first row and column of the area the
			// sheet returns for the active cell.
			CellArea sele = ss.getCellArea(v.getActiveRow(), v.getActiveColumn());
			
			String text = CellArea.toReference(sele
					.getFirstRow(), sele.getFirstColumn(), true, true, false, 0, 0);
			setEditorText(text);
		}
	}

	/**
	 * Updates the box from the current book and selection.
	 */
	public void refresh() {
		// With no book the box is emptied and disabled; the next refresh that finds a book enables
		// it again.
		final SheetModel book = host.getBook();
		if (book == null) {
			setEditorText("");
			setEnabled(false);
			return;
		} else if (!isEnabled()) {
			setEnabled(true);
		}

		Sheet ss = book.getActiveSheet();
		// While dragging, shows the size, e.g. rows 2–4 by columns 1–2 gives "3R x 2C". A single
		// cell leaves the text as it was.
		if (dragging) {
			CellArea range = ss.getSelection().getActiveArea();
			int firstRow = range.getFirstRow();
			int lastRow = range.getLastRow();
			int firstColumn = range.getFirstColumn();
			int lastColumn = range.getLastColumn();

			int rowCount = lastRow - firstRow + 1;
			int columnCount = lastColumn - firstColumn + 1;
			if (!(rowCount == 1 && columnCount == 1)) {
				setEditorText("" + rowCount + "R x " + columnCount + "C");
			}			
		} else if (pendingText == null) {
			updateNameFromSelection(ss.getSelection());
		} else {
			setEditorText(pendingText);
		}
	}

	/**
	 * Same as refresh().
	 */
	public void refreshNow() {
		refresh();
	}

	/**
	 * Clears the pending text.
	 */
	public void clearPending() {
		pendingText = null;
	}	

	/**
	 * PropertyChangeListener
	 * 
	 * @param e
	 */
	public void propertyChange(PropertyChangeEvent e) {
		// Hidden boxes ignore changes. The drag property name is compared by reference, and
		// dragging is true only for the Boolean.TRUE instance.
		if (!isVisible()) {
			return;
		}
		String name = e.getPropertyName();
		if (MessageBox.isSelectionProperty(name)) {
			refresh();
		} else if (name == "selectionDragStarted") {
			dragging = e.getNewValue() == Boolean.TRUE;
			refresh();
		}
	}

	/**
	 * ChartChangeListener
	 * 
	 * @param data
	 */
	public void onChartChanged(ChartEvent data) {
	}
	
	/**
	 * Static accessors through which the select-all task and mouse helper classes read and write
	 * this box's private state.
	 */
	static Runnable getSelectAllTask(NameBox box) {
		return box.selectAllTask;
	}
	
	static Runnable setSelectAllTask(NameBox box, Runnable r) {
		return box.selectAllTask = r;
	}
	
	static JTextField getTextField(NameBox box) {
		return box.textField;
	}
	
	static boolean setSelectAllPending(NameBox box, boolean value) {
		return box.selectAllPending = value;
	}
	
	static boolean isSelectAllPending(NameBox box) {
		return box.selectAllPending;
	}
	
	static BookDocument getHost(NameBox box) {
		return box.host;
	}
}
