// Stand-in for the ksoap2 library, which no reachable registry serves: only what the app calls.
package org.ksoap2.serialization;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes the request as a SOAP 1.1 envelope and reads the answer's body: an element with child
 * elements (or none and no text) becomes a SoapObject, a text-only element its text.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
	/** .NET services read the parameters in the method's namespace. */
	public boolean dotNet;
	private SoapObject request;
	private Object response;
	private SoapFault fault;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		request = (SoapObject) soapObject;
	}

	/** The first child of the method's answer element; a soap:Fault throws. */
	public Object getResponse() throws SoapFault {
		if (fault != null)
			throw fault;
		return response;
	}

	public String write() {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>");
		sb.append('<').append(request.name).append(" xmlns=\"").append(escape(request.namespace)).append("\">");
		for (int i = 0; i < request.getPropertyCount(); i++) {
			String n = request.names.get(i);
			sb.append('<').append(n).append(dotNet ? "" : " xmlns=\"\"").append('>');
			sb.append(escape(String.valueOf(request.getProperty(i)))).append("</").append(n).append('>');
		}
		sb.append("</").append(request.name).append("></soap:Body></soap:Envelope>");
		return sb.toString();
	}

	public void parse(InputStream in) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Element body = firstChild(f.newDocumentBuilder().parse(in).getDocumentElement());
		Element answer = body == null ? null : firstChild(body);
		response = null;
		fault = null;
		if (answer == null)
			return;
		if ("Fault".equals(answer.getLocalName())) {
			Element s = firstChild(answer);
			while (s != null && !"faultstring".equals(s.getLocalName()))
				s = next(s);
			fault = new SoapFault(s == null ? "SOAP fault" : s.getTextContent());
			return;
		}
		Element result = firstChild(answer);
		response = result == null ? null : read(result);
	}

	private static Object read(Element e) {
		Element c = firstChild(e);
		if (c == null && e.getTextContent().length() > 0)
			return e.getTextContent();
		SoapObject so = new SoapObject(e.getNamespaceURI(), e.getLocalName());
		for (; c != null; c = next(c))
			so.addProperty(c.getLocalName(), read(c));
		return so;
	}

	private static Element firstChild(Node n) {
		return element(n.getFirstChild());
	}

	private static Element next(Node n) {
		return element(n.getNextSibling());
	}

	/** The first element from c on among its siblings, skipping text and comments. */
	private static Element element(Node c) {
		while (c != null && c.getNodeType() != Node.ELEMENT_NODE)
			c = c.getNextSibling();
		return (Element) c;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
