/*
 * Starts the application: sets the shared root logger, loads log4j settings from log4j.conf, then
 * builds and shows the main window.
 */
package ru.selrofen;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

import ru.selrofen.ui.MainFrame;

/**
 * Main
 */
public class Main {

	public static void main(String[] args) {
		Resources.logger = Logger.getRootLogger(); // For properties LOG4J
		PropertyConfigurator.configure("log4j.conf"); // read properties LOG4J
		MainFrame mainFrame = new MainFrame();
		mainFrame.showFrame();
	}

}
