/*
 * Shows and edits the active cell's content in a borderline-framed text area that never shows
 * scrollbars; the area edits the main bean's text document directly. The constructor first builds
 * a keymap shared by every pane, then takes the text area out of the viewport. configure() then
 * disables the area, registers the pane with EditPaneManager, sets the default font and line
 * wrapping, binds the keymap and attaches focus, mouse and auto-correct listeners. The area is
 * enabled later by the "activeBook" property change or by EditPaneManager's editable state, and
 * validate() keeps the pane over the anchor's editor component. Static package-level accessors let
 * the listeners here read the text area and bean and read or set the focused flag.
 */
package com.tf.calc.view.ui;

import com.tf.calc.view.CalcView;
import com.tf.calc.view.EditorAnchor;
import com.tf.calc.view.MainBean;
import com.tf.calc.view.action.ArrayEnterAction;
import com.tf.calc.view.action.EnterAction;
import com.tf.calc.view.action.MultipleEnterAction;
import com.tf.calc.view.action.ReferenceAction;
import com.tf.calc.view.action.RedoAction;
import com.tf.calc.view.action.UndoAction;
import com.tf.calc.view.event.TextEvent;
import com.tf.common.font.FontProvider;
import com.tf.common.util.ImageLoader;
import com.tf.cvcalc.ctrl.ControlBase;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.action.NextCellAction;
import com.tf.cvcalc.view.action.NextSheetAction;
import com.tf.cvcalc.view.action.PreviousCellAction;
import com.tf.cvcalc.view.action.PreviousSheetAction;
import com.tf.cvcalc.view.ui.editing.EditPaneManager;
import com.tf.cvcalc.view.ui.text.TextComponent;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;

/**
 * 셀 내용을 편집하는 수식창 텍스트 영역.
 */
public class CellEditorPane extends JScrollPane implements com.tf.cvcalc.base.EditorPane, com.tf.cvcalc.ctrl.ControlListener, com.tf.cvcalc.ctrl.EnabledStateListener {
	
	private MainBean calcView = null;
	
    private JTextArea textArea = null;
    
    private boolean focused = false;
    
    private EditorAnchor anchor;
    
    private static Action cancelAction = new FocusMainBeanAction();
    
    private TextEvent eventHandler = null;
    	
    /**
     * CellEditorPane 생성자..
     * 
     * @param mainBean
     * @param anchor
     */
    public CellEditorPane(MainBean mainBean, EditorAnchor anchor) {
		super(new com.tf.cvcalc.view.ui.text.EditTextArea(mainBean.getTextDocument()),
			  VERTICAL_SCROLLBAR_NEVER,
			  HORIZONTAL_SCROLLBAR_NEVER);
		
		this.setName("EditPane");
		
		// This must run before configure(), whose bindInputMap looks the keymap up by name.
		installKeymap();
		// The view is the EditTextArea handed to super, so the cast holds.
		textArea = (JTextArea)getViewport().getView();
		// Turning traversal keys off lets Tab and Shift+Tab reach NextCellAction and
		// PreviousCellAction in the keymap instead of moving focus.
		textArea.setFocusTraversalKeysEnabled(false);
		
	
		this.anchor = anchor;
		
		setBorder(BorderFactory.createLineBorder(ImageLoader.BORDER_COLOR));
	
		calcView = mainBean;
		
		configure();
    }

