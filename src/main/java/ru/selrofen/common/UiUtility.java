/*
 * Provides small Swing helpers: clipboard copying from text components, a blank-string test, modal
 * message dialogs that fold an exception's text into the message, and a global font-size change
 * through UIManager defaults.
 */
package ru.selrofen.common;

import java.util.Enumeration;

import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;
import javax.swing.text.JTextComponent;

import ru.selrofen.Resources;

/**
 * UI utility
 */
public class UiUtility {

    /**
     * With no selection, the whole text is copied and the caret is put back where it was.
     * Otherwise only the selection is copied.
     */
    public static void copy2Clipboard(JTextComponent textComp) {
        int pos = textComp.getSelectionStart();
        if (pos == textComp.getSelectionEnd()) {
            textComp.selectAll();
            textComp.copy();
            textComp.setSelectionStart(pos);
            textComp.setSelectionEnd(pos);
        } else {
            textComp.copy();
        }
    }

    /**
     * Null and whitespace-only strings both count as having no data.
     */
    public static boolean hasData(String s) {
        return s != null && s.trim().length() > 0;
    }

    public static void showMessageError(String str) {
        showMessageError("Error", str);
    }

    public static void showMessageError(String title, String str) {
        showMessageError(title, str, null);
    }

    public static void showMessageError(String title, String str,
                    Exception e) {
        showMessageBox(JOptionPane.ERROR_MESSAGE, title, str, e);
    }

    public static void showMessageWarning(String title, String str) {
        showMessageBox(JOptionPane.WARNING_MESSAGE, title, str, null);
    }

    /**
     * Exception text takes priority over str: its message is used, or toString() when the message
     * is blank, with str as a prefix when str has text. For example, str "Open" with message
     * "denied" gives "Open: denied". A blank title falls back to the application title.
     */
    private static void showMessageBox(int messageType, String title,
                    String str, Exception e) {
        String strMsg = str;
        if (e != null) {
            strMsg = e.getMessage();
            if (!hasData(strMsg)) {
                strMsg = e.toString();
            }
            if (hasData(str)) {
                strMsg = str + ": " + strMsg;
            }
        }
        JOptionPane.showMessageDialog(null, strMsg,
                        hasData(title) ? title : Resources.title,
                        messageType);
    }

  /**
   * Font size increase. Set increment as negative to decrease. Every
   * component get checked for FontUIResource. If this resource is found, the
   * font size get adjusted. This way is the only appropriate way to reach
   * every component.
   * 
   * @param szIncr
   *            +/-
   */
  public static void incUIFont(int szIncr) {
      // Current values are read from UIManager, so repeated calls add up; for example, +2 twice
      // turns size 12 into 16.
      Enumeration<Object> keys = UIManager.getLookAndFeelDefaults().keys();
      while (keys.hasMoreElements()) {
          Object key = keys.nextElement();
          Object value = UIManager.get(key);
          if (value instanceof FontUIResource) {
              FontUIResource fn = (FontUIResource) value;
              UIManager.put(key,
                              new FontUIResource(fn.getName(), 
                                              fn.getStyle(), fn.getSize() + szIncr));
          }
      }
  }

}
