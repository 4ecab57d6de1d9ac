// Stand-in for the ksoap2 library, which no reachable registry serves: only what the app calls.
package org.ksoap2.serialization;

/** Registers base64 values with an envelope; this envelope sends every value as its text, so there is nothing to add. */
public class MarshalBase64 {
	public void register(SoapSerializationEnvelope envelope) {
	}
}
