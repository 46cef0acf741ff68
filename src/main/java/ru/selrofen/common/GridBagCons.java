/*
 * GridBagConstraints preset to the application defaults: anchored north, 1-pixel insets, and
 * filling both directions unless a fill is given.
 */
package ru.selrofen.common;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * GridBagConstraints with the application defaults
 */
public class GridBagCons extends GridBagConstraints {

	public GridBagCons(int gridx, int gridy) {
		this.gridx = gridx;
		this.gridy = gridy;
		anchor = GridBagConstraints.NORTH;
		fill = GridBagConstraints.BOTH;
		insets = new Insets(1, 1, 1, 1);
	}

	/**
	 * Same defaults, but the caller supplies fill as a GridBagConstraints constant.
	 */
	public GridBagCons(int gridx, int gridy, int fill) {
		this.gridx = gridx;
		this.gridy = gridy;
		anchor = GridBagConstraints.NORTH;
		this.fill = fill;
		insets = new Insets(1, 1, 1, 1);
	}

}
