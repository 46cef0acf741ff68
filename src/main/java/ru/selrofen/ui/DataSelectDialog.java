/*
 * Modal dialog where the user chooses which sentence data fields to show, grouped by sentence
 * type. perform rebuilds the panels for the types present in the given messagesData value, checks
 * the boxes for a previous choice, shows the dialog and returns the checked fields, or null when
 * activate reports the dialog was not accepted. Checked fields are found by walking the component
 * tree for SdCheckBox instances, so the check boxes themselves hold the selection state.
 */
package ru.selrofen.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Label;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import ru.selrofen.Resources;
import ru.selrofen.common.GridBagCons;
import ru.selrofen.data.NMEAMessageList;
import ru.selrofen.data.SentenceData;
import ru.selrofen.data.SentenceType;

public class DataSelectDialog extends AbstractOkCancelDialog {

	private boolean allowNoData = false;
	
	private Font boldFont;

	public DataSelectDialog(Component owner) {
		super(owner, "Chose data fields (8 max)");
		contentPanel.setLayout(new GridBagLayout());
		boldFont = this.getFont().deriveFont(Font.BOLD);
	}

	private void initDataList(long messagesData) {
		contentPanel.removeAll();
		if (messagesData > 0) {
			int sentenceAdded = 0;
			int line = 0;
			for (SentenceType st : SentenceType.values()) {
				if (st.isShowInDataSelectDialog() && NMEAMessageList.isDataPresent(st, messagesData)) {
					ArrayList<SentenceData> sds = SentenceData.getByType(st);
					if (sds.size() > 0) {
						if (sentenceAdded > 3) {
							sentenceAdded = 0;
							line += 1;
						}
						contentPanel.add(initNewSentencePanel(st), new GridBagCons(sentenceAdded, line));
						sentenceAdded ++;
					}
				}
			}
		} else {
			// A messagesData of zero or less shows only this message and no check boxes, so
			// getData then returns an empty list.
			contentPanel.add(new Label("No valid data found in file"));
		}
	}
	
	/**
	 * Creates sentence panel with data checkboxes
	 * 
	 * @param st Sentence type to create panel for
	 */
	private JPanel initNewSentencePanel(SentenceType st) {
		JPanel sentencePanel = new JPanel();
		sentencePanel.setLayout(new BoxLayout(sentencePanel, BoxLayout.Y_AXIS));
		sentencePanel.setBorder(new CompoundBorder(new LineBorder(Color.BLACK, 1), new EmptyBorder(2, 2, 2, 2)));
		
		JButton button = new JButton(st.toString());
		button.setFont(boldFont);
		button.setFocusable(false);
		button.setToolTipText("Select all options");
		button.addMouseListener(new MouseAdapter() {
			
			@Override
			public void mouseClicked(MouseEvent e) {
				// Applies to the whole dialog, so it checks exactly this type's fields and clears
				// every box of other types.
				setData(SentenceData.getByType(st));
			}
		});
		sentencePanel.add(button);
		
		for (final SentenceData sd : SentenceData.getByType(st)) {
			sentencePanel.add(new SdCheckBox(sd));
		}

		return sentencePanel;
	}

	public ArrayList<SentenceData> perform(ArrayList<SentenceData> data, long messagesData, boolean allowNoData) {
		this.allowNoData = allowNoData;
		initDataList(messagesData);
		if (data != null) {
			setData(data);
		}
		pack();
		if (activate()) {
			return getData();
		} else {
			return null;
		}
	}

	private void setData(ArrayList<SentenceData> data) {
		setCompData(contentPanel, data);
	}

	private void setCompData(JComponent parent, ArrayList<SentenceData> data) {
		for (Component comp : parent.getComponents()) {
			if (comp instanceof SdCheckBox) {
				SdCheckBox sdCheckBox = (SdCheckBox) comp;
				// A box ends up checked only when the list contains its field; a null list clears
				// all boxes.
				sdCheckBox.setSelected(data != null && data.contains(sdCheckBox.getSentenceData()));
			} else if (comp instanceof JComponent) {
				setCompData((JComponent) comp, data);
			}
		}
	}

	/**
	 * Fields come back in on-screen order, panel by panel and box by box, not in the order passed
	 * to perform.
	 */
	private ArrayList<SentenceData> getData() {
		ArrayList<SentenceData> data = new ArrayList<SentenceData>();
		getCompData(contentPanel, data);
		return data;
	}

	private void getCompData(JComponent parent, ArrayList<SentenceData> data) {
		for (Component comp : parent.getComponents()) {
			if (comp instanceof SdCheckBox) {
				SdCheckBox sdCheckBox = (SdCheckBox) comp;
				if (sdCheckBox.isSelected()) {
					data.add(sdCheckBox.getSentenceData());
				}
			} else if (comp instanceof JComponent) {
				getCompData((JComponent) comp, data);
			}
		}
	}

	/**
	 * Check box that carries its SentenceData, so the selection can be read back without matching
	 * label text.
	 */
	private static class SdCheckBox extends JCheckBox {
		private SentenceData sentenceData;

		public SdCheckBox(SentenceData sentenceData) throws HeadlessException {
			super(sentenceData.toString());
			this.sentenceData = sentenceData;
		}

		public SentenceData getSentenceData() {
			return sentenceData;
		}
	}

	@Override
	protected boolean validateData() {
		// An empty choice is rejected unless perform was called with allowNoData set; more than 8
		// fields is always rejected.
		if (!allowNoData && getData().size() == 0) {
			JOptionPane.showMessageDialog(null, "Please chose at least one data field", "No data fields chosen",
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		if (getData().size() > Resources.MAX_DF_ON_PLOT) {
			JOptionPane.showMessageDialog(null, "Maximum 8 data field", "Too much data fields chosen", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}

}
