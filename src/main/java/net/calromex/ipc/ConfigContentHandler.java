/*
 * Builds a list of IpCamera objects from a SAX parse of camera XML. startDocument starts an empty
 * list, each camera start tag fills a new IpCamera from its attributes, and the matching end tag
 * appends it. Callers read the list through getCamera_list after parsing; before any document
 * starts it is null.
 */
package net.calromex.ipc;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import com.calromex.ipca.IpCamera;

public class ConfigContentHandler extends DefaultHandler {
	protected String tagName;
	protected IpCamera curCamera;
	
	protected List<IpCamera> camera_list;
	public List<IpCamera> getCamera_list() {
		return camera_list;
	}
	@Override
	public void startDocument() throws SAXException {
		camera_list = new ArrayList<IpCamera>();
	}
	
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}
	
	@Override
	public void startElement( String namespaceURI, String localName,
							  String qName, Attributes atts )
							  throws SAXException {
		tagName = qName;
		if( tagName.equals("camera")) {
			curCamera=new IpCamera();
			curCamera.setCamName(atts.getValue("name"));
			curCamera.setCamIP(atts.getValue("ip"));
			// port and video_mode must be integers. A missing or non-numeric value makes parseInt
			// throw NumberFormatException, which propagates out of the parse.
			curCamera.setCamPort(Integer.parseInt(atts.getValue("port")));
			curCamera.setCamUser(atts.getValue("user"));
			curCamera.setCamPass(atts.getValue("pass"));
			curCamera.setVideoMode(Integer.parseInt(atts.getValue("video_mode")));
			curCamera.setSerial(atts.getValue("serial"));
		} 
	}
	
	@Override
	public void endElement( String namespaceURI, String localName, String qName )
			  throws SAXException {
		if(qName.equals("camera")){
			this.camera_list.add(curCamera);
		}
		
	}
	
}
