package com.tf.calc.view.action;

import com.tf.cvcalc.view.CalcApplication;
import com.tf.cvcalc.view.MessageBox;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * File &gt; Open (Ctrl+O): opens a book saved as an HTML table in a new window.
 */
public class OpenAction extends CalcAction {

    public static final OpenAction INSTANCE = new OpenAction();

    private OpenAction() {
        super("Open...");
    }

    public void actionPerformed(ActionEvent e) {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileNameExtensionFilter("HTML tables", "html", "htm"));
        if (chooser.showOpenDialog((Component) getDocument()) == JFileChooser.APPROVE_OPTION) {
            open(chooser.getSelectedFile().getPath());
        }
    }

    /**
     * Opens the file in a new window, or tells why it could not be read.
     */
    public static void open(String path) {
        try {
            CalcApplication.getInstance().open(path);
        } catch (IOException ex) {
            MessageBox.showMessage(ex.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
    }
}
