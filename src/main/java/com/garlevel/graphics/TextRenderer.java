/*
 * Lays out and draws text in a BitmapFont. Strings are wrapped to a pixel width by
 * WrappedTextEnumeration and broken again at newlines. Each line is measured into the shared
 * widths array, placed from the alignment flags, and drawn either through the font's own text
 * calls or glyph by glyph from frame set animation 0. The glyph-by-glyph paths treat characters
 * listed in fnt.getWidths() as combining marks that hold the pen still until their run ends. The
 * static widths and buffer are overwritten by each layout method that uses them.
 */
package com.garlevel.graphics;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Vector;

// Alignment flags: 2 right, 0x10 horizontal center, 8 bottom, 0x100 vertical center; 0x40 is rejected.
public class TextRenderer {
	
	/**
	 * Holds the pixel width of each line, filled during layout and read when placing that line. It
	 * and the txtlines arrays hold at most BitmapFont.defaultSize lines, so more lines raise an
	 * index exception.
	 */
	private static int[] widths = new int[BitmapFont.defaultSize];
	/**
	 * Scratch buffer that turns a line's char array back into a String before drawing.
	 */
	static StringBuffer buffer = new StringBuffer();
	/**
	 * Returns a measurement, not a position: 0 for '^', spaceWidth for a space, the glyph's frame
	 * height for drawable characters, and -1 otherwise.
	 */
	static int glyphIndex(BitmapFont fnt, char Char) {

		if (Char == '^') {
			return 0;
		}

		if (Char == ' ') {
			return fnt.spaceWidth;
		}

		int pos = fnt.charSet.indexOf(Char);

		// A charSet position past the frame count of animation 0 has no frame, so it counts as
		// unknown.
		if (pos >= 0 && pos < fnt.frameSet.animationFrameCounts[0]) {
			int index = fnt.frameSet.animationFrameIds[0][pos];
			return fnt.frameSet.frameHeights[index];
		} else {
			return -1;
		}
	}

	
	/**
	 * Wraps origtext to width, draws each line through drawStringAligned, and returns the line
	 * count. It returns -1 if anything throws, including the 0x40 rejection, because that is
	 * thrown inside the try.
	 */
	static int drawMultiline(BitmapFont fnt, Canvas g, String origtext, int
				x, int y, int width, int height, int alignment) {
		try {
			if((alignment & 0x40) != 0) {
				throw new RuntimeException("Please use 'BASELINE' instead of 'VCENTER'");
			}
	
			char[][] txtlines = new char[BitmapFont.defaultSize][];
	
			int count = 0;
			WrappedTextEnumeration enumeration = new WrappedTextEnumeration(fnt,origtext,width);
			while(enumeration.hasMoreElements()) {
				String text = enumeration.nextElement().toString();
				// A wrapped chunk may still contain newlines, and each piece becomes its own line.
				// split keeps empty inner pieces as blank lines but drops an empty last piece.
				if(text.indexOf("\n") != -1) {
					String[] data = split(text,"\n");
					for(int p = 0;p < data.length;p++) {
						txtlines[count] = data[p].toCharArray();
						widths[count] = fnt.getTextWidth(data[p]);
						count++;
					}
				}else {
					txtlines[count] = text.toCharArray();
					widths[count] = fnt.getTextWidth(text);
					count++;
				}
			}
			
			// Centring adds half the leftover height: with height 100, lineHeight 20 and 3 lines,
			// y moves down by (100-60)>>1 = 20. If flag 8 is also set, its shift is added on top.
			if((alignment & 0x100) != 0) {
				y = (y + ((height - (fnt.lineHeight * count)) >> 1));
			}
			if((alignment & 8) != 0) {
				y += (height - (fnt.lineHeight * count));
			}
			for (int i = 0; i < count; i++) {
				int x1 = x;
				// The right and centre flags stack. With width 100 and a 40-pixel line, right
				// alone gives x+60 and centre alone gives x+30; both together add the two shifts.
				if ((alignment & 2) != 0) {
					x1 = x + width - widths[i];
				}
				if ((alignment & 0x10) != 0) {
					x1 = x1 + ((width - widths[i]) >> 1);
					
				}
				
				buffer.delete(0, buffer.length());
				buffer.append(txtlines[i]);
					
					// Alignment is 0 because the line position has already been computed.
					drawStringAligned(fnt, g, 
							(buffer.toString()),x1, y
							, 0);
					
					y += fnt.lineHeight;
					
				
			}
			
			return count;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}


	/**
	 * Uses the same layout as drawMultiline, but draws each character as a frame of animation 0
	 * with the given paint, raised by fnt.fontIndex. A character that is not a space, not '^' and
	 * not a drawable glyph stops all drawing, and the line count is still returned.
	 */
	static int drawMultilinePaint(BitmapFont fnt, Canvas g, String origtext, int
			x, int y, int width, int height, int alignment,Paint paint) {
		try {
			int x1 = 0, i = 0;
			int x2 =0;
			boolean isCount =false;
			int k = 0;
			if((alignment & 0x40) != 0) {
				throw new RuntimeException("Please use 'BASELINE' instead of 'VCENTER'");
			}
	
			char[][] txtlines = new char[BitmapFont.defaultSize][];
	
			int count = 0;
			WrappedTextEnumeration enumeration = new WrappedTextEnumeration(fnt,origtext,width);
			while(enumeration.hasMoreElements()) {
				String text = enumeration.nextElement().toString();
				if(text.indexOf("\n") != -1) {
					String[] data = split(text,"\n");
					for(int p = 0;p < data.length;p++) {
						txtlines[count] = data[p].toCharArray();
						widths[count] = fnt.getTextWidth(data[p]);
						count++;
					}
				}else {
					txtlines[count] = text.toCharArray();
					widths[count] = fnt.getTextWidth(text);
					count++;
				}
			}
			
			if((alignment & 0x100) != 0) {
				y = (y + ((height - (fnt.lineHeight * count)) >> 1));
			}
			if((alignment & 8) != 0) {
				y += (height - (fnt.lineHeight * count));
			}
			for (i = 0; i < count; i++) {
				x2 = x;
				if ((alignment & 2) != 0) {
					x2 = x +width - widths[i];  
				}
				x1 = x2;
				if ((alignment & 0x10) != 0) {
					x1 = x1 + ((width - widths[i]) >> 1);
			
				}
				
				for (int m =0;m<txtlines[i].length;m++) {
					if(txtlines[i][m] == ' '){
						x1 +=fnt.spaceWidth;
						
					}else{
					int pos   = fnt.charSet.indexOf(txtlines[i][m]);
					 
					// '^' draws nothing but still moves the pen by its getCharAdvance.
					if(pos >=0 && pos < fnt.frameSet.animationFrameCounts[0] || txtlines[i][m] =='^'){
					if(txtlines[i][m] !='^'){
					fnt.frameSet.drawAnimationFrame(g, 0, pos, x1, (y + (0))-fnt.fontIndex,0, paint);	
					}
					boolean flag = false;
					
					if(txtlines[i].length >  m+1){
						flag= isInCharSet(fnt, txtlines[i][m+1]);
					} 
					
					// A character followed by a combining one advances by the base character's width.
					if(!flag){
						 if(isCount){
							 x1 += fnt.getCharAdvance(txtlines[i][m- k]);
							 isCount = false;
							 k=0;
						 }else{
							 x1 += fnt.getCharAdvance(txtlines[i][m]);
						 }
					}else{
						// k counts the glyphs after the base glyph. With a base and two marks, k
						// is 2 when the second mark is reached, and that mark advances by the
						// glyph at m-2, which is the base.
						k++;
						isCount = true;
					} 	
					}else{
					return count;
				}
				}	
			}
				
				// Lines step by the fixed lineHeight.
				y +=fnt.lineHeight;
				
			}
			return count;
			 
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
	
	
	
	
	/**
	 * Returns the widest single character according to getCharWidth, or 0 for an empty string.
	 */
	static int maxCharWidth(BitmapFont fnt,String text) {
		int width = 0;
		
		for(int i = 0;i < text.length();i++) {
			if(fnt.getCharWidth(text.charAt(i)) > width ) {
				width = fnt.getCharWidth(text.charAt(i));
			}
		}
		
		return width;
	}
	
	static void drawStringAligned(BitmapFont fnt, Canvas g, String 
	  			text, int x, int y, int alignment) {

		// extraY is the height measured with no text. y moves down by extraY minus half the gap to
		// this text's height: extraY 20 and a text height of 14 give y+17.
		int extraY = fnt.getFont().measureTextHeight(null);
		
		y  = (y+(extraY-(((extraY-fnt.getFont().measureTextHeight(text))>>1))));

	  		// There is no try here, so the 0x40 rejection reaches the caller.
	  		if((alignment & 0x40) != 0) {
	  			throw new RuntimeException("Please use 'BASELINE' instead of 'VCENTER'");
	  		}
	  		if((alignment & 2) != 0) {
	  			x = x - fnt.measureWidth(text);
	  		}
	  		if((alignment & 0x10) != 0) {
	  			x = x - (fnt.measureWidth(text) >> 1);
	  		}
	  		if((alignment & 0x100) != 0) {
	  			y = y - (fnt.getFont().measureTextHeight(text) >> 1);
	  		}
	  		if((alignment & 8) != 0) {
	  			y = y - (fnt.getFont().measureTextHeight(text));
	  		}
	  		
			// When containsSpecialChar is true the text goes through drawMixedText with extraY;
			// otherwise the underlying font draws it.
			if(fnt.containsSpecialChar(text)) {
				fnt.drawMixedText(g, text, x, y, extraY);
			}else {
				fnt.getFont().drawText(g, text, x, y);
			}	
	} 
	
	/**
	 * Applies the same alignment steps as drawStringAligned, but y first moves down by this text's
	 * full measured height, and drawing uses the given paint.
	 */
	static void drawStringAlignedPaint(BitmapFont fnt, Canvas g, String 
  			text, int x, int y, int alignment,Paint paint) {

	   int extraY  = fnt.getFont().measureTextHeight(text);
		
	   y  = (y+(extraY));

  		if((alignment & 0x40) != 0) {
  			throw new RuntimeException("Please use 'BASELINE' instead of 'VCENTER'");
  		}
  		if((alignment & 2) != 0) {
  			x = x - fnt.measureWidth(text);
  		}
  		if((alignment & 0x10) != 0) {
  			x = x - (fnt.measureWidth(text) >> 1);
  		}
  		if((alignment & 0x100) != 0) {
  			y = y - (fnt.getFont().measureTextHeight(text) >> 1);
  		}
  		if((alignment & 8) != 0) {
  			y = y - (fnt.getFont().measureTextHeight(text));
  		}
  		
		if(fnt.containsSpecialChar(text)) {
			fnt.drawTextCentered(g, text, x, y,extraY, paint);
		}else {
			fnt.getFont().drawTextWithAlpha(g, text, x, y, paint);
		}	
  		
  		
}

	
	/**
	 * Draws lines that are already split, without wrapping. It returns true in every case; an
	 * exception, including the 0x40 rejection, is only printed.
	 */
	public static boolean drawLines(BitmapFont fnt, Canvas g, String[] text,  int
			x, int y, int width, int height, int alignment, boolean contains, int intStartText) {
		try {
			if((alignment & 0x40) != 0) {
				throw new RuntimeException("Please use 'BASELINE' instead of 'VCENTER'");
			}
	
			char[][] txtlines = new char[BitmapFont.defaultSize][];
	
			int count = 0;
			for(int p = 0;p < text.length;p++) {
				txtlines[count] = text[p].toCharArray();
				widths[count] = fnt.getTextWidth(text[p]);
				count++;
			}
			
			// Centring uses getLineHeight(), while bottom alignment uses the lineHeight field.
			if((alignment & 0x100) != 0) {
				y = (y + ((height - (fnt.getLineHeight() * count)) >> 1));
			}
			if((alignment & 8) != 0) {
				y += (height - (fnt.lineHeight * count));
			}
			for (int i = 0; i < count; i++) {
				int x1 = x;
				if ((alignment & 2) != 0) {
					x1 = x + width - widths[i];
				}
				if ((alignment & 0x10) != 0) {
					x1 = x1 + ((width - widths[i]) >> 1);
					
				}
				buffer.delete(0, buffer.length());
				buffer.append(txtlines[i]);
				
				drawStringAligned(fnt, g, (buffer.toString()), x1, y, 0);
				// Each line advances by its own measured height rather than a fixed line height.
				y +=fnt.measureHeight(buffer.toString());
			}
			 
			
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	
	

// Returns false once more than intStartText glyphs have been drawn while contains is set.
public static boolean drawLinesPaint(BitmapFont fnt, Canvas g, String[] text,  int
		x, int y, int width, int height, int alignment, boolean contains, int intStartText, Paint paint) {
	try {
		int count =0,i=0,span=0;
		int x2 = 0;
		boolean isCount = false;
		int k= 0;
		if((alignment & 0x40) != 0) {
			throw new RuntimeException("Please use 'BASELINE' instead of 'VCENTER'");
		}

		char[][] txtlines = new char[BitmapFont.defaultSize][];

		for(int p = 0;p < text.length;p++) {
			txtlines[count] = text[p].toCharArray();
			widths[count] = fnt.getTextWidth(text[p]);
			count++;
		}
		
		if((alignment & 0x100) != 0) {
			y = (y + ((height - (fnt.lineHeight * count)) >> 1));
		}
		if((alignment & 8) != 0) {
			y += (height - (fnt.lineHeight * count));
		}
		for (i = 0; i < count; i++) {
			x2 = x;
			if ((alignment & 2) != 0) {
				x2 = x + width - widths[i];
			}
			if ((alignment & 0x10) != 0) {
				x2 = x2 + ((width - widths[i]) >> 1);
			}
			
			
			for (int m =0;m<txtlines[i].length;m++) {
				if(txtlines[i][m] == ' '){
					x2 +=fnt.spaceWidth;
					
				}else{
				int pos   = fnt.charSet.indexOf(txtlines[i][m]);
				 
				if(pos >=0 && pos < fnt.frameSet.animationFrameCounts[0] || txtlines[i][m] =='^'){
				// span counts drawn glyphs and is checked before each one. With intStartText 2,
				// three glyphs are drawn and the fourth sees 3 > 2 and returns false. '^' is
				// checked against the limit but never counted.
				if( contains && span > intStartText){
					return false;
				}
				if (txtlines[i][m] !='^'){
				fnt.frameSet.drawAnimationFrame(g, 0, pos, x2, (y + (0))-fnt.fontIndex,0, paint);
				span++;
				}
				boolean flag = false;
				
				if(txtlines[i].length >  m+1){
				flag= isInCharSet(fnt, txtlines[i][m+1]);
				} 
				
				
				if(!flag){
					 if(isCount){
						 x2 += fnt.getCharAdvance(txtlines[i][m- k]);
						 isCount = false;
						 k=0;
					 }else{
						 x2 += fnt.getCharAdvance(txtlines[i][m]);
					 }
				}else{
					k++;
					isCount = true;
				} 	
				
				}else{
				// A character with no glyph stops drawing and returns true, the same result as
				// finishing.
				return true;
			}
			}	
		}
			
				y +=fnt.lineHeight;
			
			}
			return true;
		
	} catch (Exception e) {
		e.printStackTrace();
	}
	return true;
}



	/**
	 * Wraps and splits at newlines exactly as drawMultiline does, returning the lines as Strings
	 * without measuring or drawing them. Nothing is caught here, so more than
	 * BitmapFont.defaultSize lines throw to the caller.
	 */
	static String[] wrapText(BitmapFont fnt, String txt, int width,int spriteWidth) {
		
		char[][] txtlines = new char[BitmapFont.defaultSize][];
		int count = 0;
		WrappedTextEnumeration enumeration = new WrappedTextEnumeration(fnt,txt,width);
		while(enumeration.hasMoreElements()) {
			
			
				String text = enumeration.nextElement().toString();
				if(text.indexOf("\n") != -1) {
					String[] data = split(text,"\n");
					for(int p = 0;p < data.length;p++) {
						txtlines[count] = data[p].toCharArray();
						count++;
					}
				}else {

					txtlines[count]=text.toCharArray();
					count++;	

				}		
			}
	   
	     String[] lines = new String[count];
		
		for(int p = 0;p < count;p++) {
			lines[p] = new String(txtlines[p]);
		}
		
		return lines;
	}
	
	/**
	 * Splits at every match and keeps leading and inner empty pieces, but drops an empty trailing
	 * piece: "a\n\nb\n" gives "a", "", "b".
	 */
	static String[] split(String original,String pattern) {

		Vector list = new Vector();
		int position = original.indexOf(pattern);
		int patternSize = pattern.length();
		
		while(position != -1) {
			list.addElement(original.substring(0,position));
			original = original.substring(position + patternSize,original.length());
			position = original.indexOf(pattern);
		}
		
		if(original.length() > 0) {
			list.addElement(original);
		}
		
		String[] data = new String[list.size()];
		for(int i = 0;i < data.length;i++) {
			data[i] = list.elementAt(i).toString();
		}
		
		return data;
	}

	/**
	 * Returns 0 for combining marks, '^' and newline, and spaceWidth for a space. A drawable glyph
	 * gives its frame width plus BitmapFont.instanceCount, and anything else gives -1.
	 */
	static int charWidth(BitmapFont fnt, char
			Char) {
			// The combining check comes first, so a mark that is also in charSet still measures 0.
			if (isInCharSet(fnt, Char) || Char == '^' || Char == '\n') {
			return 0;
			}
			
			if (Char == ' ') {
			return fnt.spaceWidth;
			}
			
			int pos = fnt.charSet.indexOf(Char);
			
			if (pos >= 0 && pos < fnt.frameSet.animationFrameCounts[0]) {
			int index = fnt.frameSet.animationFrameIds[0][pos];
			return fnt.frameSet.frameWidths[index] +BitmapFont.instanceCount;
			} else {
			return -1;
			}
			} 
	
	/**
	 * Same as drawStringAligned, except that y moves down by this text's full measured height
	 * instead of the centred offset.
	 */
	static void drawStringEnd(BitmapFont fnt, Canvas g, String 
	  			text, int x, int y, int alignment) {

		int extraY = fnt.getFont().measureTextHeight(text);
		
		y  = y+extraY;

	  		if((alignment & 0x40) != 0) {
	  			throw new RuntimeException("Please use 'BASELINE' instead of 'VCENTER'");
	  		}
	  		if((alignment & 2) != 0) {
	  			x = x - fnt.measureWidth(text);
	  		}
	  		if((alignment & 0x10) != 0) {
	  			x = x - (fnt.measureWidth(text) >> 1);
	  		}
	  		if((alignment & 0x100) != 0) {
	  			y = y - (fnt.getFont().measureTextHeight(text) >> 1);
	  		}
	  		if((alignment & 8) != 0) {
	  			y = y - (fnt.getFont().measureTextHeight(text));
	  		}
	  		
			if(fnt.containsSpecialChar(text)) {
				fnt.drawMixedText(g, text, x, y, extraY);
			}else {
				fnt.getFont().drawText(g, text, x, y);
			}

	}
	
	/**
	 * Draws one line glyph by glyph with the given paint. Horizontal alignment uses getTextWidth,
	 * and vertical alignment uses lineHeight rather than a measured height.
	 */
	static void drawStringPaint(BitmapFont fnt,Canvas g, String str, int 
			x,int y, int alignment,Paint paint) {
     
			if((alignment & 0x40) != 0) {
			throw new RuntimeException("Please use 'BASELINE' instead of 'VCENTER'");
	} 
    if((alignment & 2) != 0) {
		x = x - fnt.getTextWidth(str);
	}
	if((alignment & 0x10) != 0) {
		x = x - (fnt.getTextWidth(str) >> 1);
	}
	if((alignment & 0x100) != 0) {
		y =y - (fnt.lineHeight>> 1);  		
	}
	if((alignment & 8) != 0) {
		y = y - (fnt.lineHeight);
	}          
 int k=0;
 boolean isCount =false;
	    for (int i = 0; i < str.length(); i++) {
	    	
	    	if(str.charAt(i)==' '){
	    		x+= fnt.spaceWidth;
			}else{
			
			int str_length = fnt.charSet.length();
			int pos =fnt.charSet.indexOf(str.charAt(i));
	    		
	    	// A character with no glyph is skipped without moving the pen, whereas the multi-line
	    	// paint methods stop there. '^' is drawn only if charSet contains it.
	    	if(pos >=0 && pos  < fnt.frameSet.animationFrameCounts[0] ){
	    		fnt.frameSet.drawAnimationFrame(g, 0, pos, x, (y + (0))-fnt.fontIndex,0, paint);
	    		
	    		boolean flag=false;
	    		
	    		if(str.length()>i+1){
	    			flag = isInCharSet(fnt, str.charAt(i+1));
	    		} 
				
	    		
				if(!flag){
					 if(isCount){
						 x += fnt.getCharAdvance(str.charAt(i- k));
						 isCount = false;
						 k=0;
					 }else{
						 x += fnt.getCharAdvance(str.charAt(i));
					 }
				}else{
					k++;
					isCount = true;
				} 
	    	}
							
		}
	
    	    	
 	}}
	
	  /**
	   * Searches fnt.getWidths() linearly for the character's code. A null array returns false.
	   */
	  protected static boolean isInCharSet(BitmapFont fnt,  char c) {
			   boolean in = false;
			    int[] charSets = fnt.getWidths();
			    if(charSets == null) return in;
		      	
		      for ( int i=0; i<charSets.length; ++i ) {
		        if ( charSets[i] == c ) {
		          in = true;
		          break;
	        }
	      }
		    return in;
		  }
};
