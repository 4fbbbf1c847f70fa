/*
 * A Swing frame that shows a verification-code image, a short text field and an OK button. It
 * blocks the calling thread until OK is pressed, so that calling code can then read what was
 * typed. The image comes either from a base64 string decoded with ImageIO or from a BufferedImage
 * passed in. The OK listener sets the volatile applied flag under the frame's monitor and calls
 * notify. showVerifyCodeAndWait waits in a loop on that same monitor until the flag is true.
 */
package com.jalvetix.product.sme;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;
import javax.xml.bind.DatatypeConverter;

public class VerifyCodeDialog extends JFrame {

	/**
	 * Created only inside addComponentsToPane, so getInputCode is valid only after a
	 * showVerifyCode call.
	 */
	private JTextField codeTextField;

	private JButton applyButton;

	private BufferedImage image;

	/**
	 * Reset to false just before the frame is shown; the wait loop rechecks it, so a wakeup before
	 * OK is pressed does not end the wait.
	 */
	private volatile boolean applied;

	public VerifyCodeDialog() {
		super("");
		applyButton = new JButton("OK");
	}

	public void addComponentsToPane(Container pane) {
		JPanel codePanel = new JPanel();
		FlowLayout layout = new FlowLayout();
		codePanel.setLayout(layout);
		layout.setAlignment(FlowLayout.LEADING);
		codePanel.add(codeTextField = new JTextField(6));
		ImageIcon icon = new ImageIcon();
		// A null image, for example when ImageIO finds no reader for the bytes, leaves the label
		// with an empty icon.
		if (image != null) {
			icon.setImage(image);
		}
		JLabel jLabel = new JLabel("", icon,
				SwingConstants.CENTER);
		codePanel.add(jLabel);

		JPanel pan = new JPanel();
		pan.setLayout(new BorderLayout());
		pan.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		pan.add(applyButton);
		// Makes Enter in the text field trigger OK.
		getRootPane().setDefaultButton(applyButton);

		// Hide the dialog and wake up the thread waiting in showVerifyCodeAndWait()
		applyButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {

				VerifyCodeDialog.this.setVisible(false);
				synchronized (VerifyCodeDialog.this) {
					applied = true;
					VerifyCodeDialog.this.notify();
				}

			}
		});

		pane.add(codePanel, BorderLayout.NORTH);
		pane.add(pan, BorderLayout.CENTER);
	}

	public String getInputCode() {
		return codeTextField.getText();
	}

	/**
	 * The base64 text is decoded into bytes and then read as an image; on IOException the stack is
	 * printed and the previous image, or null, is kept, and the frame is still shown.
	 */
	public void showVerifyCode(String imgCode) {
		byte[] bytes = DatatypeConverter.parseBase64Binary(imgCode);

		InputStream is = new ByteArrayInputStream(bytes);
		try {
			this.image = ImageIO.read(is);
		} catch (IOException e) {
			e.printStackTrace();
		}

		showVerifyCodeAndWait();
	}

	public void showVerifyCode(BufferedImage img) {
		this.image = img;
		showVerifyCodeAndWait();

	}

	/**
	 * EXIT_ON_CLOSE means that closing the window ends the JVM instead of returning to the waiting
	 * caller. If the wait is interrupted, the method returns with applied still false and whatever
	 * text is in the field.
	 */
	private void showVerifyCodeAndWait() {
		addComponentsToPane(this.getContentPane());

		this.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		this.pack();
		this.setLocationRelativeTo(null);
		applied = false;
		this.setVisible(true);

		// Block until the OK button is pressed
		synchronized (this) {
			try {
				while (!applied) {
					this.wait();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Applies the Metal look and feel, printing any error, and turns off bold Metal fonts; it then
	 * opens a dialog and blocks the main thread on it.
	 */
	public static void main(String[] args) {
		try {
			UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
		} catch (UnsupportedLookAndFeelException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		UIManager.put("swing.boldMetal", Boolean.FALSE);
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {

			}
		});
		new VerifyCodeDialog().showVerifyCode("");
	}
}
