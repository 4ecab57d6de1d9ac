// Stand-in for the ksoap2 library, which no reachable registry serves: only what the app calls.
package org.ksoap2;

import java.io.IOException;

/** A soap:Fault answer; the message is its faultstring. */
public class SoapFault extends IOException {
	public SoapFault(String faultstring) {
		super(faultstring);
	}
}