	private void installKeymap() {
	    // Keymaps are registered globally by name, so the keymap is built only for the first pane
	    // and later panes reuse it; its parent is "default", so keys not listed keep their normal
	    // text behaviour.
	    if (JTextArea.getKeymap("editPaneKeymap") == null) {
            Keymap keymap = JTextArea.addKeymap("editPaneKeymap", JTextArea.getKeymap("default"));
            keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), EnterAction.INSTANCE);
            // Alt+Enter inserts a line break into the cell text, while plain Enter commits through
            // EnterAction.
            keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.ALT_MASK), TextComponent.INSERT_BREAK);
            keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), NextCellAction.INSTANCE);
            keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_MASK), PreviousCellAction.INSTANCE);

            keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_Z, KeyEvent.CTRL_MASK), UndoAction.INSTANCE);
            keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_Y, KeyEvent.CTRL_MASK), RedoAction.INSTANCE);
            
    		// Escape uses the one static FocusMainBeanAction shared by all panes.
    		keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), cancelAction);
    		keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.CTRL_MASK), MultipleEnterAction.INSTANCE);
    		keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK), ArrayEnterAction.INSTANCE);
    		keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), ReferenceAction.INSTANCE);
    		keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, KeyEvent.CTRL_DOWN_MASK), PreviousSheetAction.INSTANCE);
    		keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, KeyEvent.CTRL_DOWN_MASK), NextSheetAction.INSTANCE);
        }
    }

    /**
     * Configure options for edit pane.
     */
    private void configure() {
    	
	    // The area starts disabled until propertyChange or updateEnabledState turns it on.
	    textArea.setEnabled(false);
	    EditPaneManager.register(this);
		
		String fontName = FontProvider.getDefaultFontName();
		// The size comes from the default cell style at scale 1.0, so the pane starts in the
		// workbook's default font size.
		float fontSize = com.tf.cvcalc.base.format.CellStyle.getFontSize(com.tf.cvcalc.base.format.FormatDefaults.getDefaultStyle(), 1.0F);
	    textArea.setFont(FontProvider.createFont(fontName, Font.PLAIN, fontSize));
	    
	    getTextArea().setLineWrap(true);
	    
	    eventHandler = new TextEvent(this, null);
        bindInputMap();
        
        textArea.addFocusListener(new EditorFocusListener(this));
        textArea.addMouseListener(new EditPaneMouseListener(this));
        textArea.addKeyListener(AutoCorrectListener.getInstance());
        textArea.addInputMethodListener(AutoCorrectListener.getInstance());
    }

    private void bindInputMap() {
		final JTextArea textArea = getTextArea();
		textArea.setKeymap(JTextComponent.getKeymap("editPaneKeymap"));
		// Shift+Backspace is bound to the standard delete-previous action, so it deletes like
		// plain Backspace.
		textArea.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, KeyEvent.SHIFT_DOWN_MASK), "delete-previous");
	}
    
    /**
     * 입력된 텍스트를 문자열(String)로 반환하여 준다..
     * 
     * @return text 입력된 텍스트가 된다..
     * @see javax.swing.JTextArea#getText()
     */
    public String getText() {
    	return textArea.getText();
    }

    /**
     * View를 새로고침 해준다.
     * 
     * @param view View
     */
    public void refresh(BookView view) {
        // Without a book view there is no grid editor to refresh.
        if (view == null) {
            return;
        }
        
        CalcView calcView = view.getGridView(); 
        calcView.getCellEditor().refresh();
    }

    /**
     * Selects the given range of the text area.
     */
    public void select(int start, int end) {
        textArea.select(start, end);
    }
    
    /**
     * TextArea를 반환한다.
     * 
     * @return textArea
     */
    public JTextArea getTextArea() {
        return textArea;
    }
    
    /**
     * 텍스트 영역에 포커스가 있거나 편집 중으로 표시되어 있으면 true를 반환 한다. 
     * 
     * @return focused(boolean)
     */
    public boolean isEditing() {
        // The focused flag, which the listeners set through setFocusedFlag, keeps the pane counted
        // as editing after focus has left the text area.
        return textArea.hasFocus() || focused;
    }
    
    public void validate() {
	    // The width and height are read from the editor component before setBounds, and they drive
	    // the height check below.
	    JComponent comp = this.anchor.getEditorComponent();
	    int w = comp.getWidth();
	    int h = comp.getHeight();
	    
	    // The anchor's editor component bounds are converted from anchor coordinates into this
	    // pane's parent, so the pane lies over that component.
	    this.setBounds(SwingUtilities.convertRectangle(anchor, anchor.getEditorComponent().getBounds(), this.getParent()));
	    
	    Dimension m = getPreferredSize();
	    // A component shorter than the preferred height is grown to it: a 200x18 component with
	    // preferred height 22 gives a 200x22 pane.
	    if (h < m.height)
	    	setSize(w, m.height);
	    super.validate();
	}
    
    public void propertyChange(PropertyChangeEvent e) {
    	// While the pane is hidden, every property change is ignored.
    	if (!isVisible()) {
    		return;
    	}
	   
    	String property = e.getPropertyName();
	    
	    // Only the active book change enables the text area here; disabling is left to
	    // updateEnabledState.
	    if (property == "activeBook") {
	        textArea.setEnabled(true);
	    }
	}

    public void updateEnabledState(ControlBase control) {
        getTextArea().setEnabled(EditPaneManager.isEditable());
    }
    
    public void dispose() {
	    // This undoes the EditPaneManager.register call made in configure().
	    EditPaneManager.unregister(this);
    }

    static JTextArea getTextAreaOf(CellEditorPane pane) {
        return pane.textArea;
    }

    static MainBean getViewOf(CellEditorPane pane) {
        return pane.calcView;
    }

    static boolean isFocusedFlag(CellEditorPane pane) {
        return pane.focused;
    }

    /**
     * It returns the value it stores, so a caller can set and test the flag in one expression.
     */
    static boolean setFocusedFlag(CellEditorPane pane, boolean focused) {
        pane.focused = focused;
        return focused;
    }
}
