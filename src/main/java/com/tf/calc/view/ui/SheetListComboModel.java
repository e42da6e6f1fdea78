package com.tf.calc.view.ui;

import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * This is designed to model the contents of the name box, which displays the current
 * selection and lists the defined names of its host.
 */
class SheetListComboModel extends AbstractListModel implements
                                                    ComboBoxModel {
    
    private final NameBox nameBox;
    Object selectedItem;  

	SheetListComboModel(NameBox nameBox) {
		this.nameBox = nameBox;
		this.selectedItem = null;
	}

	public void setSelectedItem(Object anObject) {

		// Compares by identity, so an equal but distinct object still replaces the selection and
		// fires. The index pair -1, -1 is the list-model signal that the selection changed.
		if (getSelectedItem() != anObject) {
			selectedItem = anObject;
			fireContentsChanged(nameBox, -1, -1);
		}
	}

	public Object getSelectedItem() {
		return selectedItem;
	}

	public int getSize() {
	    // The size and elements are read fresh from the host on every call, and a null list counts
	    // as empty. getElementAt with an index outside the list throws.
	    List l = NameBox.getDefinedNames(NameBox.getHost(nameBox)); 
        return (l == null) ? 0 : l.size();
	}

	public Object getElementAt(int index) {
        List l = NameBox.getDefinedNames(NameBox.getHost(nameBox)); 
        return (l == null) ? null : l.get(index);
	}

}
