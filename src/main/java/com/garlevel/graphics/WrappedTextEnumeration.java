package com.garlevel.graphics;

import java.util.Enumeration;
import java.util.Vector;

public class WrappedTextEnumeration implements Enumeration
{
    private String[] _pieces;
    private int _index;
    private String _text;
    private int    _maxWidth;
    private BitmapFont _measurer;
    boolean        _started        = false;
    
    public WrappedTextEnumeration(BitmapFont measurer, String text, int maxWidth) 
    {
        _measurer = measurer;
        _text = text;
        _maxWidth = maxWidth;
    }

    public int measureWidth(String text)
    {
      return _measurer.getTextWidth(text);
    }
    
    /**
     * Null text gives no lines; a non-positive width skips wrapping and returns the text as a
     * single line.
     */
    public String[] wrapText(String text, int maxWidth) 
    {
        if (text == null) {
            return new String[0];
        } else if (maxWidth <= 0) {
            return new String[] {text};
        } else if (measureWidth(text) > maxWidth) {
            char[] ch = text.toCharArray();
            Vector temp = new Vector();
            StringBuffer lineTxt = new StringBuffer();
            StringBuffer wordTxt = new StringBuffer();
            String[] pieces;
            for (int i = 0; i < ch.length; i++)
            {
                wordTxt.append(ch[i]);

                // The space is kept at the end of the word, so line widths include trailing spaces
                // until the line is trimmed when it is flushed.
                if (ch[i] == ' ') {
                    // White space - packet word and test if we are done

                    if ((measureWidth(lineTxt.toString()) + measureWidth(wordTxt
                            .toString())) > maxWidth) {
                        // Flush line text to temp list
                        temp.addElement(lineTxt.toString());
                        lineTxt.delete(0, lineTxt.length());
                    }

                    lineTxt.append(wordTxt);
                    wordTxt.delete(0, wordTxt.length());

                } else if (ch[i] == '\n') {
                    // New line encountered - flush current word and line

                    lineTxt.append(wordTxt);
                    wordTxt.delete(0, wordTxt.length());

                    // Flush line text to temp list
                    temp.addElement(lineTxt.toString().trim());
                    lineTxt.delete(0, lineTxt.length());
                } else if (((measureWidth(lineTxt.toString()) + measureWidth(wordTxt.toString())) > maxWidth)) {

                    // This is NOT the last word, so we know that the wordTxt
                    // is already seperated. This catches the condition where the
                    // word length itself exceeds the maximum line width and we've
                    // exhausted all whitespace opportunities. In this case arbitrarilly
                    // trim.

                    // If there is any text in the lineTxt we need to break out
                    // of this case and process it
                    if (lineTxt.length() > 0) {
                        // Reset for-loop to clear off lineTxt
                        i = i - wordTxt.length();
                        wordTxt.delete(0, wordTxt.length());

                        // Flush line text to temp list
                        temp.addElement(lineTxt.toString().trim());
                        lineTxt.delete(0, lineTxt.length());

                    } else {
                        // Chop off last character, unless it is the only one
                        if (wordTxt.length() > 1) {
                            wordTxt.deleteCharAt(wordTxt.length() - 1);
                            // Reset for-loop to build up complete word text
                            i--;
                        }

                        // lineText is currently empty, flush wordTxt into
                        // line text and then seperate again

                        lineTxt.append(wordTxt);
                        wordTxt.delete(0, wordTxt.length());

                        // Flush line text to temp list
                        temp.addElement(lineTxt.toString().trim());
                        lineTxt.delete(0, lineTxt.length());
                    }

                }
            }

            // Finished processing text
            if (measureWidth(wordTxt.toString()) > 0) {
                // final word does exist, see if we can squeeze it onto the current
                // line otherwise add it to a new line.

                if (
                    (measureWidth(lineTxt.toString()) + measureWidth(wordTxt.toString())) > maxWidth) {
                    temp.addElement(lineTxt.toString().trim());
                    lineTxt.delete(0, lineTxt.length());
                }
                lineTxt.append(wordTxt);
            }
            // Any remaining text becomes the last line, which prevents the final word from being
            // lost.
            if (lineTxt.length() > 0) {
                temp.addElement(lineTxt.toString().trim());
            }

            int j = 0;
            pieces = new String[temp.size()];
            Enumeration elements = temp.elements();
            while (elements.hasMoreElements()) {
                String element = (String)elements.nextElement();
                pieces[j++] = element;
            }

            return pieces;
        } else {
            return new String[]{text};
        }
    }

    @Override
    public boolean hasMoreElements()
    {
        // Wrapping is lazy and runs once, on the first hasMoreElements call; calling nextElement
        // before that throws because _pieces is still null.
        if (!_started) {
          _started = true;
          _pieces = wrapText(_text, _maxWidth);
        }
        
        if (_index >= _pieces.length)
          return false;
        else
          return true;
    }

    @Override
    public Object nextElement()
    {
        // No bounds check; call only after hasMoreElements returns true.
        return _pieces[_index++];
    }

}
