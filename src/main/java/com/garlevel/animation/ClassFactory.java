/*
 * A lazily created single instance that turns stream type codes into empty readable objects: 2000
 * to 2003 are the animation containers, and 2010 to 2020, the range isSpriteType accepts, are
 * drawable elements built with val1 passed as their type.
 */
package com.garlevel.animation;

import com.garlevel.util.ObjectReader;
import com.garlevel.util.StreamReadable;

public class ClassFactory extends ObjectReader {
	private static ClassFactory instance;
	private ClassFactory(){
		
	}
	public static ClassFactory getInstance(){
		// The first call creates and stores the instance; later calls return the stored one.
		if(instance==null)
			return instance= new ClassFactory();
		return instance;
		
	}

	public static boolean isSpriteType(int type) {
	 return type>=2010&&type<=2020;	
	}
	@Override
	public StreamReadable createObject(int type,int val1, int vall)   {
		StreamReadable in = null;
		switch (type) {
		case 2000:
			in= new Animation();
			break;
		case 2001:
			in= new Frame();
			break;
		case 2002:
			in= new Frame2();
			break;
		case 2003:
			in= new AnimationSet();
			break;
		case 2010:
			in= new GAnimationFrame(val1);
			break;
		case 2011:
			in= new Line(val1);
			break;
		case 2012:
			in= new ImageElement(val1);
			break;
		case 2013:
			in= new EGFont(val1);
			break;
		case 2014:
			in= new Arc(val1);
			break;
		case 2015:
			in= new Poly(val1);
			break;
		case 2016:
			in= new Rect2(val1);
			break;
		case 2017:
			in= new GFrame(val1);
			break;
		case 2018:
			in= new TriangleFrame(val1);
			break;
		case 2019:
			in= new GModule(val1);
			break;
		case 2020:
			in= new TimeFrame(val1);
			break;
		// Any other code yields null.
		default:
			in= null;
		}
		return in;
	}
}
