/*
 * Table helpers: selects one row and scrolls the table so that the row is in view.
 */
package ru.selrofen.common;

import javax.swing.JTable;

/**
 * Table Utilities
 */
public class TableTools {

	public static void selectTableRow(JTable table, int row) {
		table.setRowSelectionInterval(row, row);
		table.scrollRectToVisible(table.getCellRect(row, 0, true));
	}

}
